package common.input.events;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import app.ui.touch.TouchEventHandler;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Every touch on the page reaches the listener the page registered (it pauses the logout timer
// on DOWN and restarts it on UP); a newly registered listener replaces the old one.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputListenerRegistryTest {

    private static TouchEventHandler recorder(List<String> log, String name) {
        return new TouchEventHandler() {
            @Override
            public void handleTouch(MotionEvent e) {
                log.add(name + e.getAction());
            }
        };
    }

    @Test
    public void touchesOfTheTopPageReachTheCurrentListener() {
        // AndroidUtilCode keeps the application it saw first: hand it this test's one
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> log = new ArrayList<>();
        InputListenerRegistry.instance.register(recorder(log, "a"));
        long t = SystemClock.uptimeMillis();
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        InputListenerRegistry.instance.register(recorder(log, "b"));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(List.of("a0", "b1"), log);
    }
}
