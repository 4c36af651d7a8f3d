/*
 * Installs a process-wide handler for uncaught exceptions. The handler starts a background log
 * task with the exception's class name and stack trace, then waits briefly. It then passes the
 * exception to the default handler that was set before install ran, so normal crash handling still
 * follows.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class CrashReporter {

	public static void install(final Context context, final boolean startMonitoring) {

        // Captured before replacement so the new handler can chain to it; calling install twice
        // chains both handlers.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
    
            @Override
            public void uncaughtException(Thread thread, Throwable exception) {
            	
	            	new DeviceLogDetailTask(
	            			context,
	            			startMonitoring,
	                        "EXCEPTION",
	                        exception.getClass().getName(),
	                        Log.getStackTraceString(exception)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	                
                
                try {
                    Thread.sleep((long) 1000);    // Gives the log task a moment before the default handler runs.
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
    
                defaultHandler.uncaughtException(thread, exception);
            }
        });
    }

}
