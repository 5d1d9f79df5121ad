/*
 * Shows the status of up to four cameras in a centred, dialog-like window. The camera list from
 * the intent is reordered, and each camera gets a panel titled with its 1-based position and a
 * loading placeholder. A FetchStatusTask thread is started for each of those panels, and panels
 * without a camera are hidden. getStatusPanel maps indices 0 to 3 to the four panel fields, and
 * showConnectionError swaps a panel's content for a red error line.
 */
package com.melratro.mouldmonitor.monitorpage.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melratro.moldmonitor.R;

import app.camera.model.StringPair;
import app.monitor.callback.FetchStatusTask;
import app.monitor.callback.FinishOnClickListener;

import java.util.ArrayList;

public class CameraStatusActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate from the layout; getStatusPanel exposes them by index 0 to 3.
     */
    public View statusPanel1, statusPanel2, statusPanel3, statusPanel4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_camera_status);

        // 对话框样式窗口
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 占满父布局宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度根据内容自适应
        lp.gravity = Gravity.CENTER; // 居中显示
        window.setAttributes(lp);

        // 设置透明背景并调暗后方
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.5f);
        // 关闭按钮
        ((ImageButton) findViewById(R.id.btn_close)).setOnClickListener(new FinishOnClickListener(CameraStatusActivity.this));

        // 支持多个面板
        statusPanel1 = findViewById(R.id.camera_status_1);
        statusPanel2 = findViewById(R.id.camera_status_2);
        statusPanel3 = findViewById(R.id.camera_status_3);
        statusPanel4 = findViewById(R.id.camera_status_4);

        // 支持多个相机
        ArrayList<StringPair> cameraList = (ArrayList<StringPair>)getIntent().getExtras().getSerializable("camera_list");
        // Without a camera list every panel is hidden and no request starts.
        if (cameraList != null) {
            // 排序和补齐
            ArrayList<StringPair> sortedCameraList = new ArrayList<>();
            // 按照主相机在前和副相机在后的顺序排列cameraList
            for (StringPair sp : cameraList) {
                // Only the first entry containing 主相机 is kept, every entry containing 副相机 follows
                // in list order, and entries with neither are dropped.
                if (sp.value.contains("主相机")) {
                    sortedCameraList.add(sp); // 将主相机添加到排序列表
                    break; // 找到主相机后跳出循环
                }
            }
            for (StringPair sp : cameraList) {
                if (sp.value.contains("副相机")) {
                    sortedCameraList.add(sp); // 将副相机添加到排序列表
                }
            }
            cameraList = sortedCameraList;

            // Counts the reordered list, so dropped entries leave their panels free to be hidden
            // below.
            int CAMERA_COUNT = cameraList.size();
            int i = 0;
            for (; i < CAMERA_COUNT && i < 4; ) {
                StringPair camera = cameraList.get(i);
                // The pre-increment makes titles 1-based while the panel index stays 0-based: the
                // first camera gets number 1 and getStatusPanel(0).
                String title = String.format(getString(R.string.camera_title_format),  ++i);
                View targetPanel = getStatusPanel(i - 1);
                // 初始化面板
                String cameraIp = camera.key;
                TextView tvTitle = targetPanel.findViewById(R.id.camera_title);
                LinearLayout statusContainer = targetPanel.findViewById(R.id.status_container);
                tvTitle.setText(title);
                // 初始状态显示加载中
                TextView defaultText = new TextView(this);
                defaultText.setText("加载中...");
                defaultText.setTextColor(getResources().getColor(android.R.color.darker_gray));
                statusContainer.addView(defaultText);

                // 启动线程获取状态
                String url = "http://"+ cameraIp +":10418/smon/daemon/main_runstate";
                // One thread per camera; the task gets this activity and the panel so its outcome
                // is tied to that panel. Requests use plain HTTP on port 10418.
                new Thread(new FetchStatusTask(this, url, targetPanel)).start();
            }

            // 将剩余的面板GONE
            while (CAMERA_COUNT < 4) { // 遍历剩余的面板
                // With two cameras, indices 2 and 3 are hidden; with four or more this loop does
                // not run.
                View panel = getStatusPanel(CAMERA_COUNT++);
                if (panel != null) {
                    panel.setVisibility(View.GONE); // 隐藏面板
                }
            }
        }
        // 无相机列表时隐藏所有面板
        else {
            if (statusPanel1 != null) {
                statusPanel1.setVisibility(View.GONE);
            }
            if (statusPanel2 != null) {
                statusPanel2.setVisibility(View.GONE);
            }
            if (statusPanel3 != null) {
                statusPanel3.setVisibility(View.GONE);
            }
            if (statusPanel4 != null) {
                statusPanel4.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null for any index outside 0 to 3, which callers check before use.
     */
    public final View getStatusPanel(int index) {
        switch (index) {
            case 0:
                return statusPanel1;
            case 1:
                return statusPanel2;
            case 2:
                return statusPanel3;
            case 3:
                return statusPanel4;
            default:
                return null; // 无对应面板
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with a fade-out on every finish, including the home
        // action below.
        overridePendingTransition(0, R.anim.dialog_fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the panel's status container, removing the loading placeholder or earlier content,
     * then adds the message in red. It changes views, so it must run on the UI thread.
     */
    public final void showConnectionError(View panel, String errorMsg) {
        LinearLayout container = panel.findViewById(R.id.status_container);
        container.removeAllViews();

        TextView errorText = new TextView(this);
        errorText.setText("连接错误: " + errorMsg);
        errorText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        container.addView(errorText);
    }
}
