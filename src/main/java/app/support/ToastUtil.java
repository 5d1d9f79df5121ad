package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One Toast for the whole app: a new message replaces the text of the one on screen.
 */
public class ToastUtil {
    public static Toast toast;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 复用同一个Toast，只更新显示的文字
    public static void showToast(final Context context, final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, message);
                }
            });
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    // 先取消正在显示的Toast，再立即显示新的
    public static void showToastImmediate(Context context, String message) {
        cancel();
        showToast(context, message);
    }

    public static void cancel() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
