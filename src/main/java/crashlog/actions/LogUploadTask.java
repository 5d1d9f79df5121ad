/*
 * Sends the crash log payload to the activity's server over a plain TCP socket, with a UI-thread
 * progress update after each chunk, then reads the reply's JSON head. Success needs code 0 and msg
 * "OK". Anything else, or any exception, shows the failure toast. In both cases the socket is
 * closed and the progress dialog dismissed.
 */
package crashlog.actions;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.crashlogpage.activity.CrashLogActivity;

import app.support.ToastUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;

public class LogUploadTask implements Runnable {
    public final CrashLogActivity activity;

    public LogUploadTask(CrashLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Socket socket = new Socket();
        try {
            byte[] content = CrashLogActivity.buildUploadPayload(activity);
            // 创建套接字连接
            socket = new Socket();
            int socketTimeout = 30 * 1000;
            // Connecting may take at most one second; after that each read waits up to 30 seconds.
            socket.connect(new InetSocketAddress(activity.serverHost, activity.serverPort), 1000);
            socket.setSoTimeout(socketTimeout);

            InputStream in = new ByteArrayInputStream(content);
            OutputStream out = socket.getOutputStream();
            int totalSent = 0;
            byte[] bytes;
            int len;
            int bufSize = 8 * 1024;
            bytes = new byte[bufSize];
            // Example with a 20000-byte payload: chunks of 8192, 8192 and 3616 bytes give progress
            // 40, 81 and 100. An empty payload skips the loop.
            while ((len = (in.read(bytes))) != -1) {
                // A full buffer is written as is. A shorter last read is cut to its length, so
                // leftover bytes from the previous chunk are not sent.
                if (len == bufSize)
                    out.write(bytes);
                else {
                    byte[] tail = new byte[len];
                    out.write(Arrays.copyOfRange(bytes, 0, len));
                }
                totalSent += len;
                final int percent = (int) (totalSent * 1.0f / content.length * 100.0f);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.setProgress(percent);
                        }
                    }
                });
                out.flush();
            }

            BufferedReader br = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            br.readLine();
            br.readLine();
            br.readLine();
            // Three lines are skipped; this fourth line carries the head length from its 17th
            // character on. One more line is skipped, then exactly that many chars form the JSON
            // head.
            String header = br.readLine();
            int headLength = Integer.parseInt(header.substring(16));
            br.readLine();
            char[] headChars = new char[headLength];
            int read = 0;
            // read may return fewer chars than asked, so the loop keeps reading at the current
            // offset until the full head is in.
            while (read < headLength) {
                read += br.read(headChars, read, headLength - read);
            }

            String headStr = new String(headChars);
            JSONObject headJson = new JSONObject(headStr);
            int code = headJson.getInt("code");
            String msg = headJson.getString("msg");
            if (code != 0 || !"OK".equals(msg)) {
                throw new IOException("服务器处理失败！");
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String message = activity.getString(R.string.tv_message_crash_logs_succeeds_info_ToastUtil);
                    ToastUtil.showToast(activity, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String message = activity.getString(R.string.tv_message_crash_logs_failure_info_ToastUtil);
                    ToastUtil.showToast(activity, message);
                }
            });
        } finally {
            // Runs after both success and failure, so the dialog that ConfirmClickListener opened
            // gets closed.
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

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
