package common.input.events;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.Window;

import com.blankj.utilcode.util.ActivityUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import app.ui.touch.TouchEventHandler;

/**
 * Holds the current page's global touch listener (the pages use it to pause and restart the
 * auto-logout timer) and feeds it every touch of the top activity's window.
 */
public class InputListenerRegistry {
    public static final InputListenerRegistry instance = new InputListenerRegistry();

    public TouchEventHandler listener;

    // 注册当前页面的触摸监听，并挂到顶层页面窗口的触摸分发上
    public void register(TouchEventHandler listener) {
        this.listener = listener;
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            attach(activity.getWindow());
        }
    }

    public void dispatchTouchEvent(MotionEvent event) {
        TouchEventHandler current = listener;
        if (current != null) {
            current.handleTouch(event);
        }
    }

    private void attach(Window window) {
        final Window.Callback callback = window.getCallback();
        if (callback == null || Proxy.isProxyClass(callback.getClass())) {
            return;
        }
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dispatchTouchEvent")) {
                        dispatchTouchEvent((MotionEvent) args[0]);
                    }
                    try {
                        return method.invoke(callback, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
    }
}
