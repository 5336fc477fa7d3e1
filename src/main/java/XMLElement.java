import java.util.Hashtable;
import java.util.Vector;

/**
 * An element of the content: tag name, attributes, text value, children in document order, and
 * the siblings after it.
 */
public class XMLElement {
	private String name;
	private Hashtable attributes;
	private String value;
	/**
	 * Never null, so an element without children gives an empty vector.
	 */
	private Vector children = new Vector();
	private XMLElement sibling;

	public XMLElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Null until the first attribute. */
	public Hashtable getAttributes() {
		return attributes;
	}

	/** Null when the element has no text. */
	public String getValue() {
		return value;
	}

	void setValue(String value) {
		this.value = value;
	}

	public void addAttribute(String name, String value) {
		if (attributes == null) attributes = new Hashtable();
		attributes.put(name, value);
	}

	/** Adds elem after the last of this element's siblings. */
	public void addSibling(XMLElement elem) {
		XMLElement last = this;
		while (last.sibling != null) last = last.sibling;
		last.sibling = elem;
	}

	public XMLElement getSibling() {
		return sibling;
	}

	/** Adds child after the other children, as their sibling. */
	void addChild(XMLElement child) {
		// Children chain from the first: child i's sibling is child i + 1, and the newest child's
		// stays null until another is added.
		if (!children.isEmpty()) ((XMLElement) children.firstElement()).addSibling(child);
		children.addElement(child);
	}

	public Vector getChildren() {
		return children;
	}

	/** The "name" attribute, else the tag name. */
	public String getLabel() {
		Object label = attributes == null ? null : attributes.get("name");
		return label == null ? name : (String) label;
	}
}
