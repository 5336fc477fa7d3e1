/*
 * Feeds each byte from 0x7F through 0xFF, 129 in all, as one line and checks that the reader
 * decodes it as the JDK's windows-1251 charset does.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CyrillicWinReaderTest {
	@Test
	public void mapsWindows1251() throws Exception {
		byte[] bytes = new byte[129];
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (0x7F + i);
		assertEquals(new String(bytes, "windows-1251"), new CyrillicWinReader(new ByteArrayInputStream(bytes)).readLine());
	}
}
