/*
 * Starts the MIDlet with the English JAD properties and checks the root list. It then presses
 * quit, checks the English quit label, and checks that the MIDlet is no longer the current one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class BrianEnTest {
	@Test
	public void startInEnglishThenQuit() throws Exception {
		assertEquals("Physics: Electricity Power Units",
					 BrianTest.show(BrianTest.start("--usesystemclassloader", "--propertiesjad", "en.jad", "Brian")));
		BrianTest.press(BrianTest.midlet.QUIT_CMD);
		assertEquals("Quit", BrianTest.midlet.QUIT_CMD.getLabel());
		assertNotSame(BrianTest.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
