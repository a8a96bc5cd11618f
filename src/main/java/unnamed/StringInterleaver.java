/*
 * Merges two strings by alternating their characters, starting with the first string.
 */
package unnamed;

public final class StringInterleaver {

	public static String interleave(String first, String second) {
		int lenDiff = first.length() - second.length();
		// first must be as long as second or one longer: "ace" and "bd" give "abcde", while "ab"
		// and "abc" throw.
		if (lenDiff < 0 || lenDiff > 1) {
			throw new IllegalArgumentException("Invalid input received");
		}

		StringBuilder pin = new StringBuilder(first.length() + second.length());
		for (int i = 0; i < first.length(); i++) {
			pin.append(first.charAt(i));
			if (second.length() > i) {
				pin.append(second.charAt(i));
			}
		}
		return pin.toString();
	}
}
