/*
 * Each pair holds malformed input and its exact message: end of input inside an element, a
 * mismatched end tag, and an attribute with no value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

public class XMLParserTest {
	@Test
	public void malformedContentGivesLineAndColumn() {
		String[] cases = {"<a>\n<b>", "Line 2, column 3: Token 4 expected, not 7",
						  "<a>\n <b></c></a>", "Line 2, column 7: </b> expected",
						  "<a x=>", "Line 1, column 6: Token 1 expected, not 3"};
		for (int i = 0; i < cases.length; i += 2) {
			try {
				new XMLParser(new StringReader(cases[i]));
				fail(cases[i]);
			} catch (XMLException e) {
				assertEquals(cases[i + 1], e.getMessage());
			}
		}
	}
}
