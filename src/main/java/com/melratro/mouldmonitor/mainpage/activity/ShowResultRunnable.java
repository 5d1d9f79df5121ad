/*
 * After a successful release, opens the monitor page for the task's machine, unless the activity's
 * isNavigating flag is already set, in which case it does nothing.
 */
package com.melratro.mouldmonitor.mainpage.activity;

public class ShowResultRunnable implements Runnable {
    public final ReleaseOccupyTask releaseTask;

    public ShowResultRunnable(ReleaseOccupyTask releaseTask) {
        this.releaseTask = releaseTask;
    }

    @Override
    public void run() {
        if (releaseTask.activity.isNavigating) {
            return;
        }
        releaseTask.activity.openMonitorPage(releaseTask.machine);
    }

}
