/*
 * Drives the MIDlet headlessly through MicroEmulator. The class starts it once with no JAD
 * properties, and before each test the root screen is set current again, so every test begins
 * there. The helpers press commands, choose list entries, type into formula fields and render a
 * screen as comparable text. Those that act on the display then poll until the screen changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.*;

import org.junit.*;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Brian as MicroEmulator starts it, driven as a user would. */
public class BrianTest {
	static Brian midlet;
	static Displayable root;

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable start(String... args) throws Exception {
		Headless.main(args);
		midlet = (Brian) MIDletBridge.getCurrentMIDlet();
		return next(null);
	}

	/** Waits until the current screen is no longer d. */
	static Displayable next(Displayable d) throws Exception {
		// Polls at most 100 times at 50 ms, about five seconds. On timeout it returns the
		// unchanged screen, so the caller's assertion fails instead of hanging.
		for (int i = 0; i < 100 && display().getCurrent() == d; i++) Thread.sleep(50);
		return display().getCurrent();
	}

	/** Presses c on the current screen, which must carry it. */
	static Displayable press(Command c) throws Exception {
		Displayable d = display().getCurrent();
		// getCommands is not public, so reflection reads the commands added to the screen.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		// SELECT_COMMAND is allowed without being among the added commands, since an implicit list
		// fires it on choosing.
		assertTrue(c == List.SELECT_COMMAND || ((Vector) commands.invoke(d)).contains(c));
		display().commandAction(c, d);
		return next(d);
	}

	static Displayable choose(int index) throws Exception {
		((List) display().getCurrent()).setSelectedIndex(index, true);
		return press(List.SELECT_COMMAND);
	}

	/** The title, then the entries of a list or the texts of a form but its fields. */
	static String show(Displayable d) {
		String text = d.getTitle() + ":";
		// The instanceof test inside each loop condition means only the loop matching the screen's
		// type runs.
		for (int i = 0; d instanceof List && i < ((List) d).size(); i++)
			text += " " + ((List) d).getString(i);
		for (int i = 0; d instanceof Form && i < ((Form) d).size(); i++)
			if (((Form) d).get(i) instanceof StringItem) text += " " + ((StringItem) ((Form) d).get(i)).getText();
		return text;
	}

	static void type(Formular formular, int index, String text) {
		((TextField) formular.get(index)).setString(text);
		// Setting the text from code does not notify the listener, so the test calls it directly,
		// as the UI would after user input.
		formular.itemStateChanged(formular.get(index));
	}

	@BeforeClass
	public static void startRussian() throws Exception {
		root = start("--usesystemclassloader", "Brian");
		assertEquals("Physics: Electricity Power Units", show(root));
		// Without en.jad the command labels come from the Russian locale, while the content titles
		// stay the same.
		assertEquals("Выход", midlet.QUIT_CMD.getLabel());
	}

	@Before
	public void showRoot() throws Exception {
		display().setCurrent(root);
		while (display().getCurrent() != root) Thread.sleep(50);
	}

	@Test
	public void browseAndBack() throws Exception {
		Displayable electricity = choose(0);
		assertEquals("Electricity: Ohm's law Ohm", show(electricity));
		assertTrue(show(choose(0)).contains(" The voltage across a resistor is U = R * I."));
		assertEquals(electricity, press(midlet.BACK_CMD));
		assertEquals(root, press(midlet.BACK_CMD));
	}

	@Test
	public void formulaPage() throws Exception {
		Formular power = (Formular) choose(1);
		type(power, 0, "2");
		type(power, 1, "3");
		assertEquals("Power: 6.0 18.0", show(power));
		type(power, 1, "");
		// A cleared field still enters the table as "", so the formulas that use it fail to parse
		// it as a number rather than finding no name.
		assertEquals("Power: I is no number U is no number", show(power));
		Formular bad = new Formular(new XMLParser(new StringReader(
			"<page><a/><b>-(a + 1) * 2 / 4</b><c>a +</c><d>x</d><e>(a</e><f>1..2</f></page>")).getRoot(), midlet, root);
		type(bad, 0, "3");
		// With a=3: -(3+1)*2/4 gives -2.0. "a +" hits the end at position 3. "x" is in no field.
		// "(a" lacks ')' at 2. "1..2" starts with a digit but fails parsing.
		assertEquals("page: -2.0 Syntax error at 3 Unknown name x ')' expected at 2 1..2 is no number", show(bad));
	}

	@Test
	public void siblingsFromRootReachAbout() throws Exception {
		Displayable siblings = press(midlet.SIBLINGS_CMD);
		assertEquals("Соседи: Physics about", show(siblings));
		assertTrue(show(choose(1)).contains(" V0.14\nAlex Example"));
		assertEquals(siblings, press(midlet.BACK_CMD));
	}

	@Test
	public void searchByLabelAndValue() throws Exception {
		TextBox search = (TextBox) press(midlet.SEARCH_CMD);
		// Pressing search on the empty box leaves the box showing.
		assertEquals(search, press(midlet.SEARCH_CMD));
		search.setString("Ohm");
		assertEquals("Ohm: Ohm's law Ohm", show(press(midlet.SEARCH_CMD)));
		assertEquals(search, press(midlet.BACK_CMD));
		search.setString("R * I");
		// Search matches values as well as labels, and both hits here are labelled U.
		assertEquals("R * I: U U", show(press(midlet.SEARCH_CMD)));
	}
}
