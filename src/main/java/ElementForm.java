/*
 * Builds a form titled with the element's label, holding its text value if any and one labelled
 * item per attribute, then passes it to the midlet to show.
 */
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/** Shows an element's value and each of its attributes. */
public class ElementForm extends Form {
	public ElementForm(XMLElement element, Brian midlet, Displayable parent) {
		super(element.getLabel());
		if (element.getValue() != null)
			append(element.getValue());
		Hashtable attributes = element.getAttributes();
		if (attributes != null) {
			// Attribute items follow the Hashtable's key order, not the document's order.
			for (Enumeration keys = attributes.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				append(new StringItem(key, (String) attributes.get(key)));
			}
		}
		midlet.show(this, element, parent);
	}
}
