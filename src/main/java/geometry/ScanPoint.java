package geometry;

// A point found in the preview, relative to the scan frame's top-left.
public final class ScanPoint {
    public final float x;
    public final float y;

    public ScanPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
