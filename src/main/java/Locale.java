import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

/**
 * This class is responsible for reading information for localization
 * (locale.xx file depending on language id), and translation of
 * phrases to the current language 
 */
public class Locale { 
    private Hashtable hash;
    private String    language;

    /** 
     * Read string from input stream until EOF or '\n', skipping '\r' and zero characters
     * @param reader reader
     * @return string read from stream
     */
    private String readLine(Reader reader) throws IOException {
        int ch = reader.read();
        if (ch < 0) {
            return null;
        }
        StringBuffer buf = new StringBuffer(); 
        while (ch != '\n' && ch >= 0) {
            if (ch != 0 && ch != '\r') {
                buf.append((char)ch);
            }
            ch = reader.read();
        }
        return buf.toString();
    }        

    /**
     * Create locale reading default locale id
     * (taken from "microedition.locale" system property)
     */
    public Locale() { 
        // Takes the first two characters of the platform locale, e.g. "en-US" gives "en". The
        // property must be set and at least two characters long.
        this(System.getProperty("microedition.locale").substring(0,2));
    }

    /** 
     * Create locale reading locale.xx file 
     * @param language language id
     */ 
    public Locale(String language) { 
        this.language = language;
        // For "en" no file is read and hash stays null, so getResource returns each key unchanged.
        if (!language.equals("en")) { // english language is used by default
            // A read error stops loading; entries read before it are kept.
            try { 
                InputStream in = getClass().getResourceAsStream("/locale." + language);
                // A missing locale file also leaves hash null.
                if (in != null) {
                    Reader reader;
                    if (language.equals("ru")) { // cp1251 text is decoded by CyrillicWinReader
                        reader = new CyrillicWinReader(in);
                    } else { 
                        reader = new InputStreamReader(in);
                    }
                    hash = new Hashtable(); 
                    String line;                    
                    try { 
                        while ((line = readLine(reader)) != null) { 
                            // Each line must contain ':'. The key is the trimmed text before the first
                            // colon and the value is the trimmed rest, so "Go: Aller" maps "Go" to
                            // "Aller" and a value may contain further colons. A repeated key keeps its
                            // last value.
                            int sep = line.indexOf(':');
                            String key = line.substring(0, sep).trim();
                            String value = line.substring(sep+1).trim();
                            hash.put(key, value);
                        }
                    } finally { 
                        reader.close();
                    }
                }
            } catch (IOException x) {}
        }
    }

    /**
     * Translate text according to current language
     * @param name text in English language
     * @return text in current language, or original text if there are no appropriate 
     * translation in locale file
     */
    public String getResource(String name) { 
        if (hash != null) { 
            String value = (String)hash.get(name);
            if (value != null) { 
                return value;
            }
        }
        return name;
    }

    /**
     * Get language used by application
     */
    public String getLanguage() { 
        return language;
    }
}
