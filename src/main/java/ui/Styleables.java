package ui;

import k4mc.azx4.dvj8.R;

public final class Styleables {
    // In the index order that ScanOverlayView reads
    public static final int[] scanOverlay = {R.attr.frameColor, R.attr.borderColor, R.attr.label, R.attr.labelColor,
            R.attr.labelSize, R.attr.scanLineColor, R.attr.maskColor, R.attr.resultColor, R.attr.pointColor};
}
