/*
 * Fetches camera status over HTTP GET on a background thread and hands the outcome to the UI
 * thread as one of three tasks. On a 200 response the JSON "result" object is rendered; any other
 * status code is reported as that code; any exception along the way is reported as an error. All
 * three tasks get the same activity and view, so the view passed in is the one that ends up
 * showing either the status or the error.
 */
package app.monitor.callback;

import android.view.View;

import androidx.annotation.NonNull;

import com.melratro.mouldmonitor.monitorpage.activity.CameraStatusActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

    public final class FetchStatusTask implements Runnable {
        @NonNull
        public final CameraStatusActivity activity;
        @NonNull
        public final String url;
        @NonNull
        public final View view;

        public FetchStatusTask(@NonNull final CameraStatusActivity activity, @NonNull final String url, @NonNull final View view) {
            this.activity = activity;
            this.url = url;
            this.view = view;
        }

        @Override
        public final void run() {
            try {
                URL url = new URL(this.url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connect and read each time out after 5000 ms, and a timeout lands in the catch
                // below as an error report.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                int code = connection.getResponseCode();
                if (code == 200) {
                    StringBuilder response = new StringBuilder();
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();
                    } finally {
                        // Disconnect runs even when reading fails; the read loop drops line
                        // breaks, which JSON parsing tolerates.
                        connection.disconnect();
                    }
                    // A body that is not JSON, or that lacks an object under "result", throws here
                    // and is reported as an error instead of being rendered.
                    JSONObject json = new JSONObject(response.toString());
                    JSONObject result = json.getJSONObject("result");
                    activity.runOnUiThread(new StatusRenderTask(activity, view, result));
                } else {
                    activity.runOnUiThread(new ShowResponseCodeTask(activity, view, code));
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new ErrorReportTask(activity, view, e));
            }
        }
    }
