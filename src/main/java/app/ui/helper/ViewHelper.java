/*
 * Stateless static helpers used by several screens: each method does one small step on its
 * arguments and shares no fields with the others. They fall into groups: showing a login dialog
 * plus a toast, starting activities, redrawing monitor views, building strings with + or
 * StringBuilder, converting OpenCV Mats, and configuring AlertDialog windows. Methods that take a
 * StringBuilder append to the caller's builder and return its whole contents, so earlier text
 * stays in front and the builder keeps the new text afterwards.
 */
package app.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.ToastUtil;
import app.monitor.layout.MonitorView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.RomUtils;
import com.melratro.mouldmonitor.demo.DemoMonitorView;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;
import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.utils.Converters;

public class ViewHelper {
    /**
     * Opens the login dialog with the text of rootResId and with dialogResId, then toasts
     * toastResId's text; the strings come from activity, while the toast is shown on context.
     */
    public static void showMainActivityToast(MainActivity activity, int rootResId, int dialogResId, int toastResId, MainActivity context) {
        activity.showLoginDialog(activity.getString(rootResId), dialogResId);
        ToastUtil.showToast(context, activity.getString(toastResId));
    }

    public static void launchActivityForResult(MainActivity activity, Class clazz, int requestCode) {
        activity.startActivityForResult(new Intent(activity, clazz), requestCode);
    }

    public static void showMonitorActivityToast(MonitorActivity activity, int rootResId, int dialogResId, int toastResId, MonitorActivity context) {
        activity.showLoginDialog(activity.getString(rootResId), dialogResId);
        ToastUtil.showToast(context, activity.getString(toastResId));
    }

    /**
     * Cancels the view's pending request before invalidating its draw view, so the redraw is
     * requested after the cancel.
     */
    public static void refreshDrawView(MonitorView view) {
        view.cancelRoiRequest();
        view.getDrawView().invalidate();
    }

    public static void showToastFromView(MonitorView view, int resId, Context context) {
        ToastUtil.showToast(context, view.getContext().getString(resId));
    }

    public static void showGroupToast(MonitorGroupLayout layout, int resId, Context context) {
        ToastUtil.showToast(context, layout.getContext().getString(resId));
    }

    /**
     * The second string goes after the name, e.g. String.class and ":" append "java.lang.String:".
     */
    public static void appendClassName(Class clazz, StringBuilder builder, String prefix) {
        builder.append(clazz.getName());
        builder.append(prefix);
    }

    public static String setImageAndGetText(ImageView imageView, int imageRes, MonitorGroupLayout layout, int stringRes) {
        imageView.setImageResource(imageRes);
        return layout.getContext().getString(stringRes);
    }

    public static void setConcatenatedText(String prefix, String suffix, RepeatTextView textView) {
        textView.setText(prefix + suffix);
    }

    /**
     * Each source Mat is released right after its own conversion, so neither may be used
     * afterwards; if the first conversion throws, nothing is released.
     */
    public static void convertMatsToVectors(Mat src, List dst, Mat src2, List dst2) {
        Converters.Mat_to_vector_Mat(src, dst);
        src.release();
        Converters.Mat_to_vector_Mat(src2, dst2);
        src2.release();
    }

    /**
     * Exact, case-sensitive match against the device ROM name reported by RomUtils; romName must
     * not be null, since equals is called on it.
     */
    public static boolean isRomName(String romName) {
        return romName.equals(RomUtils.getRomInfo().getName());
    }

    public static String setTextAndGetString(TextView textView, String text, MonitorGroupLayout layout, int stringRes) {
        textView.setText(text);
        return layout.getContext().getString(stringRes);
    }

    /**
     * getChildCount counts the child views currently attached to the RecyclerView, which can be
     * fewer than the adapter's items.
     */
    public static String appendRecyclerText(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.getChildCount());
        return builder.toString();
    }

    public static String joinStringInt(String prefix, int number) {
        return prefix + number;
    }

    public static String joinStringIntString(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    public static String joinStringIntStringInt(String prefix, int number1, String middle, int number2) {
        return prefix + number1 + middle + number2;
    }

    /**
     * e.g. value 10, subtract 2, multiply 3, add 1 gives (10 - 2) * 3 + 1 = 25.
     */
    public static float scaleAndOffset(float value, float subtract, float multiply, float add) {
        return (value - subtract) * multiply + add;
    }

    /**
     * The inflater comes from parent's context, while container is the root passed to inflate;
     * with attachToRoot true and a non-null container, the returned view is the container.
     */
    public static View inflateView(ViewGroup parent, int layoutRes, ViewGroup container, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, container, attachToRoot);
    }

    public static String joinFiveParts(String p1, int n1, String p2, int n2, String p3) {
        return p1 + n1 + p2 + n2 + p3;
    }

    /**
     * Uses the Fragment's toString(); a null fragment appears as "null".
     */
    public static String joinWithObject(String prefix, Fragment object, String suffix) {
        return prefix + object + suffix;
    }

    public static String joinTwoStrings(String p, String q) {
        return p + q;
    }

    public static String joinThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * String.format uses the default locale, so decimal separators can differ between devices.
     */
    public static String appendFormatted(String format, Object[] args, StringBuilder builder) {
        builder.append(String.format(format, args));
        return builder.toString();
    }

    public static String appendIntAndString(StringBuilder builder, int number, String suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendIntStringInt(StringBuilder builder, int number1, String middle, int number2) {
        builder.append(number1);
        builder.append(middle);
        builder.append(number2);
        return builder.toString();
    }

    /**
     * Appends the channel count of the OpenCV type between middle and end, e.g. CvType.CV_8UC3
     * gives 3.
     */
    public static String appendWithChannels(StringBuilder builder, int number, String middle, int matType, String end) {
        builder.append(number);
        builder.append(middle);
        builder.append(CvType.channels(matType));
        builder.append(end);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String prefix, String suffix) {
        builder.append(prefix);
        builder.append(suffix);
        return builder.toString();
    }

    public static String formatNow(SimpleDateFormat formatter) {
        return formatter.format(Calendar.getInstance().getTime());
    }

    /**
     * The int is passed as the builder's theme resource, and create() returns the dialog without
     * showing it.
     */
    public static AlertDialog createDialog(MainActivity activity, int layoutRes) {
        return new AlertDialog.Builder(activity, layoutRes).create();
    }

    /**
     * Sets the progress, then starts a fresh builder holding only prefix, independent of the seek
     * bar.
     */
    public static StringBuilder setProgressAndBuild(SeekBar seekBar, int progress, String prefix) {
        seekBar.setProgress(progress);
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder buildStringIntString(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static StringBuilder buildFiveParts(String p1, int n1, String p2, int n2, String p3) {
        return new StringBuilder().append(p1).append(n1).append(p2).append(n2).append(p3);
    }

    public static StringBuilder buildTwoStrings(String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(suffix);
    }

    public static StringBuilder buildThreeStrings(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Wraps a new HashMap; single calls are synchronized, but iterating still needs a manual
     * synchronized block on the returned map.
     */
    public static Map newSyncMap() {
        return Collections.synchronizedMap(new HashMap<>());
    }

    /**
     * Places the caret after the last character, e.g. at 5 for "hello".
     */
    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    public static String appendIntToBuilder(int number, StringBuilder builder, String suffix) {
        builder.append(Integer.toString(number));
        builder.append(suffix);
        return builder.toString();
    }

    public static void setSystemUiFlags(AlertDialog dialog, int flags) {
        dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Flags are set on the decor view, then show() runs before setContentView, since showing an
     * AlertDialog builds its own content, which would replace a view set earlier.
     */
    public static void showConfiguredDialog(AlertDialog dialog, int flags, View child, boolean canceledOnTouchOutside, boolean cancelable) {
        dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
        dialog.show();
        dialog.getDelegate().setContentView(child);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
    }

    /**
     * Same order as for monitor views: cancel the pending request, then invalidate the draw view.
     */
    public static void refreshDemoView(DemoMonitorView view) {
        view.cancelPendingRequest();
        view.getDrawView().invalidate();
    }
}
