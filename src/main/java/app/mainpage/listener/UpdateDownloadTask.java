/*
 * Downloads an update package over HTTP into the app's external files folder and hands it to the
 * system installer. Progress is pushed to the loading dialog as whole percentages. Success or
 * failure is reported on the UI thread, where the dialog is dismissed. The installer reads the
 * file through a FileProvider URI, and the finally block closes the streams and the connection on
 * every path.
 */
package app.mainpage.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.support.ToastUtil;
import app.ui.helper.ViewHelper;

/**
 * The type Update download task.
 */
public class UpdateDownloadTask implements Runnable {
    private final MainActivity activity;
    private final String url;

    /**
     * Instantiates a new Update download task.
     *
     * @param activity the activity
     * @param url the url
     */
    public UpdateDownloadTask(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        String rdir = this.activity.getExternalFilesDir("app_update_packet").toString();

        File dir = new File(rdir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        rdir = ViewHelper.appendTwoStrings(new StringBuilder().append(rdir.toString()), File.separator, "update.apk");
        final File ff = new File(rdir);
        // A package left by an earlier download is deleted, so the new bytes go into a fresh empty
        // file.
        if (ff.exists()) {
            ff.delete();
        }

        FileOutputStream fos = null;
        HttpURLConnection connection = null;
        InputStream is = null;

        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection)url.openConnection();
            // Taking longer than 3 s to connect, or waiting more than 5 s for data, throws
            // SocketTimeoutException, an IOException, which ends in the failure branch.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            is = connection.getInputStream();
            // getContentLength is -1 when the length is unknown. In that case every rate below is
            // negative, no progress text is posted, and the download still completes.
            int fileSize = connection.getContentLength();
            ff.createNewFile();
            fos = new FileOutputStream(ff);
            byte[] b = new byte[4096];
            int total = 0;
            int lastRate = 0;

            int length;
            while((length = is.read(b)) != -1) {
                fos.write(b, 0, length);
                total += length;
                // Example: with 409,600 bytes in total and 40,960 read so far, 40960 / 409600 *
                // 100 = 10.
                final int rate = (int)((float)total * 1.0F / (float)fileSize * 100.0F);
                // An update is posted only when the rate rises by at least one whole percent, so
                // with 4 KB reads of a 1,000,000-byte file about every second or third read
                // updates the text.
                if (rate - lastRate >= 1) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (UpdateDownloadTask.this.activity.loadingDialog != null) {
                                String progressText = UpdateDownloadTask.this.activity.getString(R.string.tv_message_Download_package_UpdateApp_AlertDialog, rate);
                                UpdateDownloadTask.this.activity.loadingDialog.tipsView.setText(progressText);
                            }

                        }
                    });
                    lastRate = rate;
                }
            }

            // Closed before the installer is posted, so all bytes are on disk when it reads the
            // file; the later close in finally then has no effect.
            fos.close();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UpdateDownloadTask.this.activity.loadingDialog != null) {
                        UpdateDownloadTask.this.activity.loadingDialog.dismiss();
                    }

                    ToastUtil.showToast(UpdateDownloadTask.this.activity, UpdateDownloadTask.this.activity.getString(R.string.tv_message_installation_package_successfully_info_ToastUtil));
                    Context context = UpdateDownloadTask.this.activity;
                    File file = ff;
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.addFlags(268435456);
                    i.setFlags(1);
                    // The authority is the package name plus .fileprovider. It must match a
                    // FileProvider declared for the app whose paths cover this folder, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                    context.startActivity(i);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(UpdateDownloadTask.this.activity, UpdateDownloadTask.this.activity.getString(R.string.tv_message_Update_package_download_failed_info_ToastUtil));
                    if (UpdateDownloadTask.this.activity.loadingDialog != null) {
                        UpdateDownloadTask.this.activity.loadingDialog.dismiss();
                    }

                }
            });
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }

        }

    }
}
