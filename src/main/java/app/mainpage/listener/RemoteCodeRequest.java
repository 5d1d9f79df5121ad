/*
 * Sends a POST to the given address with 5-second connect and read timeouts. It reads the whole
 * response body, parses it as JSON and passes its integer "code" with the stored message to a
 * result toast on the UI thread. A response other than 200 ends the task with no toast. Any
 * exception is logged and shown through a failure toast, and the connection is always disconnected
 * afterwards.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.util.CameraUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.json.JSONObject;

public final class RemoteCodeRequest implements Runnable {
    public final MainActivity activity;
    public final String url;
    public final String message;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        String address = this.url;
        String message = this.message;
        // This check runs outside the try, so a null activity throws before any connection is
        // opened.
        Objects.requireNonNull(activity);
        HttpURLConnection connection = null;
        try {
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            // For a non-200 status the method returns quietly, and finally still disconnects.
            if (code != 200) {
                return;
            } else {
                StringBuilder result = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    // Lines are joined without separators, which does not matter to the JSON
                    // parser.
                    for (; ; ) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        result.append(line);
                    }
                }
                String body = result.toString();
                JSONObject json = new JSONObject(body);
                // A missing or non-integer "code" throws JSONException, which the catch turns into
                // the failure toast.
                int resultCode = json.getInt("code");
                activity.runOnUiThread(new ResetResultToast(activity, resultCode, message));
            }
        } catch (Exception ex) {
            CameraUtils.logException(activity, ex, "MainActivity");
            ex.printStackTrace();
            activity.runOnUiThread(new RefreshCameraFailedToast(activity, ex));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public RemoteCodeRequest(MainActivity activity, String url, String message) {
        this.activity = activity;
        this.url = url;
        this.message = message;
    }
}
