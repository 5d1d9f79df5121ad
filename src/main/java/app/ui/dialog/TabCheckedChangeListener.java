/*
 * Passes the checked radio button's id straight to the left bar's onLayoutSwitched whenever the
 * group's checked tab changes.
 */
package app.ui.dialog;

import android.widget.RadioGroup;

import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

public class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final MainPageLeftBar bar;

    public TabCheckedChangeListener(MainPageLeftBar bar) {
        this.bar = bar;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        bar.onLayoutSwitched(checkedId);
    }
}
