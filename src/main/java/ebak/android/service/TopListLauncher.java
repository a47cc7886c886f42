package ebak.android.service;

/**
 * Opens the top list from outside the menu. Its one caller, onTopListRequested, is never called,
 * so it does nothing.
 */
public class TopListLauncher {
    public static void launch() {
    }
}
