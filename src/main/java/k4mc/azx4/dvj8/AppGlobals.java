package k4mc.azx4.dvj8;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public final class AppGlobals {
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	// Read first from BrowserActivity's constructor, so this is the main thread's id
	public static final int mainThreadId = Process.myTid();
	// True while a page's video is fullscreen
	public static boolean backPending;
}
