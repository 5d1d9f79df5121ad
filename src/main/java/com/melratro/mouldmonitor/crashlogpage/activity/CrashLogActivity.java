/*
 * Full-screen page that shows the stored crash log and can send it to a server. onCreate wires the
 * close and upload buttons and starts LogLoadTask on a new thread, so reading the log stays off
 * the main thread. buildUploadPayload turns the log file into one byte array holding a
 * hand-written HTTP POST request with a JSON body. getResources applies the same aspect-ratio
 * scaling as the config file page.
 */
package com.melratro.mouldmonitor.crashlogpage.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;

import app.camera.util.CameraUtils;
import crashlog.actions.CloseClickListener;
import crashlog.actions.LogLoadTask;
import crashlog.actions.UploadClickListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashLogActivity extends AppCompatActivity {

    public static final int UNUSED_INDEX = 0x0000;

    public ScrollView logScroll;
    public TextView logText;
    public ImageView cancelButton;
    public Layer uploadButton;
    public ProgressDialog progressDialog;
    public String serverHost = CameraUtils.UPDATE_SERVER;
    public int serverPort = 10414;

    public int screenWidth = ScreenUtils.getScreenWidth();
    public int screenHeight = ScreenUtils.getScreenHeight();
    public float aspectRatio = screenWidth * 1.0f / screenHeight;

    /**
     * Static; the activity is used only to locate the app's external files directory. Throws
     * IOException when exception_log/exception.txt is absent.
     */
    public static byte[] buildUploadPayload(CrashLogActivity activity) throws Exception {
        JSONObject rootObj = new JSONObject();
        JSONArray fileNames = new JSONArray();
        JSONArray fileContents = new JSONArray();
        String logPath = activity.getExternalFilesDir("exception_log").toString()
                + java.io.File.separator + "exception.txt";
        java.io.File logFile = new java.io.File(logPath);
        if (!logFile.exists()) {
            throw new IOException("不存在日志文件夹！");
        }
        String datePrefix = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        String relativePath = logFile.getName();
        // Reads the file through CameraUtils.readFileTail with a limit of 0x100000 (1,048,576).
        String fileContent = CameraUtils.readFileTail(logFile, 0x100000);
        // fileNames and fileContents are parallel arrays, so index 0 of each describes the same
        // file.
        fileNames.put(relativePath);
        fileContents.put(fileContent);
        rootObj.put("file_name_array", fileNames);
        rootObj.put("file_content_array", fileContents);

        // The time part uses hyphens, not colons, in both the JSON time field and the User-Agent
        // line.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(Calendar.getInstance().getTime());
        rootObj.put("time", timestamp);
        // The manufacturer and model are joined with an underscore, and the result goes into both
        // the JSON and the User-Agent header.
        String deviceName = DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel();

        rootObj.put("device_name", deviceName);
        // Each header line ends in CRLF; User-Agent carries the device name and the timestamp
        // joined by '#'.
        String requestHeader = "POST/smon/context/uploadlog HTTP/1.1\r\nUser-Agent: " + deviceName
                + "#" + timestamp + "\r\n";
        requestHeader = requestHeader + "Content-Type: application/json\r\n";
        // Content-Length is the UTF-8 byte count of the JSON, not its character count, so a 3-byte
        // character in the log adds 3. The empty CRLF line that follows separates the headers from
        // the body.
        requestHeader = requestHeader + "Content-Length: "
                + rootObj.toString().getBytes(StandardCharsets.UTF_8).length
                + "\r\n" + "\r\n" + rootObj.toString();
        return requestHeader.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.activity_crash_log);

        // 设置全屏
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.logScroll = this.findViewById(R.id.sv_log_info);

        this.logText = this.findViewById(R.id.tv_log_info);

        this.cancelButton = this.findViewById(R.id.iv_cancel_button);

        this.uploadButton = this.findViewById(R.id.ly_upload_log);

        cancelButton.setOnClickListener(new CloseClickListener(this));
        uploadButton.setOnClickListener(new UploadClickListener(this));

        Thread logLoader = new Thread(new LogLoadTask(this));
        logLoader.start();

    }

    @Override
    public Resources getResources() {
        Resources resources;
        // Uses the same three bands as the config file page: a 2400x1080 screen (ratio 2.22) uses
        // 360, and 1920x1200 (ratio 1.6) uses 420.
        if (aspectRatio > (16.0f / 9.0f)) {
            resources = AdaptScreenUtils.adaptHeight(super.getResources(), 360);
        } else if (aspectRatio <= (16.0f / 9.0f) && aspectRatio >= 1.6f) {
            resources = AdaptScreenUtils.adaptHeight(super.getResources(), 420);
        } else {
            int contentHeight = (int) (screenHeight - (screenWidth * 9.0f / 16.0f));
            int adaptedHeight = (int) ((360f / ((screenHeight - contentHeight) * 1.0f / screenHeight * 1.0f)));
            resources = AdaptScreenUtils.adaptHeight(super.getResources(), adaptedHeight);
        }
        return resources;
    }

}
