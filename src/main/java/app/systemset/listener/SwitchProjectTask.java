/*
 * Sends a project switch request to every camera of the favourite project config in parallel,
 * waits for all of them, and reports the combined outcome on the page. The per-camera tasks share
 * a lock, two flags and a name list, and they count down a latch that the running thread blocks
 * on, so run belongs off the UI thread. On success the returned names replace the project groups
 * and the settings activity reloads, then shows a loading dialog. A main-thread timer polls the
 * config's state code, closing the activity when it leaves -6 or reporting failure when time runs
 * out.
 */
package app.systemset.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.common.util.BoolHolder;
import app.dialog.LoadingDialog;
import app.camera.model.SmartMonitor;
import systemset.listener.ReloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchProjectTask implements Runnable {
    public final AdvanceFunctionFragment page;
    /**
     * Sent whole as the JSON body of each camera request; operate_name must be present, because a
     * missing key throws before any request and the outer catch only logs it.
     */
    public final Map params;

    public SwitchProjectTask(AdvanceFunctionFragment page, Map params){
        this.page = page;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            List<SmartMonitor> cameras = page.favPjtConfig.getCameras();
            int count = ((ArrayList<?>) cameras).size();
            // One count per camera; with an empty camera list await returns at once and the
            // success branch runs with no names.
            CountDownLatch latch = new CountDownLatch(count);
            // Guards the name list and both flags, which the executor threads update concurrently.
            Object lock = new Object();
            BoolHolder isFailed = new BoolHolder(false);
            String operateName = params.get("operate_name").toString();
            List<String> groupConfigs = new ArrayList<>();
            // Starts true and is ANDed with each camera's operate_result, so a single false or
            // missing result turns the switch into an operation failure.
            BoolHolder isSuccess = new BoolHolder(true);
            for (int i = 0; i < count; i++) {
                int index = i;
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        boolean operateResult = false;
                        try {
                            JSONObject json = new JSONObject(params);
                            SmartMonitor session = cameras.get(index);
                            JSONObject result = session.serverApi
                                    .sendJsonRequest("/smon/system/chgproj_operate", json, 30000);
                            Log.d("ResponseData", "Received JSON: " + result.toString());
                            JSONObject data = result.optJSONObject("result");
                            if (data != null) {
                                // Only running cameras add names; a stopped camera still
                                // contributes its operate_result.
                                if (session.running) {
                                    JSONArray array = data.optJSONArray("project_list");
                                    synchronized (lock) {
                                        for (int ii = 0; array != null && ii < array.length(); ii++) {
                                            groupConfigs.add(array.getString(ii));
                                        }
                                    }
                                }
                                // A result object without operate_result counts as false.
                                operateResult = data.optBoolean("operate_result", false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            synchronized (lock) {
                                isFailed.value = true;
                            }
                        } finally {
                            latch.countDown();
                            synchronized (lock) {
                                isSuccess.value = isSuccess.value && operateResult;
                            }
                        }
                    }
                };
                MyApplication.executor.execute(task);
            }

            // Blocks this worker thread until every camera task has finished, whether it succeeded
            // or threw.
            latch.await();

            if (page.progressDialog != null) {
                page.dismissDialogAndToast(page.progressDialog, "");
            }

            // A communication failure on any camera wins over a false operate_result when the
            // message is chosen.
            if (isFailed.value) {
                page.showToastOnUiThread(String.format("切换工程：%s，通讯失败！", operateName));
            } else if (!isSuccess.value) {
                page.showToastOnUiThread(String.format("切换工程：%s，操作失败！", operateName));
            } else {
                // The names come from all running cameras in the order their replies were handled;
                // the label below shows the first.
                page.favPjtConfig.params.projectParamGroups = groupConfigs;
                // An empty list or an empty first name shows the default prompt instead of a blank
                // label.
                // The label is set on the UI thread; this task runs on a worker thread.
                page.btnListText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (groupConfigs.isEmpty() || groupConfigs.get(0).isEmpty()) {
                            page.btnListText.setText(R.string.tv_systemset_choose_backup_params);
                        } else {
                            page.btnListText.setText(groupConfigs.get(0));
                        }
                    }
                });
                SystemSetActivity activity = page.activityRef.get();
                // The loading dialog is built on the UI thread after the reload closes. Its
                // dismiss listener resets page.confirmDialog to null.
                activity.runOnUiThread(new ReloadTask(activity, new SystemSetActivity.OnCloseListener() {
                    @Override
                    public void onClose() {
                        // Kept on the page so the timer callbacks below can dismiss it.
                        page.confirmDialog = new LoadingDialog(page.requireContext(), R.style.Theme_Prompt_Dialog);
                        String dialogTitle = page.getString(R.string.tv_title_loading_dialog);
                        page.confirmDialog.titleView.setText(dialogTitle);
                        page.confirmDialog.tipsView.setText("项目切换成功，正在等待相机重启...");
                        page.confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                page.confirmDialog = null;
                            }
                        });
                        page.confirmDialog.show();
                    }
                }));

                // Building the timer through the main looper makes its onTick and onFinish run on
                // the UI thread, where they dismiss dialogs and finish the activity.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = page.activityRef.get();
                        // Skips the timer entirely if the activity is already gone or closing.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // Runs for 60000 ms with a tick about every 5000 ms, and the first tick
                        // fires right at start.
                        new CountDownTimer(60000, 5000) {
                            public void onTick(long millisUntilFinished) {
                                Activity activity = page.activityRef.get();
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                } else if (millisUntilFinished > 50000) {
                                    return;
                                }

                                // Any state code other than -6 ends the wait. The dialog closes
                                // with the success message, the activity returns RESULT_OK with
                                // inline_action close_monitor_activity and finishes, and cancel
                                // stops any later tick and onFinish.
                                if (page.favPjtConfig.stateCode != -6){
                                    page.dismissDialogAndToast(page.confirmDialog, page.getString(R.string.tv_message_restarts_system_successfully_info_ToastUtil));
                                    activity = page.activityRef.get();
                                    Intent intent = new Intent();
                                    intent.putExtra("inline_action", "close_monitor_activity");
                                    activity.setResult(Activity.RESULT_OK, intent);
                                    activity.finish();
                                    cancel();
                                }
                            }

                            // Runs only when no tick cancelled the timer, so the wait ends with
                            // the camera failure message unless the activity is already gone.
                            public void onFinish() {
                                Activity activity = page.activityRef.get();
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }

                                page.dismissDialogAndToast(page.confirmDialog, page.getString(R.string.tv_message_restarts_camera_fails_info_ToastUtil));
                            }
                        }.start();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
