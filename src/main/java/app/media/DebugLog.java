package app.media;

/**
 * Console logging that does nothing when enabled is false.
 */
public class DebugLog {
    /** Flag to show the log messages in the console **/
	private static boolean enabled = true;

    private DebugLog() { }
    
    public static void print(String msg) {
        if (!enabled) return;
        System.out.print(msg);
    }

    public static void println(String msg) {
        if (!enabled) return;
        System.out.println(msg);
    }
}
