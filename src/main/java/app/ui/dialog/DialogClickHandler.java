/*
 * Serves two roles, chosen by the constructor. For a PopupSpinner it builds a single-choice dialog
 * from the spinner's adapter and passes the chosen row back to the spinner. For an entry dialog it
 * checks a typed code against a hash of another field's text plus a fixed string, then records the
 * outcome in the activity's preferences. The mode field routes onClick to one role, and the
 * untyped fields dialog, title, adapter and owner hold different objects in each mode, so every
 * cast depends on the mode. In spinner mode setAdapter must come before showAtPosition, which does
 * nothing without an adapter.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController;

import app.browser.DialogAction;
import common.ListenerState;
import common.PermissionDialog;
import app.web.AppConfig;
import k4mc.azx4.dvj8.BrowserActivity;
import app.core.main.MarkedDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;

import dialog.DialogBuilder;
import widget.DialogInterfaceCompat;
import widget.ListViewHelper;
import widget.PopupSpinner;
import widget.SpinnerListAdapter;

public final class DialogClickHandler implements DialogInterface.OnClickListener, DialogInterfaceCompat {
    /**
     * Set once: 0 by the code-entry constructor, 1 by the spinner constructor; onClick treats any
     * value other than 0 as spinner mode.
     */
    public final int mode;

    /**
     * Mode 0 keeps the EditText holding the entered code here; mode 1 keeps the shown
     * PermissionDialog, or null before the first show and after dismiss.
     */
    public KeyEvent.Callback dialog;
    /**
     * Mode 0: the string appended to the key text before hashing; mode 1: the PopupSpinner that
     * receives the selection.
     */
    public final Object owner;
    /**
     * Mode 0: the BrowserActivity used for dialogs and preferences; mode 1: the prompt set by
     * setTitle and read by getTitle.
     */
    public Object title;
    /**
     * Mode 0: the EditText whose text is hashed; mode 1: the SpinnerListAdapter set by setAdapter.
     */
    public Object adapter;

    public DialogClickHandler(EditText callback, BrowserActivity activity, EditText editText,
                       String string) {
        mode = 0;
        dialog = callback;
        title = activity;
        adapter = editText;
        owner = string;
        emptyString();
    }

    /**
     * Title and adapter start null, so the dialog has no title and showAtPosition returns early
     * until setAdapter is called.
     */
    public DialogClickHandler(PopupSpinner popupSpinner) {
        mode = 1;
        this.owner = popupSpinner;
        emptyString();
    }

    @Override
    public boolean isShowing() {
        // Reports false both before the first show and after dismiss, because both leave dialog
        // null.
        return dialog != null ? ((PermissionDialog) (dialog)).isShowing() : false;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Any adapter that is not a SpinnerListAdapter fails this cast with a ClassCastException.
        adapter = ((SpinnerListAdapter) (listAdapter));
        emptyString();
    }

    @Override
    public void showAtPosition(int pos, int offset) {
        if (adapter == null) {
            emptyString();
            return;
        }

        PopupSpinner spinner = (PopupSpinner) owner;
        DialogBuilder builder = new DialogBuilder(spinner.getPopupContext());
        CharSequence prompt = (CharSequence) title;
        ListenerState params = builder.params;
        if (prompt != null)
            params.title = prompt;
        SpinnerListAdapter listAdapter = (SpinnerListAdapter) adapter;
        int selectedPosition = spinner.getSelectedItemPosition();
        params.adapter = listAdapter;
        // Registering this handler routes taps on list rows to the default branch of onClick.
        params.onClickListener = this;
        // Starts the dialog with the spinner's current row already checked.
        params.checkedItem = selectedPosition;
        params.singleChoice = true;
        PermissionDialog created = builder.create();
        // Stored so that dismiss and isShowing act on this dialog; it replaces any earlier
        // reference.
        dialog = created;
        AlertController.RecycleListView
                lv = created.alert.listView;
        // Both caller values are applied to the list view before show.
        ListViewHelper.setPosition(lv, pos);
        ListViewHelper.setOffset(lv, offset);
        ((PermissionDialog) (dialog)).show();
        emptyString();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            ((PermissionDialog) (dialog)).dismiss();
            // Clearing the field makes a second dismiss do nothing and makes isShowing report
            // false.
            dialog = null;
        }

        emptyString();
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public CharSequence getTitle() {
        CharSequence charsequence = (CharSequence) title;
        emptyString();
        return charsequence;
    }

    @Override
    public Drawable getIcon() {
        emptyString();
        return null;
    }

    @Override
    public void setTitle(CharSequence charsequence) {
        title = charsequence;
        emptyString();
    }

    @Override
    public void logRuntimeError(int stackDepth) {
        emptyString();
        ignore("", "");
        String tag = MarkedDecoder.decodeMarked(decodeBase64(""));
        emptyString();
        Runtime.getRuntime();
        Log.e(tag, MarkedDecoder.decodeMarked(decodeBase64("")));
        emptyString();
    }

    @Override
    public void logTimeError(int stackDepth) {
        emptyString();
        String tag = MarkedDecoder.decodeMarked(decodeBase64(""));
        emptyString();
        System.currentTimeMillis();
        Log.e(tag, MarkedDecoder.decodeMarked(decodeBase64("")));
        emptyString();
    }

    @Override
    public void logIconError(Drawable icon) {
        emptyString();
        ViewConfiguration.getLongPressTimeout();
        String tag = MarkedDecoder.decodeMarked(decodeBase64(""));
        emptyString();
        ViewConfiguration.getLongPressTimeout();
        Log.e(tag, MarkedDecoder.decodeMarked(decodeBase64("")));
        emptyString();
    }

    @Override
    public void reportError(int stackDepth) {
        emptyString();
        String tag = MarkedDecoder.decodeMarked(decodeBase64(""));
        emptyString();
        ignore("", "");
        Log.e(tag, MarkedDecoder.decodeMarked(decodeBase64("")));
        emptyString();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                // Trimming keeps surrounding spaces from being counted as suffix characters.
                String input = ((EditText) (this.dialog)).getText().toString().trim();
                int pos = input.length();
                Activity activity = (BrowserActivity) title;
                emptyString();
                Locale.getDefault();
                String failMessage = MarkedDecoder.decodeMarked(decodeBase64(""));
                emptyString();
                String buttonText = MarkedDecoder.decodeMarked(decodeBase64(""));
                emptyString();
                ignore("", "");
                String dialogTitle = MarkedDecoder.decodeMarked(decodeBase64(""));
                String code;

                // Characters after the six-character code carry an encoded day count
                if (pos > 6) {
                    // For "abc12345" the suffix is "45" and the code compared below becomes
                    // "abc123".
                    String suffix = input.substring(6);
                    input = input.substring(0, 6);
                    Calendar td = Calendar.getInstance();
                    emptyString();
                    ignore("", "");
                    // The base date is parsed from a decoded string; the suffix then moves it
                    // forward by whole days.
                    td.setTime(new Date(MarkedDecoder.decodeMarked(decodeBase64(""))));
                    // Stays -1 when the suffix is not hex, is too large for an int, or is not a
                    // multiple of 23, which moves the base date back one day.
                    int div = -1;

                    // The hex suffix is valid only when divisible by 23
                    try {
                        // Example: "45" is 69 in hex, 69 % 23 == 0, so div = 3 and the expiry is
                        // three days after the base date.
                        int number = Integer.parseInt(suffix, 16);
                        if (number % 23 == 0)
                            div = number / 23;
                    } catch (NumberFormatException numberformatexception) {
                    }

                    td.add(Calendar.DAY_OF_YEAR, div);
                    Date time = td.getTime();
                    // An expiry that is not later than now shows the failure dialog and returns
                    // before the hash check, so nothing is stored.
                    if (time.compareTo(new Date()) <= 0) {
                        AlertDialog alertdialog = (new AlertDialog.Builder(activity))
                                .create();
                        alertdialog.setMessage(failMessage);
                        alertdialog.setTitle(dialogTitle);
                        alertdialog.setCancelable(false);

                        alertdialog.setButton(
                                DialogInterface.BUTTON_NEGATIVE,
                                buttonText,
                                new DialogAction(6)
                        );

                        alertdialog.show();
                        emptyString();
                        return;
                    }
                    String expiry = time.toString();
                    int index = AppConfig.version;
                    // This write is committed before the hash comparison, so the expiry stays
                    // stored even if the code then fails to match.
                    SharedPreferences.Editor editor = activity.getPreferences(0).edit();
                    emptyString();
                    ignore("", "");
                    editor.putString(MarkedDecoder.decodeMarked(decodeBase64("")), expiry);
                    editor.commit();
                    emptyString();
                    Runtime.getRuntime();
                    // Builds the success message from a decoded prefix, the expiry formatted with
                    // a decoded pattern in the default locale, and a decoded ending.
                    StringBuilder builder = new StringBuilder(MarkedDecoder.decodeMarked(decodeBase64("")));
                    emptyString();
                    Parcel.obtain();
                    String pattern = MarkedDecoder.decodeMarked(decodeBase64(""));
                    builder.append(new SimpleDateFormat(pattern).format(time));
                    emptyString();
                    ignore("", "");
                    code = builder
                            .append(MarkedDecoder.decodeMarked(decodeBase64("")))
                            .toString();
                } else {
                    emptyString();
                    ignore("", "");
                    // Without a suffix no expiry is computed or stored, and the success message is
                    // a fixed decoded string.
                    code = MarkedDecoder.decodeMarked(decodeBase64(""));
                }

                String key = ((EditText) (adapter)).getText().toString();
                String hash;
                // Calculate Key Hash.
                try {
                    // The key field's text and the owner string are joined before hashing, so both
                    // must match for the same digest.
                    key = key + (String) owner;
                    emptyString();
                    ViewConfiguration.getLongPressTimeout();

                    // The algorithm name comes from the string passed in; if no provider supplies
                    // it, the catch below sets hash to null.
                    MessageDigest md = MessageDigest.getInstance("");
                    byte mdbytes[] = key.getBytes();
                    Runtime.getRuntime();

                    md.update(mdbytes);
                    Looper.getMainLooper();

                    byte aByte[] = md.digest();
                    StringBuilder hexBuilder = new StringBuilder();

                    for (int i = 0; i < aByte.length; i++) {
                        // Adding 0x100 forces three hex digits and substring(1) keeps the last
                        // two, so byte 0x0a gives "10a" and then "0a".
                        hexBuilder.append(Integer.toString((aByte[i] & 0xff) + 0x100, 16).substring(1));
                    }

                    // Keeps the first three digest bytes as six lowercase hex characters; the
                    // comparison is case-sensitive, so uppercase input never matches.
                    hash = hexBuilder.toString().substring(0, 6);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    hash = null;
                }

                if (hash.equals(input)) {
                    int index = AppConfig.version;
                    // On a match two values are stored, a decoded marker and the device id, each
                    // through its own editor and commit.
                    SharedPreferences.Editor editor = activity.getPreferences(0).edit();
                    emptyString();
                    Thread.currentThread();
                    String keyName = MarkedDecoder.decodeMarked(decodeBase64(""));
                    emptyString();
                    editor.putString(keyName, decodeBase64(""));
                    editor.commit();
                    String deviceId = AppUtils.getDeviceId(activity);
                    SharedPreferences.Editor deviceEditor = activity.getPreferences(0).edit();
                    emptyString();
                    ignore("", "");
                    deviceEditor.putString(MarkedDecoder.decodeMarked(decodeBase64("")), deviceId);
                    deviceEditor.commit();
                    AlertDialog alertdialog = (new AlertDialog.Builder(activity)).create();
                    // The message is the success text built above, with or without an expiry date.
                    alertdialog.setMessage(code);
                    alertdialog.setTitle(dialogTitle);
                    alertdialog.setCancelable(false);
                    alertdialog.setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            buttonText, new DialogAction(7)
                    );

                    alertdialog.show();
                } else {
                    AlertDialog alertdialog = (new AlertDialog.Builder(activity))
                            .create();
                    alertdialog.setMessage(failMessage);
                    alertdialog.setTitle(dialogTitle);
                    alertdialog.setCancelable(false);
                    alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonText,
                            new DialogAction(8));
                    alertdialog.show();
                }

                emptyString();
                return;
            }
            // Moves the spinner to the tapped row, fires its item-click listener only when one is
            // set, passing the adapter's id for that row, then closes the dialog.
            default:
                ((PopupSpinner) owner).setSelection(which);
                if (((PopupSpinner) owner).getOnItemClickListener() != null)
                    ((PopupSpinner) owner).performItemClick(null, which, ((SpinnerListAdapter) adapter).getItemId(which));

                dismiss();
                emptyString();
                return;
        }
    }

    // Decodes the Base64 input and unescapes the part after the separator; returns the input unchanged on failure
    public static String decodeBase64(String base64) {
        String content;
        try {
            Executors.defaultThreadFactory();
            // Flag 0 is Base64.DEFAULT; any decode failure falls through to the catch and returns
            // the input unchanged.
            byte tmp[] = Base64.decode(base64, 0);
            Collections.emptyList();
            String decoded = new String(tmp);
            emptyString();
            ignore("", "");
            // The decoded text must split into at least two parts; otherwise the index throws and
            // the catch returns the original input.
            content = decoded.split("")[1];
        } catch (Exception e) {
            emptyString();
            return base64;
        }

        SystemClock.elapsedRealtime();
        emptyString();
        ignore("\\'", "\\'");
        emptyString();
        Calendar.getInstance();
        // Turns each escaped single quote back into a plain quote before the later replacements
        // run.
        String unescaped = content.replace("\\'", "'");
        Looper.getMainLooper();
        emptyString();
        ignore("", "");
        emptyString();
        SystemClock.elapsedRealtime();
        String withNewlines = unescaped.replace("", "\n");
        ViewConfiguration.getLongPressTimeout();
        emptyString();
        ignore("", "");
        emptyString();
        ignore("", "");
        String result = withNewlines.replace("", "");
        Thread.currentThread();
        emptyString();
        return result;
    }

    public static void ignore(String s, String a) {
    }

    public static String emptyString() {
        String s = "";
        return s;
    }
}
