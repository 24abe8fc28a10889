/*
 * Holds a single synchronized string-to-string Hashtable shared across the process. Hashtable
 * rejects null keys and null values.
 */
package app.ui.dialog;

import java.util.Hashtable;

public final class CacheStore {
    public static final Hashtable<String, String> store = new Hashtable<>();
}
