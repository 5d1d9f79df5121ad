package app.support;

import android.content.Context;

import app.camera.util.CameraUtils;

/**
 * Writes an uncaught exception to exception_log/exception.txt (shown by the crash log page),
 * then hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler instance = new CrashHandler();

    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Exception e;
        if (ex instanceof Exception) {
            e = (Exception) ex;
        } else {
            e = new Exception(ex.toString(), ex);
            e.setStackTrace(ex.getStackTrace());
        }
        CameraUtils.logException(context, e, "CrashHandler");
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
