import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CyrillicWinReaderTest {
	@Test
	public void mapsWindows1251Letters() throws Exception {
		byte[] bytes = {(byte) 0xC0, (byte) 0xDF, (byte) 0xE0, (byte) 0xFF, (byte) 0xA8, (byte) 0xB8, 'A'};
		assertEquals("АЯаяЁёA", new CyrillicWinReader(new ByteArrayInputStream(bytes)).readUTF());
	}
}
