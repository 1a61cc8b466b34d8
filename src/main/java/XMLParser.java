/*
 * Parses XML from a classpath resource or a given reader into XMLElement trees, driven by numeric
 * token codes from the scanner: 0 identifier, 1 string, 2 element start, 3 '>', 4 closing-tag
 * start, 5 empty-element end, 6 '=', 7 end of input. getRoot reads the whole document at once.
 * enumerateRootItems checks the root tag and returns an enumeration that reads one top-level child
 * per step. Both expect the scanner at the start of input, so only one of them can be used per
 * parser. Errors throw XMLException carrying the scanner's line and column.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This class is responsible for parsing XML format and producing XMLElement object
 */
public class XMLParser { 
    XMLScanner scanner;
    String rootElemName;

    /**
     * Yields the root's children lazily: hasMoreElements reads the next child and caches it in
     * curr, and nextElement hands it out and clears the cache, so repeated hasMoreElements calls
     * do not skip elements.
     */
    class XMLEnumeration implements Enumeration { 
        XMLElement curr;
        String rootElemName;

        XMLEnumeration(String elemName) { 
            rootElemName = elemName;
        }

        public boolean hasMoreElements() { 
            if (curr != null) { 
                return true;
            } else { 
                int tkn = scanner.scan();
                if (tkn == 2) { // start of an element
                    if (scanner.scan() != 0) { // identifier
                        throwException("Element name expected");
                    }
                    String name = scanner.getIdentifier();            
                    curr = readElement(name);
                    return true;
                } else if (tkn != 4 // start of a closing tag
                           || scanner.scan() != 0
                           || !scanner.getIdentifier().equals(rootElemName)
                           || scanner.scan() != 3) // '>'
                { 
                    // Anything other than the start of a child must be the exact closing tag of
                    // the root; otherwise parsing fails.
                    throwException("Root element is not closed");
                }
                // A false result means the root's closing tag has been consumed.
                return false;
            }
        }

        public Object nextElement() { 
            if (!hasMoreElements()) { 
                throw new NoSuchElementException();
            }
            XMLElement elem = curr;
            curr = null;
            return elem;
        }
    }

    public XMLParser(String filePath, String encoding) { 
        try { 
            InputStream in = getClass().getResourceAsStream(filePath);
            scanner = new XMLScanner(new InputStreamReader(in, encoding));
        } catch (UnsupportedEncodingException x) { 
            // Encoding failures are rethrown as XMLException, so callers handle a single exception
            // type.
            throw new XMLException("Unsupported encoding " + encoding);
        }
    }

    public XMLParser(String filePath) { 
        InputStream in = getClass().getResourceAsStream(filePath);
        scanner = new XMLScanner(new InputStreamReader(in));
    }

    /**
     * Lets callers supply their own decoding, as the browser does with CyrillicWinReader.
     */
    public XMLParser(Reader reader) { 
        scanner = new XMLScanner(reader);
    }
    
    private final void throwException(String message) { 
        throw new XMLException(scanner.getLine(), scanner.getColumn(), message);
    }

    /**
     * Called after the element name has been read. It consumes the attributes, the content and the
     * matching closing tag, recursing into nested elements, so on return the scanner stands right
     * after this element.
     */
    private final XMLElement readElement(String name) { 
        XMLElement elem = new XMLElement(name);
        while (true)  {
            switch (scanner.scan()) { 
            case 5: // end of an empty element
                return elem;
            case 0: // attribute name
                String attrName = scanner.getIdentifier();
                if (scanner.scan() != 6 // '='
                    || scanner.scan() != 1) // string constant
                { 
                    throwException("Attribute value expected");
                }
                elem.addAttribute(attrName, scanner.getValue());
                break;
            case 3: // '>'
                int tkn;
                // Content is either nested elements or a single text value. A value must be
                // followed directly by the closing tag, so text mixed with child elements fails
                // with "Element is not closed".
                value:  while (true) { 
                    switch (tkn = scanner.scan()) { 
                    case 2: // start of a nested element
                        if (scanner.scan() != 0) { 
                            throwException("Element name expected");
                        }
                        String elemName = scanner.getIdentifier();            
                        elem.addItem(readElement(elemName));
                        break;

                    case 1: // element value
                        elem.setValue(scanner.getValue());
                        // The token after the value is read here so the closing-tag check below
                        // sees it. Tracing <a x="1">hi</a>: identifier x, '=' and a string make an
                        // attribute; '>' enters this loop; string hi sets the value; the next
                        // token, 4, falls through and leaves the loop; then the name a and '>' are
                        // checked.
                        tkn = scanner.scan();
                        /*** no break ***/
                    case 4: // start of the closing tag
                        break value;

                    default:
                        throwException("Element is not closed");
                    }
                }
                // The closing name must equal the opening one exactly.
                if (tkn != 4 
                    || scanner.scan() != 0
                    || !scanner.getIdentifier().equals(name)
                    || scanner.scan() != 3) 
                { 
                    throwException("Element is not closed");
                }
                return elem;
            default:
                throwException("Unexpected token");
            }
        }
    }

    public Enumeration enumerateRootItems(String rootElemName) { 
        if (scanner.scan() != 2
            || scanner.scan() != 0
            || !scanner.getIdentifier().equals(rootElemName))
        { 
            throwException("No root element");
        }
        // Root attributes are skipped rather than stored, and input that ends before the root's
        // '>' fails.
        while (true) { 
            switch (scanner.scan()) { 
            case 3: // '>'
                return new XMLEnumeration(rootElemName);
            case 7: // end of input
                throwException("No root element");
            }
        }
    }

    public XMLElement getRoot() { 
        if (scanner.scan() != 2
            || scanner.scan() != 0)
        { 
            throwException("No root element");
        }
        String name = scanner.getIdentifier();            
        // Unlike enumerateRootItems, any root name is accepted and the whole tree is read eagerly.
        return readElement(name);
    }
}
