package app.core.main;

// Outer decoder of the hidden strings: hands its input back unchanged.
public final class MarkedStrings {
    public static String decodeMarked(String text) {
        return text;
    }
}
