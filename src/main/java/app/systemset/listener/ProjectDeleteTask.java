/*
 * Deletes a project on every camera session at once and reports one combined outcome. Each session
 * gets its own executor job that sends the request map to the chgproj_operate endpoint. The jobs
 * share a lock, a communication-failure flag, an all-succeeded flag and the list of project names
 * they collect, and a latch sized to the session count lets run wait for them all. After the wait
 * it closes the loading dialog and shows a failure message, or stores the new project list and
 * updates the list label.
 */
package app.systemset.listener;

import android.app.Dialog;
import android.util.Log;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import app.camera.model.SmartMonitor;
import app.common.util.BoolHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectDeleteTask implements Runnable {
    public final AdvanceFunctionFragment page;
    public final Map params;

    public ProjectDeleteTask(AdvanceFunctionFragment advanceFunctionFragment, Map map) {
        this.page = advanceFunctionFragment;
        this.params = map;
    }

    @Override
    public void run() {
        try {
            List<SmartMonitor> sessions = this.page.favPjtConfig.getCameras();
            int size = sessions.size();
            // Each job counts the latch down once in its finally block, so await returns after
            // every job ends, including failed ones. With zero sessions, await returns at once and
            // the success branch runs with an empty list.
            CountDownLatch countDownLatch = new CountDownLatch(size);
            Object lock = new Object();
            BoolHolder commFailed = new BoolHolder(Boolean.FALSE);
            String projectName = this.params.get("operate_name").toString();
            ArrayList<String> projectNames = new ArrayList<>();
            // names becomes projectParamGroups on success; the jobs append to it only while
            // holding the lock.
            List<String> names = projectNames;
            BoolHolder allSucceeded = new BoolHolder(Boolean.TRUE);
            int index = 0;
            while (index < size) {
                List<SmartMonitor> sessionList = sessions;
                // Copies into effectively final locals so the anonymous job can capture the list
                // and its own index.
                int sessionIndex = index;
                // Each session reports its own result; any failure clears the shared success flag.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        boolean operateResult = false;
                        try {
                            try {
                                JSONObject request = new JSONObject(params);
                                SmartMonitor machine = sessionList.get(sessionIndex);
                                // Every session gets the same request built from the params map,
                                // with a timeout argument of 30000.
                                JSONObject response = machine.serverApi.sendJsonRequest("/smon/system/chgproj_operate", request, 30000);
                                Log.d("ResponseData", "Received JSON: " + response.toString());
                                JSONObject result = response.optJSONObject("result");
                                if (result != null) {
                                    // Only sessions flagged running add names, and nothing removes
                                    // repeats, so two running sessions returning the same list
                                    // leave each name twice.
                                    if (machine.running) {
                                        JSONArray projectArray = result.optJSONArray("project_list");
                                        for (int j = 0; projectArray != null && j < projectArray.length(); j++) {
                                            synchronized (lock) {
                                                names.add(projectArray.getString(j));
                                            }
                                        }
                                    }
                                    // A missing result object, or a missing operate_result, counts
                                    // as false for this session.
                                    operateResult = result.optBoolean("operate_result", false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                synchronized (lock) {
                                    // Any exception, from the request or from JSON parsing, marks
                                    // the whole delete as a communication failure.
                                    commFailed.value = true;
                                }
                            }
                        } finally {
                            synchronized (lock) {
                                // AND-ing under the lock means one false among results such as
                                // true, false, true leaves the flag false.
                                allSucceeded.value = operateResult & allSucceeded.value;
                            }
                            countDownLatch.countDown();
                        }
                    }
                };
                Objects.requireNonNull(MyApplication.instance);
                MyApplication.executor.execute(runnable);
                index++;
            }

            countDownLatch.await();
            Dialog dialog = this.page.progressDialog;
            // The loading dialog is closed with an empty message before any failure message; on
            // success it is closed again with the success text.
            if (dialog != null) {
                this.page.dismissDialogAndToast(this.page.progressDialog, "");
            }
            // Communication failure is checked first, so one exception hides the other sessions'
            // false results.
            if (commFailed.value) {
                this.page.showToastOnUiThread(String.format("删除工程：%s，通讯失败！", projectName));
            } else if (!allSucceeded.value) {
                this.page.showToastOnUiThread(String.format("删除工程：%s，操作失败！", projectName));
            } else {
                this.page.favPjtConfig.params.projectParamGroups = names;
                // An empty list, or an empty first name, shows the placeholder label instead of a
                // project name.
                // The label is set on the UI thread; this task runs on a worker thread.
                this.page.btnListText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (names.isEmpty() || names.get(0).isEmpty()) {
                            page.btnListText.setText(R.string.tv_systemset_choose_backup_params);
                        } else {
                            page.btnListText.setText(names.get(0));
                        }
                    }
                });
                AdvanceFunctionFragment advanceFunctionFragment = this.page;
                advanceFunctionFragment.dismissDialogAndToast(advanceFunctionFragment.progressDialog, String.format("删除工程：%s，成功！", projectName));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
