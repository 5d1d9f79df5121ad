/*
 * Sends a POST to the given URL on whatever thread runs it, then hands the outcome back to the
 * activity's UI thread. A 200 reply is read in full and parsed as JSON, and its integer code is
 * posted with resultMessage in a RestartResultRunnable. Any exception, including a timeout or a
 * JSON parse failure, is logged and posted as a RebootErrorToast instead. A non-200 reply posts
 * nothing.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.util.CameraUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class FetchCodeTask implements Runnable {
    public final MainActivity activity;
    public final String resultMessage;
    public final String url;

    public FetchCodeTask(MainActivity mainActivity, String url, String resultMessage) {
        this.activity = mainActivity;
        this.url = url;
        this.resultMessage = resultMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity activity = this.activity;
        String url = this.url;
        String resultMessage = this.resultMessage;
        try {
            // No request body is written, so the POST is sent empty when getResponseCode opens the
            // connection; connecting and reading each time out after 5000 ms.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any other status skips to the finally block, and the method ends without telling the
            // UI anything.
            if (connection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                reader.close();
                // The response is a JSON object carrying a numeric "code"
                int code = new JSONObject(builder.toString()).getInt("code");
                activity.runOnUiThread(new RestartResultRunnable(activity, code, resultMessage));
                return;
            }
            } finally {
                // Runs on every path, including the early return after the result is posted.
                connection.disconnect();
            }
        } catch (Exception e) {
            CameraUtils.logException(activity, e, "MainActivity");
            e.printStackTrace();
            activity.runOnUiThread(new RebootErrorToast(activity, e));
        }
    }
}
