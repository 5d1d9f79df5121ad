/*
 * Sends a short UDP broadcast three times on the current Wi-Fi subnet, and uses the listener's
 * activity only for logging failures. A socket is opened only when a usable Wi-Fi address exists,
 * and the finally block closes any socket that was opened.
 */
package app.mainpage.listener;

import com.blankj.utilcode.util.NetworkUtils;

import java.nio.charset.StandardCharsets;

public class WifiBroadcastRunnable implements Runnable {
    public final ActivityRefListener listener;

    public WifiBroadcastRunnable(ActivityRefListener listener_in) {
        this.listener = listener_in;
    }

    @Override // java.lang.Runnable
    public void run() {
        network.udp.UdpSocketWrapper socket = null;
        try {
            String ip_address = NetworkUtils.getIpAddressByWifi();
            if (ip_address != null && ip_address.length() != 0 && !ip_address.equals("0.0.0.0")) {
                // 46 is the '.' character, so keeping everything up to the last dot and appending
                // 255 turns a.b.c.d into a.b.c.255.
                String broadcast_ip = ip_address.substring(0, ip_address.lastIndexOf(46) + 1);
                String first13bytes = broadcast_ip + "255";
                try {
                    socket = new network.udp.UdpSocketWrapper();
                    String broadcast_command = "<A;" + 21 + ";" + "APP" + ">";
                    byte[] addrr = broadcast_command.getBytes(StandardCharsets.UTF_8);
                    // Sent three times with a 600 ms pause after each send, so one run takes about
                    // 1.8 s.
                    for (int send_index = 0; send_index < 3; send_index++) {
                        socket.send(addrr, first13bytes, 10412);
                        Thread.sleep(600L);
                    }
                } catch (Exception e) {
                    // Any failure, including an interrupted sleep, is logged through CameraUtils
                    // and stops the remaining sends.
                    app.camera.util.CameraUtils.logException(this.listener.activity, e, "MainActivity");
                    e.printStackTrace();
                }
            }
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
