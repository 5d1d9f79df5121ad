/*
 * Settings page fragment for one machine's advanced functions. onCreateView inflates the layout,
 * finds five SystemSetSwitch toggles, four project-group controls and the record and export texts,
 * and hands each a listener object that holds a reference back to this fragment. refreshSwitches
 * copies the machine's DetectParams into the toggles, and onResume runs it once through a pending
 * refreshListener. checkLoginAndPermission decides whether the current user may act. The inner
 * DownloadTask fetches pictures from each camera's server in the background, writes them as JPEG
 * files under picDir and reports percentage progress on the views it is given.
 */
package app.systemset.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSwitch;

import app.dialog.LoadingDialog;
import app.dialog.PromptDialog;
import app.http.socket.HttpSocketClient;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.popup.SystemUiPopupWindow;
import app.support.ToastUtil;
import systemset.listener.ParamListener;
import systemset.listener.ReloadTask;
import app.ui.dialog.AlterMachineNameDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AdvanceFunctionFragment extends Fragment {

    public View rootView;

    public SystemUiPopupWindow         backupHelper;
    /**
     * Assigned in onAttach. checkLoginAndPermission copes with a cleared reference, but the two
     * toast helpers use it without a null check, so they expect the activity to still be
     * reachable.
     */
    public WeakReference<SystemSetActivity> activityRef;

    /**
     * Assigned in onCreateView; onResume and refreshSwitches dereference these switches, so both
     * must run only after the view exists.
     */
    public SystemSetSwitch             userNgTempSwitch;
    public SystemSetSwitch             dispFacParamsSwitch;
    public SystemSetSwitch             realtimeDispRoiSwitch;
    public SystemSetSwitch             recheckNgCameraSwitch;
    public SystemSetSwitch             cameraSingleSampleSwitch;

    /**
     * Machine whose DetectParams the switches show and whose cameras DownloadTask queries; its
     * baseUrl becomes machName.
     */
    public Machine favPjtConfig;
    public String machName;

    // 下载进度条包括信息
    public AlterMachineNameDialog alterMachineNameDialog = null;
    public TextView                operationRecordText;
    public TextView                exportPicturesText;
    public ProgressBar             downloadProgressBar;
    public TextView                progressText;
    public TextView                fileNameText;
    /**
     * False from construction; DownloadTask.onPostExecute sets it back to false when an export
     * ends.
     */
    public boolean                 isDownloading;

    /**
     * True only between onResume and onPause.
     */
    public boolean isResumed = false;

    public TextView                backupButton;
    public TextView                btnListText;
    public TextView                makeChangeButton;
    public TextView                makeDeleteButton;

    /**
     * Pending refresh request: onResume casts any non-null value to ParamListener, refreshes that
     * listener's fragment and clears the field, so it fires at most once each time it is set.
     */
    public RefreshListener refreshListener = null;
    public interface RefreshListener {
    }


    public LoadingDialog           progressDialog;
    public LoadingDialog           confirmDialog;
    public PromptDialog            promptDialog;
    /**
     * Export root: the external storage path, then /SmartMonitorPictures, then machName; for
     * machName m1 it ends in /SmartMonitorPictures/m1.
     */
    public String picDir;

    /**
     * p must not be null because its baseUrl is read at once; both busy flags start false and
     * picDir is built from the external storage directory.
     */
    public AdvanceFunctionFragment(Machine p) {
        favPjtConfig = p;
        machName = p.baseUrl;
        isDownloading = false;
        isExporting = false;
        picDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartMonitorPictures";
        picDir += "/" + machName;
    }

    /**
     * 供框架重建页面时使用。
     */
    public AdvanceFunctionFragment() {
        // Uses the application's current machine config, so that config must already be set when
        // this runs.
        this(MyApplication.instance.currentConfig);
    }

    public void showToastOnUiThread(String message) {
        // Builds an OnCloseListener that shows message with the fragment's context and passes it,
        // with the activity, to a ReloadTask posted on the UI thread; activity must not be null
        // here.
        SystemSetActivity activity = activityRef.get();
        SystemSetActivity.OnCloseListener callback = new SystemSetActivity.OnCloseListener() {
            @Override
            public void onClose() {
                ToastUtil.showToast(AdvanceFunctionFragment.this.getContext(), message);
            }
        };
        activity.runOnUiThread(new ReloadTask(activity, callback));
    }

    /**
     * Same posting path as showToastOnUiThread. The callback dismisses dialogToDismiss when it is
     * non-null and shows message only when it is non-empty, so pass an empty string to just close
     * the dialog; message itself must not be null, since isEmpty is called on it.
     */
    public void dismissDialogAndToast(LoadingDialog dialogToDismiss, String message) {
        SystemSetActivity activity = activityRef.get();
        SystemSetActivity.OnCloseListener callback = new SystemSetActivity.OnCloseListener() {
            @Override
            public void onClose() {
                Dialog dialog = dialogToDismiss;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!message.isEmpty()) {
                    ToastUtil.showToast(AdvanceFunctionFragment.this.getContext(), message);
                }
            }
        };
        activity.runOnUiThread(new ReloadTask(activity, callback));
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be a SystemSetActivity, otherwise this cast throws ClassCastException on
        // attach.
        activityRef = new WeakReference<>((SystemSetActivity) activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Copies the pending listener, refreshes its fragment's switches, logs its tag and clears
        // the field so the refresh is not repeated on the next resume.
        RefreshListener pending = refreshListener;
        if (pending != null) {
            ParamListener listener = (ParamListener) pending;
            listener.fragment.refreshSwitches();
            System.out.println("DEV DEBUG SystemSetActivity Refresh AdvanceFunctionFragment Listener" + listener.tag);
            refreshListener = null;
        }

        // Asks each switch's inner switchView to lay itself out again on every resume; these
        // fields come from onCreateView, so a resume before view creation would throw
        // NullPointerException.
        userNgTempSwitch.switchView.requestLayout();
        dispFacParamsSwitch.switchView.requestLayout();
        realtimeDispRoiSwitch.switchView.requestLayout();
        recheckNgCameraSwitch.switchView.requestLayout();
        cameraSingleSampleSwitch.switchView.requestLayout();
    }


    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }


    public void refreshSwitches() {
        // Copies the five DetectParams booleans into the switches one to one.
        Machine.DetectParams params = favPjtConfig.params;
        userNgTempSwitch.setChecked(params.useNgTemp);
        dispFacParamsSwitch.setChecked(params.dispFacParams);
        realtimeDispRoiSwitch.setChecked(params.realtimeDispRoi);
        recheckNgCameraSwitch.setChecked(params.recheckOnlyNgCamera);
        cameraSingleSampleSwitch.setChecked(params.cameraSingleSample);

        List<String> strings = params.projectParamGroups;
        // The list button shows the first project parameter group's name, or the choose-backup
        // placeholder when the list is empty or its first entry is empty; for ["A", "B"] it shows
        // A. The list itself must not be null.
        if (strings.isEmpty() || strings.get(0).isEmpty()) {
            btnListText.setText(R.string.tv_systemset_choose_backup_params);
        } else {
            btnListText.setText(strings.get(0));
        }
    }

    //增加权限判断的操作
    public final boolean checkLoginAndPermission() {
        // Three outcomes: with no logged-in user, the login dialog and a toast are shown when the
        // activity is still reachable, and the result is false; user type 0 or 2, or any user with
        // advanceFunction set, gets true; anyone else gets a no-permission toast and false.
        MyApplication app = MyApplication.instance;
        UserAccount user = app.user;
        if (user == null) {
            SystemSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoginDialog(getString(R.string.tv_title_login_user_login_dialog), 0);
                ToastUtil.showToast(activity, getString(R.string.tv_message_Please_login_first_info_ToastUtil));
            }
            return false;
        }

        if (user.type == 0 || user.type == 2) {
            return true;
        }
        if (user.advanceFunction) {
            return true;
        }
        SystemSetActivity activity = activityRef.get();
        if (activity != null) {
            ToastUtil.showToast(activity, getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
        }
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("DEV DEBUG AdvanceFunctionFragment onCreateView");
        // Inflates without attaching to container, because the fragment framework adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_advance_function, container, false);

        userNgTempSwitch = rootView.findViewById(R.id.sw_user_ng_temp);
        dispFacParamsSwitch = rootView.findViewById(R.id.sw_disp_fac_params);
        realtimeDispRoiSwitch = rootView.findViewById(R.id.sw_realtime_disp_roi);
        recheckNgCameraSwitch = rootView.findViewById(R.id.sw_recheck_ng_camera_only);
        cameraSingleSampleSwitch = rootView.findViewById(R.id.sw_camera_single_sample);
        operationRecordText = rootView.findViewById(R.id.tv_operation_record);
        exportPicturesText = rootView.findViewById(R.id.tv_export_historical_pictures);
        downloadProgressBar = rootView.findViewById(R.id.downloadProgressBar);
        progressText = rootView.findViewById(R.id.tvProgress);
        fileNameText = rootView.findViewById(R.id.tvFileName);

        backupButton = rootView.findViewById(R.id.tv_advance_chgproj_backup);
        btnListText = rootView.findViewById(R.id.tv_advance_chgproj_btnlist);
        makeChangeButton = rootView.findViewById(R.id.tv_advance_chgproj_makechange);
        makeDeleteButton = rootView.findViewById(R.id.tv_advance_chgproj_makedelete);

        // Each switch gets two listener objects holding this fragment: one registered as its
        // from-user change listener and one as its permission verifier.
        userNgTempSwitch.setOnCheckedChangeFromUserListener(new SystemSwitchSignalListener(this));
        userNgTempSwitch.setOnVerifyPermissionListener(new SwitchSeekBarCheck(this));

        dispFacParamsSwitch.setOnCheckedChangeFromUserListener(new DispFacParamsToggleListener(this));
        dispFacParamsSwitch.setOnVerifyPermissionListener(new ProjectSettingsGate(this));

        realtimeDispRoiSwitch.setOnCheckedChangeFromUserListener(new SystemSwitchStateListener(this));
        realtimeDispRoiSwitch.setOnVerifyPermissionListener(new SystemPermissionVerifier(this));

        recheckNgCameraSwitch.setOnCheckedChangeFromUserListener(new RecheckOnlyNgCameraChangeListener(this));
        recheckNgCameraSwitch.setOnVerifyPermissionListener(new TopSeekBarGuard(this));

        cameraSingleSampleSwitch.setOnCheckedChangeFromUserListener(new CameraSingleSampleChangeListener(this));
        cameraSingleSampleSwitch.setOnVerifyPermissionListener(new RecordingGuard(this));

        // Click listeners for the record and export texts and the four project-group controls,
        // each constructed with this fragment.
        operationRecordText.setOnClickListener(new RecordButtonListener(this));
        exportPicturesText.setOnClickListener(new ExportClickListener(this));

        backupButton.setOnClickListener(new CreateProjectClickListener(this));
        btnListText.setOnClickListener(new ShowPopupClickListener(this));
        makeChangeButton.setOnClickListener(new ProjectSwitchClickListener(this));
        makeDeleteButton.setOnClickListener(new ProjectDeleteClickListener(this));

        return rootView;
    }


    /**
     * Opens the system folder picker with request code 1 and suggests dir as the starting location
     * through the INITIAL_URI extra.
     */
    public final void openDocumentTree(File dir) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.fromFile(dir));
        startActivityForResult(intent, 1, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, which comes from openDocumentTree, together with an OK result
        // reaches this branch.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            data.getData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answer to permission request 123. An empty grantResults, as for a cancelled request,
        // counts as denied. On grant, picDir is created with any missing parents when it is absent
        // and then opened in the folder picker; a failed mkdirs shows a toast naming machName
        // instead.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                File ROOT = new File(picDir);
                if (!ROOT.exists()) {
                    if (ROOT.mkdirs()) {
                        openDocumentTree(ROOT);
                    } else {
                        Toast.makeText(getContext(), "机台" + machName + "的目录创建失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    openDocumentTree(ROOT);
                }
            } else {
                Toast.makeText(getContext(), "没有权限,无法创建目录", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean isExporting;
    /**
     * Background export of pictures. Each parameter entry maps a folder key to picture names;
     * progress values are (saved count, total count), and the result is the Boolean returned by
     * doInBackground.
     */
    public class DownloadTask extends AsyncTask<Map.Entry<String, List<String>>, Integer, Boolean> {

        public ProgressBar progressBar;
        public TextView progressText;
        public TextView statusText;
        /**
         * Fixed pool of five threads, shut down in onPostExecute.
         */
        public final ExecutorService threadPool = Executors.newFixedThreadPool(5);
        /**
         * Each picture is requested at most maxRetries times, with 250 ms pauses between failed
         * attempts.
         */
        public int maxRetries = 3;

        /**
         * context is accepted but not stored; the three views are updated in onPreExecute,
         * onProgressUpdate and onPostExecute.
         */
        public DownloadTask(Context context, ProgressBar progressBar, TextView progressText, TextView statusText) {
            this.progressBar = progressBar;
            this.progressText = progressText;
            this.statusText = statusText;
        }

        @Override
        public Boolean doInBackground(Map.Entry<String, List<String>>... params) {
            Log.d("DownloadTask", "doInBackground: Starting download task");

            // Calculate total files to download
            int totalFiles = 0;
            // totalFiles counts picture names, not folders, across all entries: entries of 3 and 2
            // names give 5. Names that are later skipped still count, so the last published
            // percentage can stay below 100.
            for (Map.Entry<String, List<String>> entry : params) {
                totalFiles += entry.getValue().size();
            }
            Log.d("DownloadTask", "Total folders to download: " + totalFiles);

            int downloadedFiles = 0;

            for (Map.Entry<String, List<String>> entry : params) {
                String folderName = entry.getKey();
                Log.d("DownloadTask", "Processing folder: " + folderName);
                // Folder key: camera index - detect index - result (1 = OK) - device id
                String[] parts = folderName.split("-");
                // Keys that do not split into exactly four parts are skipped without a log. Key
                // 0-1-1-d gives cameraIndex 0, detectIndex 1, resultType 1 and device d;
                // non-numeric first parts make parseInt throw NumberFormatException, which is not
                // caught here.
                if (parts.length == 4) {
                    int cameraIndex = Integer.parseInt(parts[0]);
                    int detectIndex = Integer.parseInt(parts[1]);
                    int resultType = Integer.parseInt(parts[2]);
                    String device = parts[3];
                    // getCameras must return an ArrayList for this cast, and cameraIndex must be a
                    // valid index into it; that camera's serverHost is the request target.
                    ArrayList<SmartMonitor> cameras = (ArrayList<SmartMonitor>) favPjtConfig.getCameras();
                    SmartMonitor machine = cameras.get(cameraIndex);
                    String serverIP = machine.serverHost;
                    // Any resultType other than 1 is requested as result_ng and stored under NG.
                    String pic_type = (resultType == 1) ? "result_ok" : "result_ng";

                    for (String name : entry.getValue()) {
                        Log.d("DownloadTask", "Downloading file: " + name);
                        // The saved file name is everything after the first underscore, and its
                        // text up to the next underscore names the subfolder: x_abc_01.jpg gives
                        // abc_01.jpg and abc. With no underscore, indexOf returns -1 and the whole
                        // name is used.
                        String substring = name.substring(name.indexOf("_") + 1);
                        String filePath = substring.split("_")[0];
                        // Target folder: picDir, then filePath, then the camera and detection
                        // numbers each shifted to start at 1, then OK or NG; cameraIndex 0 and
                        // detectIndex 1 give 1号相机/2次检测.
                        String tmpDirPath = AdvanceFunctionFragment.this.picDir + "/" + filePath + "/" + (cameraIndex + 1) + "号相机" + "/" + (detectIndex + 1) + "次检测/" + (resultType == 1 ? "OK" : "NG");
                        File tmpDir = new File(tmpDirPath);
                        // Skips any name whose folder part resolves outside picDir, such as one
                        // containing .. segments.
                        if (!isInside(new File(AdvanceFunctionFragment.this.picDir), tmpDir)) {
                            Log.e("DownloadTask", "Skipping file outside export folder: " + name);
                            continue;
                        }
                        // A folder that neither exists nor can be created skips the picture with
                        // no log and no progress.
                        if (!(tmpDir.exists() || tmpDir.mkdirs())) {
                            continue;
                        }
                        Object obj = null;
                        // One client per picture, reused across retries. obj becomes a Bitmap on
                        // success or a String on a JSON reply, and stays null when every attempt
                        // fails or the task is cancelled.
                        HttpSocketClient client = new HttpSocketClient();
                        int attempt = 0;
                        // Stops on the first Bitmap or JSON reply, after maxRetries failed
                        // attempts, or once the task is cancelled.
                        while (attempt < maxRetries && !isCancelled()) {
                            try {
                                // Set headers and request body
                                JSONObject body1 = new JSONObject();
                                body1.put("pic_type", pic_type);
                                body1.put("pic_detect", detectIndex);
                                body1.put("pic_name", name);
                                client.host = serverIP;
                                client.port = 10414;
                                client.path = "/smon/context/getpicture";
                                client.method = "POST";
                                // A fresh stamp id is taken from the camera for every attempt and
                                // sent as User-Agent; the device part of the key goes in User-ID.
                                String stamp_id = machine.nextStampId();
                                client.requestHeaders.put("User-Agent", stamp_id);
                                client.requestHeaders.put("Content-Type", "application/json");
                                client.requestHeaders.put("User-ID", device);
                                // The JSON body carries the result type, detect index and full
                                // picture name, encoded as UTF-8 bytes.
                                byte[] body2 = body1.toString().getBytes(StandardCharsets.UTF_8);
                                client.body = body2;
                                client.connectTimeout = 1_000;
                                client.readTimeout = 4_000;
                                // Any exception from connect2, send or receive counts as one
                                // failed attempt.
                                client.connect2();
                                client.send();
                                client.receive();
                                // Read the image data from the response
                                String contentType = client.responseHeaders.get("Content-Type");
                                // Octet-stream content is decoded as the picture. A JSON reply is
                                // a server error whose msg ends retrying at once. Any other or
                                // missing Content-Type is thrown, so that attempt is retried.
                                if (contentType != null && contentType.contains("application/octet-stream")) {
                                    Bitmap bitmap = client.getImage();
                                    obj = bitmap;
                                    // 已获得有效结果;
                                    break;
                                } else if (contentType != null && contentType.contains("application/json")) {
                                    JSONObject error = client.getResponseJson();
                                    String msg = error.getString("msg");
                                    Log.e("DownloadTask", "Error received: " + msg);
                                    obj = msg;
                                    break;
                                } else {
                                    throw new Exception("Unexpected Content-Type: " + contentType);
                                }
                            } catch (Exception ex) {
                                // Any exception, including the Content-Type one above, uses up an
                                // attempt; the 250 ms pause is skipped after the last attempt, and
                                // an interrupt during the pause is ignored.
                                Log.e("DownloadTask", "Error during download: " + ex.getMessage(), ex);
                                attempt += 1;
                                if (attempt < maxRetries) {
                                    try {
                                        Thread.sleep(250);
                                    } catch (InterruptedException ignore) {
                                    }
                                }
                            } finally {
                                // Runs after every attempt, including those that break out with a
                                // result.
                                client.disconnect();
                            }
                        }
                        if (obj != null) {
                            if (obj instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) obj;
                                boolean saved;
                                // 创建保存路径
                                File dirFile = new File(tmpDir.getAbsolutePath());
                                // The file goes straight into tmpDir under the name after the
                                // first underscore; this second isInside check rejects names that
                                // would climb out of that folder.
                                File file = new File(dirFile, substring);
                                if (!isInside(dirFile, file)) {
                                    saved = false;
                                } else if (dirFile.exists() || dirFile.mkdirs()) {
                                    // 创建图片文件
                                    try {
                                        // Writes the bitmap as JPEG at quality 100; an IOException
                                        // from opening or writing marks the picture as unsaved.
                                        FileOutputStream fos = new FileOutputStream(file);
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        fos.close();
                                        saved = true;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        saved = false;
                                    }
                                } else {
                                    saved = false;
                                }
                                if (saved) {
                                    // Publishes the count after this picture is added. The first
                                    // saved picture therefore reports 1.
                                    downloadedFiles++;
                                    publishProgress(downloadedFiles, totalFiles);
                                } else {
                                    Log.e("DownloadTask", "Failed to save bitmap to file: " + substring);
                                }
                            } else if (obj instanceof String) {
                                // A server msg, like a null result, is only logged; no progress is
                                // published for that picture.
                                String message = (String) obj;
                                Log.e("DownloadTask", "Download failed with message: " + message);
                            } else {
                                Log.e("DownloadTask", "Unexpected object type received");
                            }
                        } else {
                            Log.e("DownloadTask", "Received object is null");
                        }
                    }
                }
            }

            // Returns TRUE whenever the loop completes, even when no picture was saved;
            // per-picture failures show up only in the log.
            return Boolean.TRUE;
        }

        /**
         * True only when target's canonical path lies strictly below base. The separator is
         * appended so /a/bc does not count as inside /a/b, base is not inside itself, and an
         * IOException from resolving either path gives false.
         */
        private boolean isInside(File base, File target) {
            try {
                String basePath = base.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                return targetPath.startsWith(basePath + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Log.d("DownloadTask", "Download task completed: " + result);
            // Hides the bar and percentage, shows the finished status, sends a local
            // DOWNLOAD_COMPLETE_ACTION broadcast using the bar's context, and clears the
            // fragment's isDownloading flag.
            progressBar.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);
            statusText.setText("已全部导出完毕！");
            Intent intent = new Intent("DOWNLOAD_COMPLETE_ACTION");
            LocalBroadcastManager.getInstance(progressBar.getContext()).sendBroadcast(intent);
            AdvanceFunctionFragment.this.isDownloading = false;

            // 获取当前时间
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            outputFormat.format(date);

            // 关闭线程池
            threadPool.shutdown();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("DownloadTask", "onPreExecute: Preparing to download files");
            // getActivity() must be non-null, so the task has to start while the fragment is
            // attached; the posted runnable shows the three views and blanks both texts.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    progressText.setText("");
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("");
                }
            });
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int downloadedFiles = values[0];
            int totalFiles = values[1];
            Log.d("DownloadTask", "Progress: " + downloadedFiles + " of " + totalFiles);
            // Integer percentage, truncated: 3 of 8 gives 300 / 8 = 37. publishProgress is called
            // only after a picture is saved, so totalFiles is at least 1 here.
            progressBar.setProgress(downloadedFiles * 100 / totalFiles);
            progressText.setText((downloadedFiles * 100 / totalFiles) + "%" );
            statusText.setText("正在导出中......");
        }
    }

}
