/*
 * Submits the currently shown picture, named by page.detectMode and page.pictureDisplayIndex,
 * through setTempFromNg, and reports the outcome with toasts posted to page.handler. The call is
 * tried up to three times. The first attempt that returns without throwing posts the success toast
 * and ends the task. Three failures, or any error while building the request, post the failure
 * toast instead.
 */
package app.monitor.layout;

import android.app.Activity;

import com.melratro.moldmonitor.R;

import java.io.IOException;

import org.json.JSONObject;

import app.ui.helper.ViewHelper;

/**
 * 添加配置文件模板
 * 
 */
public class UploadRoiTask implements Runnable {
    public final MonitorView page;
    /**
     * Passed unchanged to each setTempFromNg call.
     */
    public final String requestTag;
    public UploadRoiTask(MonitorView page, String requestTag) {
        this.page = page;
        this.requestTag = requestTag;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject();
            json.put("detect", page.detectMode);
            json.put("index", page.pictureDisplayIndex);

            // Taken once outside the loop, so every retry sends the same stamp.
            String action = page.smartMonitor.nextStampId();
            
            // 尝试提交3次
            for (int i = 0; i < 3; i++) {
                try {
                    page.smartMonitor.serverApi.setTempFromNg(json, action, requestTag);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    
                    // 重试
                    continue;
                }

                // 刷新UI
                page.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Activity正在被销毁，直接返回。
                        if (((Activity)page.context).isFinishing()) {
                            return;
                        }
                        // sysPicture is cleared on both success and failure.
                        page.sysPicture = false;
                        ViewHelper.showToastFromView(page,
                                R.string.tv_message_Adding_mode_succeeded_info_ToastUtil, 
                                page.context);
                    }
                });

                // 返回成功
                return;
            }
            
            // 3次都失败了
            throw new IOException("\u8bf7\u6c42\u5931\u8d25\uff01");
        } catch (Exception ex) {
            ex.printStackTrace();

            // 刷新UI
            page.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Activity正在被销毁，直接返回。
                    if (((Activity)page.context).isFinishing()) {
                        return;
                    }
                    ViewHelper.showToastFromView(page,
                            R.string.tv_message_Adding_mode_Failed_info_ToastUtil, 
                            page.context);
                    page.sysPicture = false;
                }
            });
        }
    }
}
