import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The strings of a language, from the resource named after it: a key=text a line, Windows-1251.
 */
public class Locale {
	private String language;
	private Hashtable resources = new Hashtable();

	/** No strings. */
	public Locale() {}

	public Locale(String language) {
		this.language = language;
		InputStream in = getClass().getResourceAsStream("/" + language);
		// A missing resource leaves no strings, so getResource returns every key as is.
		if (in == null) return;
		CyrillicWinReader reader = new CyrillicWinReader(in);
		try {
			for (String line; (line = reader.readLine()) != null;) {
				int eq = line.indexOf('=');
				// Lines without '=' or with an empty key are skipped; text after the first '=' may
				// itself hold '='.
				if (eq > 0) resources.put(line.substring(0, eq), line.substring(eq + 1));
			}
			reader.close();
		} catch (IOException e) {}
	}

	public String getLanguage() {
		return language;
	}

	/** The text of key, or key where there is none. */
	public String getResource(String key) {
		String text = (String) resources.get(key);
		return text == null ? key : text;
	}
}
