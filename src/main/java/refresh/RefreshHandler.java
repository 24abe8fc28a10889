/*
 * Maps PtrHandler onto two hooks: a pull may start only when isAtTop says the content is at its
 * top, and a started refresh is handed to scheduleReload. The header is never consulted.
 */
package refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class RefreshHandler implements PtrHandler {
    public abstract boolean isAtTop(View content);

    public abstract void scheduleReload(PtrFrameLayout frame);

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return isAtTop(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        scheduleReload(frame);
    }
}
