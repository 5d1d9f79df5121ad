package systemset.listener;

import androidx.viewpager2.widget.ViewPager2;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class PageChangeListener extends ViewPager2.e_2 {
    public final SystemSetActivity activity;

    public PageChangeListener(SystemSetActivity systemSetActivity) {
        this.activity = systemSetActivity;
    }

    @Override
    public void c(int position) {
        int flag = position;
        activity.topBar.setTitle(activity.getResources().getStringArray(R.array.CONFIG_TITLE_ARRAY_menu_bar_system_set_page)[flag]);
        activity.leftBar.setCurrentSelectButton(flag);
        activity.configFlag = flag;
        if (!activity.loaded) {
            activity.loadSystemParams();
        } else {
            SystemSetActivity.refreshCurrentFragment(activity);
        }
    }
}
