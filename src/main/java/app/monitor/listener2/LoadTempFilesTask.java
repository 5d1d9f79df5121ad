/*
 * Background task that fetches the temp-folder file list for one detect index from the detector's
 * server API and checks that the name and mtime arrays have the same length. It then switches to
 * the UI thread, looks at the monitor view at showMaxIndex and, only when that view's displayMode
 * is 2, queues an UploadRoiTask on the application executor with the logged-in account. A failed
 * fetch or a malformed reply posts a failure toast instead. Unlike AddTemplateTask, it does not
 * touch socketRequestPending.
 */
package app.monitor.listener2;

import android.app.Activity;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.monitor.layout.MonitorView;
import app.monitor.layout.UploadRoiTask;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取临时文件列表，成功后在当前视图处于模式2时上传ROI
 */
public class LoadTempFilesTask implements Runnable {

    public final MonitorGroupLayout layout;
    public final int detectIndex;
    public final SmartMonitor detector;
    public final String dirPath;

    public LoadTempFilesTask(MonitorGroupLayout layout, int detectIndex, SmartMonitor detector, String dirPath) {
        this.layout = layout;
        this.detectIndex = detectIndex;
        this.detector = detector;
        this.dirPath = dirPath;
    }

    @Override
    public void run() {
        try {
            // 获取临时文件夹内的文件列表
            JSONObject getInfo = new JSONObject();
            getInfo.put("file_type", "temp");
            getInfo.put("detect", detectIndex);
            getInfo.put("special_dir", "");
            // This is the same request AddTemplateTask makes: temp files, an empty special_dir and
            // a retry count of 3. A missing file_name or file_mtime key throws into the catch.
            JSONObject result = detector.serverApi.getSysPicItemRetry(getInfo, 3, dirPath);
            List<String> fileNames = new ArrayList<>();
            List<String> fileMTimes = new ArrayList<>();
            JSONArray fileNameJsonArray = result.getJSONArray("file_name");
            JSONArray fileMTimesJsonArray = result.getJSONArray("file_mtime");
            // Lengths that differ, for example 5 names and 4 mtimes, count as a bad reply and end
            // in the failure toast.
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
                    if(((Activity) layout.context).isFinishing()) return;
                    // The view is chosen on the UI thread, so it uses showMaxIndex as it stands
                    // when this step runs, not when the task started.
                    MonitorView view = layout.monitorViews[layout.showMaxIndex];
                    if (view.displayMode == 2) {
                        UserAccount user = MyApplication.instance.user;
                        String account;
                        // With no logged-in user the upload still runs, using an empty account
                        // string.
                        if (user != null) {
                            account = user.account;
                        } else {
                            account = "";
                        }
                        UploadRoiTask task = new UploadRoiTask(view, account);
                        // The ROI upload runs on the shared executor, which keeps the network work
                        // off the UI thread.
                        MyApplication.executor.execute(task);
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
        }
    }
}
