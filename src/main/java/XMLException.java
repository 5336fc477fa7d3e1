/** Malformed content; unchecked, as XMLScanner throws it with no throws clause. */
public class XMLException extends RuntimeException {
	XMLException(int line, int column, String msg) {
		super("Line " + line + ", column " + column + ": " + msg);
	}
}
