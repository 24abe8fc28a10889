/*
 * Methods of these names are what PopupSpinner calls on its popup. showAtPosition receives the
 * spinner's text direction and then its text alignment, and is called only while isShowing is
 * false.
 */
package widget;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

// The popup that a PopupSpinner shows its choices in.
public interface DialogInterfaceCompat {
    boolean isShowing();

    int getType();

    void setAdapter(ListAdapter adapter);

    void showAtPosition(int textDirection, int textAlignment);

    void dismiss();

    int getOffset();

    CharSequence getTitle();

    Drawable getIcon();

    void setTitle(CharSequence title);

    void logRuntimeError(int stackDepth);

    void logTimeError(int stackDepth);

    void logIconError(Drawable icon);

    void reportError(int stackDepth);
}
