/*
 * Background upload of the debug log. It builds the request bytes with
 * DebugLogActivity.buildUploadRequest and writes them over a plain socket to the activity's
 * serverHost and serverPort in 8192-byte chunks. Percent progress goes to the shared progress
 * dialog on the UI thread. It then reads an HTTP-like reply, takes the body length from the fourth
 * line and parses the body as JSON. A success toast appears only when code is 0 and msg is "OK".
 * Any exception shows a failure toast, and in every case the socket is closed and the dialog
 * dismissed and cleared.
 */
package app.debuglog.ui;

import app.support.ToastUtil;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.debuglogpage.DebugLogActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;

public class LogUploadTask implements Runnable {
    public final DebugLogActivity activity;

    public LogUploadTask(DebugLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Socket socket = new Socket();
        try {
            byte[] request = DebugLogActivity.buildUploadRequest(activity);
            socket = new Socket();
            // Connecting waits at most 1000 ms, and each later read blocks at most 30000 ms; a
            // timeout throws into the failure path.
            socket.connect(new InetSocketAddress(activity.serverHost, activity.serverPort), 1000);
            socket.setSoTimeout(30000);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(request);
            OutputStream outputStream = socket.getOutputStream();
            byte[] buffer = new byte[8192];
            int length = request.length;
            int totalReadLength = 0;
            int readLength;
            while ((readLength = inputStream.read(buffer)) != -1) {
                // A full buffer is written directly. A short final read is copied to its exact
                // length, so stale bytes from the previous chunk are not sent.
                if (readLength == buffer.length) {
                    outputStream.write(buffer);
                } else {
                    byte[] bytes = new byte[readLength];
                    outputStream.write(Arrays.copyOfRange(buffer, 0, readLength));
                }
                totalReadLength += readLength;
                // Bytes sent over total, truncated to an int: for example, 8192 of 20000 bytes
                // gives 40.
                final int progress = (int) (totalReadLength * 1.0f / length * 100.0f);
                // progress is copied into a final local, so the UI-thread runnable shows this
                // chunk's value.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.setProgress(progress);
                        }
                    }
                });
                outputStream.flush();
            }
            // 读取响应
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            // The first three reply lines are skipped without being checked.
            reader.readLine();
            reader.readLine();
            reader.readLine();
            String contentLengthStr = reader.readLine();
            // The header value must start at character 16: "Content-Length: 123" yields 123, and
            // any other layout throws into the failure path.
            int contentLength = Integer.parseInt(contentLengthStr.substring(16));
            // One more line is skipped before the body starts.
            reader.readLine();
            // contentLength counts chars, and ISO-8859-1 maps each byte to one char, so it matches
            // the byte count of the body.
            char[] bytes = new char[contentLength];
            int readSize = 0;
            // read can return fewer chars than asked for, so it loops until the whole body has
            // arrived.
            while (readSize < contentLength) {
                readSize += reader.read(bytes, readSize, contentLength - readSize);
            }
            JSONObject result = new JSONObject(new String(bytes));
            if (result.getInt("code") == 0 && "OK".equals(result.getString("msg"))) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Log_upload_succeeds_info_ToastUtil));
                    }
                });
            } else {
                // A parsed but unsuccessful reply becomes an exception, so it gets the same
                // failure toast.
                throw new IOException("服务器处理失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Log_upload_failure_info_ToastUtil));
                }
            });
        } finally {
            // 关闭连接
            try {
                // socket is never null, so it can be closed even when building the request or
                // connecting failed.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 关闭进度框
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                }
            });
        }
    }
}
