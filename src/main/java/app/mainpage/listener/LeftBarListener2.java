/*
 * Serves as a MainPageLeftBar.OnNormalDisplayModeTouchDownListener whose only state is its
 * MainActivity reference.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

public class LeftBarListener2 implements MainPageLeftBar.OnNormalDisplayModeTouchDownListener {

    public final MainActivity activity;

    public LeftBarListener2(MainActivity activity) {
        this.activity = activity;
    }

}
