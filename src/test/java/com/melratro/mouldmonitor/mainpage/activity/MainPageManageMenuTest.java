package com.melratro.mouldmonitor.mainpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.debuglogpage.DebugLogActivity;

import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The manage menu's about, language, debug log and exit jobs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainPageManageMenuTest {
    private final MainPageDriver page = new MainPageDriver();

    @After
    public void stop() {
        page.stop();
    }

    @Test
    public void aboutListsTheVersionHistoryNewestFirst() {
        MainActivity a = page.start();
        page.manage(R.string.tv_about_mainpage_topbar);

        String log = page.text(R.id.tv_tips);
        assertTrue(log.contains(a.getString(R.string.Version_V1_6_7_94)));
        assertTrue(log.indexOf("V1.6.7.94") >= 0 && log.indexOf("V1.6.7.94") < log.indexOf("V1.6.7.54"));
        assertTrue(page.text(R.id.tv_title).contains("V1.6.7.94"));
    }

    @Test
    public void languageSwitchStoresTheChoiceAndRestartsInEnglish() {
        MainActivity a = page.start();
        assertEquals("模具监控", a.topBar.titleView.getText().toString());
        page.manage(R.string.tv_language_mainpage_topbar);
        page.click(R.id.tv_en_US);
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(a).getString("language", ""));

        // The restart starts the launcher again and ends the old process with System.exit.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        String exit = null;
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        } catch (SecurityException exited) {
            exit = exited.getMessage();
        } finally {
            System.setSecurityManager(none);
        }
        assertEquals("exit 0", exit);
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        MainActivity restarted = page.start(restart);
        assertEquals("Mould Monitor", restarted.topBar.titleView.getText().toString());
    }

    @Test
    public void debugLogOpensFromTheMenu() {
        MainActivity a = page.start();
        page.manage(R.string.tv_debug_log_mainpage_topbar);
        assertEquals(DebugLogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitFinishesTheMainPage() {
        MainActivity a = page.start();
        page.manage(R.string.tv_exit_mainpage_topbar);
        assertTrue(a.isFinishing());
    }
}
