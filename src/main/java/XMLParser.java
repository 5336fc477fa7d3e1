/*
 * Parses a document by recursive descent over the scanner's tokens. The constructor parses one
 * root element and then requires end of input, so content after the root fails. Each element reads
 * its tag and attributes, then either self-closes or reads text and child elements up to its
 * matching end tag. Every mismatch goes through expect, which throws XMLException at the scanner's
 * current line and column.
 */
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/** Builds the tree of XMLElement from XMLScanner's tokens. */
public class XMLParser {
	private XMLScanner scanner;
	private XMLElement root;

	public XMLParser(Reader reader) {
		scanner = new XMLScanner(reader);
		root = parseElement(scanner.scan());
		expect(scanner.scan(), XMLScanner.XML_EOF);
	}

	/** Reads the resource at path as UTF-8. */
	public XMLParser(String path) {
		this(open(path));
	}

	private static Reader open(String path) {
		try {
			return new InputStreamReader(XMLParser.class.getResourceAsStream(path), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new XMLException(0, 0, e.getMessage());
		}
	}

	public XMLElement getRoot() {
		return root;
	}

	/** Parses the element that token starts, up to its end tag. */
	private XMLElement parseElement(int token) {
		expect(token, XMLScanner.XML_LT);
		expect(scanner.scan(), XMLScanner.XML_IDENT);
		XMLElement elem = new XMLElement(scanner.getIdentifier());
		while ((token = scanner.scan()) == XMLScanner.XML_IDENT) {
			String key = scanner.getIdentifier();
			expect(scanner.scan(), XMLScanner.XML_EQ);
			expect(scanner.scan(), XMLScanner.XML_VALUE);
			elem.addAttribute(key, scanner.getValue());
		}
		// "/>" ends the element with no text and no children.
		if (token == XMLScanner.XML_GTS) return elem;
		expect(token, XMLScanner.XML_GT);
		while ((token = scanner.scan()) != XMLScanner.XML_LTS) {
			// Each text token replaces the value, so if text is split around children, only the
			// last piece stays.
			if (token == XMLScanner.XML_VALUE) elem.setValue(scanner.getValue());
			else if (token == XMLScanner.XML_EOF) expect(token, XMLScanner.XML_LTS);
			else elem.addChild(parseElement(token));
		}
		expect(scanner.scan(), XMLScanner.XML_IDENT);
		// The end tag must repeat the tag name exactly, not the label.
		if (!scanner.getIdentifier().equals(elem.getName()))
			throw new XMLException(scanner.getLine(), scanner.getColumn(),
				"</" + elem.getName() + "> expected");
		expect(scanner.scan(), XMLScanner.XML_GT);
		return elem;
	}

	private void expect(int token, int expected) {
		if (token != expected)
			throw new XMLException(scanner.getLine(), scanner.getColumn(),
				"Token " + expected + " expected, not " + token);
	}
}
