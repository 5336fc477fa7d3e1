/*
 * Turns XML-like text from a Reader into a stream of integer token codes, reading through a small
 * input buffer while tracking line and column for error reports. Each scan() call returns one
 * token, and the caller must fetch its text with getIdentifier() or getValue() before the next
 * call, since buf is reused. The inTag flag persists between calls and decides whether a run of
 * characters is an identifier or text content.
 */
import java.io.IOException;
import java.io.Reader;

public class XMLScanner {
	static final int XML_IDENT = 0;
	static final int XML_VALUE = 1;
	static final int XML_LT	 = 2;
	static final int XML_GT	 = 3;
	static final int XML_LTS	= 4;
	static final int XML_GTS	= 5;
	static final int XML_EQ	 = 6;
	static final int XML_EOF	= 7;

	Reader reader;
	int line;
	int column;
	char buf[];
	int slen;
	String ident;
	boolean inTag;

	char inputBuf[];
	int  inputBufPos;
	int  inputBufUsed;

	XMLScanner(Reader r) {
		reader = r;
		buf = new char[1024];
		inputBuf = new char[256];
		line = 1;
		column = 0;
	}

	static final char hexDigit(int ch) {
		ch &= 15;
		return (char)((ch <= 9) ? ch + '0' : ch - 10 + 'A');
	}

	/**
	 * Refills only once the buffer is used up, retrying reads that return 0 chars; a negative read
	 * count ends input and yields -1.
	 */
	final int get() {
		if (inputBufPos >= inputBufUsed) {
			try {
				while ((inputBufUsed = reader.read(inputBuf, 0, inputBuf.length)) == 0);
			} catch (IOException e) {
				throw new XMLException(line, column, e.getMessage());
			}
			inputBufPos = 0;
			if (inputBufUsed < 0) {
				return -1;
			}
		}
		int c = inputBuf[inputBufPos++];
		if (c == '\n') {
			line += 1;
			column = 0;
		} else if (c == '\t') {
			// Tabs jump to the next multiple of 8, e.g. column 3 becomes (3+8)&~7 = 8.
			column = (column + 8) & ~7;
		} else {
			column += 1;
		}
		return c;
	}

	/**
	 * Steps back one char in the current buffer, which always holds the char just read; after a
	 * newline only line is restored, column stays 0.
	 */
	final void unget(int ch) {
		if (ch >= 0) {
			inputBufPos -= 1;
			if (ch == '\n') {
				line -= 1;
			} else {
				column -= 1;
			}
		}
	}

	private final boolean isLetterOrDigit(int ch) {
		// Every code from 'A' upward counts, so non-ASCII letters are accepted.
		return (ch >= '0' && ch <= '9') || (ch >= 'A');
	}

	/**
	 * Called after '&' was consumed; only the four names shown, each ending in ';', decode, and
	 * anything else throws.
	 */
	private int decodeChar() {
		switch (get()) {
			case 'l':
				if (get() == 't' && get() == ';') {
					return '<';
				}
				break;
			case 'g':
				if (get() == 't' && get() == ';') {
					return '>';
				}
				break;
			case 'a':
				if (get() == 'm' && get() == 'p' && get() == ';') {
					return '&';
				}
				break;
			case 'q':
				if (get() == 'u' && get() == 'o' && get() == 't' && get() == ';') {
					return '"';
				}
				break;
		}
		throw new XMLException(line, column, "Bad XML file format");
	}

	final int scan() {
		int ch, ch2;
		int len = 0;
		while ((ch = get()) >= 0) {
			if (ch <= ' ') {
				continue;
			}
			switch (ch) {
				case '<':
					// A "<?" instruction is skipped up to the first '?', which must be followed by
					// '>'.
					if ((ch = get()) == '?') {
						while ((ch2 = get()) != '?') {
							if (ch2 < 0) {
								throw new XMLException(line, column, "'?' expected");
							}
						}
						if (get() != '>') {
							throw new XMLException(line, column, "'>' expected");
						}
						continue;
					}
					if (inTag) {
						throw new XMLException(line, column, "Unexpected '<'");
					}
					inTag = true;
					// The first name char is pushed back so the next scan reads it as XML_IDENT;
					// for "</" the slash is dropped.
					if (ch != '/') {
						unget(ch);
						return XML_LT;	// <name
					} else {
						return XML_LTS;   // </name
					}
				case '>':
					if (!inTag) {
						throw new XMLException(line, column, "Unexpected '>'");
					}
					inTag = false;
					return XML_GT;
				case '/':
					if (inTag) {
						if (get() != '>') {
							throw new XMLException(line, column, "'>' expected");
						}
						inTag = false;
						return XML_GTS; // />
				   }
					// Outside a tag, '/' and '=' fall through to be read as text.
					break;
				case '=':
					if (inTag) {
						return XML_EQ;
					}
					break;
				case '"':
					for (;;) {
						if ((ch2 = get()) < 0) {
							throw new XMLException(line, column, "Unclosed string");
						} else if (ch2 == '&') {
							ch2 = decodeChar();
						} else if (ch2 == '"') {
							break;
						}
						// Quoted values grow buf by doubling, e.g. 1024 to 2048 chars.
						if (len == buf.length) {
							char newBuf[] = new char[buf.length*2];
							System.arraycopy(buf, 0, newBuf, 0, len);
							buf = newBuf;
						}
						buf[len++] = (char)ch2;
					}
					slen = len;
					return XML_VALUE;
			}
			if (inTag) {
				while (isLetterOrDigit(ch) || ch == '-' || ch == ':' || ch == '_' || ch == '.') {
					if (len == buf.length) {
						// Identifiers never grow buf, so one longer than its current size fails.
						throw new XMLException(line, column, "Too long identifier");
					}
					buf[len++] = (char)ch;
					ch = get();
				}
				unget(ch);
				if (len == 0) {
					throw new XMLException(line, column, "Identifier expected");
				}
				slen = len;
				ident = new String(buf, 0, len);
				return XML_IDENT;
			} else {
				// text ends at the next tag or at end of input
				while (ch != '<' && ch >= 0) {
					// Leading blanks were skipped at the top of the loop, but blanks inside and
					// after the text are kept.
					switch (ch) {
					  case '&':
						ch = decodeChar();
						break;
					  case '>':
						throw new XMLException(line, column, "Unexpected '>'");
					}
					if (len == buf.length) {
						char newBuf[] = new char[buf.length*2];
						System.arraycopy(buf, 0, newBuf, 0, len);
						buf = newBuf;
					}
					buf[len++] = (char)ch;
					ch = get();
				}
				unget(ch);
				slen = len;
				return XML_VALUE;
			}
		}
		return XML_EOF;
	}

	final String getIdentifier() {
		return ident;
	}

	/**
	 * Copies the last XML_VALUE's chars; ident keeps its old value until the next XML_IDENT.
	 */
	final String getValue() {
		return new String(buf, 0, slen);
	}

	final int getLine() {
		return line;
	}

	final int getColumn() {
		return column;
	}
}
