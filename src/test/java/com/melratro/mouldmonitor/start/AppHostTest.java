package com.melratro.mouldmonitor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The start's host driven by typed commands on standard input, as the README's start runs it. */
public class AppHostTest {
    /** Runs the host on these commands (one a line, after the main page's first refresh) and returns what it printed. */
    static String host(String commands) throws Exception {
        commands = "wait 3000\n" + commands;
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(commands.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            assertTrue(StartMain.host().wasSuccessful());
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void theLanguageSwitchRestartsTheAppInEnglishAndBackEndsIt() throws Exception {
        String out = host("click tv_manage_system\nclick 语言\nclick tv_en_US\nwait 1000\nshow\nback\nshow\n");
        assertTrue(out.contains("(the app exited: starting it again)"));
        assertTrue(out.contains("#tv_create_machine \"Create machine\""));
        // back on the main page is a plain exit: the start ends before the last show
        assertTrue(out.contains("(the app exited)"));
        assertEquals(2, out.split("== MainActivity").length);
    }

    @Test
    public void showListsTheToastOfTheConfigExport() throws Exception {
        String out = host("click tv_manage_system\nclick 配置文件\nwait 300\nclick ly_save_button\nwait 6000\nshow\nquit\n");
        assertTrue(out.contains("-- toast \"导出成功："));
    }

    @Test
    public void clickPressesTheBoxSoThePermissionGroupFollowsIt() throws Exception {
        String out = host("click tv_account\ntype et_password 1003\nclick btn_confirm\nclick tv_account\nclick 账户管理\n"
                + "click btn_new_account\ntype et_account op1\ntype et_name Op\ntype et_password 1234\n"
                + "type et_confirm_password 1234\nclick btn_confirm\nclick btn_cancel\nclick btn_change_permission\n"
                + "click cb_system_permission\nshow\nquit\n");
        assertTrue(out.contains("#cb_update_program \"更新程序\" [checked]"));
    }
}
