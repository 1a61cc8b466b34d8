/*
 * Checks that CyrillicWinReader turns Windows-1251 bytes into lines that split at CR LF and end
 * with null, and that Locale picks Russian or English words, returning an unknown key unchanged.
 */
import java.io.ByteArrayInputStream;

import org.junit.Test;

import static org.junit.Assert.*;

public class LocaleTest {
    @Test
    public void cyrillicWinReaderDecodesWindows1251Lines() throws Exception {
        byte[] bytes = {(byte)0xC0, (byte)0xDF, (byte)0xE0, (byte)0xFF, (byte)0xA8, (byte)0xB8, 'x', '\r', '\n', 'y'};
        CyrillicWinReader reader = new CyrillicWinReader(new ByteArrayInputStream(bytes));
        // The CR LF pair ends the first line, and neither character appears in the returned text.
        assertEquals("АЯаяЁёx", reader.readUTF());
        assertEquals("y", reader.readUTF());
        assertNull(reader.readUTF());
    }

    @Test
    public void languageSelectsTranslations() {
        assertEquals("Выход", new Locale("ru").getResource("Quit"));
        assertEquals("Unknown", new Locale("ru").getResource("Unknown"));
        assertEquals("Quit", new Locale("en").getResource("Quit"));
    }
}
