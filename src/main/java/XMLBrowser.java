import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Simple XML browser
 */
public class XMLBrowser extends MIDlet { 
    /**
     * This initializer runs before the constructor, which then replaces the locale. It still
     * requires microedition.locale to be set.
     */
    Locale        locale = new Locale(); // application locale data (locale.xx file)

    // command for quitting applications
    Command       QUIT_CMD;

    // command for going back to the parent menu
    Command       BACK_CMD;

    // command for viewing all properties of element
    Command       DETAILS_CMD;

    // command for searching element by the name
    Command       SEARCH_CMD;

    // command for jump to the specified element name (number)
    Command       GO_CMD;

    // name/path of XML file containing catalog items
    String        filePath = "/data.xml";

    // icon for item in menu
    Image         itemImage;

    // root element in parsed XML document
    XMLElement    rootElem;

    /**
     * Display detailed information about XML element
     */
    public void showElement(XMLElement elem, Displayable nextScreen) { 
        // An element with neither attributes nor a value has nothing to show on a form, so its
        // children are listed instead.
        if (elem.getAttributes() == null && elem.getValue() == null) { 
            // has no detailed information -> display list of items
            new ElementList(elem, this, nextScreen);
        } else { 
            new ElementForm(elem, this, nextScreen);
        }
    }

    public XMLBrowser() {        
        // The application property "language" selects the locale, with "ru" as the default.
        String lang = getAppProperty("language");
	    lang = lang!=null?lang:"ru";
        locale = new Locale(lang);
        // Commands are created after the locale so that their labels are translated.
        QUIT_CMD = new Command(locale.getResource("Quit"), Command.BACK, 2);
        BACK_CMD = new Command(locale.getResource("Back"), Command.BACK, 2);
        DETAILS_CMD = new Command(locale.getResource("Details"), Command.ITEM, 1);
        SEARCH_CMD = new Command(locale.getResource("Search"), Command.ITEM, 2);
        GO_CMD = new Command(locale.getResource("Go"), Command.ITEM, 2);

        XMLParser parser;
        // For "ru" the data file is decoded by CyrillicWinReader; otherwise the platform default
        // encoding is used.
        if ("ru".equals(locale.getLanguage())) { 
            parser = new XMLParser(new CyrillicWinReader(getClass().getResourceAsStream(filePath)));
        } else { 
            parser = new XMLParser(filePath);
        }
        
        // The whole document is parsed here, before startApp shows anything.
        rootElem = parser.getRoot();
        try { 
            // If the icon cannot be loaded, itemImage stays null and list rows show text only.
            itemImage = Image.createImage("/icons/item.png");
        } catch (IOException x) {}
    }

	protected void startApp() {
        // startApp also runs on resume after a pause, which shows the root screen again.
        showElement(rootElem, null);
    }

	protected void pauseApp() {}

	protected void destroyApp(boolean unconditional) {}
    
    /**
     * Terminate midlet
     */
    public void quit() {
        // notifyDestroyed does not call destroyApp, so destroyApp is called first.
        destroyApp(true);
        notifyDestroyed();
    }
}
