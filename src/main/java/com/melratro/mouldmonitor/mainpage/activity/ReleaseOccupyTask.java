/*
 * Sends one GET to the release_occupy_status path on port 10416 and reports the outcome on the UI
 * thread via runOnUiThread. The request carries a fresh stamp from session.nextStampId as
 * User-Agent, with connect and read timeouts of 500. Only code 0 with msg exactly "OK" counts as
 * success and posts ShowResultRunnable. Any other reply is turned into an exception so it follows
 * the same path as a network error: it is logged, then ShowFailureToastRunnable is posted. The
 * client is disconnected in every case.
 */
package com.melratro.mouldmonitor.mainpage.activity;

import app.http.socket.HttpSocketClient;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;

import app.camera.util.CameraUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 在后台异步来释放服务器端可能占用的机台
 */
public class ReleaseOccupyTask implements Runnable {
    public final MainActivity activity;
    public final String host;
    public final SmartMonitor session;
    public final Machine machine;

    public ReleaseOccupyTask(MainActivity activity, String host, SmartMonitor session, Machine machine) {
        this.activity = activity;
        this.host = host;
        this.session = session;
        this.machine = machine;
    }

    @Override
    public void run() {

        HttpSocketClient client = new HttpSocketClient();
        try {

            client.host = host;
            client.port = 10416;
            client.path = "/app/context/release_occupy_status";
            client.method = "GET";
            String t = session.nextStampId();
            client.requestHeaders.put("User-Agent", t);
            client.connectTimeout = 500;
            client.readTimeout = 500;
            client.connect2();
            client.send();
            client.receive();

            JSONObject responseJson = client.getResponseJson();
            if (responseJson.getInt("code") == 0 &&
                    "OK".equals(responseJson.getString("msg"))) {
                activity.runOnUiThread(new ShowResultRunnable(this));
            } else {
                throw new IOException("服务器处理失败！");
            }

        } catch (Exception e) {
            CameraUtils.logException(activity, e, "MainActivity");
            e.printStackTrace();
            activity.runOnUiThread(new ShowFailureToastRunnable(this));
        }
        finally {
            client.disconnect();
        }

    }


}
