package com.melratro.mouldmonitor.mainpage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;
import com.melratro.mouldmonitor.configfilepage.activity.ConfigFileActivity;
import com.melratro.mouldmonitor.crashlogpage.activity.CrashLogActivity;
import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account, statistics, config-file and crash-log pages open from the main page's top bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainPagePagesEntryTest {
    private final MainPageDriver page = new MainPageDriver();

    @After
    public void stop() {
        page.stop();
    }

    /** The page the main page just started, which then returns to it. */
    private Intent opened(Class<? extends Activity> expected) {
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        shadowOf(page.activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        page.idle();
        return intent;
    }

    @Test
    public void topBarOpensTheOtherPages() {
        MainActivity a = page.start();
        for (int i = 0; i < 5; i++) a.topBar.titleView.performClick();
        opened(CrashLogActivity.class);

        a.topBar.accountView.performClick();
        page.type(R.id.et_password, "1003");
        page.click(R.id.btn_confirm);
        page.account(R.string.tv_account_manage_mainpage_topbar);
        AccountManageActivity accounts = Robolectric.buildActivity(AccountManageActivity.class,
                opened(AccountManageActivity.class)).setup().get();
        assertEquals(1, accounts.adapter.getItemCount()); // admin; the service account stays hidden

        page.manage(R.string.tv_data_statistic_mainpage_topbar);
        opened(DataStatisticActivity.class);
        page.manage(R.string.tv_config_file_mainpage_topbar);
        opened(ConfigFileActivity.class);
    }
}
