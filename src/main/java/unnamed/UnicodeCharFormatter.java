package unnamed;

public final class UnicodeCharFormatter {
	public final char character;

	public UnicodeCharFormatter(char character) {
		this.character = character;
	}

	@Override
	public final String toString() {
		char[] escape = {'\\', 'u', 0, 0, 0, 0};
		char c = this.character;
		// Fills the escape from the right, one nibble per pass, so the low nibble lands at index 5
		// and leading zeros are kept.
		for (int i = 0; i < 4; i++) {
			escape[5 - i] = "0123456789ABCDEF".charAt(c & 15);
			c >>= 4;
		}
		String escapeText = String.copyValueOf(escape);
		StringBuilder sb = new StringBuilder(escapeText.length() + 20);
		sb.append("CharMatcher.is('");
		sb.append(escapeText);
		sb.append("')");
		return sb.toString();
	}
}
