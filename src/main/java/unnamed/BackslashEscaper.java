package unnamed;

import ch.qos.logback.core.pattern.util.IEscapeUtil;

/**
 * Appends a character, preceded by a backslash unless it is contained
 * in the given set of characters.
 */
public class BackslashEscaper implements IEscapeUtil {

	@Override
	public void escape(String escapeChars, StringBuffer buffer, char nextChar,
			int codePoint) {
		// Characters found in escapeChars are appended bare; all others get a leading backslash.
		// codePoint is not read.
		if (escapeChars.indexOf(nextChar) < 0) {
			buffer.append("\\");
		}
		buffer.append(nextChar);
	}
}
