/*
 * Feeds XML strings to XMLParser and checks the element tree, the child enumeration, integer
 * values and the place named in each XMLException. assertFails checks only the start of the
 * message, so the line, column and cause must match while any text after them may differ.
 */
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.*;

public class XMLParserTest {
    static XMLParser parser(String doc) {
        return new XMLParser(new StringReader(doc));
    }

    static void assertFails(String doc, String where) {
        try {
            parser(doc).getRoot();
            fail("no XMLException for " + doc);
        } catch (XMLException x) {
            assertTrue(x.getMessage(), x.getMessage().startsWith(where));
        }
    }

    @Test
    public void getRootBuildsTheTree() {
        // The declaration, the comment and the white space make no nodes. Entities are decoded in
        // attribute values and in trimmed text.
        XMLElement root = parser("<?xml version=\"1.0\"?>\n<!-- list -->\n<list>\n"
            + "  <item id=\"1\" name='a &amp; b'>  first &lt;one&gt;  </item>\n"
            + "  <other/>\n  <item id=\"2\"/>\n  <item id=\"3\"></item>\n</list>").getRoot();
        assertEquals("list", root.getName());
        // An element with no attributes or text gives null, not an empty Vector or string.
        assertNull(root.getAttributes());
        assertNull(root.getValue());
        assertEquals(4, root.getItems().size());

        XMLElement first = root.getItem("item");
        // Three item siblings share the name, so the counter is 3.
        assertEquals(3, first.getCounter());
        Vector attrs = first.getAttributes();
        assertEquals("id", ((XMLAttribute)attrs.elementAt(0)).getName());
        assertEquals("name", ((XMLAttribute)attrs.elementAt(1)).getName());
        assertEquals("a & b", first.getAttribute("name").getValue());
        assertEquals("first <one>", first.getValue());

        // getNextItem skips other and moves to the next item.
        XMLElement second = first.getNextItem();
        assertEquals("2", second.getAttribute("id").getValue());
        assertEquals("3", second.getNextItem().getAttribute("id").getValue());
        assertNull(second.getNextItem().getNextItem());
        assertNull(root.getItem("none"));
    }

    @Test
    public void enumerateRootItemsYieldsChildrenOneAtATime() {
        Enumeration e = parser("<list size=\"2\"><a>1</a>\n<b><c/></b></list>").enumerateRootItems("list");
        assertTrue(e.hasMoreElements());
        // A second hasMoreElements call must not use up an element.
        assertTrue(e.hasMoreElements());
        assertEquals("a", ((XMLElement)e.nextElement()).getName());
        XMLElement b = (XMLElement)e.nextElement();
        assertEquals("c", ((XMLElement)b.getItems().elementAt(0)).getName());
        // b comes with its own child already built, and there is nothing after it.
        assertFalse(e.hasMoreElements());
    }

    @Test
    public void malformedInputNamesLineAndColumn() {
        // Column 15 is the name list in the closing tag, where the mismatch is found.
        assertFails("<list>\n  <item>text</list>", "Line 2, column 15: Element is not closed");
        // Column 10 is the '>' that stands where a quoted value should be.
        assertFails("<list>\n<item id=>x</item></list>", "Line 2, column 10: Attribute value expected");
        // The error points at the opening quote in column 11, not at the end of input.
        assertFails("<list>\n <item id=\"1>\n</list>", "Line 2, column 11: String is not closed");
        // Column 13 is the '#' itself, recorded before the scanner reads past it.
        assertFails("<list><item #/></list>", "Line 1, column 13: Unexpected character '#'");
        assertFails("text", "Line 1, column 1: No root element");
        try {
            // End of input keeps the column of the last character read, the '>' in column 10.
            Enumeration e = parser("<list><a/>").enumerateRootItems("list");
            e.nextElement();
            // The missing closing tag is found only when looking past the last child.
            e.hasMoreElements();
            fail();
        } catch (XMLException x) {
            assertEquals("Line 1, column 10: Root element is not closed", x.getMessage());
        }
    }

    @Test
    public void getIntValueParsesNumbersOnly() {
        XMLElement root = parser("<n><a> 12</a><b>x1</b><c/></n>").getRoot();
        // The scanner trims text, so " 12" reads as 12.
        assertEquals(12, root.getItem("a").getIntValue());
        try {
            root.getItem("b").getIntValue();
            fail();
        } catch (XMLException x) {
            assertEquals("Element value 'x1' is not an integer constant", x.getMessage());
        }
        try {
            // An element with no text has no value to parse.
            root.getItem("c").getIntValue();
            fail();
        } catch (XMLException x) {
            assertEquals("Value not set", x.getMessage());
        }
    }
}
