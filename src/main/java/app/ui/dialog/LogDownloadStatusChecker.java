/*
 * Works out how far a camera log export has got, using files on external media, and shows the
 * result in DownloadCameraLogDialog. It reads loc_config.json, which ProjectLogExporter writes, to
 * restore the description and storage-type checkboxes. It then counts the .tar and .lock files in
 * camera_log that carry a machine id of one of the project's cameras. From that count and the
 * files' ages it picks one of four downloadState values and the matching text. Every widget change
 * goes through View.post, so it runs on the UI thread whichever thread calls run.
 */
package app.ui.dialog;

import com.melratro.moldmonitor.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.camera.model.SmartMonitor;

public class LogDownloadStatusChecker implements Runnable {
    /**
     * Only the dialog is held, and each run reads the disk again, so repeated runs do not depend
     * on each other.
     */
    public final DownloadCameraLogDialog dialog;

    public LogDownloadStatusChecker(DownloadCameraLogDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // 检查相机下载数量
        String projectLogDir = dialog.context.getExternalMediaDirs()[0] +
                File.separator + "project_log" +
                File.separator + dialog.project.getFullPath() +
                File.separator +
                "loc_config.json";
        // The path is built the same way as in ProjectLogExporter. Without the config file the
        // dialog reports not started and leaves the checkboxes as they are.
        File locConfigFile = new File(projectLogDir);
        if (!locConfigFile.exists()) {
            dialog.scheduleTip.post(new Runnable() {
                @Override
                public void run() {
                    dialog.downloadState = 0; // 未下载
                    dialog.scheduleTip.setText(R.string.tv_schedule_tip_task_status_not_start_downloading_download_camera_log);
                }
            });
            return;
        }
        // 先载入下载配置，预置选项
        BufferedReader bufferedReader = null;
        JSONObject jsonObject;
        try {
            bufferedReader = new BufferedReader(new FileReader(locConfigFile));
            // Only the first line is read, because ProjectLogExporter writes the whole object with
            // toString, which puts it on one line. Any read or parse failure is handled the same
            // way as a missing file.
            String configContent = bufferedReader.readLine();
            jsonObject = new JSONObject(configContent);
        } catch (Exception e) {
            e.printStackTrace();
            dialog.scheduleTip.post(new Runnable() {
                @Override
                public void run() {
                    dialog.downloadState = 0; // 未下载
                    dialog.scheduleTip.setText(R.string.tv_schedule_tip_task_status_not_start_downloading_download_camera_log);
                }
            });
            return;
        } finally {
            // The finally block also runs on the early return in the catch, so the reader is
            // closed on both paths.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // If the describe or storage_type key is missing, a JSONException stops the restore at
        // that point and is only logged. The status check below still runs.
        try {
            final String describe = jsonObject.getString("describe");
            dialog.describeInput.post(new Runnable() {
                @Override
                public void run() {
                    dialog.describeInput.setText(describe);
                }
            });
            final JSONArray jsonArray = jsonObject.getJSONArray("storage_type");
            // Boxes are only ever checked here, never unchecked. Unknown entries are ignored, and
            // a duplicate entry just posts setChecked(true) again.
            for (int i = 0; i < jsonArray.length(); i++) {
                String storage_type = jsonArray.getString(i);
                if ("template".equals(storage_type)) {
                    dialog.templatePictureBox.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.templatePictureBox.setChecked(true);
                        }
                    });
                } else if ("history".equals(storage_type)) {
                    dialog.detectResultPictureBox.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.detectResultPictureBox.setChecked(true);
                        }
                    });
                } else if ("log".equals(storage_type)) {
                    dialog.logBox.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.logBox.setChecked(true);
                        }
                    });
                } else if ("project".equals(storage_type)) {
                    dialog.projectConfigBox.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.projectConfigBox.setChecked(true);
                        }
                    });
                } else if ("record".equals(storage_type)) {
                    dialog.operationRecordBox.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.operationRecordBox.setChecked(true);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 展示当前状态
        String exportCameraLogDir = dialog.context.getExternalMediaDirs()[0] +
                File.separator + "project_log" +
                File.separator + dialog.project.getFullPath() +
                File.separator +
                "camera_log";
        // Creating the folder first gives listFiles a directory to list even before any export has
        // run.
        File file = new File(exportCameraLogDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();
        ArrayList<File> validNames = new ArrayList<>();
        final ArrayList<String> machineIds = new ArrayList<>();
        for (SmartMonitor machineSession : (ArrayList<SmartMonitor>) dialog.project.getCameras()) {
            machineIds.add(machineSession.machineId);
        }
        // A file is kept if it is a plain file whose name contains "tar" or "lock" and also
        // contains some camera's machine id. The break stops one file from being added twice when
        // it matches several ids, so "<id>.tar" and "<id>.lock" each appear once.
        for (File tempFile : files) {
            if (tempFile.isDirectory()) {
                continue;
            }
            String fileName = tempFile.getName();
            if (!fileName.contains("tar") && !fileName.contains("lock")) {
                continue;
            }
            for (String machineId : machineIds) {
                if (fileName.contains(machineId)) {
                    validNames.add(tempFile);
                    break;
                }
            }
        }
        // Only names containing "tar" count as finished. The .lock files stay in validNames only
        // for the freshness test below.
        int i = 0;
        for (File nameFile : validNames) {
            if (nameFile.getName().contains("tar")) {
                i++;
            }
        }
        final int getNum = i;
        final int total = ((ArrayList) dialog.project.getCameras()).size();
        // The export counts as done once the finished count equals the camera count. With no
        // cameras both are 0, so the status reads complete.
        if (total == getNum) {
            // 下载完成
            dialog.scheduleTip.post(new Runnable() {
                @Override
                public void run() {
                    dialog.scheduleTip.setText(R.string.tv_schedule_tip_task_status_download_success_download_camera_log);
                    dialog.progressBar.setIndeterminate(false);
                    dialog.progressBar.setProgress(getNum);
                    dialog.downloadState = 3; // 下载完成
                }
            });
            return;
        }
        // If any kept file, .tar or .lock, changed within the last 60000 ms, the export is treated
        // as still running; otherwise it is reported as failed.
        boolean updateRecently = false;
        long currentTimeMillis = System.currentTimeMillis();
        for (File nameFile : validNames) {
            long timeInterval = currentTimeMillis - nameFile.lastModified();
            if (timeInterval < 60000) {
                updateRecently = true;
                break;
            }
        }
        if (updateRecently) {
            // 正在下载中
            dialog.scheduleTip.post(new Runnable() {
                @Override
                public void run() {
                    // For example, 1 of 4 cameras done gives 0.25, shown as 25. The int cast
                    // truncates, so 2 of 3 shows 66.
                    double percent = getNum * 1.0 / total;
                    int percentInt = (int) (percent * 100);
                    String formattedText = dialog.getContext().getString(R.string.tv_schedule_tip_task_status_downloading_download_camera_log, percentInt);
                    dialog.scheduleTip.setText(formattedText);
                    dialog.progressBar.setProgress(getNum);
                    dialog.progressBar.setIndeterminate(true);
                    dialog.downloadState = 1; // 下载中
                    dialog.scheduleProgressCheck();
                    // 禁用控件的交互
                    dialog.describeInput.setEnabled(false);
                    dialog.templatePictureBox.setEnabled(false);
                    dialog.detectResultPictureBox.setEnabled(false);
                    dialog.projectConfigBox.setEnabled(false);
                    dialog.operationRecordBox.setEnabled(false);
                    dialog.logBox.setEnabled(false);
                }
            });
        } else {
            // 一分钟内没有更新，判定为下载失败
            dialog.scheduleTip.post(new Runnable() {
                @Override
                public void run() {
                    // On failure the bar is left determinate, showing how many archives did
                    // arrive.
                    String formattedText = dialog.context.getString(R.string.tv_schedule_tip_task_status_download_error_download_camera_log);
                    dialog.scheduleTip.setText(formattedText);
                    dialog.progressBar.setIndeterminate(false);
                    dialog.progressBar.setProgress(getNum);
                    dialog.downloadState = 2; // 下载失败
                }
            });
        }
    }
}
