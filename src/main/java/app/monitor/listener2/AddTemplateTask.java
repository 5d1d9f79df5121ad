/*
 * Runs off the UI thread to fetch the temp-folder file list for one detect index from the
 * detector's server API, then hands control back to the UI thread through layout.uiHandler. On
 * success the UI step either shows a blocking prompt about saving changed ROI parameters, or calls
 * MonitorGroupLayout.redetectSingle directly when the ROI is unchanged. Any exception, including a
 * name/mtime length mismatch, posts a failure toast instead. Whatever the outcome, a last posted
 * step clears layout.socketRequestPending so the layout can issue its next socket request.
 */
package app.monitor.listener2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;
import app.dialog.PromptDialog;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTemplateTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final int detectIndex;
    public final SmartMonitor detector;
    public final String dirPath;
    public final int templateIndex;

    public AddTemplateTask(MonitorGroupLayout layout, int detectIndex, SmartMonitor detector, String dirPath, int templateIndex) {
        this.layout = layout;
        this.detectIndex = detectIndex;
        this.detector = detector;
        this.dirPath = dirPath;
        this.templateIndex = templateIndex;
    }

    @Override
    public void run() {
        try {
            // 获取临时文件夹内的文件列表
            JSONObject getInfo = new JSONObject();
            getInfo.put("file_type", "temp");
            getInfo.put("detect", detectIndex);
            getInfo.put("special_dir", "");
            // The request asks for file_type temp with an empty special_dir and passes 3 as the
            // retry count, with dirPath as the last argument. A reply without file_name or
            // file_mtime throws a JSONException into the catch below.
            JSONObject result = detector.serverApi.getSysPicItemRetry(getInfo, 3, dirPath);
            List<String> fileNames = new ArrayList<>();
            List<String> fileMTimes = new ArrayList<>();
            JSONArray fileNameJsonArray = result.getJSONArray("file_name");
            JSONArray fileMTimesJsonArray = result.getJSONArray("file_mtime");
            // Names and mtimes are paired by position, so a reply with, for example, 4 names and 3
            // times ends the task in the failure toast.
            if(fileNameJsonArray.length() != fileMTimesJsonArray.length()){
                throw new JSONException("数组长度不一致！");
            }
            for(int i=0; i<fileNameJsonArray.length(); i++){
                fileNames.add(fileNameJsonArray.getString(i));
            }
            for(int i=0; i<fileMTimesJsonArray.length(); i++){
                fileMTimes.add(fileMTimesJsonArray.getString(i));
            }
            int count = fileNames.size();
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Views are touched only on the UI thread, and nothing is shown once the
                    // Activity is finishing.
                    if(((Activity) layout.context).isFinishing()) return;
                    // ROI区域发生变化时，提示保存roi参数
                    if(layout.hasDrawRoiChanged()){
                        // Any earlier tip dialog is dismissed and cleared first, so
                        // layout.tipDialog holds only the newest prompt.
                        Dialog tipDialog = layout.tipDialog;
                        if (tipDialog != null) {
                            tipDialog.dismiss();
                            layout.tipDialog = null;
                        }
                        PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
                        String title = layout.getContext().getString(R.string.tv_tip);
                        String message = ViewHelper.setTextAndGetString(builder.titleView, title, layout, R.string.tv_tip_SaveROIParamsForAddTemplate_dialog);
                        builder.tipsView.setText(message);
                        String cancelText = ViewHelper.setImageAndGetText(builder.iconView, R.drawable.ic_popupwindow_warming, layout, R.string.btn_cancel);
                        Context context = layout.context;
                        // Cancel goes to LayoutRetryClickListener and confirm to
                        // LayoutIndexClickListener, and both receive templateIndex.
                        builder.setNegativeButton(cancelText, context.getColor(R.color.gray_text), new LayoutRetryClickListener(layout, templateIndex));
                        builder.setPositiveButton(layout.getContext().getString(R.string.btn_confirm), layout.context.getColor(R.color.red_text), new LayoutIndexClickListener(layout, templateIndex));
                        (layout.tipDialog = builder.create()).setCanceledOnTouchOutside(false);
                        // The prompt ignores the back key and outside touches, so the user must
                        // choose cancel or confirm.
                        layout.tipDialog.setCancelable(false);
                        layout.tipDialog.show();
                    } else { // ROI区域没有变化时直接继续
                        MonitorGroupLayout.redetectSingle(layout, templateIndex);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // ui更新  模式添加失败
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(((Activity) layout.context).isFinishing()) return;
                    ViewHelper.showGroupToast(layout, R.string.tv_message_Adding_mode_Failed_info_ToastUtil, layout.context);
                }
            });
        } finally {
            // Posted from finally, so it is queued after the success or failure post on the same
            // handler and runs after it.
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(((Activity) layout.context).isFinishing()) return;
                    layout.socketRequestPending = false;
                }
            });
        }
    }

}
