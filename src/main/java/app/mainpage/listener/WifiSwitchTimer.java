/*
 * Waits for the phone to join a target Wi‑Fi network, then decides how to enter a machine. Each
 * tick compares activity.currentSsid with ssid and calls reconnect until they match. A match stops
 * this timer, shows a success toast and starts a 3 s inner timer that polls machineGroup.stateCode
 * every 500 ms. The inner timer then shows a message, asks for authentication, offers forced entry
 * or opens the monitor page, and either timer closes activity.loadingDialog when it gives up. If
 * the SSID never matches before the countdown ends, onFinish reports failure.
 */
package app.mainpage.listener;

import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.util.Log;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;
import app.camera.model.UserAccount;
import app.support.ToastUtil;

/**
 * WiFi切换倒计时器
 */
public class WifiSwitchTimer extends CountDownTimer {

    public final MainActivity activity;
    /**
     * Target network name, compared with equals against activity.currentSsid, which this class
     * only reads.
     */
    public final String ssid;
    public final Machine machineGroup;
    public final WifiManager wifiManager;
    
    public WifiSwitchTimer(
            MainActivity activity, long millisInFuture, long countDownInterval,
            String ssid, Machine machineGroup, WifiManager wifiManager) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
            this.ssid = ssid;
            this.machineGroup = machineGroup;
            this.wifiManager = wifiManager;
    }

    @Override
    public void onFinish() {
        //隐藏普通加载框
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        //置启动标记
        activity.hasStarted = false;
        //弹出WiFi切换失败提示
        ToastUtil.showToast(activity, activity.getString(R.string.tv_message_WIFI_switching_failure_info_ToastUtil));
    }
    
    @Override
    public void onTick(long millisUntilFinished) {
        if (ssid.equals(activity.currentSsid)) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.tipsView.setText(
                        activity.getString(
                                R.string.tv_message_entering_monitoring_page_change_wifi_loading_dialog));
            }
            //置启动标记
            activity.hasStarted = false;
            //弹出切换成功消息
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_WIFI_switching_succeeded_info_ToastUtil));
            //停止计时器
            cancel();
            //根据机台状态确定是否进入监控页面
            new CountDownTimer(3000, 500) {
                @Override
                public void onFinish() {
                    //隐藏普通加载框
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                        activity.loadingDialog = null;
                    }
                    //弹出进入监控页面失败提示
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Failed_automatically_enter_info_ToastUtil));
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    int stateCode = machineGroup.stateCode;
                    Log.d("机台状态", "机台状态码: " + stateCode);
                    //机台处于异常状态时继续等待
                    if (stateCode != -7
                            && stateCode != -6
                            && stateCode != -5
                            && stateCode != -4
                            && stateCode != -3) {
                        //隐藏普通加载框
                        if (activity.loadingDialog != null) {
                            activity.loadingDialog.dismiss();
                            activity.loadingDialog = null;
                        }
                        //停止计时器
                        cancel();
                        //根据状态码弹出消息
                        int currentCode = machineGroup.stateCode;
                        if (currentCode == -7) {
                            //弹出机台数据异常提示
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_ABNORMAL_inaccessible_info_ToastUtil));
                        } else if (currentCode == -6) {
                            //弹出机台还未恢复提示
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_BREAK_inaccessible_info_ToastUtil));
                        } else if (currentCode == -5) {
                            //弹出未连接提示
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_UN_CONNECT_inaccessible_info_ToastUtil));
                        } else if (currentCode == -4) {
                            //弹出Socket初始化中提示
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_SOCKET_INITIALIZING_inaccessible_info_ToastUtil));
                        } else if (currentCode == -3) {
                            //弹出初始化失败提示
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_INIT_FAIL_inaccessible_info_ToastUtil));
                        } else if (machineGroup.resetting) {
                            // With resetting set, the occupancy check below runs only when isAdmin
                            // is true; otherwise the force-enter dialog is shown directly.
                            UserAccount user = MyApplication.instance.user;
                            boolean loggedIn = user != null;
                            Log.i("当前App是否已登录", loggedIn + "");
                            
                            String account = "";
                            String password = "";
                            boolean isAdmin = true;
                            
                            if (loggedIn) {
                                account = user.account;
                                // isAdmin starts true and becomes false only for a logged-in user
                                // whose account is "admin" or "bsyserver".
                                isAdmin = !account.equals("admin") && !account.equals("bsyserver");
                            }
                            if (isAdmin) {
                                String[] fileNames = machineGroup.fileNames;
                                // The first two entries of machineGroup.fileNames are treated as
                                // the occupying account and password, so the array needs at least
                                // two entries.
                                String occupiedUser = fileNames[0];
                                String occupiedPassword = fileNames[1];
                                
                                // The machine counts as occupied only when both values are
                                // non-null and non-empty; otherwise the flow falls through to the
                                // force-enter dialog.
                                boolean occupied = occupiedUser != null
                                        && !occupiedUser.equals("")
                                        && occupiedPassword != null
                                        && !occupiedPassword.equals("");
                                Log.i("当前进入该机台的App是否已登录", loggedIn + "");
                                //有用户进入机台
                                if (occupied) {
                                    Log.i("已在机台内的用户", occupiedUser);
                                    // With no local login, or with a login whose account or
                                    // password differs from the occupant's, an authentication
                                    // dialog is shown and the force-enter dialog is skipped. The
                                    // same account and password fall through to it.
                                    if (!loggedIn) {
                                        //未登录用户进入机台，弹出身份验证框
                                        ToastUtil.showToast(activity, activity.getString(R.string.tv_message_not_logged_user_occupying_info_ToastUtil));
                                        activity.showAuthenticationDialog(activity.getString(R.string.tv_title_AuthenticationDialog), machineGroup);
                                        return;
                                    } else {
                                        password = user.password;
                                        if (!account.equals(occupiedUser)
                                                || !password.equals(occupiedPassword)) {
                                            Log.i("当前登录的用户：", account);
                                            Log.i("已在机台内的用户", occupiedUser);
                                            //不同用户进入机台，弹出身份验证框
                                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_different_user_occupying_info_ToastUtil));
                                            activity.showAuthenticationDialog(activity.getString(R.string.tv_title_AuthenticationDialog), machineGroup);
                                            return;
                                        }
                                    }
                                }
                            }
                            //弹出强制进入提示框
                            activity.showForceEnterDialog(machineGroup);
                        } else {
                            // The monitor page opens only while activity.isNavigating is false;
                            // otherwise this tick ends with the timer stopped and nothing opened.
                            if (!activity.isNavigating) {
                                //根据机台状态进入相应的监控界面
                                activity.openMonitorPage(machineGroup);
                            }
                        }
                    }
                }
            }.start();
        } else {
            // Until the SSID matches, every tick asks WifiManager to reconnect, so reconnect
            // attempts repeat at each countDownInterval.
            wifiManager.reconnect();
        }
    }
}
