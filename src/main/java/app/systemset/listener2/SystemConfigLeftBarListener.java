/*
 * Implements MenuEntry for a SystemConfigLeftBar and only keeps the reference to the bar it was
 * built for, adding no behavior.
 */
package app.systemset.listener2;

import app.monitor.adapter.MenuEntry;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigLeftBar;

/**
 * ─────────────────────────────────────────────────
 * 系统配置界面左侧标签选择栏
 */
public class SystemConfigLeftBarListener implements MenuEntry {

    public final SystemConfigLeftBar leftBar;

    public SystemConfigLeftBarListener(SystemConfigLeftBar leftBar) {
        this.leftBar = leftBar;
    }
}
