/*
 * Shows a list of elements and opens the selected one through the browser. Each entry is labelled
 * by the element's localized "Name" attribute when present, or else by its tag name. One
 * constructor lists an element's children and enables Search over them. The other lists any given
 * vector, as used for search results, and leaves the element field unset. The list makes itself
 * current on construction.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * This class represents list of XML element items.
 */
public class ElementList extends List implements CommandListener
{
    XMLBrowser    browser;
    Displayable   parent;
    Vector        elements;
    /**
     * Assigned only by the element-based constructor; the Search and Go screens run against it.
     */
    XMLElement    element;

    ElementList(XMLElement elem, XMLBrowser browser, Displayable parent) { 
        this(elem.getName(), elem.getItems(), browser, parent);
        element = elem;
        addCommand(browser.SEARCH_CMD);
    }

    ElementList(String title, Vector elements, XMLBrowser browser, Displayable parent) {
        super(title, List.IMPLICIT);

        this.elements = elements;
        this.parent = parent;
        this.browser = browser;

        // Entries are appended in vector order, so a selected index maps directly back to the same
        // position in elements.
        for (int i = 0, n = elements.size(); i < n; i++) { 
            XMLElement elem = (XMLElement)elements.elementAt(i);
            String name;
            XMLAttribute attr = elem.getAttribute(browser.locale.getResource("Name"));
            if (attr != null) { 
                name = attr.getValue();
            } else { 
                name = elem.getName();
            }
            append(name, browser.itemImage);
        }
        // Result lists show their size in the title, e.g. "Search result (3)" for three matches.
        if (title.compareTo(browser.locale.getResource("Search result")) == 0) { 
            setTitle(title + " (" + elements.size() + ")");
        }
        setCommandListener(this);
        // Root-level lists get Go and Quit; nested ones get Back.
        if (parent == null) { 
            addCommand(browser.GO_CMD);
            addCommand(browser.QUIT_CMD);
        } else { 
            addCommand(browser.BACK_CMD);
        }
        Display.getDisplay(browser).setCurrent(this);
    }

    public void commandAction(Command c, Displayable d) { 
        if (c == browser.SEARCH_CMD) { 
            new SearchBox(element, browser, this);
        } else if (c == browser.GO_CMD) {
            new GoBox(element, browser, this);
        } else if (c == browser.BACK_CMD) { 
            Display.getDisplay(browser).setCurrent(parent);
        } else if (c == browser.QUIT_CMD) { 
            browser.quit();
        } else { 
            // Any other command, including the implicit list's select action, opens the
            // highlighted element; an index of -1 means nothing is selected.
            int index = getSelectedIndex();
            if (index >= 0) { 
                XMLElement subelem = (XMLElement)elements.elementAt(index);
                browser.showElement(subelem, this);
            }
        }
    }
}
