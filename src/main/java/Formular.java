import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * The formula page of a "page" element. Each child is a variable named by its label: an input
 * field where it has no value, else the result of its formula.
 */
public class Formular extends Form implements ItemStateListener {
	private XMLElement page;
	private Hashtable values;
	private String formula;
	private int pos;

	public Formular(XMLElement page, Brian midlet, Displayable parent) {
		super(page.getLabel());
		this.page = page;
		for (int i = 0; i < page.getChildren().size(); i++) {
			XMLElement var = (XMLElement) page.getChildren().elementAt(i);
			if (var.getValue() == null) append(new TextField(var.getLabel(), "", 20, TextField.DECIMAL));
			else append(new StringItem(var.getLabel(), ""));
		}
		// Runs before the listener is set, so results show at once; with fields still empty, any
		// result naming one reports it is no number.
		itemStateChanged(null);
		setItemStateListener(this);
		midlet.show(this, page, parent);
	}

	/** Computes every result in page order; each variable's text serves the formulas below. */
	public void itemStateChanged(Item changed) {
		// Rebuilt on each change in page order, so a formula only sees variables above it; a name
		// below is unknown.
		values = new Hashtable();
		for (int i = 0; i < size(); i++) {
			Item item = get(i);
			String text;
			if (item instanceof TextField) {
				text = ((TextField) item).getString();
			} else {
				try {
					// Item i is child i, since the constructor appends one item per child in
					// order.
					formula = ((XMLElement) page.getChildren().elementAt(i)).getValue();
					pos = 0;
					text = String.valueOf(sum());
					// The whole formula must be used; '\0' matches only past its end, so "a +"
					// fails at 3.
					if (!eat('\0')) throw new CompileError("Syntax error at " + pos);
				} catch (CompileError e) {
					// The message becomes this variable's text, so a formula naming it reports it
					// is no number.
					text = e.getMessage();
				}
				((StringItem) item).setText(text);
			}
			values.put(item.getLabel(), text);
		}
	}

	/**
	 * Precedence runs sum over product over factor, each loop left to right, so 8 - 2 - 1 is 5.
	 */
	private double sum() {
		double result = product();
		while (true) {
			if (eat('+')) result += product();
			else if (eat('-')) result -= product();
			else return result;
		}
	}

	private double product() {
		double result = factor();
		while (true) {
			if (eat('*')) result *= factor();
			else if (eat('/')) result /= factor();
			else return result;
		}
	}

	/** A number, a name, a formula in parentheses, or any of them after unary minus. */
	private double factor() {
		// Unary minus binds tighter than * and /: -(a + 1) * 2 / 4 with a = 3 is -2.0.
		if (eat('-')) return -factor();
		if (eat('(')) {
			double result = sum();
			if (!eat(')')) throw new CompileError("')' expected at " + pos);
			return result;
		}
		int start = pos;
		while (pos < formula.length() && "+-*/() ".indexOf(formula.charAt(pos)) < 0) pos++;
		String name = formula.substring(start, pos);
		if (name.length() == 0) throw new CompileError("Syntax error at " + pos);
		// A leading digit or dot makes a literal; anything else is looked up among the variables
		// above.
		String value = "0123456789.".indexOf(name.charAt(0)) >= 0 ? name : (String) values.get(name);
		if (value == null) throw new CompileError("Unknown name " + name);
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new CompileError(name + " is no number");
		}
	}

	/** Skips blanks, then takes c if it is next; '\0' stands for the end. */
	private boolean eat(char c) {
		while (pos < formula.length() && formula.charAt(pos) == ' ') pos++;
		if ((pos < formula.length() ? formula.charAt(pos) : '\0') != c) return false;
		pos++;
		return true;
	}
}
