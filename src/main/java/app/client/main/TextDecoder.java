package app.client.main;

// Outer decoder of the hidden strings: hands its input back unchanged.
public final class TextDecoder {
    public static String decodeMarked(String text) {
        return text;
    }
}
