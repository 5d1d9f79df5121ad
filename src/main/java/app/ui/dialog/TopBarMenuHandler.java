/*
 * Dispatches a click on a top-bar menu entry by its index. It always closes and drops the menu
 * popup first. Then, when the bar has a listener, it reaches MainActivity through it and runs one
 * branch. Index 9 opens statistics and 5 opens the config file screen, each after storing data on
 * the application object. Index 6 builds an about dialog from version strings found by reflection,
 * 8 shows a language dialog, and 4 finishes the activity. Index 3 stops machines and the broadcast
 * socket before opening the debug log. Indices 1 and 2 require a logged-in user who is allowed to
 * update before starting an app update or camera update. Any other index only closes the menu.
 */
package app.ui.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.AppUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.configfilepage.activity.ConfigFileActivity;
import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;
import com.melratro.mouldmonitor.debuglogpage.DebugLogActivity;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;

import app.attr.StringResources;
import app.camera.model.UserAccount;
import app.device.adapter.ManageButtonAdapter;
import app.mainpage.listener.DismissDialogClickListener;
import app.mainpage.listener.DismissDialogListener;
import app.mainpage.listener.DismissDialogListenerB;
import app.mainpage.listener.EnglishLanguageListener;
import app.mainpage.listener.SetChineseLanguageListener;
import app.mainpage.listener.TopBarListener;
import app.support.ToastUtil;
import app.ui.helper.ViewHelper;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主页TopBar菜单项点击监听
 */
public class TopBarMenuHandler implements ManageButtonAdapter.OnManageClickListener {

    public final MainPageTopBar topBar;

    public TopBarMenuHandler(MainPageTopBar bar) {
        topBar = bar;
    }

    @Override
    public void onItemClick(int index) {

        //关闭pop窗口
        topBar.styleUpdate.dismiss();
        // Clearing the reference after dismissing means styleUpdate must be non-null on every
        // click, and the popup is closed even when no branch matches.
        topBar.styleUpdate = null;

        //回调按钮点击
        MainPageTopBar.ButtonClickListener listener = topBar.buttonClickListener;
        if (listener != null) {
            // Only this branch checks isNavigating and refreshing. A pending navigation makes the
            // click a no-op, and an ongoing refresh shows a toast instead of navigating.
            if (index == 9) {//跳转到统计界面
                MainActivity activity = ((TopBarListener) listener).activity;
                if (activity.isNavigating) {
                    return;
                }

                if (activity.refreshing) {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_List_refresh_info_ToastUtil));
                    return;
                }

                //将机台配置赋值给全局变量
                MyApplication application = MyApplication.instance;
                // The machine list is passed to the statistics screen through the application
                // object, then the screen is started with request code 11. Setting isNavigating
                // makes repeated taps on this entry do nothing.
                application.configs = activity.machines;

                //跳转到统计界面
                ViewHelper.launchActivityForResult(activity, DataStatisticActivity.class, 11);
                activity.isNavigating = true;
                ToastUtil.cancel();
                return;
            }

            MainActivity activity = ((TopBarListener) listener).activity;

            if (index == 5) {//跳转到配置文件界面
                //将机台配置赋值给全局变量
                MyApplication application = MyApplication.instance;
                application.configs = activity.machines;
                // The config screen receives both the machine list and the smart objects through
                // the application object and is started with request code 12. This branch does not
                // check isNavigating first.
                application.items = activity.smartObjects;

                //跳转到配置文件界面
                ViewHelper.launchActivityForResult(activity, ConfigFileActivity.class, 12);
                activity.isNavigating = true;
                ToastUtil.cancel();
                return;
            }

            if (index == 6) {//显示"关于"对话框
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_about_app, null);
                TextView positiveView = view.findViewById(R.id.tv_positive);
                TextView tipsView = view.findViewById(R.id.tv_tips);
                TextView titleView = view.findViewById(R.id.tv_title);

                AlertDialog dialog = ViewHelper.createDialog(activity, R.style.Theme_Prompt_Dialog);
                // After being shown with the inflated view, the window is sized to 300 by 200
                // points, converted to pixels by AdaptScreenUtils.
                ViewHelper.showConfiguredDialog(dialog, 4098, view, true, true);
                Window window = dialog.getWindow();
                int widthPx = AdaptScreenUtils.pt2Px(300);
                int heightPx = AdaptScreenUtils.pt2Px(200);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = widthPx;
                layoutParams.height = heightPx;
                window.setAttributes(layoutParams);
                positiveView.setOnClickListener(new DismissDialogClickListener(activity, dialog));

                // The version name is cut at the first dash, then at dots, then at underscores.
                // For 1.2.3_4-debug this gives 1.2.3_4, then 3_4, then 3, which is parsed as an
                // int. A segment that is not a number throws NumberFormatException here, before
                // the dialog text is set.
                String versionName = AppUtils.getAppVersionName();
                versionName = String.format(versionName);
                String[] segments = versionName.split("\\-");
                String upperVersion = segments[0];
                String[] lengths = upperVersion.split("\\.");
                String lastSegment = lengths[lengths.length - 1];
                String[] underLines = lastSegment.split("_");
                Integer.parseInt(underLines[0]);

                SpannableStringBuilder builder = new SpannableStringBuilder();
                Resources resources = activity.getResources();
                String packageName = activity.getPackageName();
                // Uses reflection over StringResources fields. Each field whose whole name matches
                // Version_.* yields one version line and, when a matching string resource exists,
                // one notes entry.
                Field[] fields = StringResources.class.getDeclaredFields();
                //编译正则表达式
                String regex = "Version_.*";
                Pattern pattern = Pattern.compile(regex);
                //逆序遍历，从最新的开始
                for (int i = fields.length - 1; i >= 0; i--) {
                    String fieldName = fields[i].getName();
                    Matcher matcher = pattern.matcher(fieldName);
                    if (matcher.matches()) {
                        int underLinesIndex = fieldName.indexOf("_");
                        if (underLinesIndex != -1) {
                            // Everything after the first underscore becomes the displayed version,
                            // with underscores turned into dots: a field named Version_2_1_0 shows
                            // as 2.1.0.
                            String datedVersion = fieldName.substring(underLinesIndex + 1);
                            String standardVersion = datedVersion.replace("_", ".");
                            String versionMessage = activity.getString(R.string.tv_title_version_about_dialog);
                            String versionTips = versionMessage + " " + standardVersion + "\n";
                            SpannableString spannableVersion = new SpannableString(versionTips);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            // The version line is bold and drawn at 0.9 of the normal text size.
                            spannableVersion.setSpan(boldSpan, 0, versionTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            RelativeSizeSpan sizeSpan0 = new RelativeSizeSpan(0.9f);
                            spannableVersion.setSpan(sizeSpan0, 0, versionTips.length(), 0);
                            builder.append(spannableVersion);

                            // The field name is looked up again as a string resource in this
                            // package. An id of 0 means no such string exists, so only the version
                            // line is added for that field.
                            int stringResId = resources.getIdentifier(fieldName, "string", packageName);
                            if (stringResId != 0) {
                                String messages = resources.getString(stringResId);
                                String titleMessage = activity.getString(R.string.tv_title_content_about_dialog);
                                // Notes are drawn at 0.8 size and end with a blank line that
                                // separates them from the next version.
                                String contentTips = titleMessage + " " + messages + "\n" + "\n";
                                SpannableString spannableTips = new SpannableString(contentTips);
                                RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.8f);
                                spannableTips.setSpan(sizeSpan1, 0, contentTips.length(), 0);
                                builder.append(spannableTips);
                            }
                        }
                    }
                }
                tipsView.setText(builder, TextView.BufferType.SPANNABLE);

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // The title combines the about-dialog title at normal size with the tips string at
                // 0.75 size. The tips string is formatted with the full version name, not the
                // parsed number.
                String titleMessage = activity.getString(R.string.tv_title_about_dialog);
                SpannableString spannableTitle = new SpannableString(titleMessage);
                RelativeSizeSpan sizeSpan_titleTips = new RelativeSizeSpan(1f);
                spannableTitle.setSpan(sizeSpan_titleTips, 0, titleMessage.length(), 0);
                stringBuilder.append(spannableTitle);

                String titleTips = activity.getString(R.string.tv_title_tips_about_dialog, versionName);
                SpannableString spannableTitleTips = new SpannableString(titleTips);
                RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(0.75f);
                spannableTitleTips.setSpan(sizeSpan2, 0, titleTips.length(), 0);

                stringBuilder.append(spannableTitleTips);
                titleView.setText(stringBuilder, TextView.BufferType.SPANNABLE);
                return;
            }

            if (index == 8) {//显示"语言切换"对话框
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_language, null);
                TextView positiveView = view.findViewById(R.id.tv_positive);
                TextView negativeView = view.findViewById(R.id.tv_negative);
                TextView titleView = view.findViewById(R.id.tv_title);
                TextView chineseTextView = view.findViewById(R.id.tv_zh_CN);
                TextView englishTextView = view.findViewById(R.id.tv_en_US);

                AlertDialog dialog = ViewHelper.createDialog(activity, R.style.Theme_Prompt_Dialog);
                ViewHelper.showConfiguredDialog(dialog, 4098, view, true, true);
                Window window = dialog.getWindow();
                // The language dialog is sized to 240 by 156 points. Its four clickable views each
                // get a listener holding the activity and the dialog.
                int widthPx = AdaptScreenUtils.pt2Px(240);
                int heightPx = AdaptScreenUtils.pt2Px(156);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = widthPx;
                layoutParams.height = heightPx;
                window.setAttributes(layoutParams);
                positiveView.setOnClickListener(new DismissDialogListener(activity, dialog));
                negativeView.setOnClickListener(new DismissDialogListenerB(activity, dialog));
                chineseTextView.setOnClickListener(new SetChineseLanguageListener(activity, dialog));
                englishTextView.setOnClickListener(new EnglishLanguageListener(activity, dialog));
                return;
            }

            if (index == 4) {
                // Index 4 finishes the main activity.
                activity.finish();
                return;
            }

            if (index == 3) {//日志跳转
                //停止全部机台
                activity.stopAllMachines();
                //关闭UDP
                activity.closeBroadcastSocket();
                // The debug log screen is started with request code 7 only after the machines are
                // stopped and the socket is closed. The click then sets isNavigating, cancels any
                // toast and stops the alarm.
                activity.startActivityForResult(new Intent(activity, DebugLogActivity.class), 7);
                activity.isNavigating = true;
                ToastUtil.cancel();
                activity.stopAlarm();
                return;
            }

            if (index == 1) {
                // Indices 1 and 2 share the same gate. With no logged-in user, a login prompt is
                // shown through showMainActivityToast. A user without canUpdateProgram gets a
                // no-permission toast. Only a permitted user reaches checkAppUpdate(0) here.
                UserAccount user = MyApplication.instance.user;
                if (user == null) {
                    ViewHelper.showMainActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                    return;
                }
                boolean canUpdate = user.canUpdateProgram();
                if (canUpdate) {
                    activity.checkAppUpdate(0);
                    return;
                }
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                return;
            }

            if (index == 2) {//更新相机端
                UserAccount user = MyApplication.instance.user;
                if (user == null) {
                    ViewHelper.showMainActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                    return;
                }
                boolean canUpdate = user.canUpdateProgram();
                if (canUpdate) {
                    // A permitted user on index 2 gets the camera update type dialog, opened with
                    // argument 0.
                    activity.showUpdateCameraTypeDialog(0);
                    return;
                }
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                return;
            }

        }
    }
}
