package k4mc.azx4.dvj8;

// Outer decoder of the hidden strings: hands its input back unchanged.
public final class StringCipher {
	public static String decrypt(final String s) {
		return s;
	}
}
