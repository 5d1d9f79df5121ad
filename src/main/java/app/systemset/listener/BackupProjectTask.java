/*
 * Sends a project backup request to every camera of the favourite project config in parallel,
 * waits for all of them, then reports one outcome on the page. Each camera task posts the same
 * params as JSON. It adds the returned project names to a shared list and ANDs its operate_result
 * into a shared flag, both under one lock, then counts down a latch. The running thread blocks on
 * that latch, so run must execute off the UI thread. On success the names replace the config's
 * project groups and the settings activity reloads.
 */
package app.systemset.listener;

import android.util.Log;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.common.util.BoolHolder;
import app.camera.model.SmartMonitor;
import systemset.listener.ReloadTask;
import app.ui.dialog.AlterMachineNameDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackupProjectTask implements Runnable {
    public final AdvanceFunctionFragment page;
    /**
     * Sent whole as the JSON body of every camera request; it must contain operate_name, since a
     * missing key throws before any request starts and the outer catch only logs it.
     */
    public final Map params;

    public BackupProjectTask(AdvanceFunctionFragment page, Map params){
        this.page = page;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            List<SmartMonitor> cameras = page.favPjtConfig.getCameras();
            int count = cameras.size();
            // One count per camera; with no cameras the latch starts at zero, await returns at
            // once and the success path runs with an empty name list.
            CountDownLatch latch = new CountDownLatch(count);
            // Guards groupConfigs, isFailed and isSuccess, which several executor threads update
            // at the same time.
            Object lock = new Object();
            BoolHolder isFailed = new BoolHolder(false);
            String operateName = params.get("operate_name").toString();
            List<String> groupConfigs = new ArrayList<String>();
            // Starts true and is ANDed with each camera's result, so one false reply, or a reply
            // without a result object, makes the whole backup an operation failure.
            BoolHolder isSuccess = new BoolHolder(true);
            for (int i = 0; i < count; i++) {
                // Copied into an effectively final local so the anonymous task can capture it.
                int index = i;
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        boolean operateResult = false;
                        try {
                            JSONObject json = new JSONObject(params);
                            SmartMonitor session = cameras.get(index);
                            JSONObject result = session.serverApi.sendJsonRequest("/smon/system/chgproj_operate", json, 30000);
                            Log.d("ResponseData", "Received JSON: " + result.toString());
                            JSONObject data = result.optJSONObject("result");
                            if (data != null) {
                                // Names are collected only from cameras flagged running; a stopped
                                // camera's operate_result still counts toward success.
                                if (session.running) {
                                    JSONArray array = data.optJSONArray("project_list");
                                    synchronized (lock) {
                                        for (int ii = 0; array != null && ii < array.length(); ii ++) {
                                            groupConfigs.add(array.getString(ii));
                                        }
                                    }
                                }
                                operateResult = data.optBoolean("operate_result", false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            synchronized (lock) {
                                isFailed.value = true;
                            }
                        } finally {
                            // The flag is updated before countDown, so once await returns the
                            // waiting thread sees every camera's contribution.
                            synchronized (lock) {
                                isSuccess.value = isSuccess.value && operateResult;
                            }
                            latch.countDown();
                        }
                    }
                };
                MyApplication.executor.execute(task);
            }

            latch.await();

            if (page.progressDialog != null){
                page.dismissDialogAndToast(page.progressDialog, "");
            }

            // A communication failure on any camera takes precedence over a false operate_result
            // when the message is chosen.
            if (isFailed.value) {
                page.showToastOnUiThread(String.format("备份工程：%s，通讯失败！", operateName));
            } else if (!isSuccess.value) {
                page.showToastOnUiThread(String.format("备份工程：%s，操作失败！", operateName));
            } else {
                // The list holds names from all running cameras in the order their responses were
                // handled, so the label shows whichever came first.
                page.favPjtConfig.params.projectParamGroups = groupConfigs;
                // An empty list or an empty first name shows the default prompt instead of a blank
                // label.
                // The label is set on the UI thread; this task runs on a worker thread.
                page.btnListText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (groupConfigs.isEmpty() || groupConfigs.get(0).isEmpty()){
                            page.btnListText.setText(R.string.tv_systemset_choose_backup_params);
                        } else {
                            page.btnListText.setText(groupConfigs.get(0));
                        }
                    }
                });
                page.showToastOnUiThread(String.format("备份工程：%s，成功！", operateName));
                SystemSetActivity activity = page.activityRef.get();
                // The reload runs on the UI thread; when it closes, any open rename dialog gets
                // keyboardShown set to true and is then dismissed.
                activity.runOnUiThread(new ReloadTask(activity, new SystemSetActivity.OnCloseListener() {
                    @Override
                    public void onClose() {
                        AlterMachineNameDialog dialog = page.alterMachineNameDialog;
                        if (dialog != null){
                            dialog.keyboardShown = true;
                            dialog.dismiss();
                        }
                    }
                }));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
