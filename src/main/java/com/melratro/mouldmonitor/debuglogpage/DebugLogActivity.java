/*
 * Lists the app's local log files in a selectable list and builds a raw HTTP POST message that
 * carries today's log files to a server. onCreate binds the views and wires the cancel and upload
 * click handlers. It then sets logDir from the external files "log" directory and only after that
 * calls setupLogSelector, which builds its File from logDir. buildUploadRequest is static and
 * reads logDir from the activity it is given, so that activity must already have run onCreate.
 * getResources is overridden so that layout sizes scale with screen height, using a design height
 * chosen from the aspect ratio.
 */
package com.melratro.mouldmonitor.debuglogpage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.debuglog.ui.FinishClickListener;
import app.debuglog.ui.LogFileItem;
import app.debuglog.ui.LogListAdapter;
import app.debuglog.ui.UploadClickListener;

import androidx.appcompat.app.AppCompatActivity;
import app.camera.util.CameraUtils;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调试日志提交页面
 */
public class DebugLogActivity extends AppCompatActivity {

    public static final int NO_SELECTION = 0;
    // 日志选择器视图
    public RecyclerView logSelector;
    // 日志查看滚动视图
    public ScrollView logScrollView;
    // 日志内容视图
    public TextView logInfoView;
    // 取消按钮视图
    public ImageView cancelButton;
    // 上传按钮视图
    public Layer uploadLayer;
    // 上传的服务器地址
    public String serverHost = CameraUtils.UPDATE_SERVER;
    // 上传的服务器端口
    public int serverPort = 10414;
    // 日志文件存放目录
    public String logDir;
    // 处理上传的等待对话框
    public ProgressDialog progressDialog;

    // 屏幕宽度，用于根据窗口大小动态调整窗口
    public int screenWidth = ScreenUtils.getScreenWidth();

    // 屏幕高度，用于根据窗口大小动态调整窗口
    public int screenHeight = ScreenUtils.getScreenHeight();

    // 屏幕宽高比，用于根据窗口大小动态调整窗口
    public float screenAspectRatio = screenWidth * 1.0f / screenHeight;



    /**
     * Picks the design height passed to AdaptScreenUtils.adaptHeight from the aspect ratio. A
     * ratio wider than 16:9 (about 1.778) uses 360. A ratio from 16:10 (1.6) up to 16:9 inclusive
     * uses 420. Anything narrower derives a size from the width.
     */
    @Override
    public Resources getResources() {

        if (screenAspectRatio > 1920f / 1080) {
            return AdaptScreenUtils.adaptHeight(super.getResources(), 360);
        } else if (screenAspectRatio <= 1920f / 1080 && screenAspectRatio >= 1920f / 1200) {
            return AdaptScreenUtils.adaptHeight(super.getResources(), 420);
        }
        else {
            // h works out to the height of a 16:9 area of this width; for 1024x768, 1024 * 9 / 16
            // = 576, so h = 768 - 192 = 576, percent = 0.75 and adaptSize = 360 / 0.75 = 480.
            int h = screenHeight - (int) (screenHeight - screenWidth * 9f / 16);
            float percent = h * 1.0f / screenHeight;
            float adaptSize = 360 / percent;
            return AdaptScreenUtils.adaptHeight(super.getResources(), (int) adaptSize);
        }

    }


    /**
     * 获取所有的本地软件日志的文件名，并展示在选择列表
     * <p>
     */
    public final void setupLogSelector() {
        // A missing directory leaves the selector without an adapter and returns quietly, whereas
        // buildUploadRequest throws for the same case.
        File file = new File(logDir);
        if (!file.exists()) {
            return;
        }

        ArrayList<String> names = new ArrayList<>();
        // 不递归查询待提交日志文件名
        for (File f : file.listFiles()) {
            // Only plain files at the top level are listed; subdirectories are skipped, not
            // entered.
            if (!f.isDirectory()) {
                names.add(f.getName());
            }
        }

        // 构造适配器
        ArrayList<LogFileItem> items = new ArrayList<>();
        for (String name : names) {
            // Every entry starts unselected, in the order the directory listing returned.
            LogFileItem item = new LogFileItem(name, false);
            items.add(item);
        }

        LogListAdapter adapter = new LogListAdapter(items);
        // The select handler gets the same items list the adapter shows, so both work on one set
        // of LogFileItem objects.
        adapter.selectHandler = new LogSelectListener(this, items, adapter);
        adapter.deleteHandler = new LogClickListener(this);
        logSelector.setAdapter(adapter);


        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        logSelector.setLayoutManager(layoutManager);
    }


    /**
     * 构造上传当天软件日志的 POST 报文
     * <p>
     *
     * @return POST 报文
     */
    public static byte[] buildUploadRequest(DebugLogActivity activity) throws Exception {
        // Throws NullPointerException before any file work when no activity is passed.
        Objects.requireNonNull(activity);

        // 合成POST请求体
        JSONObject requestJson = new JSONObject();
        JSONArray nameArray = new JSONArray();
        JSONArray contentArray = new JSONArray();

        // 获取日志目录
        File dir = new File(activity.logDir);
        if (!dir.exists()) {
            // Unlike setupLogSelector, a missing directory is an error here, so the caller gets an
            // exception rather than an empty upload.
            throw new IOException("不存在日志文件夹！");
        }

        // 获取当前日志目录中的所有日志文件名和其内容
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // Today's date as eight digits in yyyyMMdd form; a file qualifies when this string appears
        // anywhere in its name, not only at a fixed position.
        String nowTime = simpleDateFormat.format(new Date());
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                continue;
            }

            // 只提交当天的日志
            if (!f.getName().contains(nowTime)) {
                continue;
            }


            String fileName = f.getName();
            // The file and a size argument of 1024 * 1024 (1048576) go to
            // CameraUtils.readFileTail, and the returned text becomes the file's content entry.
            String fileContent = CameraUtils.readFileTail(f, 1024 * 1024);

            // Names and contents are appended in step, so index i of file_name_array matches index
            // i of file_content_array; with no matching file both arrays are sent empty.
            nameArray.put(fileName);
            contentArray.put(fileContent);
        }

        requestJson.put("file_name_array", nameArray);
        requestJson.put("file_content_array", contentArray);

        // 构造head head头供服务器识别
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        // This one timestamp string goes both into the JSON body and into the User-Agent header,
        // so the two always agree.
        String t = simpleDateFormat2.format(Calendar.getInstance().getTime());
        requestJson.put("time", t);

        // The manufacturer_model string is likewise reused in the header, joined to the timestamp
        // with '#'.
        String deviceName = DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel();
        requestJson.put("device_name", deviceName);

        // 构造 HTTP 头部
        String head = "POST" +
                "/smon/context/uploadlog HTTP/1.1\r\n" +
                "User-Agent: " + deviceName + "#" + t + "\r\n" +
                "Content-Type: application/json\r\n" +
                "Content-Length: " +
                requestJson.toString().getBytes(StandardCharsets.UTF_8).length + "\r\n" +
                "\r\n";

        // 合称POST请求报文
        String requestStr = head + requestJson.toString();
        // Content-Length counts the UTF-8 bytes of the JSON text, not its characters, so Chinese
        // or other multi-byte log text is sized by bytes; the body is the same toString of the
        // unchanged object, and the whole message is encoded as UTF-8.
        return requestStr.getBytes(StandardCharsets.UTF_8);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_debug_log);

        // 隐藏导航栏
        Window window = getWindow();
        // Immersive sticky mode keeps the navigation bar hidden; a swipe shows the bars briefly
        // and they hide again on their own.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 绑定视图
        logSelector = findViewById(R.id.rv_log_selector);
        logScrollView = findViewById(R.id.sv_log_info);
        logInfoView = findViewById(R.id.tv_log_info);
        cancelButton = findViewById(R.id.iv_cancel_button);
        uploadLayer = findViewById(R.id.ly_upload_log);

        // 设置视图监听器
        cancelButton.setOnClickListener(new FinishClickListener(this));
        uploadLayer.setOnClickListener(new UploadClickListener(this));

        // 获取日志文件存放目录
        logDir = getExternalFilesDir("log").toString();

        // 设置日志文件选择器
        setupLogSelector();

    }
}
