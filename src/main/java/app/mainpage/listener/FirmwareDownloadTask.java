/*
 * Downloads an update package from a URL into an app-specific external directory chosen by type,
 * reports progress while copying, and then switches the activity into camera update mode. Type 1
 * uses the debug directory, type 2 the release pair, and any other value the plain pair. For a
 * pair, both directories are emptied, but the file is written only into the first one. It does
 * blocking network I/O and posts every UI change back with runOnUiThread. Update mode is entered
 * only after the whole stream has been copied and the file closed without an IOException.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.support.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FirmwareDownloadTask implements Runnable {
    public final MainActivity activity;
    /**
     * Picks the target directory (1 debug, 2 release, anything else the plain packet directory)
     * and is passed on unchanged to enterCameraUpdateMode.
     */
    public final int type;
    public final String fileName;
    public final String url;

    public FirmwareDownloadTask(MainActivity activity, int type, String fileName, String url) {
        this.activity = activity;
        this.type = type;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void run() {
        String cacheDir;
        if (type == 1) {
            cacheDir = activity.getExternalFilesDir("camera_update_packet_debug").toString();
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 清理旧文件
            final File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
            // 拼接文件路径
            cacheDir = activity.getExternalFilesDir("camera_update_packet_debug").toString() + File.separator + fileName;
        } else {
            if (type == 2) {
                String mainCachePath = activity.getExternalFilesDir("camera_update_packet_release").toString();
                // This second directory is emptied as well, even though the file path built below
                // points only into the first one.
                String subCachePath = activity.getExternalFilesDir("camera_update_packet_release_18").toString();
                // 处理 main 目录
                File mainDir = new File(mainCachePath);
                if (!mainDir.exists()) {
                    mainDir.mkdirs();
                }
                File[] mainFiles = mainDir.listFiles();
                for (File file : mainFiles) {
                    file.delete();
                }
                // 处理 main_18 目录
                File subDir = new File(subCachePath);
                if (!subDir.exists()) {
                    subDir.mkdirs();
                }
                File[] subFiles = subDir.listFiles();
                for (File file : subFiles) {
                    file.delete();
                }
                // 拼接完整路径
                cacheDir = activity.getExternalFilesDir("camera_update_packet_release").toString() + File.separator + fileName;
            } else {
                // Any type other than 1 or 2, including 0 and negative values, falls into this
                // branch.
                String mainCachePath = activity.getExternalFilesDir("camera_update_packet").toString();
                String subCachePath = activity.getExternalFilesDir("camera_update_packet_18").toString();
                // 处理 main 目录
                File mainDir = new File(mainCachePath);
                if (!mainDir.exists()) {
                    mainDir.mkdirs();
                }
                File[] mainFiles = mainDir.listFiles();
                for (File file : mainFiles) {
                    file.delete();
                }
                // 处理 main_18 目录
                File subDir = new File(subCachePath);
                if (!subDir.exists()) {
                    subDir.mkdirs();
                }
                File[] subFiles = subDir.listFiles();
                for (File file : subFiles) {
                    file.delete();
                }
                // 拼接完整路径
                cacheDir = activity.getExternalFilesDir("camera_update_packet").toString() + File.separator + fileName;
            }
        }
        // cacheDir now holds the full file path, not a directory.
        File cacheFile = new File(cacheDir);
        boolean ret = false;
        FileOutputStream outputStream = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // There is a 3-second connect timeout and a 5-second timeout per read. A stall past
            // either throws SocketTimeoutException, an IOException, so it goes to the failure
            // branch.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            inputStream = connection.getInputStream();
            // The total size reported by the server is used only to compute the percentage.
            int contentLength = connection.getContentLength();
            cacheFile.createNewFile();
            outputStream = new FileOutputStream(cacheFile);
            byte[] buffer = new byte[8192];
            int total = 0;
            int lastProgress = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                total += read;
                // 下载进度百分比，每增加 1% 刷新一次
                int progress = (int) (total * 1.0F / contentLength * 100.0F);
                // Posting only when the value rises by at least one point keeps UI messages to
                // roughly one per percent, rather than one per 8 KB buffer.
                if (progress - lastProgress >= 1) {
                    activity.runOnUiThread(new DownloadProgressUpdater(activity, progress));
                    lastProgress = progress;
                }
            }
            // Closing here, before ret is set, means success is claimed only once the bytes are
            // written out. An exception from close also lands in the catch.
            outputStream.close();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
            // Only the output stream is closed here. The finally block releases the input stream
            // and the connection on both paths.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // Failure is reported through DownloadFailedRunnable on the UI thread. ret stays
            // false, so the completion step below is skipped.
            activity.runOnUiThread(new DownloadFailedRunnable(activity));
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (!ret) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing and nulling the dialog makes any DownloadProgressUpdater still queued
                // see null and do nothing.
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }
                String tv_message_Download_complete_continue_complete_update_info_ToastUtil = activity.getString(R.string.tv_message_Download_complete_continue_complete_update_info_ToastUtil);
                ToastUtil.showToast(activity, tv_message_Download_complete_continue_complete_update_info_ToastUtil);
                // Passes the same type that chose the download directory.
                MainActivity.enterCameraUpdateMode(activity, type);
            }
        });
    }
}
