/*
 * Builds a detail screen for one parsed element. Each attribute becomes a labelled text line
 * followed by a thin spacer, except an attribute whose name matches the localized "Image" key,
 * which is shown as a picture loaded from the application's resources. The element's text value
 * comes after the attributes. The commands offered depend on whether the element has child items
 * and whether there is a screen to return to. The form makes itself current on construction, and
 * commandAction opens search or child-list screens with this form as their parent.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

/**
 * This form is used to view detailed information about XML element 
 * represented by this class
 */
public class ElementForm extends Form implements CommandListener
{
    XMLBrowser    browser;
    Displayable   parent;
    XMLElement    elem;

    ElementForm(XMLElement elem, XMLBrowser browser, Displayable parent) {
        super(elem.getName());

        this.browser = browser;
        this.elem = elem;
        this.parent = parent;
        
        Vector attrs = elem.getAttributes();
        if (attrs != null) {
            for (int i = 0, n = attrs.size(); i < n; i++) {
                XMLAttribute attr = (XMLAttribute)attrs.elementAt(i);
		if (attr.getName().equals(browser.locale.getResource("Image"))) { 
                    String imageName = attr.getValue();
		    // Resource paths are absolute, so a relative name such as pic.png becomes /pic.png.
		    if (!imageName.startsWith("/")) { 
                        imageName = "/" + imageName; 
                    }
                    try {
                        // If the image is missing or cannot be loaded, the exception is swallowed
                        // and no item is added for that attribute.
                        Image image = Image.createImage(imageName);
                        append(new ImageItem(null, image, ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER, null));
                    } catch(Exception ex) {}
                } else {
                    append(new StringItem(attr.getName(), attr.getValue()));
                    // A blank 128x1 image on its own line separates one attribute entry from the
                    // next.
                    append(new ImageItem(null, Image.createImage(128, 1), ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER, null));
                }
            }
        }
        String value = elem.getValue();
        if (value != null) {
            append(new StringItem(null, value));
        }
        setCommandListener(this);
        // Search and Details are offered only when the element has child items, since both screens
        // work on that item list.
        if (elem.getItems() != null) {
            addCommand(browser.SEARCH_CMD);
            addCommand(browser.DETAILS_CMD);
        }
        // A null parent marks the first screen, which gets Quit instead of Back.
        if (parent != null) { 
            addCommand(browser.BACK_CMD);
        } else { 
            addCommand(browser.QUIT_CMD);
        }
        Display.getDisplay(browser).setCurrent(this);
    }
    
    public void commandAction(Command c, Displayable d) { 
        if (c == browser.SEARCH_CMD) { 
	        new SearchBox(elem, browser, this);
        } else if (c == browser.DETAILS_CMD) { 
            new ElementList(elem, browser, this);
        } else if (c == browser.BACK_CMD) { 
            Display.getDisplay(browser).setCurrent(parent);
        } else if (c == browser.QUIT_CMD) { 
            browser.quit();
        }
    }
}
