package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

// Surface that the camera preview is drawn on.
public class BaseView extends SurfaceView {
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
