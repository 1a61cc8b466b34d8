/*
 * Form that asks for an element number and lists the first child of the element whose subtree
 * carries that number. Before searching, commandAction stores itself and a header in the static
 * fields, because XMLElement.number writes its progress into GoBox.box's title.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * This form is used to enter the number of the element to go to
 */
public class GoBox extends Form implements CommandListener
{
    private TextField txt;

    XMLBrowser    browser;
    Displayable   parent;
    XMLElement    elem;

    public static GoBox box = null;
    public static String boxHdr = null;

    GoBox(XMLElement elem, XMLBrowser browser, Displayable parent) {
        super(browser.locale.getResource("Go"));
        this.elem = elem;
        this.parent = parent;
        this.browser = browser;
        // Input is limited to five characters.
        txt = new TextField(browser.locale.getResource("GoText"), "", 5, TextField.ANY); 
        append(txt);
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
                            elem.number(txt.getString()), browser, this);
        } else { 
            // Back, or any command other than Search, returns to the parent screen.
            Display.getDisplay(browser).setCurrent(parent);
        }
    }
}
