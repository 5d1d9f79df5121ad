/*
 * Sends one camera's parameters to its server as a JSON POST and checks the reply. Any earlier
 * client held by the page is closed first and the new client takes its place in paramsPresenter.
 * On failure, unless this client was closed meanwhile, the main thread puts the page's snapshot
 * parameters back, rebinds the view for the current camera mode and shows a toast. The client is
 * disconnected on every exit path.
 */
package app.systemset.listener;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.melratro.moldmonitor.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.camera.model.SmartMonitor;
import app.http.socket.HttpSocketClient;
import app.support.ToastUtil;

/**
 * 向服务器提交相机参数的异步任务类
 */
public class PostCameraParamsTask implements Runnable {
    public final CameraParamPage page;
    public final int index;//相机索引
    public final String userId;

    public PostCameraParamsTask(CameraParamPage page, int index, String userId) {
        this.page = page;
        this.index = index;
        this.userId = userId;
    }

    @Override
    public void run() {
        final SmartMonitor session = page.mCameras.get(index);
        // Closing the previous client matters because its error path checks isClosed and, if it is
        // closed, skips restoring and reporting.
        if (page.paramsPresenter != null) {
            page.paramsPresenter.close();
            page.paramsPresenter = null;
        }
        final HttpSocketClient client = new HttpSocketClient();
        page.paramsPresenter = client;
        try {
            JSONObject jsonObject = session.cameraParams.toJson();
            // The body carries the counter's value from before the increment; the increment itself
            // holds the page's lock.
            jsonObject.put("index", page.loadCounter);
            synchronized (page) {
                page.loadCounter++;
            }
            client.host = session.serverHost;
            client.port = 10414;
            client.path = "/smon/camera/setparams";
            client.method = "POST";
            String userAgent = session.nextStampId();
            client.requestHeaders.put("User-Agent", userAgent);
            client.requestHeaders.put("Content-Type", "application/json");
            client.requestHeaders.put("User-ID", userId);
            client.body = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
            client.connectTimeout = 5000;
            client.readTimeout = 1000;
            client.connect2();
            client.send();
            client.receive();
            JSONObject responseJson = client.getResponseJson();
            // Success needs both code 0 and msg "OK"; anything else becomes an exception, so it
            // takes the same restore path as network errors.
            if (responseJson.getInt("code") != 0
                    || !"OK".equals(responseJson.getString("msg"))) {
                throw new IOException("\u670d\u52a1\u5668\u5904\u7406\u5931\u8d25\uff01");
            }
        } catch (Exception e) {
            // A closed client is treated as replaced, and its failure is not reported.
            if (client.isClosed()) {
                return;
            }

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = page.activityRef.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // Checked again on the main thread, because a newer task may close this client
                    // between posting and running.
                    if (client.isClosed()) {
                        return;
                    }
                    // 提交失败，恢复为修改前的参数
                    session.cameraParams = page.defaultParams;
                    if (page.cameraMode == 0) {
                        page.bindNormalParams();
                    } else if (page.cameraMode == 1) {
                        page.bindSimpleParams();
                    }
                    ToastUtil.showToast(page.activityRef.get(),
                            page.getString(R.string.tv_message_set_camera_parameters_failed_info_ToastUtil));
                }
            });
        } finally {
            // Runs on success and on every failure, including the early return above.
            client.disconnect();
        }
    }
}
