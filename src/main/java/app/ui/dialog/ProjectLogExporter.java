/*
 * Starts a camera log export for every camera in the dialog's project. It records the description
 * and the checked storage types in loc_config.json. It then removes old <machineId>.tar files and
 * creates empty <machineId>.lock markers under camera_log. Last, it queues one getProjectStorage
 * request per camera on MyApplication.executor. LogDownloadStatusChecker reads these same files
 * later, so the names and folder layout must match in both classes.
 */
package app.ui.dialog;

import com.melratro.mouldmonitor.application.MyApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.camera.model.SmartMonitor;
import app.ui.helper.ViewHelper;

public class ProjectLogExporter implements Runnable {
    public final DownloadCameraLogDialog dialog;
    public final String description;
    public final String machineId;

    public ProjectLogExporter(DownloadCameraLogDialog dialog, String description, String machineId) {
        this.dialog = dialog;
        this.description = description;
        this.machineId = machineId;
    }

    @Override
    public void run() {
        // 生成JSON
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("describe", description);
            final JSONArray jsonArray = new JSONArray();
            // The array order follows the order of the checks here, not the order the user picked.
            // If nothing is checked, an empty array is written.
            if (dialog.templatePictureBox.isChecked()) {
                jsonArray.put("template");
            }
            if (dialog.detectResultPictureBox.isChecked()) {
                jsonArray.put("history");
            }
            if (dialog.projectConfigBox.isChecked()) {
                jsonArray.put("project");
            }
            if (dialog.operationRecordBox.isChecked()) {
                jsonArray.put("record");
            }
            if (dialog.logBox.isChecked()) {
                jsonArray.put("log");
            }
            jsonObject.put("storage_type", jsonArray);
        } catch (JSONException e) {
            // A JSON failure returns before any file is touched or any camera request is sent.
            e.printStackTrace();
            return;
        }

        // 写JSON文件
        String projectLogDir = dialog.context.getExternalMediaDirs()[0] +
                File.separator + "project_log" +
                File.separator + dialog.project.getFullPath();
        File file = new File(projectLogDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String locConfigPath = ViewHelper.joinThreeStrings(projectLogDir, File.separator, "loc_config.json");
        File locConfigFile = new File(locConfigPath);
        // Deleting first means the writer always starts a fresh file. toString puts the whole
        // object on one line, which matches the checker's single readLine.
        if (locConfigFile.exists()) {
            locConfigFile.delete();
        }
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(locConfigFile));
            bufferedWriter.write(jsonObject.toString());
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure stops the run before any camera is asked to export, and the finally
            // block still closes the writer.
            return;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 创建相机日志下载导出目录
        String exportCameraLogDir = ViewHelper.appendTwoStrings(ViewHelper.newBuilder(projectLogDir), File.separator, "camera_log");
        file = new File(exportCameraLogDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // 触发各个相机导出日志
        for (SmartMonitor session : (ArrayList<SmartMonitor>) dialog.project.getCameras()) {
            String locCameraLogPath = ViewHelper.appendTwoStrings(ViewHelper.newBuilder(exportCameraLogDir).append(File.separator), session.machineId, ".tar");
            File locCameraLogFile = new File(locCameraLogPath);
            // Removing the old archive stops the checker from counting an earlier export as
            // finished.
            if (locCameraLogFile.exists()) {
                locCameraLogFile.delete();
            }
            // 先创建个空的下载标识文件
            String exportIdentifyPath = ViewHelper.appendTwoStrings(ViewHelper.buildTwoStrings(exportCameraLogDir, File.separator), session.machineId, ".lock");
            file = new File(exportIdentifyPath);
            if (file.exists()) {
                file.delete();
            }
            try {
                // If the marker cannot be created, the failure is only logged and the request for
                // this camera is still queued.
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each queued task asks its camera's session for a new stamp with nextStampId. All
            // tasks share the same jsonObject. Exceptions are logged inside the task, so one
            // failing camera does not affect the others.
            Runnable exportTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        String stampId = session.nextStampId();
                        session.serverApi.getProjectStorage(jsonObject, stampId, machineId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // This throws NullPointerException before the task is queued if the application
            // instance has not been set.
            Objects.requireNonNull(MyApplication.instance);
            MyApplication.executor.execute(exportTask);
        }
    }
}
