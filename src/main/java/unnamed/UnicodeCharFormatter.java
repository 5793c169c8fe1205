package unnamed;

public final class UnicodeCharFormatter {
	public final char character;

	public UnicodeCharFormatter(char character) {
		this.character = character;
	}

	@Override
	public final String toString() {
		char[] cArr = {'\\', 'u', 0, 0, 0, 0};
		char c = this.character;
		for (int i = 0; i < 4; i++) {
			cArr[5 - i] = "0123456789ABCDEF".charAt(c & 15);
			c >>= 4;
		}
		String copyValueOf = String.copyValueOf(cArr);
		// The extra 20 covers the 18 literal characters around the escape.
		StringBuilder sb = new StringBuilder(copyValueOf.length() + 20);
		sb.append("CharMatcher.is('");
		sb.append(copyValueOf);
		sb.append("')");
		return sb.toString();
	}
}
