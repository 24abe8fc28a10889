/*
 * Downloads url into the activity's external Downloads directory on whatever thread runs call().
 * It streams 8 KB chunks and posts a progress line to infoText after each one. The name comes from
 * ScreenMetrics.nameCache when the URL has an entry, otherwise from the last path segment,
 * otherwise "download". On any exception the partial file is deleted and the exception is
 * rethrown; the connection is disconnected in every case.
 */
package async;

import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import app.ui.dialog.AppUtils;
import app.ui.dialog.ScreenMetrics;
import k4mc.azx4.dvj8.BrowserActivity;
import k4mc.azx4.dvj8.R;

// Writes the download into the app's download folder, showing progress in infoText.
public final class ResultCallable implements Callable<File> {
    public final BrowserActivity activity;
    public final String url;

    public ResultCallable(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public File call() throws Exception {
        final String name = ScreenMetrics.nameCache.containsKey(this.url)
                ? ScreenMetrics.nameCache.get(this.url) : Uri.parse(this.url).getLastPathSegment();
        final File file = new File(this.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name == null ? "download" : name);
        final TextView infoText = this.activity.infoText;
        final HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            final String total = AppUtils.formatSize(connection.getContentLengthLong());
            final byte[] buffer = new byte[8192];
            long done = 0;
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                done += read;
                // The text is built on the worker thread, and only setText is posted to the view's
                // own thread.
                final String text = this.activity.getString(R.string.download_progress, AppUtils.formatSize(done), total);
                infoText.post(() -> infoText.setText(text));
            }
        } catch (Exception e) {
            file.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        return file;
    }
}
