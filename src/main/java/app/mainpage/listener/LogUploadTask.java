/*
 * Prepares a log upload. After confirming the network is reachable, it checks each machine's local
 * log folder to see whether its camera logs are complete. A machine with as many tar files as it
 * has cameras is queued. The first incomplete machine stops the whole run with a toast that
 * depends on whether its files changed in the last minute. If every checked machine passes, the UI
 * thread sizes the progress bar and starts LogUploadTask2 on the shared executor with the queued
 * machines and the same dialog.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.util.CameraUtils;
import app.dialog.HorizontalProgressDialog;
import app.support.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志上传前置任务
 * 1.检测网络 无网络则无法进行上传操作
 * 2.筛选出可上传日志的机台列表
 * 3.开启上传后台任务
 */
public class LogUploadTask implements Runnable {
    private final MainActivity activity;
    /**
     * Progress dialog shared with LogUploadTask2; every exit path below either dismisses it or
     * passes it on.
     */
    private final HorizontalProgressDialog dialog;

    public LogUploadTask(MainActivity activity, HorizontalProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        //判断网络情况并决定是否继续任务
        if (!CameraUtils.isNetworkReachable()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_no_Internet_switch_WIFI_info_ToastUtil));
                    dialog.dismiss();
                }
            });
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.messageView.setText(activity.getString(R.string.tv_message_Checking_machine_download_task_CheckAllInjectMachineDialog));
            }
        });

        //准备待日志上传机台列表
        List<Machine> uploadMachines = new ArrayList<>();

        // Each machine's files sit under project_log/<fullPath>/ in the first external media
        // directory; machines without loc_config.json there are skipped, not treated as failures.
        for (Machine machine : activity.machines) {
            //配置文件不存在则跳过该机台
            File storeFolder = new File(activity.getExternalMediaDirs()[0].toString() + File.separator + "project_log"
                    + File.separator + machine.getFullPath() + File.separator + "loc_config.json");

            if (!storeFolder.exists()) {
                continue;
            }

            //准备日志路径下存储目录
            String logPath = activity.getExternalMediaDirs()[0].toString() + File.separator
                    + "project_log" + File.separator + machine.getFullPath() + File.separator + "camera_log";

            //创建日志文件夹
            File fileFolder = new File(logPath);
            if (!fileFolder.exists()) {
                // Created so a missing folder lists as empty; a machine with cameras but no files
                // then fails the tar count and, with no recent files, gets the failure toast.
                fileFolder.mkdirs();
            }

            File[] files = fileFolder.listFiles();

            ArrayList<File> curFiles = new ArrayList<>();

            //筛选出该机台相机对应的tar及lock日志文件
            ArrayList<String> macIds = new ArrayList<>();
            for (SmartMonitor session : machine.getCameras()) {
                macIds.add(session.machineId);
            }

            // A file is kept if it is not a directory, its name contains "tar" or "lock", and it
            // contains at least one camera's machineId; continue outer keeps a file from being
            // added twice when several ids match.
            outer:
            for (File file : files) {
                if (!file.isDirectory()) {
                    String fileName = file.getName();
                    if (fileName.contains("tar") || fileName.contains("lock")) {
                        for (String macId : macIds) {
                            if (fileName.contains(macId)) {
                                curFiles.add(file);
                                continue outer;
                            }
                        }
                    }
                }
            }

            //统计其中tar日志数量
            int tarCount = 0;
            for (File file : curFiles) {
                // Counts kept names containing "tar". Example: three cameras with three tar files
                // queue the machine; two tar files plus one lock file do not.
                if (file.getName().contains("tar")) {
                    tarCount++;
                }
            }

            if (machine.getCameras().size() == tarCount) {
                //添加到待上传列表中
                uploadMachines.add(machine);
                continue;
            }

            //检查一分钟内是否有日志文件被修改
            long curTime = System.currentTimeMillis();
            boolean logging = false;
            for (File file : curFiles) {
                // Any kept file modified less than 60 000 ms ago counts as still logging. Example:
                // a lock file written 30 s ago gives the "upload later" toast; if all are older,
                // the failure toast is shown.
                if (curTime - file.lastModified() < 60000) {
                    logging = true;
                    break;
                }
            }

            if (logging) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        String tips = activity.getString(R.string.tv_message_Machine_downloading_log_upload_later_info_ToastUtil, machine.baseUrl);
                        ToastUtil.showToastImmediate(activity, tips);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        String tips = activity.getString(R.string.tv_message_Machine_downloading_log_failed_check_info_ToastUtil,
                                machine.baseUrl);
                        ToastUtil.showToastImmediate(activity, tips);
                    }
                });
            }
            // Returning ends the whole check: later machines are not examined and nothing is
            // uploaded, even for machines already queued.
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadMachines.size() == 0) {
                    dialog.dismiss();
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_No_logs_info_ToastUtil));
                } else {
                    //进度总数为机台数与相机数之和
                    int totalCount = uploadMachines.size();
                    for (Machine machine : uploadMachines) {
                        totalCount += machine.getCameras().size();
                    }
                    dialog.progressBar.setIndeterminate(false);
                    dialog.progressBar.setMax(totalCount);
                    dialog.progressBar.setProgress(0);
                    //开启上传后台任务
                    LogUploadTask2 uploadTask = new LogUploadTask2(activity, uploadMachines, dialog);
                    MyApplication.executor.execute(uploadTask);
                }
            }
        });
    }
}
