package app.browser;

import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.SearchView;

import java.util.Collections;

import k4mc.azx4.dvj8.BrowserActivity;

/**
 * TextWatcher with two modes:
 *  - mode 0: BrowserActivity URL bar, checked in afterTextChanged
 *  - other modes: SearchView button updates, done in onTextChanged
 */
public final class SearchTextWatcher implements TextWatcher {
    /**
     * 0 expects target to be a BrowserActivity and any other value a SearchView. The casts only
     * happen in afterTextChanged and onTextChanged respectively.
     */
    public final int mode;
    public final KeyEvent.Callback target;

    public SearchTextWatcher(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void noteAfterChange(Editable editable) {
        token();
    }

    private final void noteBeforeChange(int start, int count, int after, CharSequence sequence) {
        token();
    }

    private final void noteChange(int start, int before, int count, CharSequence sequence) {
        token();
    }

    private final void noteChangeAgain(int start, int before, int count, CharSequence sequence) {
        token();
    }

    /**
     * Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks.
     * Returns the input unchanged if it cannot be decoded.
     */
    public static String unwrap(String encoded) {
        String body;
        try {
            Collections.emptySet();
            // Malformed Base64 and decoded text without the separator both end in the catch, which
            // returns the input unchanged.
            byte[] bytes = Base64.decode(encoded, 0);
            Looper.getMainLooper();
            String decoded = new String(bytes);
            token();
            String[] parts = decoded.split("\u00fce\u0107");
            VelocityTracker.obtain();
            // Anything after a second separator is discarded.
            body = parts[1];
        } catch (Exception e) {
            token();
            return encoded;
        }
        System.currentTimeMillis();
        token();
        touch("\\'", "\\'");
        token();
        touch("'", "'");
        String unquoted = body.replace("\\'", "'");
        Runtime.getRuntime();
        token();
        Collections.emptyList();
        token();
        Thread.currentThread();
        // Runs after the quote step and before backslash-r is dropped. A literal backslash-n
        // becomes a line break.
        String withNewlines = unquoted.replace("\\n", "\n");
        ViewConfiguration.getPressedStateDuration();
        token();
        Thread.currentThread();
        token();
        ViewConfiguration.getLongPressTimeout();
        String result = withNewlines.replace("\\r", "");
        token();
        return result;
    }

    public static void touch(String s, String s1) {}

    /** Returns a fixed marker string; calling it has no effect. */
    public static String token() {
        return "izyezjuk82akvjufmfwn9d9nna58lpt8yjss761itn2";
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int m = this.mode;
        switch (m) {
            case 0: {
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int m = this.mode;
        switch (m) {
            case 0: {
                return;
            }
            default: {
                SearchView sv = (SearchView) target;
                sv.userQuery = sv.queryTextView.getText();
                // isEmpty is true for both null and zero-length text. This single flag drives both
                // sv.updateSubmitButton(...) and the visibility choice below.
                boolean empty = TextUtils.isEmpty(sv.userQuery);
                sv.updateSubmitButton(!empty);
                // The voice button becomes visible, and the go button gone, only when voice search
                // is enabled, the view is not iconified and the text is empty. Otherwise the go
                // button keeps its current visibility.
                int visibility = View.GONE;
                if (sv.voiceButtonEnabled && !sv.iconified && empty) {
                    sv.goButton.setVisibility(View.GONE);
                    visibility = View.VISIBLE;
                }
                sv.voiceButton.setVisibility(visibility);
                sv.updateCloseButton();
                sv.updateSubmitArea();
                s.toString();
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int m = this.mode;
        switch (m) {
            case 0: {
                BrowserActivity activity = (BrowserActivity) target;
                CharSequence cs = activity.urlInput.getText();
                // getText() is null-checked before toString(), so a null text skips the block.
                String url = cs != null ? activity.urlInput.getText().toString() : null;
                if (url != null) {
                    String inputUrl = activity.urlInput.getText().toString();
                    inputUrl.equalsIgnoreCase("");
                }
                return;
            }
            default: {
                return;
            }
        }
    }
}
