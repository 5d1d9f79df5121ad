package app.ui.touch;

import android.view.MotionEvent;

/**
 * A page's global touch listener; the page hands it to InputListenerRegistry, which passes it
 * every touch of the page's window.
 */
public abstract class TouchEventHandler {
    public abstract void handleTouch(MotionEvent e);
}
