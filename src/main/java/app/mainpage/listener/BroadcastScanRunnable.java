/*
 * Sends a short UDP probe from the phone's Wi‑Fi address to the same address with its last octet
 * set to 255, on port 10412. It sends four times, 300 ms apart, then closes the socket. Nothing is
 * sent when Wi‑Fi has no usable address.
 */
package app.mainpage.listener;

import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import network.udp.UdpSocketWrapper;
import app.camera.util.CameraUtils;

public class BroadcastScanRunnable implements Runnable {
    public final MainActivity activity;

    public BroadcastScanRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String localIp = NetworkUtils.getIpAddressByWifi();
        if (localIp == null || localIp.isEmpty() || "0.0.0.0".equals(localIp)) {
            return;
        }
        int dot = localIp.lastIndexOf('.');
        String broadcastAddr = localIp.substring(0, dot + 1) + "255";

        UdpSocketWrapper socketWrapper = null;
        try {
            socketWrapper = new UdpSocketWrapper();
            for (int i = 0; i < 4; i++) {
                byte[] data = "<A;21;APP>".getBytes(StandardCharsets.UTF_8);
                socketWrapper.send(data, broadcastAddr, 10412);
                // The sleep is inside the try, so an interrupt falls into the generic catch and
                // the remaining sends are dropped.
                Thread.sleep(300);
            }
        } catch (SocketTimeoutException e) {
            Log.d("CameraRefresh", "广播超时 - 正常现象");
        } catch (Exception e) {
            CameraUtils.logException(activity, e, "MainActivity");
            e.printStackTrace();
        } finally {
            if (socketWrapper != null) {
                socketWrapper.close();
            }
        }
    }
}
