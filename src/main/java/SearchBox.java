/*
 * Text box for a search string. On Search it stores itself and a header in the static fields,
 * because XMLElement.search reports its progress through SearchBox.box's title. It then shows the
 * matching children in a result list whose Back returns here.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * This form is used to enter substring for searching
 */
public class SearchBox extends TextBox implements CommandListener
{
    XMLBrowser    browser;
    Displayable   parent;
    XMLElement    elem;

    public static SearchBox box = null;
    public static String boxHdr = null;

    SearchBox(XMLElement elem, XMLBrowser browser, Displayable parent) {
        // Queries are capped at 256 characters.
        super(browser.locale.getResource("Search"), "", 256, TextField.ANY);
        this.elem = elem;
        this.parent = parent;
        this.browser = browser;
        setCommandListener(this);
        addCommand(browser.SEARCH_CMD);
        addCommand(browser.BACK_CMD);
        Display.getDisplay(browser).setCurrent(this);
    }
    
    public void commandAction(Command c, Displayable d) {
        if (c == browser.SEARCH_CMD) { 
            box = this;
            boxHdr = browser.locale.getResource("Search");
            new ElementList(browser.locale.getResource("Search result"), 
                            elem.search(getString()), browser, this);
        } else { 
            // Back returns to the screen that opened this box.
            Display.getDisplay(browser).setCurrent(parent);
        }
    }
}
