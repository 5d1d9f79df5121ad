/*
 * Rebuilds a status list inside the given view on the UI thread from the fetched result object. It
 * walks a fixed set of eight keys in order, skips any that are absent, and adds one single-line
 * text row per key, labelled from a string resource named after that key. The fps value is shown
 * as is in white; every other key is treated as a flag, shown as normal in green when it equals
 * "1" and as disconnected in red otherwise.
 */
package app.monitor.callback;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.activity.CameraStatusActivity;

import org.json.JSONException;
import org.json.JSONObject;

    public final class StatusRenderTask implements Runnable {
        @NonNull
        public final CameraStatusActivity activity;
        @NonNull
        public final View view;
        @NonNull
        public final JSONObject statusJson;

        public StatusRenderTask(@NonNull final CameraStatusActivity activity, @NonNull final View view, @NonNull final JSONObject statusJson) {
            this.activity = activity;
            this.view = view;
            this.statusJson = statusJson;
        }

        @Override
        public final void run() {
            LinearLayout container = view.findViewById(R.id.status_container);
            // Clearing first means a repeat render replaces the old rows instead of appending to
            // them.
            container.removeAllViews();
            try {
                String[] keys = {"cams_cnted", "fps", "hb_alive",
                        "io_alive", "io_cnted", "main_alive",
                        "tser_alive", "ws_alive"};

                for (String key : keys) {
                    if (statusJson.has(key)) {
                        // getString also converts numbers to text, so a flag sent as the number 1
                        // still matches "1".
                        String value = statusJson.getString(key);
                        TextView tv = new TextView(activity);

                        // Label text comes from the string resource "camera_status_<key>"
                        String resourceName = "camera_status_" + key;
                        // getIdentifier returns 0 when no resource has that name, and getString(0)
                        // then throws a resource exception that the JSON catch does not handle, so
                        // each key needs a matching resource.
                        String displayName = activity.getString(
                                activity.getResources().getIdentifier(resourceName, "string", activity.getPackageName())
                        );
                        if (key.equals("fps")) {
                            tv.setTextColor(Color.WHITE);
                        } else {
                            // For example, "1" shows normal in green, while "0", "true" or any
                            // other text shows disconnected in red.
                            boolean isTrue = "1".equals(value);
                            value = isTrue ? activity.getString(R.string.status_normal) : activity.getString(R.string.status_disconnected);
                            tv.setTextColor(isTrue ?
                                    activity.getResources().getColor(android.R.color.holo_green_dark) :
                                    activity.getResources().getColor(android.R.color.holo_red_dark));
                        }
                        tv.setText(String.format("%s: %s", displayName, value));
                        tv.setTextSize(12);
                        tv.setPadding(0, 2, 0, 2);
                        tv.setSingleLine(true);
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                        container.addView(tv);
                    }
                }
            } catch (JSONException e) {
                // A JSON error stops the loop partway, so rows already added stay and the error
                // row follows them.
                e.printStackTrace();
                TextView errorTv = new TextView(activity);
                errorTv.setText("数据解析错误");
                errorTv.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                container.addView(errorTv);
            }
        }
    }
