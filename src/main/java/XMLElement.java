/*
 * Holds one parsed XML node: a name, an optional text value, attributes and child items, each kept
 * both in insertion order and in a name-keyed table. Children that share a name are also chained.
 * The first one, found by getItem, leads to the rest through getNextItem and carries their count.
 * search and number walk the children recursively for the search and go screens and write
 * percentage progress into those screens' titles, so SearchBox.box or GoBox.box must be set first.
 * Matching is case-folded through two parallel character tables.
 */
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represent parsed XML element
 */
public class XMLElement {              
    // name-keyed tables of items and attributes
    private Hashtable items;
    /**
     * When attribute names repeat, this table keeps only the last attribute of that name, while
     * the list keeps all of them.
     */
    private Hashtable attributes;

    // items and attributes in the order they were added
    private Vector itemsList;
    private Vector attributesList;
    
    // next and previous element of the same name
    private XMLElement next;
    /**
     * On the first element of a name, prev points at the last element of that name; on the others
     * it points at the predecessor.
     */
    private XMLElement prev;

    // name of element
    private String     name;

    // value of element
    private String     value; 

    // number of elements with the same name
    private int        counter;

    final void addItem(XMLElement elem) { 
        if (items == null) { 
            items = new Hashtable();
            itemsList = new Vector();
        }
        XMLElement head = (XMLElement)items.get(elem.name);
        // Example: adding a1, a2 and a3 with one name makes a1 the head with prev=a1 and counter
        // 1. a2 gets prev=a1, then a1.next and a1.prev become a2. a3 gets prev=a2, then a2.next
        // and a1.prev become a3, and counter reaches 3.
        if (head != null) { // element with such name is already in the list
            elem.next = null;
            elem.prev = head.prev;
            // The assignment runs right to left: the old tail gets elem as its next, then the
            // head's prev moves to elem, so the head always knows the last element of its name.
            head.prev = elem.prev.next = elem; 
            head.counter += 1;
        } else { 
            items.put(elem.name, elem);
            elem.prev = elem;
            elem.counter = 1;
        }
        itemsList.addElement(elem);
    }

    final void addAttribute(String name, String value) { 
        XMLAttribute attr = new XMLAttribute(name, value);
        if (attributes == null) { 
            attributes = new Hashtable();
            attributesList = new Vector();
        }
        attributesList.addElement(attr);
        attributes.put(name, attr);        
    }
            
    final Vector getItems() {
        return itemsList;
    }
    
    final Vector getAttributes() { 
        return attributesList;
    }

    final XMLElement getItem(String name) {
        if (items != null) { 
            return (XMLElement)items.get(name);
        }
        return null;
    }

    final XMLElement getNextItem() { 
        return next;
    }

    /**
     * Meaningful only on the first element of a name; later elements of that name keep 0.
     */
    final int getCounter() {
        return counter;
    }

    final XMLAttribute getAttribute(String name) { 
        return attributes != null ? (XMLAttribute)attributes.get(name) : null;
    }
    
    final void setValue(String value) { 
        this.value = value;
    }

    final String getValue() { 
        return value;
    }

    /**
     * Throws XMLException both when no value is set and when the value is not a decimal integer.
     */
    final int getIntValue() { 
        if (value == null) { 
            throw new XMLException("Value not set");
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException x) { 
            throw new XMLException("Element value '" + value + "' is not an integer constant");
        }
    }

    public static String upperStr = "ABWGDEVZIJKLMNOPRSTUFHCQYX\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f";
    public static String lowerStr = "abwgdevzijklmnoprstufhcqyx\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f";

    /**
     * A character found in lowerStr is replaced by the character at the same index in upperStr;
     * all others are kept, so the two tables must stay the same length and aligned.
     */
    public String toUpperCase(String s) {
        String result = "";
        int len = s.length() ;
        for (int i = 0 ; i < len ; i++) {
            char ch = s.charAt(i);
            int n = lowerStr.indexOf(ch);
            if (n > -1) {
                result += upperStr.charAt(n);
            } else {
                result += ch;
            }
        }
        return result;
    }

    /** 
     * Returns vector used elements containing specified substring
     */
    public Vector search(String substr) { 
        // Only direct children are returned, each at most once, however deep inside it the match
        // lies.
        Vector result = new Vector();
        // The query is trimmed and folded once here, and every name and value is folded before it
        // is compared with the query.
        substr = toUpperCase(substr.trim());
        if (itemsList != null) { 
            int n = itemsList.size();
            // Requires SearchBox.box to be set; SearchBox.commandAction does that before calling
            // here.
            SearchBox.box.setTitle(SearchBox.boxHdr + ": ...");
            for (int i = 0; i < n; i++) { 
                XMLElement elem = (XMLElement)itemsList.elementAt(i);
                if (elem.searchItems(substr)) { 
                    result.addElement(elem);
                }
                // Progress uses the index before it advances, e.g. with n=50, after i=25 the title
                // shows 50% and the last update shows 98%; the plain header is restored
                // afterwards.
                SearchBox.box.setTitle(SearchBox.boxHdr + ": " + (i*100/n) + "%");
            }
            SearchBox.box.setTitle(SearchBox.boxHdr);
        }
        return result;
    }

    /** 
     * Returns vector with the first element matching the specified number
     */
    public Vector number(String searchstr) {  
        Vector result = new Vector();
        searchstr = searchstr.trim();
        if (itemsList != null) {
            int n = itemsList.size();
            // Requires GoBox.box to be set; GoBox.commandAction does that before calling here.
            GoBox.box.setTitle(GoBox.boxHdr + ": ...");
            for (int i = 0; i < n; i++) { 
                XMLElement elem = (XMLElement)itemsList.elementAt(i);
                if (elem.numberItems(searchstr)) { 
                    result.addElement(elem);
                    // Stops at the first matching child, so the result holds zero or one element.
                    break;
                }
                // The title is refreshed only at i=0, 10, 20 and so on.
                if (i%10==0) GoBox.box.setTitle(GoBox.boxHdr + ": " + (i*100/n) + "%");
            }
            GoBox.box.setTitle(GoBox.boxHdr);
        }
        return result;
    }


    /**
     * Compare on equality string representation of element with substring
     */
    private boolean searchItems(String substr) { 
        // The element name and attribute names must equal the whole query, while values only need
        // to contain it. An empty query therefore matches any element or attribute that has a
        // value.
        if (toUpperCase(name).equals(substr)) { 
            return true;
        }
        if (value != null && toUpperCase(value).indexOf(substr) >= 0) { 
            return true;
        }
        if (attributesList != null) {  
            for (int i = attributesList.size(); --i >= 0;) {  
                XMLAttribute attr = (XMLAttribute)attributesList.elementAt(i);
                if ((attr.getName() != null   && toUpperCase(attr.getName()).equals(substr)) 
                    || (attr.getValue() != null && toUpperCase(attr.getValue()).indexOf(substr) >= 0)){ 
                    return true;
                }
            }
        }
        if (itemsList != null) { 
            for (int i = itemsList.size(); --i >= 0;) { 
                XMLElement elem = (XMLElement)itemsList.elementAt(i);
                if (elem.searchItems(substr)) { 
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Checks whether the element's number attribute equals the string,
     * or one of its items matches it
     */
    private boolean numberItems(String searchstr) { 
        if (attributesList != null) {  
            for (int i = 0, n = attributesList.size(); i < n; i++){
                XMLAttribute attr = (XMLAttribute)attributesList.elementAt(i);
                // Compares against one fixed attribute name and requires that attribute's value to
                // equal the trimmed input exactly, with no case folding.
                if ((attr.getName().equals("\u041d\u043e\u043c\u0435\u0440") && attr.getValue() != null) 
                    && attr.getValue().equals(searchstr)) { 
                    return true;
                }
            }
        }
        // Descends depth-first, so a number found on any descendant counts as a match for this
        // element.
        if (itemsList != null) { 
            for (int i = 0, n = itemsList.size(); i < n; i++){ 
                XMLElement elem = (XMLElement)itemsList.elementAt(i);
                if (elem.numberItems(searchstr)) { 
                    return true;
                }
            }
        }
        return false;
    }

    XMLElement(String name) { 
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
