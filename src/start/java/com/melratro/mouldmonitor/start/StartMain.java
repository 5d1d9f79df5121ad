package com.melratro.mouldmonitor.start;

import devicestandin.DeviceStandIn;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import updateserver.UpdateServerStandIn;

/**
 * The start's entry point: starts the update / log server stand-in (-Dupdate.host=, default 127.0.0.1;
 * update.server and reach.host are pointed at it; -Dapp.newest= for the newest app version it offers), the device
 * stand-in (-Dcameras=N, default 2; -Dcameras=0 for none; -Dio.boards=N IO boards, default 1; a running machine
 * reports a round at each detection, every -Dng.every=N-th round NG, default 5)
 * and runs {@link AppHost} (the app under Robolectric) with JUnitCore, again when the app restarts itself.
 */
public final class StartMain {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        // the update / log server stand-in; the app reads these properties when CameraUtils loads
        String updateHost = System.getProperty("update.host", "127.0.0.1");
        System.setProperty("update.server", updateHost);
        System.setProperty("reach.host", updateHost);
        UpdateServerStandIn.start(updateHost, System.getProperty("app.newest", UpdateServerStandIn.APP_VERSION));
        System.out.println("update server stand-in at " + updateHost + ":10440 (log uploads on :10442 and :10414)");
        int cameras = Integer.getInteger("cameras", 2);
        if (cameras > 0) {
            DeviceStandIn standIn = DeviceStandIn.start(cameras, Integer.getInteger("io.boards", 1), 2);
            standIn.ngEvery = Integer.getInteger("ng.every", 5);
            for (DeviceStandIn.Device d : standIn.devices) {
                System.out.println("device stand-in: " + (d.io ? "IO board " : "camera ") + d.id + " at " + d.ip);
            }
        }
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = host();
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Runs {@link AppHost}, and again while the app exits with an activity start pending (start.restart). */
    static Result host() {
        Result r;
        do r = new JUnitCore().run(AppHost.class); while (r.wasSuccessful() && System.getProperty("start.restart") != null);
        System.setSecurityManager(null); // the one by which AppHost sees the app's System.exit
        return r;
    }
}
