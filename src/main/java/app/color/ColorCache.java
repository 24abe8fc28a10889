package app.color;

// Per-thread buffer for a colour's XYZ values.
public final class ColorCache {
    public static final ThreadLocal<double[]> xyzBuffer = new ThreadLocal<>();
}
