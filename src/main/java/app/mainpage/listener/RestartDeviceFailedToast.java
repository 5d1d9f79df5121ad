/*
 * Shows a short toast with a device-restart-failed prefix followed by the exception's message; a
 * null message appears as the text null.
 */
package app.mainpage.listener;

import android.widget.Toast;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.util.Objects;

public final class RestartDeviceFailedToast implements Runnable {

	public final MainActivity activity;

	public final Exception exception;

	public RestartDeviceFailedToast(MainActivity mainActivity, Exception exc) {
		this.activity = mainActivity;
		this.exception = exc;
	}

	@Override
	public final void run() {
		MainActivity mainActivity = this.activity;
		Exception exc = this.exception;
		Objects.requireNonNull(mainActivity);
		Toast.makeText(mainActivity, "重启设备失败: " + exc.getMessage(), 0).show();
	}
}
