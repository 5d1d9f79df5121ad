package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.camera.model.Machine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiscoveryJobsTest extends StandInHarness {

    @Test
    public void refreshFindsTheFreeDevicesInTheRightBar() throws Exception {
        open(2);
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " wifi " + com.blankj.utilcode.util.NetworkUtils.isWifiConnected() + com.blankj.utilcode.util.NetworkUtils.getWifiEnabled() + " ip " + com.blankj.utilcode.util.NetworkUtils.getIpAddressByWifi());
        System.out.println("smart " + activity.smartObjects.size() + " connected " + activity.connectedObjects.size() + " machines " + activity.machines.size());
        assertEquals(3, activity.connectedObjects.size());
        assertEquals(3, activity.rightBar.smartObjectAdapter.getItemCount());
    }
}
