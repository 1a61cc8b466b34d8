/*
 * Starts the XMLBrowser MIDlet in MicroEmulator's headless runner on a background thread with a
 * Russian locale, then waits for the MIDlet and its first screen. Each test works a screen by
 * calling its commandAction directly and then polling Display.getCurrent until a different screen
 * appears. All tests share the static browser and root fields, and showRoot makes root current
 * again before each one. Name order matters because z_quitEndsTheMidlet must run last. Search and
 * number lookups are also checked on small parsed documents.
 */
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

/**
 * Drives the real screens of XMLBrowser started by MicroEmulator on the shipped data and locale.ru.
 * Quit ends the MIDlet, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class XMLBrowserTest {
    /**
     * Set once in start and shared by every test.
     */
    static XMLBrowser browser;
    static ElementList root;

    @BeforeClass
    public static void start() throws Exception {
        // The system class loader leaves System.getProperty alone, so the phone's locale is set here.
        System.setProperty("microedition.locale", "ru-RU");
        // Lets the emulator run without opening a window.
        System.setProperty("java.awt.headless", "true");
        Thread t = new Thread(new Runnable() {
            public void run() {
                // Loading the MIDlet through the system class loader lets the cast to XMLBrowser
                // below work against the test's own class.
                Headless.main(new String[] {"--appclassloader", "system",
                    "--propertiesjad", "target/classes/XMLBrowser.jad", "XMLBrowser"});
            }
        });
        // A daemon thread keeps the still-running emulator from holding the JVM open once the
        // tests end.
        t.setDaemon(true);
        t.start();
        // Display.getDisplay makes a display on its first call, so the test waits for the MIDlet's.
        for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof XMLBrowser
                && MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess() != null); i++) {
            // Polls at most 200 times at 50 ms, about 10 s, and gives up silently if the MIDlet
            // never shows.
            Thread.sleep(50);
        }
        browser = (XMLBrowser)MIDletBridge.getCurrentMIDlet();
        // await(null) returns the first screen that is not null, which is the root list shown at
        // start.
        root = (ElementList)await(null);
    }

    @Before
    public void showRoot() throws Exception {
        // Earlier tests leave other screens current, so each test starts again from the root list.
        Display.getDisplay(browser).setCurrent(root);
        // The change of screen may not show at once, so this waits until root is current.
        for (int i = 0; i < 200 && Display.getDisplay(browser).getCurrent() != root; i++) {
            Thread.sleep(50);
        }
    }

    /** Waits until the current screen is not the given one, and returns it. */
    static Displayable await(Displayable before) throws Exception {
        Display display = Display.getDisplay(browser);
        // A null screen counts as no change yet, so this returns only once a new screen is set, or
        // after about 10 s.
        for (int i = 0; i < 200 && (display.getCurrent() == before || display.getCurrent() == null); i++) {
            Thread.sleep(50);
        }
        // On timeout the test fails here instead of going on with the old screen.
        assertNotSame(before, display.getCurrent());
        return display.getCurrent();
    }

    /** Runs the command on the screen and returns the screen it leads to. */
    static Displayable run(Displayable d, Command c) throws Exception {
        ((javax.microedition.lcdui.CommandListener)d).commandAction(c, d);
        // Every screen passed in must be its own CommandListener. The result is whatever screen
        // replaces d.
        return await(d);
    }

    static Displayable select(List list, int index) throws Exception {
        // SELECT_COMMAND acts on the selected row, so the row is selected first.
        list.setSelectedIndex(index, true);
        return run(list, List.SELECT_COMMAND);
    }

    static String labels(Displayable d) throws Exception {
        // Displayable has no public getter for its commands, so the emulator's getCommands is
        // called by reflection.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector)m.invoke(d);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < commands.size(); i++) {
            // Each label ends with ';', so a screen whose only command is Back gives "Назад;".
            buf.append(((Command)commands.elementAt(i)).getLabel()).append(';');
        }
        return buf.toString();
    }

    static String rows(List list) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buf.append(list.getString(i)).append(';');
        }
        return buf.toString();
    }

    static String items(Form form) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                StringItem item = (StringItem)form.get(i);
                // A StringItem without a label prints as null, as the description row in test b
                // shows.
                buf.append(item.getLabel()).append('=').append(item.getText()).append(';');
            } else if (((ImageItem)form.get(i)).getImage().getWidth() == 64) {
                buf.append("picture;");
            }
        }
        return buf.toString();
    }

    @Test
    public void a_startShowsRootListWithLocalizedCommands() throws Exception {
        assertEquals("Каталог", root.getTitle());
        assertEquals("Сыр;Молоко;Хлеб;Напитки;Разное;", rows(root));
        assertEquals("Перейти;Выход;Поиск;", labels(root));
    }

    @Test
    public void b_selectOpensFormOrListAndBackReturns() throws Exception {
        Form form = (Form)select(root, 0);
        // Row 0 opens a Form with the name, the number, the picture and an unlabelled description,
        // and Back is its only command.
        assertEquals("Название=Сыр;Номер=1;picture;null=Сыр российский, 1 кг;", items(form));
        assertEquals("Назад;", labels(form));
        assertSame(root, run(form, browser.BACK_CMD));

        // Row 4 opens a List titled with the group name instead of a Form.
        List list = (List)select(root, 4);
        assertEquals("Разное", list.getTitle());
        assertEquals("Ёлка;", rows(list));
        assertSame(root, run(list, browser.BACK_CMD));
    }

    @Test
    public void c_detailsListsChildren() throws Exception {
        Form form = (Form)select(root, 3);
        // Row 3 opens a Form that also offers Details and Search. Back from its Details list
        // returns to this Form, not to root.
        assertEquals("Подробно;Поиск;Назад;", labels(form));
        List list = (List)run(form, browser.DETAILS_CMD);
        assertEquals("Сок;Чай;", rows(list));
        assertSame(form, run(list, browser.BACK_CMD));
    }

    @Test
    public void d_searchFindsChildrenWhateverTheCase() throws Exception {
        SearchBox box = (SearchBox)run(root, browser.SEARCH_CMD);
        // Lower case and a trailing space still find the entry, so the query is trimmed and case
        // is ignored.
        box.setString("ёлка ");
        List list = (List)run(box, browser.SEARCH_CMD);
        // The title carries the number of hits.
        assertEquals("Результат поиска (1)", list.getTitle());
        assertEquals("Разное;", rows(list));
        // Back from the results returns to the same box, so the next query can be typed there.
        assertSame(box, run(list, browser.BACK_CMD));

        box.setString("СЫР");
        assertEquals("Сыр;", rows((List)run(box, browser.SEARCH_CMD)));

        // ы and Ы pair with each other, and so do ъ and Ъ, whichever side is upper case.
        XMLElement doc = new XMLParser(new StringReader("<d><a>СЫР</a><b>объём</b><c>x</c></d>")).getRoot();
        // Only a matches, because case is folded on both sides before comparing.
        Vector found = doc.search("сыр");
        assertEquals(1, found.size());
        assertEquals("a", ((XMLElement)found.elementAt(0)).getName());
        found = doc.search("ОБЪЁМ");
        assertEquals(1, found.size());
        assertEquals("b", ((XMLElement)found.elementAt(0)).getName());
        assertEquals("Поиск", box.getTitle());
    }

    @Test
    public void e_goFindsTheNumber() throws Exception {
        // The Go box's first item is the number field, and SEARCH_CMD on it runs the number
        // lookup.
        GoBox box = (GoBox)run(root, browser.GO_CMD);
        ((TextField)box.get(0)).setString("2");
        List list = (List)run(box, browser.SEARCH_CMD);
        assertEquals("Молоко;", rows(list));
        assertSame(box, run(list, browser.BACK_CMD));

        ((TextField)box.get(0)).setString("99");
        list = (List)run(box, browser.SEARCH_CMD);
        // An unknown number still opens a result list: it is empty and its title shows 0.
        assertEquals("Результат поиска (0)", list.getTitle());
        assertEquals(0, list.size());
        assertSame(box, run(list, browser.BACK_CMD));
        assertSame(root, run(box, browser.BACK_CMD));

        // Inside a child only Номер counts: digits that merely stand in a value are no match.
        XMLElement doc = new XMLParser(new StringReader(
            "<d><g><i>0,7 л</i></g><h><i Номер=\"7\">x</i></h></d>")).getRoot();
        Vector found = doc.number("7");
        assertEquals(1, found.size());
        assertEquals("h", ((XMLElement)found.elementAt(0)).getName());
    }

    @Test
    public void z_quitEndsTheMidlet() throws Exception {
        // The call is made on root directly, and the loop then waits until the emulator no longer
        // reports this MIDlet as current.
        root.commandAction(browser.QUIT_CMD, root);
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == browser; i++) {
            Thread.sleep(50);
        }
        assertNotSame(browser, MIDletBridge.getCurrentMIDlet());
    }
}
