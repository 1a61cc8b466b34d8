/*
 * Decodes a single-byte Cyrillic stream into chars by arithmetic rather than through a charset.
 * Reader's one-char read(), which readUTF uses to collect a line, goes through
 * read(char[],int,int).
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * This class allows to read a Russian text encoded as Windows cyrillic alphabet
 */
public class CyrillicWinReader extends Reader { 
    private InputStream in;

    public CyrillicWinReader(InputStream in) {
        this.in = in;
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        // Each call reads at most len bytes and yields one char per byte read. An end of stream
        // gives -1 from the input stream, which is returned as is.
        byte[] bb = new byte[len];
        int nRead = in.read(bb, 0, len);
        for (int i = 0; i < nRead; i++) {
            int b = bb[i];
            // Bytes are signed, so only values 0x80 and above take the negative branch. For
            // example, byte 0xC0 is -64: 64-48 gives 16, and 0x400|16 is U+0410. Non-negative
            // bytes pass through unchanged.
            cbuf[off++] = (char)(b < 0 
                ? (b == -88 
                      ? 1025   // upper Yo  
                      : (b == -72 
                         ? 1105 // lower Yo 
                         : 0x400 | ((b & 127) - 48))) // remaining letters
                : b);
        }
        return nRead;
    }
    public void close() throws IOException {
        in.close();
    }

    public String readUTF() throws IOException {
        int ch = read();
        if (ch < 0) {
            return null;
        }
        StringBuffer buf = new StringBuffer(); 
        while (ch != '\n' && ch >= 0) {
            if (ch != 0 && ch != '\r') {
                buf.append((char)ch);
            }
            ch = read();
        }
        return buf.toString();
    }        
}
