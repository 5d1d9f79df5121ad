/*
 * Sends a GET request to the given URL and shows the integer "code" field of the JSON reply, with
 * the label, through a ShowResultToast posted to the UI thread. Any exception from connecting,
 * reading or parsing, including a missing "code" field, is logged and handed to a
 * CameraResetFailedRunnable on the UI thread instead.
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

public final class JsonCodeFetcher implements Runnable {

	public final MainActivity activity;

	public final String url;

	public final String label;

	public JsonCodeFetcher(MainActivity mainActivity, String str, String str2) {
		this.activity = mainActivity;
		this.url = str;
		this.label = str2;
	}

	@Override
	public final void run() {
		Objects.requireNonNull(this.activity);
		try {
			HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
			try {
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setReadTimeout(5000);
			// A non-200 status returns with no toast at all; the outer finally still disconnects.
			if (httpURLConnection.getResponseCode() != 200) {
				return;
			}
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
			StringBuilder sb = new StringBuilder();
			try {
			while (true) {
				String readLine = bufferedReader.readLine();
				if (readLine == null) {
					break;
				}
				// Lines are joined without separators, which leaves the JSON meaning unchanged
				// since line breaks there are only whitespace.
				sb.append(readLine);
			}
			} finally {
			bufferedReader.close();
			}
			this.activity.runOnUiThread(new ShowResultToast(this.activity, new JSONObject(sb.toString()).getInt("code"), this.label));
			} finally {
				httpURLConnection.disconnect();
			}
		} catch (Exception e) {
			CameraUtils.logException(this.activity, e, "MainActivity");
			e.printStackTrace();
			this.activity.runOnUiThread(new CameraResetFailedRunnable(this.activity, e));
		}
	}
}
