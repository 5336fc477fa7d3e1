import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/** A list of elements by label; choosing one shows it. */
public class ElementList extends List {
	/**
	 * Same order as the entries, so entry i is elements.elementAt(i).
	 */
	Vector elements;

	/** The element's children, on a screen of the element. */
	public ElementList(XMLElement element, Brian midlet, Displayable parent) {
		this(element.getLabel(), element.getChildren(), null);
		midlet.show(this, element, parent);
	}

	/**
	 * A null icon gives entries without images; the caller keeps ownership of the vector.
	 */
	ElementList(String title, Vector elements, Image icon) {
		super(title, List.IMPLICIT);
		this.elements = elements;
		for (int i = 0; i < elements.size(); i++)
			append(((XMLElement) elements.elementAt(i)).getLabel(), icon);
	}
}
