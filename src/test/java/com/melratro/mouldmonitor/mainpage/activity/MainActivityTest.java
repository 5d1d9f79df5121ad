package com.melratro.mouldmonitor.mainpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;
import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.arrange.db.UserDb;
import app.camera.model.UserAccount;

/**
 * The main page as the app starts it (launcher activity, MyApplication from the manifest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    private final MainPageDriver page = new MainPageDriver();

    @After
    public void stopServers() {
        page.stop();
    }

    @Test
    public void mainPageOpensWithTopLeftAndRightBars() {
        activity = page.start();

        View top = activity.findViewById(R.id.mptb_main_page_top_bar);
        View left = activity.findViewById(R.id.mplb_main_page_left_bar);
        View right = activity.findViewById(R.id.mprb_main_page_right_bar);
        assertTrue(top instanceof MainPageTopBar);
        assertTrue(left instanceof MainPageLeftBar);
        assertTrue(right instanceof MainPageRightBar);
        assertSame(top, activity.topBar);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(activity.getString(R.string.tv_title_mainpage_topbar), activity.topBar.titleView.getText().toString());
        assertEquals(activity.getString(R.string.tv_title_mainpage_leftbar, 0), activity.leftBar.titleView.getText().toString());
        assertEquals(0, activity.rightBar.getDisplayMode());
    }

    @Test
    public void startSeedsTheBuiltInAccounts() {
        activity = page.start();

        UserDb db = UserDb.getInstance(activity);
        UserAccount admin = db.queryByAccount("admin");
        assertNotNull(admin);
        assertEquals("1003", admin.password);
        assertEquals(0, admin.type);
        UserAccount developer = db.queryByAccount("bsyserver");
        assertNotNull(developer);
        assertEquals("bsyserver", developer.password);
        assertEquals(2, developer.type);
    }
}
