/*
 * Shared lookup data: a cache of file names keyed by download address, and two fixed lists of
 * lower-case file suffixes. suffixes holds five entries and extraSuffixes eighteen.
 */
package app.ui.dialog;

import java.util.HashMap;

public final class ScreenMetrics {
    // Download address -> file name from its Content-Disposition
    public static final HashMap<String, String> nameCache = new HashMap<>();
    public static final String[] suffixes = {".apk", ".zip", ".rar", ".pdf", ".exe"};
    public static final String[] extraSuffixes = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt", ".mp3",
            ".mp4", ".avi", ".mkv", ".7z", ".tar", ".gz", ".jpg", ".png", ".gif", ".csv"};
}
