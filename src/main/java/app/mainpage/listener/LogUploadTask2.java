/*
 * Uploads each listed machine's stored logs to a remote storage endpoint, keeping a horizontal
 * progress dialog updated through runOnUiThread. For every machine it first builds config.json
 * from the "describe" value in loc_config.json, adds one entry per camera naming that camera's
 * .tar archive, and posts the file. Only if that succeeds does it post each camera's .tar;
 * otherwise the camera steps are skipped and counted at once. All uploads of one machine share a
 * timestamp dirname and a User-Agent taken once from the main camera. A machine whose every upload
 * succeeds has its loc_config.json and camera_log files deleted, and after the last machine the
 * dialog is dismissed with a completion toast.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.util.CameraUtils;
import app.dialog.HorizontalProgressDialog;
import app.support.ToastUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Blocking HTTP calls and Thread.sleep run inline in run(), while every view or toast change is
 * posted to the UI thread through the activity.
 */
public class LogUploadTask2 implements Runnable {
    public final MainActivity activity;
    /**
     * Raw list whose elements run() casts to Machine; an element of any other type raises
     * ClassCastException in the loop.
     */
    public final List machines;
    /**
     * Its progressBar and messageView are read and written only inside runnables posted to the UI
     * thread. Each machine moves the bar by one plus its camera count.
     */
    public final HorizontalProgressDialog progressDialog;

    public LogUploadTask2(MainActivity activity, List machines, HorizontalProgressDialog progressDialog) {
        this.activity = activity;
        this.machines = machines;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // Machines are handled one at a time in list order. A failure only clears succ for that
        // machine, so the loop always goes on to the next one.
        for (Machine machine : (List<Machine>) machines) {
            // 设置进度数字
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            int progress = progressDialog.progressBar.getProgress();
                            int maxProgress = progressDialog.progressBar.getMax();
                            // Uses floating-point math so the ratio is not cut to zero by integer
                            // division. For example, progress 3 of max 12 gives 3 / 12 * 100 =
                            // 25.0, shown as 25.
                            int pct = (int) (progress * 1.0 / maxProgress * 100.0);
                            String logInfo = activity.getString(
                                R.string.tv_message_uploading_Machine_log_AlertDialog,
                                machine.baseUrl, pct
                            );
                            progressDialog.messageView.setText(logInfo);
                        }
                    }
            );

            // Taken once per machine, in year-month-day_hour-minute-second form, and sent as
            // dirname with the config upload and every camera upload of this machine.
            String dirname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // Fetched once per machine and reused as the User-Agent header on every request for
            // that machine.
            String userAgent = machine.getMainCamera().nextStampId();
            // Cleared by any failed step, whether config or camera. It gates the camera uploads
            // and the final deletion of this machine's local logs.
            boolean succ = true;

            // 由loc_config.json生成config.json并上传
            {
                // A do/while(false) block, so each failing step can leave the config sequence with
                // break and fall through to the progress update below.
                do {
                    try {
                        String path = activity.getExternalMediaDirs()[0].toString() + File.separator + "project_log" + File.separator + machine.getFullPath() + File.separator + "loc_config.json";
                        File file = new File(path);
                        // Checked first, so a missing loc_config.json fails the machine before any
                        // read or upload is tried.
                        if (file.exists() == false)
                            throw new Exception("本地配置文件不存在！");
                    } catch (Exception ex) {
                        CameraUtils.logException(activity, ex, "MainActivity");
                        ex.printStackTrace();
                        succ = false;
                        break;
                    }

                    String describe = "";
                    BufferedReader reader = null;
                    try {
                        String path = activity.getExternalMediaDirs()[0].toString() + File.separator + "project_log" + File.separator + machine.getFullPath() + File.separator + "loc_config.json";
                        File file = new File(path);
                        JSONObject jsObj = null;
                        try {
                            reader = new BufferedReader(new FileReader(file));
                            // Only the first line is read. loc_config.json must therefore hold its
                            // whole JSON object on one line, or the parse below fails.
                            String line = reader.readLine();
                            jsObj = new JSONObject(line);
                        } catch (Exception ex) {
                            CameraUtils.logException(activity, ex, "MainActivity");
                            // Rethrown after logging so the outer catch marks the machine failed.
                            // The finally block below still closes the reader.
                            throw ex;
                        }
                        finally {
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // getString throws when "describe" is absent, which fails the machine
                        // through the catch below.
                        describe = jsObj.getString("describe");
                    }
                    catch (Exception ex) {
                        CameraUtils.logException(activity, ex, "MainActivity");
                        ex.printStackTrace();
                        succ = false;
                        break;
                    }

                    JSONObject jsObj = null;
                    try {
                        try {
                            // The new config holds describe plus keys cam_1..cam_N, one per camera
                            // in list order.
                            jsObj = new JSONObject();
                            jsObj.put("describe", describe);
                            List<SmartMonitor> cameras = machine.getCameras();
                            for (int i = 0; i < cameras.size(); i ++) {
                                SmartMonitor machineSession = cameras.get(i);
                                String path = activity.getExternalMediaDirs()[0].toString() + File.separator + "project_log" + File.separator + machine.getFullPath() + File.separator + "camera_log" + File.separator + machineSession.machineId + ".tar";
                                File file = new File(path);
                                // A single missing camera archive fails the whole machine, so none
                                // of its cameras are uploaded.
                                if (file.exists() == false)
                                    throw new Exception("日志不存在");

                                long modified = file.lastModified();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                // The archive's last-modified time in milliseconds, formatted in
                                // the default time zone. For example, the camera at index 0 gets
                                // the key cam_1 and a value such as cam_1_<stamp>.tar.
                                String date = dateFormat.format(modified);
                                // Names here use list position i + 1, while the camera uploads
                                // further down name files by priority + 1. The two agree only when
                                // each camera's priority equals its index in getCameras().
                                jsObj.put(String.format("cam_%d", i + 1), String.format("cam_%d_%s.tar", i + 1, date));
                            }
                        } catch (Exception ex) {
                            CameraUtils.logException(activity, ex, "MainActivity");
                            throw ex;
                        }

                        {
                            BufferedWriter writer = null;
                            try {
                                String path = activity.getExternalMediaDirs()[0].toString() + File.separator + "project_log" + File.separator + machine.getFullPath() + File.separator + "config.json";
                                File file = new File(path);
                                // Any earlier config.json is removed before the new object is
                                // written in its place.
                                if (file.exists())
                                    file.delete();

                                writer = new BufferedWriter(new FileWriter(file));
                                // Writes the object as a single line in the platform default
                                // charset, with no trailing newline.
                                writer.write(jsObj.toString());
                            }
                            finally {
                                if (writer != null) {
                                    try {
                                        writer.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        CameraUtils.logException(activity, ex, "MainActivity");
                        ex.printStackTrace();
                        succ = false;
                        break;
                    }
                    String url = "http://" + CameraUtils.UPDATE_SERVER + ":10442/smon/remote_service/putproject_storage";

                    // Maximum number of POST attempts for config.json.
                    int count = 3;
                    String path = activity.getExternalMediaDirs()[0].toString() + File.separator + "project_log" + File.separator + machine.getFullPath() + File.separator + "config.json";
                    File file = new File(path);

                    try {
                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        // Connect, write and read timeouts of 2 seconds each keep every attempt
                        // short, so three failed attempts end quickly.
                        clientBuilder.connectTimeout(2L, TimeUnit.SECONDS);
                        clientBuilder.writeTimeout(2L, TimeUnit.SECONDS);
                        clientBuilder.readTimeout(2L, TimeUnit.SECONDS);
                        OkHttpClient client = clientBuilder.build();

                        HttpUrl parsedUrl = null;
                        try {
                            parsedUrl = HttpUrl.get(url);
                        } catch (IllegalArgumentException ex) {
                            // 地址无效时保持为null
                        }

                        HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();
                        // The server receives filename "config.json" together with this machine's
                        // shared dirname.
                        urlBuilder.addQueryParameter("filename", file.getName());
                        urlBuilder.addQueryParameter("dirname", dirname);
                        HttpUrl url1 = urlBuilder.build();

                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(url1);
                        requestBuilder.header("User-Agent", userAgent);

                        MediaType contextType = null;
                        try {
                            contextType = MediaType.get("application/octet-stream");
                        } catch (IllegalArgumentException ex) {
                            // 类型无效时保持为null
                        }
                        // The body streams config.json from disk as octet-stream.
                        RequestBody body = RequestBody.create(file, contextType);

                        requestBuilder.method("POST", body);
                        Request request = requestBuilder.build();

                        // 最多尝试count次
                        boolean uploaded = false;
                        // The same built request is sent again on each attempt. An attempt counts
                        // only when the status is 2xx and the JSON body has code 0 and msg "OK";
                        // anything else, including a thrown exception, moves on to the next try.
                        for (int i = 0; i < count; i++) {
                            try {
                                Response response = client.newCall(request).execute();
                                int statusCode = response.code();
                                // For example, a 200 reply with code 1 and msg OK is not accepted,
                                // so the loop tries again.
                                if (200 <= statusCode && statusCode < 300) {
                                    String strResponse = new String(response.body().bytes(), StandardCharsets.UTF_8);
                                    JSONObject jsonResponse = new JSONObject(strResponse);
                                    int code = jsonResponse.getInt("code");
                                    String strResult = jsonResponse.getString("msg");
                                    boolean ok = code == 0 && "OK".equals(strResult);
                                    if (ok) {
                                        uploaded = true;
                                        break;
                                    }
                                }
                                response.close();
                            } catch (Exception ex) {
                                CameraUtils.logException(activity, ex, "MainActivity");
                                ex.printStackTrace();
                            }
                        }
                        // Raised after all three attempts miss; the catch below turns it into succ
                        // = false for this machine.
                        if (uploaded == false)
                            throw new Exception("HTTP请求失败！");
                    } catch (Exception ex) {
                        CameraUtils.logException(activity, ex, "MainActivity");
                        ex.printStackTrace();
                        succ = false;
                    }
                } while (false);
            }

            // 设置进度条
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // One step for the config upload, whether it succeeded or not.
                            progressDialog.progressBar.setProgress(progressDialog.progressBar.getProgress() + 1);
                        }
                    }
            );

            // 上传摄像头日志
            if (succ == true) {
                // getCameras() must return an ArrayList at runtime or this cast fails. Each camera
                // is tried even after an earlier camera of the same machine has failed.
                for (SmartMonitor camera : (ArrayList<SmartMonitor>) machine.getCameras()) {
                    // 设置进度数字
                    activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    int progress = progressDialog.progressBar.getProgress();
                                    int maxProgress = progressDialog.progressBar.getMax();
                                    // Same percentage rule as the machine message, but read after
                                    // the config step has already moved the bar.
                                    int pct = (int) (progress * 1.0 / maxProgress * 100.0);
                                    String logInfo = activity.getString(
                                            R.string.tv_message_uploading_Machine_log_cam_AlertDialog,
                                            machine.baseUrl, camera.priority + 1, pct
                                    );
                                    progressDialog.messageView.setText(logInfo);
                                }
                            }
                    );

                    boolean camSucc = true;
                    do {
                        try {
                            // 获取压缩文件
                            Thread.sleep(3000);
                            String path = activity.getExternalMediaDirs()[0].toString() + File.separator + "project_log" + File.separator + machine.getFullPath() + File.separator + "camera_log" + File.separator + camera.machineId + ".tar";
                            File file = new File(path);
                            if (file.exists() == false)
                                throw new Exception("日志不存在");

                            long modified = file.lastModified();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            String date = dateFormat.format(modified);

                            // 创建HTTP请求
                            String url = "http://" + CameraUtils.UPDATE_SERVER + ":10442/smon/remote_service/putproject_storage";
                            int count = 3;
                            // Named with priority + 1 and the archive's modified time in the same
                            // pattern as the config entries. For example, priority 0 gives
                            // cam_1_<stamp>.tar.
                            String filename = String.format("cam_%d_%s.tar", camera.priority + 1, date);

                            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                            clientBuilder.connectTimeout(2L, TimeUnit.SECONDS);
                            clientBuilder.writeTimeout(2L, TimeUnit.SECONDS);
                            clientBuilder.readTimeout(2L, TimeUnit.SECONDS);
                            OkHttpClient client = clientBuilder.build();

                            HttpUrl parsedUrl;
                            try {
                                parsedUrl = HttpUrl.get(url);
                            } catch (IllegalArgumentException ex) {
                                parsedUrl = null;
                            }

                            HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();
                            urlBuilder.addQueryParameter("filename", filename);
                            urlBuilder.addQueryParameter("dirname", dirname);
                            HttpUrl url1 = urlBuilder.build();

                            Request.Builder requestBuilder = new Request.Builder();
                            requestBuilder.url(url1);
                            requestBuilder.header("User-Agent", userAgent);

                            MediaType contextType = null;
                            try {
                                contextType = MediaType.get("application/octet-stream");
                            } catch (IllegalArgumentException ex) {
                                // 类型无效时保持为null
                            }
                            RequestBody body = RequestBody.create(file, contextType);

                            requestBuilder.method("POST", body);
                            Request request = requestBuilder.build();

                            // 最多尝试count次
                            boolean uploaded = false;
                            // Same acceptance and retry rule as the config upload: up to three
                            // tries, each needing status 2xx, code 0 and msg OK.
                            for (int i = 0; i < count; i++) {
                                try {
                                    Response response = client.newCall(request).execute();
                                    int statusCode = response.code();
                                    if (200 <= statusCode && statusCode < 300) {
                                        String strResponse = new String(response.body().bytes(), StandardCharsets.UTF_8);
                                        JSONObject jsonResponse = new JSONObject(strResponse);
                                        int code = jsonResponse.getInt("code");
                                        String strResult = jsonResponse.getString("msg");
                                        boolean ok = code == 0 && "OK".equals(strResult);
                                        if (ok) {
                                            uploaded = true;
                                            break;
                                        }
                                    }
                                    response.close();
                                } catch (Exception ex) {
                                    CameraUtils.logException(activity, ex, "MainActivity");
                                    ex.printStackTrace();
                                }
                            }
                            if (uploaded == false)
                                throw new Exception("HTTP请求失败！");
                        } catch (Exception ex) {
                            CameraUtils.logException(activity, ex, "MainActivity");
                            ex.printStackTrace();
                            camSucc = false;
                        }
                    } while (false);

                    this.activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // One step per camera, whether it succeeded or not.
                                    progressDialog.progressBar.setProgress(progressDialog.progressBar.getProgress() + 1);
                                }
                            }
                    );

                    if (camSucc == false) {
                        // Any failed camera clears succ, which keeps all of this machine's local
                        // logs, and the toast names the camera as priority + 1.
                        succ = false;
                        this.activity.runOnUiThread(
                                new Runnable() {
                                    public void run() {
                                        String errorInfo = activity.getString(
                                                R.string.tv_message_Machine_camera_upload_failed_log_info_ToastUtil,
                                                machine.baseUrl, camera.priority + 1
                                        );
                                        ToastUtil.showToastImmediate(activity, errorInfo);
                                    }
                                }
                        );
                    }
                }
            } else {
                // 跳过该机器的摄像头进度并提示失败
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The camera count is read on the UI thread. Moving the bar by
                                // that count keeps each machine's total at one plus its cameras
                                // even when the camera uploads are skipped.
                                int cameraCount = machine.getCameras().size();
                                progressDialog.progressBar.setProgress(progressDialog.progressBar.getProgress() + cameraCount);
                                String errorInfo = activity.getString(
                                        R.string.tv_message_Machine_upload_failed_log_info_ToastUtil,
                                        machine.baseUrl
                                );
                                ToastUtil.showToastImmediate(activity, errorInfo);
                            }
                        }
                );
            }

            // 删除上传成功的记录
            if (succ) {
                // Runs only when the config upload and every camera upload of this machine
                // succeeded.
                String fullPath = "";
                String relativePath = "";

                // 删除loc_config.json
                fullPath = activity.getExternalMediaDirs()[0].toString() + File.separator + "project_log" + File.separator + machine.getFullPath();
                relativePath = "loc_config.json";
                {
                    {
                        File file = new File(fullPath + File.separator + relativePath);
                        if (file.exists())
                            file.delete();
                    }
                    {
                        File file = new File(activity.getExternalMediaDirs()[0].toString() + File.separator + "project_log" + File.separator + machine.getFullPath() + File.separator + "loc_config.json");
                        if (file.exists())
                            file.delete();
                    }
                }

                // 删除摄像头日志
                fullPath = activity.getExternalMediaDirs()[0].toString() + File.separator + "project_log" + File.separator + machine.getFullPath() + File.separator + "camera_log";
                {
                    File path = new File(fullPath);
                    if (path.exists()) {
                        File[] files = path.listFiles();
                        // Only plain files in camera_log are deleted; subdirectories and the
                        // camera_log folder itself are kept.
                        for (File file : files) {
                            if (file.isDirectory() == false)
                                file.delete();
                        }
                    }
                }
            }
        }

        // 关闭进度条并提示完成
        this.activity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    // Posted after the loop over all machines, so the dialog closes only once
                    // every machine has been processed.
                    progressDialog.dismiss();
                    String logInfo = activity.getString(R.string.tv_message_Log_upload_completed_info_ToastUtil);
                    ToastUtil.showToastImmediate(activity, logInfo);
                }
            }
        );
    }
}
