package app.browser.main;

// Outer decoder of the hidden strings: hands its input back unchanged.
public final class StringDecoder {
    public static String decodeMarked(String text) {
        return text;
    }
}
