/*
 * Keeps the settings screen in step with the pager. When a page is selected it shows that page's
 * title, highlights the matching left-bar button and records the index in configFlag. It then
 * loads the system parameters if they are not loaded yet, or otherwise refreshes the current
 * fragment.
 */
package systemset.listener;

import androidx.viewpager2.widget.ViewPager2;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final SystemSetActivity activity;

    public PageChangeListener(SystemSetActivity systemSetActivity) {
        this.activity = systemSetActivity;
    }

    @Override
    public void onPageSelected(int position) {
        int flag = position;
        // position indexes the title string array and the left bar buttons directly, so page order
        // has to match both.
        activity.systemConfigTopBar.setTitle(activity.getResources().getStringArray(R.array.CONFIG_TITLE_ARRAY_menu_bar_system_set_page)[flag]);
        activity.systemConfigLeftBar.setCurrentSelectButton(flag);
        activity.configFlag = flag;
        if (!activity.loaded) {
            activity.loadSystemParams();
        } else {
            SystemSetActivity.refreshCurrentFragment(activity);
        }
    }
}
