/*
 * Shows a fixed-size, non-cancelable dialog for one Machine that tracks camera log downloads by
 * polling the local camera_log folder. The constructor binds the views, sets the progress bar
 * range to the machine's camera count, wires the download and close buttons and hands the dialog
 * to LogDownloadStatusChecker on the application's executor. scheduleProgressCheck starts a Timer
 * whose task counts finished archives and checks file ages. It then posts one of three outcomes to
 * the UI thread, which sets downloadState, the tip text, the progress bar and whether the option
 * fields can be edited.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadCameraLogDialog extends Dialog {
    /**
     * Must be an Activity, because show() casts it to read the host window's UI flags.
     */
    public Context context;
    /**
     * Supplies the camera list, whose size is the number of expected archives, and getFullPath(),
     * which names the folder polled for log files.
     */
    public Machine project;

    public EditText describeInput;
    public CheckBox templatePictureBox;
    public CheckBox detectResultPictureBox;
    public CheckBox projectConfigBox;
    public CheckBox operationRecordBox;
    public CheckBox logBox;
    public TextView scheduleTip;
    public ProgressBar progressBar;
    public TextView closeView;
    public TextView downloadView;

    /**
     * Written on both the Timer thread and the UI thread; the posted runnables treat a null
     * timerTask as polling already stopped and do nothing.
     */
    public TimerTask timerTask;
    /**
     * Recreated on each scheduleProgressCheck call and cancelled once state 2 or 3 is reached.
     */
    public Timer timer;

    // 1 下载中，2 一分钟内无文件更新（下载失败），3 全部下载成功
    public int downloadState = 0;

    public DownloadCameraLogDialog(Context context, int theme, Machine project) {
        super(context, theme);
        this.context = context;
        this.project = project;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_download_camera_log, null);
        setContentView(rootView);

        describeInput = (EditText) rootView.findViewById(R.id.et_describe);
        templatePictureBox = (CheckBox) rootView.findViewById(R.id.cb_template_picture);
        detectResultPictureBox = (CheckBox) rootView.findViewById(R.id.cb_detect_result_picture);
        projectConfigBox = (CheckBox) rootView.findViewById(R.id.cb_project_config);
        operationRecordBox = (CheckBox) rootView.findViewById(R.id.cb_operation_record);
        logBox = (CheckBox) rootView.findViewById(R.id.cb_log);
        scheduleTip = (TextView) rootView.findViewById(R.id.tv_schedule_tip);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_schedule);
        closeView = (TextView) rootView.findViewById(R.id.tv_close);
        downloadView = (TextView) rootView.findViewById(R.id.tv_download);

        // One step per camera, so progress equals the count of finished archives; for example 4
        // cameras with 3 archives shows 3 of 4.
        progressBar.setMax(project.getCameras().size());
        progressBar.setProgress(0);

        // Sizes are given in pt and converted to pixels, so the 300 by 210 window scales with the
        // screen adaptation in use.
        int width = AdaptScreenUtils.pt2Px(300);
        int height = AdaptScreenUtils.pt2Px(210);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);

        // Back press and outside taps cannot close the dialog, so closing goes only through
        // closeView's listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        downloadView.setOnClickListener(new DownloadLogClickListener(this));

        closeView.setOnClickListener(new DismissClickListener(this));

        MyApplication.executor.execute(new LogDownloadStatusChecker(this));
    }

    /**
     * Starts or restarts polling: any previous task and timer are cancelled first, so only one
     * timer writes the state at a time.
     */
    public final void scheduleProgressCheck() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Rebuilt on every tick from the first external media dir and the machine's full
                // path; the folder is created when absent so that listFiles has a directory to
                // read.
                String cameraLogPath = context.getExternalMediaDirs()[0].toString() + File.separator + "project_log" + File.separator + project.getFullPath() + File.separator + "camera_log";
                File cameraLogDir = new File(cameraLogPath);
                if (!cameraLogDir.exists()) {
                    cameraLogDir.mkdirs();
                }
                File[] files = cameraLogDir.listFiles();

                List<File> filesActual = new ArrayList<>();
                List<String> machineIds = new ArrayList<>();
                for (SmartMonitor session : project.getCameras()) {
                    machineIds.add(session.machineId);
                }
                // Collects the files used for the freshness check: non-directory files whose name
                // contains "tar" or "lock" and also one of the camera machine ids; the labelled
                // continue adds each file once even when several ids match.
                outer:
                for (File file : files) {
                    if (file.isDirectory()) {
                        continue;
                    }
                    String name = file.getName();
                    if (name.contains("tar") || name.contains("lock")) {
                        for (String machineId : machineIds) {
                            if (name.contains(machineId)) {
                                filesActual.add(file);
                                continue outer;
                            }
                        }
                    }
                }

                // Counts every file whose name contains "tar" as a finished download, whether or
                // not it matched a machine id above.
                int succeedCount = 0;
                for (File file : files) {
                    if (file.getName().contains("tar")) {
                        succeedCount++;
                    }
                }
                // Copied into an effectively final local so the posted lambdas can capture it.
                int successCount = succeedCount;

                int totalCount = project.getCameras().size();

                // Success needs the archive count to equal the camera count exactly; for example 4
                // cameras and 4 tar files ends polling with state 3. Zero cameras and no tar files
                // also takes this branch.
                if (totalCount == successCount) {
                    // UI changes are posted because run() executes on the Timer thread.
                    scheduleTip.post(() -> {
                        // 如果不判断空值，dismiss时，也会执行该操作
                        if (timerTask == null) {
                            return;
                        }
                        scheduleTip.setText(getContext().getString(R.string.tv_schedule_tip_task_status_download_success_download_camera_log));
                        progressBar.setIndeterminate(false);
                        progressBar.setProgress(successCount);
                        // Final state: the timer is stopped here and the option fields are
                        // unlocked again.
                        downloadState = 3;
                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTask = null;
                        }
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        describeInput.setEnabled(true);
                        templatePictureBox.setEnabled(true);
                        detectResultPictureBox.setEnabled(true);
                        projectConfigBox.setEnabled(true);
                        operationRecordBox.setEnabled(true);
                        logBox.setEnabled(true);
                    });
                    return;
                }

                // 一分钟内有文件更新，视为仍在下载
                boolean next = false;
                // Any matched file modified within the last 60000 ms counts as activity; if no
                // file matched, next stays false and the check reports failure.
                long curTime = System.currentTimeMillis();
                for (File file : filesActual) {
                    long lasModified = file.lastModified();
                    if (curTime - lasModified < 60000) {
                        next = true;
                        break;
                    }
                }

                if (next) {
                    scheduleTip.post(() -> {
                        if (timerTask == null) {
                            return;
                        }
                        // Truncated integer percent of finished archives; for example 1 of 3 gives
                        // 33.33, shown as 33.
                        int percent = (int) ((successCount * 1.0 / totalCount) * 100);
                        String format = getContext().getString(R.string.tv_schedule_tip_task_status_downloading_download_camera_log, percent);
                        scheduleTip.setText(format);
                        progressBar.setProgress(successCount);
                        // While files are still changing, the bar is indeterminate and the option
                        // fields are locked; the timer keeps running.
                        progressBar.setIndeterminate(true);

                        downloadState = 1;
                        describeInput.setEnabled(false);
                        templatePictureBox.setEnabled(false);
                        detectResultPictureBox.setEnabled(false);
                        projectConfigBox.setEnabled(false);
                        operationRecordBox.setEnabled(false);
                        logBox.setEnabled(false);
                    });
                } else {
                    // No recent change is treated as a stalled download: state 2, polling stops
                    // and the fields unlock.
                    scheduleTip.post(() -> {
                        // 如果不判断空值，dismiss时，也会执行该操作
                        if (timerTask == null) {
                            return;
                        }
                        int percent = (int) ((successCount * 1.0 / totalCount) * 100);
                        String format = context.getString(R.string.tv_schedule_tip_task_status_download_error_format_download_camera_log, percent);
                        scheduleTip.setText(format);
                        progressBar.setIndeterminate(false);
                        progressBar.setProgress(successCount);
                        downloadState = 2;
                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTask = null;
                        }
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        describeInput.setEnabled(true);
                        templatePictureBox.setEnabled(true);
                        detectResultPictureBox.setEnabled(true);
                        projectConfigBox.setEnabled(true);
                        operationRecordBox.setEnabled(true);
                        logBox.setEnabled(true);
                    });
                }
            }
        };
        // The first check runs after 3 s and then every 3 s on the Timer's own thread.
        timer.schedule(timerTask, 3000, 3000);
    }

    @Override
    public void show() {
        // Copies the host activity's system UI visibility flags onto the dialog window before
        // showing it, so the dialog keeps the same bar and fullscreen flags as the activity.
        View decorView = ((Activity) context).getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);

        super.show();
    }
}
