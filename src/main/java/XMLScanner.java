import java.io.IOException;
import java.io.Reader;

/**
 * This class splits XML text into tokens for XMLParser
 */
public class XMLScanner { 
    // names of the predefined entities and the characters they stand for
    private static final String[] entities = {"lt;", "gt;", "amp;", "quot;", "apos;"};
    private static final String   entityChars = "<>&\"'";

    private Reader  reader;
    private char[]  buf = new char[512];
    private int     pos;
    private int     len;

    // current character, -1 at end of input
    private int     ch;

    // position of the current character
    private int     line = 1;
    private int     column;

    // position of the last token
    private int     tokenLine;
    private int     tokenColumn;

    // true between '<' (or '</') and the matching '>' (or '/>')
    private boolean inTag;

    // text of the last identifier and of the last string constant
    private String  identifier;
    private String  value;

    XMLScanner(Reader reader) { 
        this.reader = reader;
        next();
    }

    /**
     * Moves to the next character, counting lines and columns
     */
    private void next() { 
        if (ch == '\n') { 
            line += 1;
            column = 0;
        }
        if (pos == len) { 
            try { 
                len = reader.read(buf, 0, buf.length);
            } catch (IOException x) { 
                throw new XMLException(line, column, "Read error: " + x.getMessage());
            }
            pos = 0;
            if (len <= 0) { 
                len = 0;
                ch = -1;
                return;
            }
        }
        ch = buf[pos++];
        column += 1;
    }

    private static boolean isNameChar(int c) { 
        // Letters outside ASCII, such as Cyrillic ones, may be used in names.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') 
            || c == '_' || c == '-' || c == '.' || c == ':' || c > 127;
    }

    /**
     * Skips characters up to and including the end string (end of comment or declaration)
     */
    private void skip(String end) { 
        String tail = "";
        while (!tail.endsWith(end)) { 
            if (ch < 0) { 
                throw new XMLException(tokenLine, tokenColumn, "Unexpected end of input");
            }
            tail = (tail.length() < end.length() ? tail : tail.substring(1)) + (char)ch;
            next();
        }
    }

    /**
     * Replaces the predefined entities (&lt; &gt; &amp; &quot; &apos;) by their characters
     */
    private static String decode(String s) { 
        StringBuffer result = new StringBuffer();
        for (int i = 0, n = s.length(); i < n; i++) { 
            char c = s.charAt(i);
            if (c == '&') { 
                for (int j = 0; j < entities.length; j++) { 
                    if (s.startsWith(entities[j], i+1)) { 
                        c = entityChars.charAt(j);
                        i += entities[j].length();
                        break;
                    }
                }
            }
            result.append(c);
        }
        return result.toString();
    }

    /**
     * Returns the code of the next token (see XMLParser). Text between tags is returned trimmed
     * as a string constant; text that is only white space, comments and the "<?xml ...?>"
     * declaration give no token.
     */
    int scan() { 
        while (true) { 
            while (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') { 
                next();
            }
            tokenLine = line;
            tokenColumn = column;
            if (ch < 0) { 
                return 7;
            }
            if (!inTag) { 
                StringBuffer text = new StringBuffer();
                while (ch >= 0 && ch != '<') { 
                    text.append((char)ch);
                    next();
                }
                if (text.length() > 0) { 
                    value = decode(text.toString().trim());
                    return 1;
                }
                next();
                if (ch == '?') { 
                    skip("?>");
                } else if (ch == '!') { 
                    skip("-->");
                } else if (ch == '/') { 
                    next();
                    inTag = true;
                    return 4;
                } else { 
                    inTag = true;
                    return 2;
                }
                continue;
            }
            int c = ch;
            next();
            switch (c) { 
            case '>':
                inTag = false;
                return 3;
            case '=':
                return 6;
            case '/':
                if (ch == '>') { 
                    next();
                    inTag = false;
                    return 5;
                }
                break;
            case '"':
            case '\'':
                StringBuffer str = new StringBuffer();
                while (ch != c) { 
                    if (ch < 0) { 
                        throw new XMLException(tokenLine, tokenColumn, "String is not closed");
                    }
                    str.append((char)ch);
                    next();
                }
                next();
                value = decode(str.toString());
                return 1;
            default:
                if (isNameChar(c)) { 
                    StringBuffer name = new StringBuffer();
                    name.append((char)c);
                    while (isNameChar(ch)) { 
                        name.append((char)ch);
                        next();
                    }
                    identifier = name.toString();
                    return 0;
                }
            }
            throw new XMLException(tokenLine, tokenColumn, "Unexpected character '" + (char)c + "'");
        }
    }

    String getIdentifier() { 
        return identifier;
    }

    String getValue() { 
        return value;
    }

    int getLine() { 
        return tokenLine;
    }

    int getColumn() { 
        return tokenColumn;
    }
}
