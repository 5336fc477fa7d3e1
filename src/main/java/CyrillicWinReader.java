/*
 * Decodes a byte stream one byte per char into a Reader: bytes below 0x80 pass unchanged, two
 * bytes get fixed chars, the rest of 0x80–0xBF go through a table, and 0xC0–0xFF map to one
 * contiguous range. readLine builds on the single-char read to split the text into lines.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class CyrillicWinReader extends Reader  {
    private InputStream in;
    /**
     * Holds one char per byte from 0x80 to 0xBF, indexed by the byte minus 0x80.
     */
    private static final String UPPER_SIGNS = "ЂЃ‚ѓ„…†‡€‰Љ‹ЊЌЋЏђ‘’“”•–—\uFFFD™љ›њќћџ\u00A0ЎўЈ¤Ґ¦§Ё©Є«¬\u00AD®Ї°±Ііґµ¶·ё№є»јЅѕї";
    public CyrillicWinReader(InputStream in) { 
        this.in = in; 
    }

    /**
     * Writes one char per byte read, so the count returned is the number of bytes read. At end of
     * stream the -1 passes through and nothing is written.
     */
    public int read(char[] chars, int start, int len) throws IOException {  
        byte[] b = new byte[len];
        int bytesRead = in.read(b, 0, len);
        for(int i = 0; i < bytesRead; i++) { 
            // Java bytes are signed, so c < 0 means 0x80 and up and c < -64 means below 0xC0. Byte
            // 0x80 is -128, which gives table index 0.
            int c = b[i];
            // Bytes 0x80-0xBF map through UPPER_SIGNS; the others map to 0x400 | ((c & 0x7F) - 48),
            // e.g. 0xC0 gives 64 - 48 = 16, so 0x410.
            chars[start++] = (char)(c < 0 ? (c == (byte) '\250' ? '\u0401' : 
                                            (c == (byte) '\270' ? '\u0451' : c < -64 ? UPPER_SIGNS.charAt(c + 128) :
                                             0x400 | ((c & 0x7F) - 48))) : c);
        }
        return bytesRead;
    }

    public void close() throws IOException { 
        in.close();
    }
    
    public String readLine() throws IOException {
        int chr = read();
        // Конец файла
        if(chr < 0)
            return null;

        StringBuffer line = new StringBuffer();
        // The newline ends the line and is dropped; end of stream ends the last line.
        while((chr != '\n') && (chr >= 0)) {
            // skip NUL and carriage return
            if((chr != 0) && (chr != '\r')) {
                line.append((char)chr);
            }
            chr = read();
        }

        return line.toString();
    } 
}
