/**
 * This exception is thrown when XML document can not be read or parsed
 */
public class XMLException extends RuntimeException { 
    /**
     * The message names the place of the error, e.g. "Line 3, column 7: Element is not closed".
     */
    public XMLException(int line, int column, String message) { 
        super("Line " + line + ", column " + column + ": " + message);
    }

    public XMLException(String message) { 
        super(message);
    }
}
