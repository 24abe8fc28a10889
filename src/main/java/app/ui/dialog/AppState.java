/*
 * An empty final class with no members and no behaviour.
 */
package app.ui.dialog;

public final class AppState {
}
