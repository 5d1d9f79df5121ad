/*
 * Runs the main screen: it finds cameras and IO boards on the local WiFi by UDP broadcast, groups
 * them into machines in the left bar with their devices in the right bar, and tracks each
 * machine's state from the reports those devices push back. A refresh clears every list, stops
 * per-machine timers and starts a BroadcastListenTask. connectMachine then checks a machine's
 * device grouping and attaches listeners that feed handleRunState and handleIoState, which drive
 * updateMachineState, the alarm and the bar views. A UDP server, a socket command server and one
 * shared Timer deliver pushes and run the probe, WiFi-speed and alarm tasks. Opening a machine
 * detaches every listener before MonitorActivity starts, and the result handler reattaches them,
 * so device callbacks reach only one screen at a time.
 */
package com.melratro.mouldmonitor.mainpage.activity;

import app.camera.util.CameraUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;
import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import app.dialog.LoadingDialog;
import app.dialog.PromptDialog;
import app.camera.model.BitmapDeliverTask;
import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.MessageClient;
import app.camera.model.MonitorRefreshTask;
import app.camera.model.MonitorUpdateTask;
import app.camera.model.OffLineScanTask;
import app.camera.model.SmartMonitor;
import app.camera.model.TabSwitchTask;
import app.camera.model.UserAccount;
import app.http.HttpRequestHeaders;
import app.http.socket.SocketServer;
import network.udp.UdpServer;
import network.udp.UdpSocketWrapper;
import app.device.adapter.DragSmartObjectAdapter;
import app.arrange.db.ArrangeHistoryDb;
import app.arrange.db.UserDb;
import app.arrange.db.VersionDb;
import app.ui.dialog.AuthenticationDialog;
import app.ui.dialog.LoginAccountDialog;
import app.ui.dialog.MachineDevicePopup;
import app.ui.dialog.MachineNameDialog;
import app.ui.dialog.PingToolDialog;
import app.mainpage.listener.ActivityRefListener;
import app.mainpage.listener.BroadcastListenTask;
import app.mainpage.listener.CameraImageListener;
import app.mainpage.listener.CameraInitTask;
import app.mainpage.listener.CameraStateListener;
import app.mainpage.listener.CameraUpdateDownloader;
import app.mainpage.listener.ConfirmStartListener;
import app.mainpage.listener.OpenCameraConfirmListener;
import app.mainpage.listener.FetchCodeTask;
import app.mainpage.listener.DismissDialogListenerAlt;
import app.mainpage.listener.IntentLaunchTask;
import app.mainpage.listener.IoStateListener;
import app.mainpage.listener.ItemSyncTask;
import app.mainpage.listener.JsonCodeFetcher;
import app.mainpage.listener.LeftBarClickListener;
import app.mainpage.listener.LeftBarFirstListener;
import app.mainpage.listener.LeftBarListener;
import app.mainpage.listener.LeftBarSecondListener;
import app.mainpage.listener.LeftBarTabListener;
import app.mainpage.listener.LeftBarListener2;
import app.mainpage.listener.LogoutCallback;
import app.mainpage.listener.ParseDeviceEntryTask;
import app.mainpage.listener.ReconnectTimeoutTask;
import app.mainpage.listener.RemoteCodeRequest;
import app.mainpage.listener.MainActivityCallbackA;
import app.mainpage.listener.RightBarItemListener;
import app.mainpage.listener.RightBarListener;
import app.mainpage.listener.MainActivityCallbackB;
import app.mainpage.listener.GroupComparator;
import app.mainpage.listener.StatusMessageTask;
import app.mainpage.listener.FetchCodeTask2;
import app.mainpage.listener.TopBarListener;
import app.mainpage.listener.TouchActionListener;
import app.mainpage.listener.DismissClickListener;
import app.mainpage.listener.UpdateDownloadTask;
import app.mainpage.listener.UpdateListFetcher;
import app.mainpage.listener.UpdateUrlClickListener;
import app.mainpage.listener.WifiSpeedRefreshTask;
import app.mainpage.listener.MainActivityCallbackC;
import receiver.ScreenReceiver;
import receiver.WifiReceiver;
import restart.RestartState;
import restart.RestartTimer;
import app.support.ToastUtil;

import java.io.File;
import java.net.DatagramPacket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;

/**
 * Static helpers take the activity as their first argument so listener and task classes can call
 * them; the public fields below are the state those helpers and the instance methods share.
 */
public class MainActivity extends AppCompatActivity
{
	/**
	 * Indexed by the saved last_select_supplier_logo preference in onCreate; the default -1, or
	 * any index of 2 or more, leaves the top bar logo unchanged.
	 */
	public static final int[] LOGO_RES_IDS = new int[]
			{
					R.drawable.logo_bsy_1,
					R.drawable.logo_bsy_2
			};

	public AlertDialog updateDialog;

	public AlertDialog connectionDialog;

	public AlertDialog warningDialog;

	public AlertDialog promptDialog;

	public PingToolDialog statusLoader;

	public PromptDialog forceEnterDialog;

	/**
	 * Repeating probe task from startBroadcast. closeBroadcastSocket cancels it and sets it to
	 * null, and the runnable it posts to the UI thread checks for null, so a tick that already
	 * fired starts no new round.
	 */
	public TimerTask broadcastTask;

	/**
	 * Receive socket of the current probe round. It is replaced and closed only while holding
	 * lock, so a new round closes the previous round's socket before installing its own.
	 */
	public UdpSocketWrapper broadcastSocket;

	/**
	 * WifiSpeedRefreshTask, scheduled on timer every 5 s from onCreate and cancelled in onDestroy.
	 */
	public TimerTask refreshTask;

	/**
	 * Set by startAlarm and cleared by stopAlarm; the alarm's UI runnable treats null as stopped.
	 */
	public TimerTask alarmTask;

	/**
	 * Registered in onStart and unregistered in onStop, so WiFi changes are only handled while the
	 * screen is visible.
	 */
	public WifiReceiver wifiStateReceiver;

	/**
	 * Screen on/off receiver, registered in onCreate and removed in onDestroy.
	 */
	public ScreenReceiver screenReceiver;

	public ConstraintLayout rootView;

	public MainPageTopBar topBar;

	public VersionDb versionDatabase;

	public MainPageRightBar rightBar;

	public ArrangeHistoryDb appDatabase;

	public MainPageLeftBar leftBar;

	public String pendingText;

	public PowerManager.WakeLock wakeLock;

	public RecyclerView recyclerView;

	/**
	 * Adapter of the device-editing list; the scan result handler uses its counts to cap a machine
	 * at four cameras and one IO board.
	 */
	public DragSmartObjectAdapter machineCounter;

	public View leftHalfMask;

	public UserDb userDatabase;

	/**
	 * The one tracked loading dialog. Each method that shows one first dismisses and clears any
	 * existing instance, so an older dialog is not left on screen untracked.
	 */
	public LoadingDialog loadingDialog;

	public boolean hasStarted = false;

	public long[] timestamps = new long[5];

	public Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Every discovered device wrapper; connectedObjects is the subset the right bar shows in
	 * normal mode.
	 */
	public List<ItemWrapper> smartObjects = new ArrayList<>();

	public List<ItemWrapper> connectedObjects = new ArrayList<>();

	/**
	 * Machines found by the latest refresh. selectedIndex indexes into this list, and the left bar
	 * is given this same list object in onCreate.
	 */
	public List<Machine> machines = new ArrayList<>();

	/**
	 * Machines owned by the logged-in user. It is cleared and refilled in place rather than
	 * reassigned, because onCreate may have handed this exact list to the left bar.
	 */
	public List<Machine> selectedMachines = new ArrayList<>();

	/**
	 * Device wrappers keyed by the id devices send in their headers; UDP and command-server
	 * threads read it while the UI thread fills and clears it, hence the concurrent map.
	 */
	public ConcurrentHashMap<String, ItemWrapper> objectsByIp = new ConcurrentHashMap<>();

	public HashMap<String, Machine> machineMap = new HashMap<>();

	/**
	 * Devices placed into the machine being edited in the device popup; scanned devices are
	 * appended here up to the camera and IO limits.
	 */
	public List<ItemWrapper> addedObjects = new ArrayList<>();

	/**
	 * Second working set of the device popup; a scanned device is removed from it when added to
	 * addedObjects.
	 */
	public List<ItemWrapper> pendingObjects = new ArrayList<>();

	public boolean refreshing = false;

	/**
	 * -1 means no machine is selected; otherwise the index in machines whose devices fill the
	 * right bar.
	 */
	public int selectedIndex = -1;

	public MachineNameDialog editPopup = null;

	/**
	 * Device-editing popup; null outside editing, which is why the scan result handler checks it
	 * before use.
	 */
	public MachineDevicePopup loadingOverlay = null;

	/**
	 * One timer thread shared by the broadcast, alarm and WiFi-speed tasks. onDestroy cancels it,
	 * and a cancelled Timer cannot schedule again.
	 */
	public Timer timer = new Timer();

	/**
	 * Guards broadcastSocket between the probe worker on the executor and closeBroadcastSocket on
	 * the UI thread.
	 */
	public Object lock = new Object();

	/**
	 * True while the alarm task is scheduled; checkAlarm only starts or stops the alarm when the
	 * wanted state differs from this flag.
	 */
	public boolean alarmActive = false;

	public int updateType = 0;   // 0：正常升级，1：调试版本，2：发布版本

	// 当前连接的WiFi名称（WifiReceiver维护），null表示尚未记录
	public String currentSsid = null;

	// 标记是否正在跳转页面
	public boolean isNavigating = false;

	/**
	 * True from opening MonitorActivity until its result returns; the command server only closes
	 * pages while it is set.
	 */
	public boolean inMonitorPage = false;

	public boolean firstRefresh = true;

	/**
	 * Listens on every port in UdpServer.PORTS for pushed run-state reports; started in onCreate.
	 */
	public UdpServer udpServer = new UdpServer(UdpServer.PORTS);

	/**
	 * Socket server on port 10416 receiving camera pushes such as parameters, previews and
	 * detection results.
	 */
	public SocketServer commandServer = new SocketServer(10416);

	public int screenWidth = ScreenUtils.getScreenWidth();

	public int screenHeight;

	/**
	 * Width over height, used by getResources to choose the design height.
	 */
	public float aspectRatio;

	/**
	 * Field initialisers run before this body, so screenWidth is already set. For example 1920 by
	 * 1080 gives 16/9, which getResources maps to the 420 design height.
	 */
	public MainActivity()
	{
		this.screenHeight = ScreenUtils.getScreenHeight();
		this.aspectRatio = this.screenWidth * 1.0F / this.screenHeight;
	}

	/**
	 * Compares dotted version numbers after dropping one leading V or v and padding the shorter
	 * list with zeros: V1.2 against 1.2.0 gives 0, and 1.10 against 1.9 gives 1. Each piece must
	 * be a plain integer, because Integer.parseInt throws NumberFormatException on text such as
	 * 3-beta. Callers should rely on the sign only; the value is the difference of the first
	 * unequal pieces.
	 */
	public static int compareVersion(MainActivity activity, String version1, String version2)
	{
		if ( version1.startsWith("V") || version1.startsWith("v") )
		{
			version1 = version1.substring(1);
		}
		if ( version2.startsWith("V") || version2.startsWith("v") )
		{
			version2 = version2.substring(1);
		}
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		int length = Math.max(parts1.length, parts2.length);
		for ( int i = 0; i < length; i++ )
		{
			int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
			int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
			if ( part1 != part2 )
			{
				return part1 - part2;
			}
		}
		return 0;
	}

	/**
	 * Sends the reboot request to the device's daemon service on port 10418 from a new thread; the
	 * device address serves both as URL host and as the task's second argument.
	 */
	public static void rebootDevice(MainActivity activity, String deviceAddress)
	{
		String content = "http://" + deviceAddress + ":10418/smon/daemon/reboot";
		String account = deviceAddress;
		FetchCodeTask task = new FetchCodeTask(activity, content, account);
		new Thread(task).start();
	}

	/**
	 * Asks the device's action service on port 10414 for a system restart on a new thread; the
	 * result handling is inside FetchCodeTask2.
	 */
	public static void restartSystem(MainActivity activity, String deviceAddress)
	{
		String content = "http://" + deviceAddress + ":10414/smon/action/sysrestart";
		String account = deviceAddress;
		FetchCodeTask2 task = new FetchCodeTask2(activity, content, account);
		new Thread(task).start();
	}

	/**
	 * Shows a waiting dialog and starts a RestartTimer given 60 000 ms and 10 000 ms. RestartState
	 * keeps the activity only in activityRef, and nothing is shown or started when that activity
	 * is already gone or finishing.
	 */
	public static void waitForReconnect(MainActivity activity, Machine config)
	{
		final MainActivity owner = activity;
		final MainActivityCallbackA countdownCallback = new MainActivityCallbackA(activity);
		final RestartState restartState = new RestartState(owner, config, countdownCallback);
		Activity activity2 = restartState.activityRef.get();
		if ( activity2 == null || activity2.isFinishing() )
		{
			return;
		}

		restartState.dialog = new LoadingDialog(activity2, R.style.Theme_Prompt_Dialog);
		restartState.dialog.titleView.setText(activity2.getString(R.string.tv_title_loading_dialog));
		restartState.dialog.tipsView.setText(activity2.getString(R.string.tv_message_WaitAllMonitorReOnLineDialog));
		restartState.dialog.show();

		RestartTimer restartTimer = new RestartTimer(restartState, 60000L, 10000L);
		restartTimer.start();
	}

	/**
	 * Sends the reset request to the daemon service on port 10418 through RemoteCodeRequest on a
	 * new thread.
	 */
	public static void resetDevice(MainActivity activity, String deviceAddress)
	{
		final MainActivity owner = activity;
		String content2 = "http://" + deviceAddress + ":10418/smon/daemon/reset";
		final String account2 = deviceAddress;
		final Runnable runnable = new RemoteCodeRequest(owner, content2, account2);
		new Thread(runnable).start();
	}

	/**
	 * Sends the system-initialize request to the action service on port 10414; JsonCodeFetcher
	 * does the call and handles the reply on its own thread.
	 */
	public static void initializeSystem(MainActivity activity, String deviceAddress)
	{
		final String content = "http://" + deviceAddress + ":10414/smon/action/system_initialize";
		final JsonCodeFetcher synchronizeTask = new JsonCodeFetcher(activity, content, deviceAddress);
		new Thread(synchronizeTask).start();
	}

	/**
	 * Replaces any tracked loading dialog with a new one, then downloads on the shared executor so
	 * the UI thread stays free to draw the dialog.
	 */
	public static void updateApp(MainActivity activity, String updateUrl)
	{
		if ( activity.loadingDialog != null )
		{
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		activity.loadingDialog = new LoadingDialog(activity, R.style.Theme_Prompt_Dialog);
		activity.loadingDialog.titleView.setText(activity.getString(R.string.tv_title_loading_dialog));
		activity.loadingDialog.tipsView.setText(activity.getString(R.string.tv_message_UpdateAppDialog));
		activity.loadingDialog.show();

		Runnable runnable = new UpdateDownloadTask(activity, updateUrl);
		ExecutorService executor = MyApplication.executor;
		executor.execute(runnable);
	}

	/**
	 * Relaunches the app's launcher activity with CLEAR_TOP after 100 ms. new Handler() binds to
	 * the calling thread's Looper, so this must run on a thread that has one, such as the UI
	 * thread.
	 */
	public static void restartApp(MainActivity activity)
	{
		Intent launchIntent = activity.getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		new Handler().postDelayed(new IntentLaunchTask(activity, launchIntent), 100L);
	}

	/**
	 * Checks the typed text against the second entry of machine.fileNames, which handleRunState
	 * fills from the tokens of the app holding the machine. Empty text shows the enter-password
	 * hint, a match continues through enterMachine, and a mismatch keeps the dialog open with an
	 * error hint and toast.
	 */
	public static void verifyMachinePassword(MainActivity activity, AuthenticationDialog dialog, String text, Machine config)
	{
		if ( text.length() == 0 )
		{
			dialog.passwordHint.setText(activity.getString(R.string.tv_password_hint_enter_password_login_dialog));
		}
		else
		{
			if ( (config.fileNames)[1].equals(text) )
			{
				ToastUtil.showToast(activity, activity.getString(R.string.tv_message_User_authentication_succeeded_info_ToastUtil));
				dialog.dismiss();
				activity.enterMachine(config);
			}
			else
			{
				dialog.passwordHint.setText(activity.getString(R.string.tv_password_hint_password_error_retry_login_dialog));
				ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Password_error_Unable_force_entry_info_ToastUtil));
			}
		}
	}

	/**
	 * Picks one of three paths by accountMode: 0 checks only the password against the stored admin
	 * record, 1 with the developer account name checks that record, and 1 with any other name
	 * needs an existing operator record. A missing built-in record is created on the first correct
	 * password. Every success stamps the time, saves the record, sets MyApplication.instance.user,
	 * relabels the top bar, stores preferences, closes the dialog and refilters machines; a failed
	 * save shows the login-failure hint.
	 */
	public static void login(MainActivity activity, LoginAccountDialog dialog, int accountMode, String account, String password)
	{
		if ( account.length() == 0 )
		{
			dialog.accountHintView.setText(activity.getString(R.string.tv_account_hint_enter_account_login_dialog));
		}
		else if ( password.length() == 0 )
		{
			dialog.passwordHintView.setText(activity.getString(R.string.tv_password_hint_enter_password_login_dialog));
		}
		else if ( accountMode == 0 )
		{
			// In mode 0 the typed account name is not compared with anything; only its being
			// non-empty was checked above.
			UserAccount userAccount = activity.userDatabase.queryByAccount("admin");
			if ( userAccount == null )
			{
				if ( password.equals("1003") )
				{
					UserAccount userAccount1 = new UserAccount();
					userAccount1.account = "admin";
					userAccount1.password = "1003";
					userAccount1.name = activity.getString(R.string.tv_admin_login_user);
					userAccount1.type = 0;
					// The email field holds the last login time in yyyy/MM/dd HH:mm:ss form.
					userAccount1.email = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
					userAccount1.parsePermissions(new JSONObject().toString());
					userAccount1.parseMachines(new JSONObject().toString());
					// Only a positive result from insert counts as saved; anything else falls
					// through to the login-failure hint and no user is set.
					if ( activity.userDatabase.insert(userAccount1) > 0L )
					{
						MyApplication.instance.user = userAccount1;
						activity.topBar.setAccountButtonName(activity.getString(R.string.tv_admin_login_user));
						// Mode 0 writes only last_login_account; last_login_operator_account keeps
						// its value, so the login dialog still suggests the last operator.
						PreferenceManager.getDefaultSharedPreferences(activity).edit()
								.putString("last_login_account", "admin").apply();
						dialog.hideKeyboard();
						dialog.dismiss();
						ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Login_successful_info_ToastUtil));
						activity.filterUserMachines(userAccount1);
					}
					else
					{
						dialog.passwordHintView.setText(activity.getString(R.string.tv_password_hint_login_failure_login_dialog));
					}
				}
				else
				{
					dialog.passwordHintView.setText(activity.getString(R.string.tv_password_hint_password_error_login_dialog));
				}
			}
			else if ( password.equals(userAccount.password) )
			{
				userAccount.email = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
				// An existing record is updated with the new login time, and the login only
				// succeeds if that update reports a positive result.
				if ( UserDb.getInstance(activity).update(userAccount) > 0L )
				{
					MyApplication.instance.user = userAccount;
					activity.topBar.setAccountButtonName(activity.getString(R.string.tv_admin_login_user));
					PreferenceManager.getDefaultSharedPreferences(activity).edit()
							.putString("last_login_account", "admin").apply();
					dialog.hideKeyboard();
					dialog.dismiss();
					ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Login_successful_info_ToastUtil));
					activity.filterUserMachines(userAccount);
				}
				else
				{
					dialog.passwordHintView.setText(activity.getString(R.string.tv_password_hint_login_failure_login_dialog));
				}
			}
			else
			{
				dialog.passwordHintView.setText(activity.getString(R.string.tv_password_hint_password_error_login_dialog));
			}
		}
		else if ( accountMode == 1 )
		{
			// The developer account is matched by name before the database lookup so that, like
			// the admin record, it can be created on its first correct login.
			if ( account.equals("bsyserver") )
			{
				UserAccount userAccount2 = activity.userDatabase.queryByAccount("bsyserver");
				if ( userAccount2 == null )
				{
					if ( password.equals("bsyserver") )
					{
						UserAccount userAccount3 = new UserAccount();
						userAccount3.account = "bsyserver";
						userAccount3.password = "bsyserver";
						userAccount3.name = activity.getString(R.string.tv_developer_login_user);
						userAccount3.type = 2;
						userAccount3.email = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
						userAccount3.parsePermissions(new JSONObject().toString());
						userAccount3.parseMachines(new JSONObject().toString());
						if ( activity.userDatabase.insert(userAccount3) > 0L )
						{
							MyApplication.instance.user = userAccount3;
							activity.topBar.setAccountButtonName(activity.getString(R.string.tv_developer_login_user));
							String account2 = userAccount3.account;
							// Developer and operator logins write both keys: onCreate restores a
							// session from last_login_account and showLoginDialog prefills from
							// last_login_operator_account.
							PreferenceManager.getDefaultSharedPreferences(activity).edit()
									.putString("last_login_account", account2).apply();
							PreferenceManager.getDefaultSharedPreferences(activity).edit()
									.putString("last_login_operator_account", account2).apply();
							dialog.hideKeyboard();
							dialog.dismiss();
							ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Login_successful_info_ToastUtil));
							activity.filterUserMachines(userAccount3);
						}
						else
						{
							dialog.passwordHintView.setText(activity.getString(R.string.tv_password_hint_login_failure_login_dialog));
						}
					}
					else
					{
						dialog.passwordHintView.setText(activity.getString(R.string.tv_password_hint_password_error_login_dialog));
					}
				}
				else if ( password.equals(userAccount2.password) )
				{
					userAccount2.email = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
					if ( UserDb.getInstance(activity).update(userAccount2) > 0L )
					{
						MyApplication.instance.user = userAccount2;
						activity.topBar.setAccountButtonName(activity.getString(R.string.tv_developer_login_user));
						String account4 = userAccount2.account;
						PreferenceManager.getDefaultSharedPreferences(activity).edit()
								.putString("last_login_account", account4).apply();
						PreferenceManager.getDefaultSharedPreferences(activity).edit()
								.putString("last_login_operator_account", account4).apply();
						dialog.hideKeyboard();
						dialog.dismiss();
						ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Login_successful_info_ToastUtil));
						activity.filterUserMachines(userAccount2);
					}
					else
					{
						dialog.passwordHintView.setText(activity.getString(R.string.tv_password_hint_login_failure_login_dialog));
					}
				}
				else
				{
					dialog.passwordHintView.setText(activity.getString(R.string.tv_password_hint_password_error_login_dialog));
				}
			}
			else
			{
				// Operator records are never created here; an unknown name only shows the
				// not-exist hint on the account field.
				UserAccount operator = activity.userDatabase.queryByAccount(account);
				if ( operator == null )
				{
					dialog.accountHintView.setText(activity.getString(R.string.tv_account_hint_user_not_exist_login_dialog));
				}
				else if ( password.equals(operator.password) )
				{
					operator.email = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
					if ( UserDb.getInstance(activity).update(operator) > 0L )
					{
						MyApplication.instance.user = operator;
						activity.topBar.setAccountButtonName(activity.getString(R.string.tv_operator_login_user));
						String account6 = operator.account;
						PreferenceManager.getDefaultSharedPreferences(activity).edit()
								.putString("last_login_account", account6).apply();
						PreferenceManager.getDefaultSharedPreferences(activity).edit()
								.putString("last_login_operator_account", account6).apply();
						dialog.hideKeyboard();
						dialog.dismiss();
						ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Login_successful_info_ToastUtil));
						activity.filterUserMachines(operator);
					}
					else
					{
						dialog.passwordHintView.setText(activity.getString(R.string.tv_password_hint_login_failure_login_dialog));
					}
				}
				else
				{
					dialog.passwordHintView.setText(activity.getString(R.string.tv_password_hint_password_error_login_dialog));
				}
			}
		}
	}

	/**
	 * Applies one run-state report to a camera and its machine, which frameListener holds. Fields
	 * that only matter while the camera is running are synced first. Then a change in state code
	 * or curDetect chooses a branch by the new code, each ending in updateMachineState, which
	 * recomputes the machine-level state from its cameras.
	 */
	public static void handleRunState(MainActivity activity, SmartMonitor monitor, SmartMonitor.MonitorState runState)
	{
		monitor.monitorState = runState;
		String emptyAccount = "";
		if ( monitor.running )
		{
			// A change of inputTimeout is mirrored into machine.locked and redrawn; an unchanged
			// value causes no redraw.
			boolean locked = runState.inputTimeout;
			if ( monitor.inputTimeout != locked )
			{
				monitor.inputTimeout = locked;
				Machine machine = monitor.frameListener;
				machine.locked = locked;
				activity.leftBar.selectMachine(machine);
			}
			String hostAddress = runState.appIp;
			String[] tokens = runState.betakenAccounts;
			// appIp names the app holding the camera. An empty value or this device's own WiFi
			// address clears the hold; any other address marks the machine resetting and copies
			// the holder's two tokens into fileNames, so tokens needs at least two entries. The
			// password check and showAuthenticationDialog read these fields.
			if ( ! monitor.appIp.equals(hostAddress) )
			{
				monitor.appIp = hostAddress;
				monitor.betakenAccounts = tokens;
				Machine machine = monitor.frameListener;
				String ipAddressByWifi = NetworkUtils.getIpAddressByWifi();
				if ( hostAddress.length() != 0 && ! hostAddress.equals(ipAddressByWifi) )
				{
					machine.resetting = true;
					machine.fileNames = new String[]{tokens[0], tokens[1]};
					Log.i("当前进入机台的用户是：", machine.fileNames[0]);
				}
				else
				{
					machine.resetting = false;
					machine.fileNames = new String[]{"", ""};
				}
				activity.leftBar.selectMachine(machine);
				// checkAlarm runs because machines marked resetting are ignored by the alarm, so a
				// change of holder can start or stop it.
				activity.checkAlarm();
			}
			// detectOn is the inverse of systemStop and is written to both camera and machine on
			// every running report, unlike the fields above that change only on difference.
			boolean detectOn = monitor.detectOn = !runState.systemStop;
			Machine machine = monitor.frameListener;
			machine.detectOn = detectOn;
			String runLabel = runState.warnMsg;
			if ( ! monitor.warnMsg.equals(runLabel) )
			{
				monitor.warnMsg = runLabel;
				machine.statusPrefix = runLabel;
			}
		}
		int stateCode = monitor.stateCode;
		int newStateCode = runState.state;
		int subCode = monitor.curDetect;
		int newSubCode = runState.curDetect;
		// A report repeating the same state and curDetect pair does no more work here.
		if ( stateCode != newStateCode || subCode != newSubCode )
		{
			// For -6 the camera is marked not ready, any stop request is dropped, and its
			// right-bar wrapper is passed to removeSmartObject before the machine state is
			// recomputed.
			if ( newStateCode == -6 )
			{
				monitor.stateCode = newStateCode;
				monitor.stateDescribe = runState.stateDescribe;
				monitor.curDetect = newSubCode;
				monitor.detectOn = !runState.systemStop;
				monitor.ready = false;
				monitor.stopRequested = false;
				ItemWrapper wrapper = activity.objectsByIp.get(monitor.machineId);
				activity.rightBar.removeSmartObject(wrapper);
				activity.updateMachineState(monitor.frameListener);
			}
			else if ( newStateCode == -4 )
			{
				monitor.stateCode = newStateCode;
				monitor.stateDescribe = runState.stateDescribe;
				monitor.curDetect = newSubCode;
				monitor.detectOn = !runState.systemStop;
				ItemWrapper wrapper = activity.objectsByIp.get(monitor.machineId);
				activity.rightBar.removeSmartObject(wrapper);
				Machine machine = monitor.frameListener;
				activity.updateMachineState(machine);
				monitor.stopRequested = true;
				UserAccount user = MyApplication.instance.user;
				String account = user != null ? user.account : emptyAccount;
				CameraInitTask task = new CameraInitTask(activity, monitor, account, machine);
				MyApplication.executor.execute(task);
			}
			else if ( newStateCode == -3 )
			{
				// For -3 the camera gets stopRequested like -4, but no init task is started.
				monitor.stateCode = newStateCode;
				monitor.stateDescribe = runState.stateDescribe;
				monitor.curDetect = newSubCode;
				monitor.detectOn = !runState.systemStop;
				monitor.stopRequested = true;
				activity.updateMachineState(monitor.frameListener);
			}
			else
			{
				// Other codes only copy state, description and curDetect; detectOn keeps the value
				// set above.
				monitor.stateCode = newStateCode;
				monitor.stateDescribe = runState.stateDescribe;
				monitor.curDetect = newSubCode;
				activity.updateMachineState(monitor.frameListener);
			}
		}
	}

	/**
	 * Records a new IO board status and, only when the board's machine is the selected one, passes
	 * its right-bar wrapper to removeSmartObject; a repeated status does nothing. With
	 * selectedIndex at -1, indexOf of a listed machine never matches.
	 */
	public static void handleIoState(MainActivity activity, MessageClient ioBoard, int state)
	{
		if ( ioBoard.statusCode != state )
		{
			ioBoard.statusCode = state;
			Machine machine = ioBoard.config;
			if ( machine != null && activity.machines.indexOf(machine) == activity.selectedIndex )
			{
				ItemWrapper wrapper = activity.objectsByIp.get(ioBoard.account);
				activity.rightBar.removeSmartObject(wrapper);
			}
		}
	}

	/**
	 * Returns true only when the input method is active and the dialog has a focused view whose
	 * window can close the keyboard; otherwise nothing is hidden.
	 */
	public static boolean hideKeyboard(MainActivity activity, Dialog dialog)
	{
		InputMethodManager immUtil = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isActive = immUtil.isActive();
		if ( isActive )
		{
			View immUtil2 = dialog.getCurrentFocus();
			if ( immUtil2 != null )
			{
				immUtil.hideSoftInputFromWindow(immUtil2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
		}
		return false;
	}

	/**
	 * Hands a probe reply to StatusMessageTask on the shared executor, so the broadcast receive
	 * loop returns to receive before its 500 ms timeout.
	 */
	public static void handleUdpPacket(MainActivity activity, String data, String clientIpAddress)
	{
		final MainActivity owner = activity;
		final String content = data;
		final String deviceId2 = clientIpAddress;

		Runnable runnable = new StatusMessageTask(owner, content, deviceId2);
		ExecutorService executor = MyApplication.executor;
		executor.execute(runnable);
	}

	/**
	 * Runs ParseDeviceEntryTask on the UI thread. The task takes the two device ids first and then
	 * the account name and flag, so the order differs from this method's parameters.
	 */
	public static void notifyUiUpdate(MainActivity activity, String accountName, boolean newOffline, String deviceId, String deviceId2, List devices)
	{
		MainActivity owner = activity;
		String content = accountName;
		boolean online = newOffline;
		String term = deviceId;
		String filePath = deviceId2;
		ParseDeviceEntryTask task = new ParseDeviceEntryTask(owner, term, filePath, content, online, devices);
		owner.runOnUiThread(task);
	}

	/**
	 * Sorts each machine's slots in place with GroupComparator.
	 */
	public static void sortMachineSlots(MainActivity activity)
	{
		for ( Machine machine : activity.machines )
		{
			Collections.sort(machine.slots, new GroupComparator(activity));
		}
	}

	/**
	 * connectMachine returns early for machines not marked busy, so those are only redrawn.
	 */
	public static void connectAllMachines(MainActivity activity)
	{
		for ( Machine machine : activity.machines )
		{
			activity.connectMachine(machine);
		}
	}

	/**
	 * Takes the version from the last path segment of an apk link and drops any dash suffix: a
	 * link ending in V2.3.1-7.apk yields V2.3.1. Without a match nothing is shown; confirming
	 * starts ConfirmStartListener with the same link.
	 */
	public static void showUpdateDialog(MainActivity activity, String updateUrl)
	{
		String versionName = "";
		Pattern pattern = Pattern.compile(".*/(V\\S+)\\.apk");
		Matcher matcher = pattern.matcher(updateUrl);
		if ( matcher.find() )
		{
			versionName = matcher.group(1);
		}
		if ( ! versionName.isEmpty() )
		{
			String[] variableSplit2 = versionName.split("-");
			versionName = variableSplit2[0];

			final MainActivity owner = activity;
			PromptDialog.Builder aVar4 = new PromptDialog.Builder(owner);
			String string3 = owner.getString(R.string.tv_message_UpdateAppConfirmDialog, versionName);
			aVar4.titleView.setText(owner.getString(R.string.tv_title_loading_dialog));
			aVar4.tipsView.setText(string3);
			aVar4.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
			String string4 = owner.getString(R.string.btn_confirm);
			int color5 = owner.getColor(R.color.red_text);
			ConfirmStartListener confirmListener = new ConfirmStartListener(owner, updateUrl);
			aVar4.setPositiveButton(string4, color5, confirmListener);
			String string5 = owner.getString(R.string.btn_cancel);
			int color6 = owner.getColor(R.color.gray_text);
			DismissClickListener dismissListener = new DismissClickListener(owner);
			aVar4.setNegativeButton(string5, color6, dismissListener);
			Dialog dialog3 = aVar4.create();
			dialog3.show();
		}
	}

	/**
	 * Switches both bars into camera-update mode. It clears the selection and checkmarks, lists
	 * every discovered device, titles the page by updateType, and shows the first plain file found
	 * in each of that type's two package folders.
	 */
	public static void enterCameraUpdateMode(MainActivity activity, int updateType)
	{
		activity.updateType = updateType;

		if ( activity.selectedIndex != -1 && activity.selectedIndex < activity.machines.size() )
		{
			Machine config = activity.machines.get(activity.selectedIndex);
			config.connected = false;
			activity.selectedIndex = -1;
			activity.leftBar.selectMachine(config);
		}
		// Display mode 2 shows per-machine checkmarks, so they are cleared before leaving it.
		int displayMode = activity.leftBar.getDisplayMode();
		if ( displayMode == 2 )
		{
			Iterator<Machine> iterator = activity.machines.iterator();
			while ( iterator.hasNext() )
			{
				Machine config = iterator.next();
				config.connected = false;
			}
		}
		activity.leftBar.setDisplayMode(1);
		for ( ItemWrapper smartObject1 : activity.smartObjects )
		{
			smartObject1.setConnected(false);
		}
		activity.rightBar.setDisplayMode(3);
		// Every discovered device is listed here, not only connectedObjects, and each is unchecked
		// first.
		activity.rightBar.setSmartObjectList(activity.smartObjects);
		activity.rightBar.refreshSmartObjects();
		activity.rightBar.updateTitle();
		activity.rightBar.setOnUpdateDisplayModeClickSmartObjectListener(new RightBarItemListener(activity));
		activity.topBar.setDisplayMode(1);

		if ( updateType == 1 )
		{
			activity.topBar.setTitle(activity.getString(R.string.tv_title_d_update_camera_page));
		}
		else if ( updateType == 2 )
		{
			activity.topBar.setTitle(activity.getString(R.string.tv_title_r_update_camera_page));
		}
		else
		{
			activity.topBar.setTitle(activity.getString(R.string.tv_title_update_camera_page));
		}

		// Each update type has a pair of package folders, the second with an _18 suffix; both are
		// created if missing so listing them does not start from a missing folder.
		String newPackagePath, newPackagePath2;

		if ( updateType == 1 )
		{
			newPackagePath = activity.getExternalFilesDir("camera_update_packet_debug").toString();
			newPackagePath2 = activity.getExternalFilesDir("camera_update_packet_debug_18").toString();
		}
		else if ( updateType == 2 )
		{
			newPackagePath = activity.getExternalFilesDir("camera_update_packet_release").toString();
			newPackagePath2 = activity.getExternalFilesDir("camera_update_packet_release_18").toString();
		}
		else
		{
			newPackagePath = activity.getExternalFilesDir("camera_update_packet").toString();
			newPackagePath2 = activity.getExternalFilesDir("camera_update_packet_18").toString();
		}

		File folder = new File(newPackagePath);
		File folder2 = new File(newPackagePath2);

		if ( ! folder.exists() )
		{
			folder.mkdirs();
		}

		String fileName = "";
		String fileName18 = "";
		// File.listFiles does not define an order, so with several files the name shown is
		// whichever the listing returns first.
		for ( File file : folder.listFiles() )
		{
			if ( ! file.isDirectory() )
			{
				fileName = file.getName();
				break; // 停止循环，因为只需要一个非空的文件名
			}
		}
		if ( ! folder2.exists() )
		{
			folder2.mkdirs();
		}
		for ( File file : folder2.listFiles() )
		{
			if ( ! file.isDirectory() )
			{
				fileName18 = file.getName();
				break; // 停止循环，因为只需要一个非空的文件名
			}
		}
		// The count starts at 0 and both names are joined by a comma, so an empty folder leaves an
		// empty part such as "name, ".
		String subTitle = activity.getString(R.string.tv_subtitle_update_update_camera_page, 0, fileName + ", " + fileName18);
		Log.i("新的相机包: ", fileName);
		activity.topBar.setSubTitleText(subTitle);
	}

	/**
	 * Detaches the packet callback and interrupts every non-null listener thread; startUdpServer
	 * later overwrites the array slots with new threads.
	 */
	public final void stopUdpServer()
	{
		UdpServer udpServer = this.udpServer;
		udpServer.handler = null;
		for ( UdpServer.ListenerThread listener1 : udpServer.listeners )
		{
			if ( listener1 != null )
			{
				listener1.interrupt();
			}
		}
	}

	/**
	 * Cancels the probe task and sets it to null first, so a tick already posted to the UI thread
	 * finds null and starts no round. It then closes the current round's socket under lock, the
	 * same lock the worker holds while installing its socket.
	 */
	public final void closeBroadcastSocket()
	{
		if ( this.broadcastTask != null )
		{
			this.broadcastTask.cancel();
			this.broadcastTask = null;
		}

		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				synchronized ( MainActivity.this.lock )
				{
					if ( MainActivity.this.broadcastSocket != null )
					{
						MainActivity.this.broadcastSocket.close();
						MainActivity.this.broadcastSocket = null;
					}
				}
			}
		};
		// Closed here, not on the executor: a close run later would shut the socket of the refresh started next
		runnable.run();
	}

	/**
	 * Checks one machine's device grouping and, when it is consistent, prepares it for monitoring.
	 * A failing check sets stateCode -7 with a message made of the shared header plus one line per
	 * problem, redraws the machine and returns without listeners; the orchestration check also
	 * schedules a recheck. On success the machine is marked dirty with state -5, its devices
	 * report into handleRunState and handleIoState, and an OffLineScanTask starts.
	 */
	public final void connectMachine(final Machine machine)
	{
		Log.d("Connection", "Starting connection for machine: " + machine.baseUrl);
		// busy false, logged as not on WiFi, only redraws the machine; no state or listeners
		// change.
		if ( ! machine.busy )
		{
			Log.w("Connection", "Machine not connected to WiFi");
			this.leftBar.selectMachine(machine);
			return;
		}
		// Every slot is pointed at this machine before any check runs.
		for ( ItemWrapper wrapper : machine.slots )
		{
			wrapper.setConfig(machine);
		}
		// Conflict flags from an earlier connect are cleared so only problems found in this pass
		// remain set.
		for ( ItemWrapper wrapper : machine.slots )
		{
			if ( wrapper.target instanceof SmartMonitor )
			{
				((SmartMonitor) wrapper.target).reconnecting = false;
			}
			else if ( wrapper.target instanceof MessageClient )
			{
				((MessageClient) wrapper.target).failed = false;
			}
		}

		// 相机索引缺失或重复时标记冲突
		List<SmartMonitor> cameras = machine.getCameras();
		for ( SmartMonitor camera : cameras )
		{
			if ( ! camera.exited && camera.priority == -1 )
			{
				camera.reconnecting = true;
				Log.w("Connection", "SmartMonitor " + camera.machineId + " has index -1 and is not lost.");
			}
		}
		int size = cameras.size();
		// Each pair is compared once, and -1 never counts as a duplicate: priorities 0, 1, 1 flag
		// the second and third camera.
		for ( int i = 0; i < size; i++ )
		{
			for ( int j = i + 1; j < size; j++ )
			{
				int index = cameras.get(i).priority;
				if ( index == cameras.get(j).priority && index != -1 )
				{
					cameras.get(i).reconnecting = true;
					cameras.get(j).reconnecting = true;
					Log.w("Connection", "Conflict detected between " + cameras.get(i).machineId + " and "
							+ cameras.get(j).machineId + " with index " + index);
				}
			}
		}
		ArrayList<MessageClient> ioBoards = new ArrayList<>();
		for ( ItemWrapper wrapper : machine.slots )
		{
			if ( wrapper.target instanceof MessageClient )
			{
				ioBoards.add((MessageClient) wrapper.target);
			}
		}
		// More than one IO board flags all of them. Like the index flags above, this does not stop
		// the connection in this pass.
		if ( ioBoards.size() > 1 )
		{
			for ( MessageClient ioBoard : ioBoards )
			{
				ioBoard.failed = true;
				Log.w("Connection", "IO Board " + ioBoard.account + " set to conflict due to multiple IO boards.");
			}
		}
		// Each device restarts at -5 before fresh reports arrive; the IO board also gets a new
		// lastUpdate time.
		for ( ItemWrapper wrapper : machine.slots )
		{
			if ( wrapper.target instanceof SmartMonitor )
			{
				SmartMonitor camera = (SmartMonitor) wrapper.target;
				Log.d("Connection", String.format("Setting monitor %s initial state to: %d", camera.machineId, Integer.valueOf(-5)));
				camera.stateCode = -5;
				camera.stateDescribe = "未连接";
			}
			else if ( wrapper.target instanceof MessageClient )
			{
				MessageClient ioBoard = (MessageClient) wrapper.target;
				ioBoard.statusCode = -5;
				ioBoard.lastUpdate = System.currentTimeMillis();
			}
		}
		// The right bar only shows the selected machine's devices, so it is redrawn only for that
		// machine.
		if ( this.machines.indexOf(machine) == this.selectedIndex )
		{
			this.rightBar.refreshSmartObjects();
		}

		// Header of the conflict report; each failing check below appends its own line to it.
		String message = getString(R.string.tv_machine_exception_message_in_main_page);

		// 以第一个有效相机的单元组为基准，与其余相机比较
		boolean groupConsistent = true;
		for ( SmartMonitor camera : machine.getCameras() )
		{
			if ( camera.exited || camera.channelSpec == null )
			{
				continue;
			}
			// Only the first usable camera is compared with the rest, and the first mismatch ends
			// the check: camera A with signature X and camera B with Y add one line naming A and
			// B.
			String groupKey = camera.channelSpec.toSignature();
			for ( SmartMonitor other : machine.getCameras() )
			{
				if ( ! other.exited && ! other.equals(camera) )
				{
					SmartMonitor.ChannelSpec otherConfig = other.channelSpec;
					// A camera without a channel spec is not compared.
					if ( otherConfig == null || groupKey.equals(otherConfig.toSignature()) )
					{
						continue;
					}
					message = message + getString(R.string.tv_machine_exception_message_text_in_main_page, camera.machineId, other.machineId);
					Log.e("Connection", "机台冲突 " + camera.machineId + " and " + other.machineId);
					groupConsistent = false;
					break;
				}
			}
			break;
		}
		if ( ! groupConsistent )
		{
			// -7 is the state enterMachine refuses to open, with errorDetail holding the report.
			machine.stateCode = -7;
			machine.lastMessage = getString(R.string.tv_abnormal_unit_group_conflict_machine_state_describe);
			machine.errorDetail = message;
			this.leftBar.selectMachine(machine);
			return;
		}

		// 检查相机、IO板是否已被编排到其他机台
		boolean arrangeConflict = false;
		// A referenced id that is not a slot of this machine but is known in objectsByIp points at
		// a device outside this machine. The line written depends on whether that device has an
		// owner machine: none means it is unarranged, otherwise the owner's baseUrl is named.
		for ( SmartMonitor camera : machine.getCameras() )
		{
			if ( camera.machineId.equals("YH4CC0C4D3D3") )
			{
				System.out.println("11111111111");
			}
			if ( camera.exited )
			{
				continue;
			}
			SmartMonitor.ChannelSpec config = camera.channelSpec;
			if ( config == null )
			{
				continue;
			}
			boolean mainCameraConflict = false;
			ItemWrapper.StringPair mainRef = config.subCamera;
			// The subCamera reference is checked first; when it conflicts, the extra-camera and IO
			// references of that camera are skipped.
			if ( mainRef != null )
			{
				String id = mainRef.first;
				if ( ! machine.hasSlotNamed(id) && this.objectsByIp.containsKey(id) )
				{
					Machine owner = ((SmartMonitor) this.objectsByIp.get(id).target).frameListener;
					String text;
					if ( owner == null )
					{
						text = String.format("\n*该机台中存在相机%s的配置信息，但该相机的单元组信息已变更，目前处于未编排状态。请尝试重新编辑设备以解决该异常！", id);
					}
					else
					{
						text = String.format("\n*该机台中存在相机%s的配置信息，但该相机已被编排到机台%s中。请尝试重新编辑设备以解决该异常！", id, owner.baseUrl);
					}
					// contains keeps the same line from being appended twice when several cameras
					// point at the same device.
					if ( ! message.contains(text) )
					{
						message = message + text;
						Log.e("Connection", text);
					}
					mainCameraConflict = true;
				}
			}
			if ( ! mainCameraConflict )
			{
				List<ItemWrapper.StringPair> cameraRefs = config.extraCameras;
				if ( cameraRefs != null )
				{
					for ( ItemWrapper.StringPair ref : cameraRefs )
					{
						String id = ref.first;
						if ( ! machine.hasSlotNamed(id) && this.objectsByIp.containsKey(id) )
						{
							Machine owner = ((SmartMonitor) this.objectsByIp.get(id).target).frameListener;
							String text;
							if ( owner == null )
							{
								text = String.format("\n*该机台中存在相机%s的配置信息，但该相机的单元组信息已变更，目前处于未编排状态。请尝试重新编辑设备以解决该异常！", id);
							}
							else
							{
								text = String.format("\n*该机台中存在相机%s的配置信息，但该相机已被编排到机台%s中。请尝试重新编辑设备以解决该异常！", id, owner.baseUrl);
							}
							if ( ! message.contains(text) )
							{
								message = message + text;
								Log.e("Connection", text);
							}
							arrangeConflict = true;
						}
					}
				}
				// The mainCamera reference is looked up as an IO board, so its target is read as a
				// MessageClient.
				ItemWrapper.StringPair ioRef = config.mainCamera;
				if ( ioRef == null )
				{
					continue;
				}
				String id = ioRef.first;
				if ( machine.hasSlotNamed(id) || ! this.objectsByIp.containsKey(id) )
				{
					continue;
				}
				Machine owner = ((MessageClient) this.objectsByIp.get(id).target).config;
				String text;
				if ( owner == null )
				{
					text = String.format("\n*该机台中存在IO板%s的配置信息，但该IO板的单元组信息已变更，目前处于未编排状态。请尝试重新编辑设备以解决该异常！", id);
				}
				else
				{
					text = String.format("\n*该机台中存在IO板%s的配置信息，但该IO板已被编排到机台%s中。请尝试重新编辑设备以解决该异常！", id, owner.baseUrl);
				}
				if ( ! message.contains(text) )
				{
					message = message + text;
					Log.e("Connection", text);
				}
			}
			// Reaching this line means this camera produced a conflict and the loop stops. Once an
			// extra-camera reference has conflicted the flag stays set, even if a later continue
			// skips this line and the loop goes on.
			arrangeConflict = true;
			break;
		}
		// The machine is marked -7 now, and a recheck runs 2.5 s later on a Handler of the calling
		// thread.
		if ( arrangeConflict )
		{
			machine.stateCode = -7;
			machine.lastMessage = getString(R.string.tv_abnormal_unit_group_conflict_machine_state_describe);
			machine.errorDetail = message;
			this.leftBar.selectMachine(machine);
			// 稍后根据最新的广播数据重新检查冲突
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Rebuilds the report from the cameras' current fields. Unlike the first pass,
					// missing or duplicate indexes and multiple IO boards also count as conflicts
					// here.
					MainActivity activity = MainActivity.this;
					StringBuilder builder = new StringBuilder(activity.getString(R.string.tv_machine_exception_message_in_main_page));
					List<SmartMonitor> cameraList = machine.getCameras();
					boolean conflictFound = false;
					for ( SmartMonitor camera : cameraList )
					{
						if ( ! camera.exited && camera.priority == -1 )
						{
							camera.reconnecting = true;
							String text = "\nSmartMonitor " + camera.machineId + " has index -1 and is not lost.";
							Log.w(" * 根据最新的广播包解析数据，判断机台的单元组配置是否存在冲突。\n", text);
							builder.append(text);
							conflictFound = true;
						}
					}
					int count = cameraList.size();
					for ( int i = 0; i < count; i++ )
					{
						for ( int j = i + 1; j < count; j++ )
						{
							int index = cameraList.get(i).priority;
							if ( index == cameraList.get(j).priority && index != -1 )
							{
								cameraList.get(i).reconnecting = true;
								cameraList.get(j).reconnecting = true;
								String text = "\n检测到冲突了 " + cameraList.get(i).machineId + " and " + cameraList.get(j).machineId
										+ " with index " + index;
								Log.w("checkBroadcastConflict", text);
								builder.append(text);
								conflictFound = true;
							}
						}
					}
					ArrayList<MessageClient> ioBoardList = new ArrayList<>();
					for ( ItemWrapper wrapper : machine.slots )
					{
						if ( wrapper.target instanceof MessageClient )
						{
							ioBoardList.add((MessageClient) wrapper.target);
						}
					}
					if ( ioBoardList.size() > 1 )
					{
						for ( MessageClient ioBoard : ioBoardList )
						{
							ioBoard.failed = true;
							String text = "\nIO板 " + ioBoard.account + "数量异常.";
							Log.w("checkBroadcastConflict", text);
							builder.append(text);
							conflictFound = true;
						}
					}
					for ( SmartMonitor camera : cameraList )
					{
						if ( camera.exited )
						{
							continue;
						}
						SmartMonitor.ChannelSpec config = camera.channelSpec;
						if ( config == null )
						{
							continue;
						}
						ItemWrapper.StringPair mainRef = config.subCamera;
						if ( mainRef != null )
						{
							String id = mainRef.first;
							if ( ! machine.hasSlotNamed(id) && activity.objectsByIp.containsKey(id) )
							{
								Machine owner = ((SmartMonitor) activity.objectsByIp.get(id).target).frameListener;
								String text;
								if ( owner == null )
								{
									text = "\n*机台中存在相机" + id + "的配置信息，但该相机的单元组信息已变更，目前处于未编排状态。请尝试重新编辑设备以解决该异常！";
								}
								else
								{
									text = "\n*机台中存在相机" + id + "的配置信息，但该相机已被编排到机台" + owner.baseUrl + "中。请尝试重新编辑设备以解决该异常！";
								}
								builder.append(text);
								Log.e("checkBroadcastConflict", text);
								conflictFound = true;
								// A subCamera conflict ends the whole camera loop, not just this
								// camera.
								break;
							}
						}
						List<ItemWrapper.StringPair> cameraRefs = config.extraCameras;
						if ( cameraRefs != null )
						{
							for ( ItemWrapper.StringPair ref : cameraRefs )
							{
								String id = ref.first;
								if ( machine.hasSlotNamed(id) || ! activity.objectsByIp.containsKey(id) )
								{
									continue;
								}
								Machine owner = ((SmartMonitor) activity.objectsByIp.get(id).target).frameListener;
								String text;
								if ( owner == null )
								{
									text = "\n*机台中存在相机" + id + "的配置信息，但该相机的单元组信息已变更，目前处于未编排状态。请尝试重新编辑设备以解决该异常！";
								}
								else
								{
									text = "\n*机台中存在相机" + id + "的配置信息，但该相机已被编排到机台" + owner.baseUrl + "中。请尝试重新编辑设备以解决该异常！";
								}
								builder.append(text);
								Log.e("checkBroadcastConflict", text);
								conflictFound = true;
								break;
							}
						}
						// conflictFound may already be true from the index or IO-count checks;
						// then only the first usable camera is examined.
						if ( conflictFound )
						{
							break;
						}
					}
					// IO references are checked in a second loop that runs even when a conflict
					// was already found, so their lines still appear in the report.
					boolean stillConflict = conflictFound;
					for ( SmartMonitor camera : cameraList )
					{
						if ( camera.exited )
						{
							continue;
						}
						SmartMonitor.ChannelSpec config = camera.channelSpec;
						if ( config == null )
						{
							continue;
						}
						ItemWrapper.StringPair ioRef = config.mainCamera;
						if ( ioRef == null )
						{
							continue;
						}
						String id = ioRef.first;
						if ( machine.hasSlotNamed(id) || ! activity.objectsByIp.containsKey(id) )
						{
							continue;
						}
						Machine owner = ((MessageClient) activity.objectsByIp.get(id).target).config;
						String text;
						if ( owner == null )
						{
							text = String.format("\n*该机台中存在IO板%s的配置信息，但该IO板的单元组信息已变更，目前处于未编排状态。请尝试重新编辑设备以解决该异常！", id);
						}
						else
						{
							text = String.format("\n*该机台中存在IO板%s的配置信息，但该IO板已被编排到机台%s中。请尝试重新编辑设备以解决该异常！", id, owner.baseUrl);
						}
						// The StringBuilder is searched for the same line so it is not appended
						// twice.
						if ( builder.indexOf(text) == -1 )
						{
							builder.append(text);
							Log.e("checkBroadcastConflict", text);
						}
						stillConflict = true;
						break;
					}
					if ( stillConflict )
					{
						// Only the report text and the redraw change; stateCode stays -7.
						machine.errorDetail = builder.toString();
						activity.leftBar.selectMachine(machine);
					}
					if ( stillConflict )
					{
						Log.d("Recovery", "冲突仍然存在: " + machine.baseUrl);
					}
					else
					{
						Log.d("Recovery", "冲突已经解决: " + machine.baseUrl);
						// With no conflict left the whole list is rescanned, which clears and
						// rebuilds every machine instead of reconnecting only this one.
						MainActivity.this.refreshMachines();
					}
				}
			}, 2500L);
			return;
		}

		// IO板的主相机必须属于本机台
		boolean ioGroupConsistent = true;
		for ( ItemWrapper wrapper : machine.slots )
		{
			// Wrappers whose isSending() is true are skipped. Any other IO board whose
			// header.extra is null or names no slot of this machine fails the check.
			if ( wrapper.isSending() )
			{
				continue;
			}
			if ( ! ( wrapper.target instanceof MessageClient ) )
			{
				continue;
			}
			ItemWrapper.StringPair mainRef = ((MessageClient) wrapper.target).header.extra;
			if ( mainRef != null && machine.hasSlotNamed(mainRef.first) )
			{
				continue;
			}
			String text = String.format("\n*主相机单元组信息与IO板单元组信息冲突。请尝试重新编辑设备以解决该异常！");
			message = message + text;
			Log.e("Connection", text);
			ioGroupConsistent = false;
			break;
		}
		if ( ! ioGroupConsistent )
		{
			machine.stateCode = -7;
			machine.lastMessage = getString(R.string.tv_abnormal_unit_group_conflict_machine_state_describe);
			machine.errorDetail = message;
			this.leftBar.selectMachine(machine);
			return;
		}

		// dirty lets checkAlarm count this machine and stopMachine clears it again; saving is
		// cleared so the UDP handler accepts every message type.
		machine.dirty = true;
		machine.stateCode = -5;
		machine.lastMessage = getString(R.string.tv_un_connect_machine_state_describe);
		machine.errorDetail = "";
		this.leftBar.selectMachine(machine);
		machine.saving = false;
		for ( ItemWrapper wrapper : machine.slots )
		{
			if ( wrapper.target instanceof SmartMonitor )
			{
				final SmartMonitor monitor = (SmartMonitor) wrapper.target;
				monitor.closing = false;
				monitor.doTakenAccounts = new String[]{"", ""};
				// Frame callbacks are only attached to running cameras; each frame becomes the
				// machine's preview and redraws its row.
				if ( monitor.running )
				{
					monitor.frameCallback = new SmartMonitor.FrameListener()
					{
						@Override
						public void onFrame(Bitmap bitmap)
						{
							Machine owner = monitor.frameListener;
							owner.preview = bitmap;
							MainActivity.this.leftBar.selectMachine(owner);
						}
					};
				}
				monitor.setRunStateListener(new SmartMonitor.RunStateListener()
				{
					@Override
					public void onRunState(SmartMonitor.MonitorState runState)
					{
						MainActivity.handleRunState(MainActivity.this, monitor, runState);
					}
				});
				// The camera's timer fields and session handle are reset to null.
				monitor.timer = null;
				monitor.timerTask = null;
				monitor.sessionHandle = null;
			}
			else if ( wrapper.target instanceof MessageClient )
			{
				final MessageClient ioBoard = (MessageClient) wrapper.target;
				ioBoard.listener = new MessageClient.StatusListener()
				{
					@Override
					public void onStatusChanged(int state)
					{
						MainActivity.handleIoState(MainActivity.this, ioBoard, state);
					}
				};
			}
		}
		Log.d("Connection", "Starting offline scan for machine: " + machine.baseUrl);
		// An existing scan timer is cancelled before the new one, so repeated connects do not
		// leave two scanners. The new OffLineScanTask runs at once and then every 10 s.
		Timer machineTimer = machine.timer;
		if ( machineTimer != null )
		{
			machineTimer.cancel();
			machine.timer = null;
		}
		TimerTask machineTask = machine.timerTask;
		if ( machineTask != null )
		{
			machineTask.cancel();
			machine.timerTask = null;
		}
		machine.timer = new Timer();
		OffLineScanTask scanTask = new OffLineScanTask(machine);
		machine.timerTask = scanTask;
		machine.timer.schedule(scanTask, 0L, 10000L);
	}

	/**
	 * Publishes the machine and the full machine list through MyApplication for MonitorActivity,
	 * then detaches the camera and IO listeners of every machine so reports no longer reach this
	 * screen. onActivityResult with request code 0 attaches new ones.
	 */
	public final void openMonitorPage(Machine machine)
	{
		SmartMonitor config = machine.getMainCamera();
		String hostAddress = config.appIp;
		String[] tokens = config.betakenAccounts;
		Log.i("当前机台主相机被占用App的IP:", hostAddress);
		Log.i("当前机台主相机被占用App的用户:", tokens[0]);

		MyApplication instance = MyApplication.instance;
		instance.currentConfig = machine;
		instance.configs = this.machines;
		Iterator<Machine> iterator = this.machines.iterator();

		while ( iterator.hasNext() )
		{
			Machine config2 = iterator.next();
			for ( ItemWrapper wrapper : config2.slots )
			{
				if ( wrapper.target instanceof SmartMonitor )
				{
					SmartMonitor smartMonitor2 = (SmartMonitor) wrapper.target;
					smartMonitor2.timer = null;
					smartMonitor2.timerTask = null;
					smartMonitor2.setRunStateListener(null);
					smartMonitor2.sessionHandle = null;
					if ( smartMonitor2.running )
					{
						smartMonitor2.frameCallback = null;
					}
				}
				else if ( wrapper.target instanceof MessageClient )
				{
					MessageClient io = (MessageClient) wrapper.target;
					io.listener = null;
				}
			}
		}

		// isNavigating blocks enterMachine and silences alarm ticks until the result returns; a
		// running alarm is also stopped.
		startActivityForResult(new Intent(this, MonitorActivity.class), 0);
		this.isNavigating = true;
		this.inMonitorPage = true;
		ToastUtil.cancel();

		if ( this.alarmActive )
		{
			stopAlarm();
		}
	}

	/**
	 * Opens the scanner for QR and DataMatrix codes with request code 9; onActivityResult handles
	 * the scanned value.
	 */
	public final void startScan()
	{
		ScanUtil.startScan(this, 9,
				new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE).setViewType(1)
						.create());
		this.isNavigating = true;
	}

	/**
	 * Returns all three bars to normal mode. The subtitle shows the WiFi link speed, for example
	 * 72 becomes "72 Mbps". The account label is chosen by account name rather than by user.type
	 * as in onActivityResult. Every machine is unchecked, and the right bar lists only wrappers
	 * whose isCancelled() is true.
	 */
	public final void showNormalMode()
	{
		this.topBar.setDisplayMode(0);
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String linkSpeedText = String.format("%d Mbps", wifiInfo.getLinkSpeed());
		this.topBar.setSubTitleText(linkSpeedText);
		UserAccount user = MyApplication.instance.user;
		if ( user == null )
		{
			this.topBar.setAccountButtonName(this.getString(R.string.tv_un_logged_login_user));
		}
		else
		{
			if ( user.account.equals("admin") )
			{
				this.topBar.setAccountButtonName(this.getString(R.string.tv_admin_login_user));
			}
			else if ( user.account.equals("bsyserver") )
			{
				this.topBar.setAccountButtonName(this.getString(R.string.tv_developer_login_user));
			}
			else
			{
				this.topBar.setAccountButtonName(this.getString(R.string.tv_operator_login_user));
			}
		}
		Iterator<Machine> iterator = this.machines.iterator();
		while ( iterator.hasNext() )
		{
			Machine instance2 = iterator.next();
			instance2.connected = false;
		}
		this.leftBar.setDisplayMode(0);
		this.connectedObjects.clear();
		for ( ItemWrapper displayObject3 : this.smartObjects )
		{
			displayObject3.setConnected(false);
			if ( displayObject3.isCancelled() )
			{
				this.connectedObjects.add(displayObject3);
			}
		}
		this.rightBar.setDisplayMode(0);
		this.rightBar.setSmartObjectList(this.connectedObjects);
		this.rightBar.refreshSmartObjects();
		this.rightBar.updateTitle();
		this.rightBar.setOnUpdateDisplayModeClickSmartObjectListener(null);
	}

	/**
	 * Returns the main camera first, then the other cameras, leaving out any in state -6. A
	 * RuntimeException, for example from getMainCamera, is shown as a toast and whatever was
	 * collected so far is returned.
	 */
	public final List<SmartMonitor> getOnlineCameras(Machine machine)
	{
		ArrayList<SmartMonitor> list = new ArrayList<>();
		try
		{
			SmartMonitor mainCamera = machine.getMainCamera();
			if ( mainCamera.stateCode != -6 )
			{
				list.add(mainCamera);
			}
			for ( SmartMonitor camera : machine.getOtherCameras(mainCamera) )
			{
				if ( camera != null && camera.stateCode != -6 )
				{
					list.add(camera);
				}
			}
		}
		catch ( RuntimeException e )
		{
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		return list;
	}

	/**
	 * True when either the GPS or the network location provider is enabled.
	 */
	public final boolean isLocationEnabled(Context context)
	{
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * The alarm is wanted when any machine is in state 3, is not held by another app (resetting
	 * false) and is prepared by connectMachine (dirty true). It only starts or stops on a change,
	 * so repeated calls do not restart the 5 s cycle.
	 */
	public final void checkAlarm()
	{
		boolean flag4 = false;
		for ( Machine instance2 : this.machines )
		{
			if ( instance2.stateCode == 3 && ! instance2.resetting && instance2.dirty )
			{
				flag4 = true;
				break;
			}
		}
		if ( flag4 && ! this.alarmActive )
		{
			startAlarm();
		}
		else if ( ! flag4 && this.alarmActive )
		{
			stopAlarm();
		}
	}

	/**
	 * Cancels any older task so only one cycle runs, then toasts and plays the notification sound
	 * at once and every 5 s after.
	 */
	public final void startAlarm()
	{
		if ( this.alarmTask != null )
		{
			this.alarmTask.cancel();
			this.alarmTask = null;
		}
		this.alarmTask = new TimerTask()
		{
			@Override
			public void run()
			{
				MainActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Checked on the UI thread because stopAlarm may clear the task after the
						// timer thread posted this runnable. While another page is open the tick
						// stays silent but the task keeps running.
						MainActivity owner = MainActivity.this;
						if ( owner.alarmTask == null )
						{
							return;
						}
						if ( owner.isNavigating )
						{
							return;
						}
						ToastUtil.showToast(owner, owner.getString(R.string.tv_message_Organic_station_alarm_info_ToastUtil));
						Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						RingtoneManager.getRingtone(MainActivity.this, notificationUri).play();
					}
				});
			}
		};
		this.timer.schedule(this.alarmTask, 0L, 5000L);
		this.alarmActive = true;
	}

	/**
	 * Sets the server's three hooks and restarts its listen thread. The connection hook closes the
	 * record, settings and monitor pages while the monitor page is open, then toasts that the
	 * machine is occupied. The log hook and the request hook serve camera pushes.
	 */
	public final void startCommandServer()
	{
		SocketServer commandServer = this.commandServer;
		commandServer.connectionHandler = new SocketServer.ConnectionHandler()
		{
			public void handle()
			{
				MainActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if ( MainActivity.this.inMonitorPage )
						{
							List<Activity> activityList = ActivityUtils.getActivityList();
							for ( Activity activity : activityList )
							{
								if ( activity instanceof OperationRecordActivity )
								{
									((OperationRecordActivity) activity).finish();
								}
								if ( activity instanceof SystemSetActivity )
								{
									((SystemSetActivity) activity).exitPage();
								}
								if ( activity instanceof MonitorActivity )
								{
									((MonitorActivity) activity).finish();
								}
							}
							Activity context = MainActivity.this;
							ToastUtil.showToast(context, context.getString(R.string.tv_message_machine_occupied_info_ToastUtil));
						}
					}
				});
			}
		};
		commandServer.requestListener = new SocketServer.RequestListener()
		{
			// Builds the camera's log folder under the first external media directory, e.g.
			// project_log, then the machine's full path, then camera_log. It returns null for an
			// unknown id, for a device that is not a camera, or for a camera with no machine.
			public String resolveLogDir(String deviceId)
			{
				if ( deviceId != null )
				{
					ItemWrapper wrapper = MainActivity.this.objectsByIp.get(deviceId);
					if ( wrapper != null && wrapper.target instanceof SmartMonitor )
					{
						Machine machine = wrapper.getConfig();
						if ( machine != null )
						{
							String externalMediaDir = MainActivity.this.getExternalMediaDirs()[0].toString();
							String separator = File.separator;
							return externalMediaDir + separator + "project_log" + separator + machine.getFullPath() + separator + "camera_log";
						}
					}
				}
				return null;
			}
		};
		commandServer.callback = new SocketServer.ServerCallback()
		{
			// Requests with no device id, or with an id missing from objectsByIp, are ignored. The
			// target is read as a SmartMonitor, and each of the four paths is parsed on the server
			// thread and posted to the camera's mainHandler.
			public void handleRequest(String deviceId, HttpRequestHeaders headers, StringBuilder builder) throws Exception
			{
				String deviceId2 = headers.getDeviceId();
				if ( deviceId2 == null )
				{
					return;
				}
				ItemWrapper wrapper = MainActivity.this.objectsByIp.get(deviceId2);
				if ( wrapper == null )
				{
					return;
				}
				SmartMonitor monitor = (SmartMonitor) wrapper.target;
				String path = headers.requestBody;
				if ( "/smon/initiative/camera_params".equals(path) )
				{
					char[] secret = headers.secret;
					String secret2 = new String(secret);
					// The payload chars hold raw bytes, so encoding them as ISO-8859-1 gives the
					// bytes back, and decoding those as UTF-8 gives the text: bytes C3 A9 arrive
					// as two chars and come out as é.
					secret2 = new String(secret2.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
					JSONObject jsonObject = new JSONObject(secret2);
					SmartMonitor.CameraParams cameraParams = new SmartMonitor.CameraParams(jsonObject);
					monitor.mainHandler.post(new TabSwitchTask(monitor, cameraParams));
				}
				else if ( "/smon/initiative/post_lastshowlive".equals(path) )
				{
					char[] secret3 = headers.secret;
					byte[] bArr = new String(secret3).getBytes(StandardCharsets.ISO_8859_1);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// BitmapFactory rounds the sample size down to a power of two, so 10 acts as
					// 8: a 1920 by 1080 preview decodes to 240 by 135.
					options.inSampleSize = 10;
					Bitmap bitmap = BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
					monitor.mainHandler.post(new BitmapDeliverTask(monitor, bitmap));
				}
				else if ( "/smon/initiative/runresult_info".equals(path) )
				{
					System.out.println("runresult_info");
					SmartMonitor.DetectState detectState = new SmartMonitor.DetectState(headers);
					monitor.mainHandler.post(new MonitorUpdateTask(monitor, detectState));
				}
				else if ( "/smon/initiative/runresult_mask".equals(path) )
				{
					SmartMonitor.RoiMaskResult maskResult = new SmartMonitor.RoiMaskResult(headers);
					monitor.mainHandler.post(new MonitorRefreshTask(monitor, maskResult));
				}
			}
		};
		// A running listen thread is interrupted and replaced, so calling this twice leaves one
		// thread.
		if ( commandServer.listenThread != null )
		{
			commandServer.listenThread.interrupt();
			commandServer.listenThread = null;
		}
		commandServer.listenThread = commandServer.new ListenThread();
		commandServer.listenThread.start();
	}

	/**
	 * Installs the packet callback and starts one listener thread per configured port, after
	 * interrupting any earlier threads. The callback returns the camera only when a runstate
	 * report was parsed and dispatched, and null in every other case.
	 */
	public final void startUdpServer()
	{
		UdpServer udpServer = this.udpServer;
		udpServer.handler = new UdpServer.Callback()
		{
			@Override
			public SmartMonitor onPacket(String address, HttpRequestHeaders headers)
			{
				String deviceId2 = headers.getDeviceId();
				if ( deviceId2 == null )
				{
					return null;
				}
				ItemWrapper wrapper;
				synchronized ( MainActivity.this.objectsByIp )
				{
					wrapper = MainActivity.this.objectsByIp.get(deviceId2);
				}
				if ( wrapper == null )
				{
					return null;
				}
				SmartMonitor monitor = (SmartMonitor) wrapper.target;
				Machine machine = monitor.frameListener;

				if ( machine != null )
				{
					// 初始化状态超过5秒后自动解除
					if ( machine.saving && System.currentTimeMillis() - machine.lastUpdate > 5000L )
					{
						// The time is measured from machine.lastUpdate, so a saving flag older
						// than 5 s is dropped before the filter below runs.
						machine.saving = false;
					}

					// While saving is still set only runstate reports get through; a mask push
					// arriving in that window returns null.
					if ( machine.saving && ! "/smon/initiative/runstate".equals(headers.requestBody) )
					{
						Log.w("UDPReceive", "机台正在初始化，暂时忽略非运行状态消息, 设备ID: " + deviceId2);
						return null;
					}
				}

				if ( "/smon/initiative/runstate".equals(headers.requestBody) )
				{
					try
					{
						char[] secret = headers.secret;
						String secret2 = new String(secret);
						secret2 = new String(secret2.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
						JSONObject jsonObject = new JSONObject(secret2);
						// dispatchRunState reaches handleRunState through the listener
						// connectMachine attached; bad JSON is logged and returns null.
						monitor.dispatchRunState(new SmartMonitor.MonitorState(jsonObject));
						return monitor;
					}
					catch ( JSONException e )
					{
						e.printStackTrace();
						return null;
					}
				}

				return null;
			}
		};
		for ( UdpServer.ListenerThread listener1 : udpServer.listeners )
		{
			if ( listener1 != null )
			{
				listener1.interrupt();
			}
		}
		// Each port gets a new listener thread, overwriting the interrupted one at the same index.
		for ( int i = 0; i < udpServer.ports.length; i++ )
		{
			udpServer.listeners[i] = udpServer.new ListenerThread(udpServer.ports[i]);
			udpServer.listeners[i].start();
		}
	}

	/**
	 * Starts a probe round every 4 s after a 4 s delay and also sends an immediate burst. Each
	 * round runs on the executor: it opens a receive socket, sends probes from a second worker,
	 * and passes every reply to handleUdpPacket until 500 ms pass with nothing received.
	 */
	public final void startBroadcast()
	{
		if ( this.broadcastTask != null )
		{
			Log.d("TimerTask", "清理旧的广播任务");
			this.broadcastTask.cancel();
			this.broadcastTask = null;
		}
		this.broadcastTask = new TimerTask()
		{
			@Override
			public void run()
			{
				MainActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// The task may have been cancelled after this tick was posted; null then
						// means no round starts.
						if ( MainActivity.this.broadcastTask == null )
						{
							return;
						}
						Runnable runnable = new Runnable()
						{
							@Override
							public void run()
							{
								String localIpAddress = NetworkUtils.getIpAddressByWifi();
								if ( localIpAddress == null || localIpAddress.length() == 0 || localIpAddress.equals("0.0.0.0") )
								{
									return;
								}
								// The broadcast address replaces the last octet with 255, so
								// a.b.c.37 becomes a.b.c.255, which assumes a /24 subnet.
								int index = localIpAddress.lastIndexOf('.');
								final String localIpAddress2 = localIpAddress.substring(0, index + 1) + "255";
								UdpSocketWrapper udpSocketWrapper = null;
								try
								{
									// A leftover socket from the previous round is closed before
									// this round's socket is installed under lock.
									synchronized ( MainActivity.this.lock )
									{
										udpSocketWrapper = new UdpSocketWrapper(10410, true);
										if ( MainActivity.this.broadcastSocket != null )
										{
											MainActivity.this.broadcastSocket.close();
											MainActivity.this.broadcastSocket = null;
										}
										MainActivity.this.broadcastSocket = udpSocketWrapper;
									}
									udpSocketWrapper.setTimeout(500);
									System.out.println("KPM DEBUG MainActivity 定时广播开始！");
									// Probes go out from another executor thread so this thread is
									// already in receive when replies arrive.
									Runnable sender = new Runnable()
									{
										@Override
										public void run()
										{
											UdpSocketWrapper udpSocketWrapper = null;
											try
											{
												udpSocketWrapper = new UdpSocketWrapper();
												udpSocketWrapper.send("<A;21;APP>".getBytes(StandardCharsets.UTF_8), localIpAddress2, 10412);
												udpSocketWrapper.send("<A;1>".getBytes(StandardCharsets.UTF_8), localIpAddress2, 10411);
											}
											catch ( Exception e )
											{
												app.camera.util.CameraUtils.logException(MainActivity.this, e, "MainActivity");
												e.printStackTrace();
											}
											finally
											{
												if ( udpSocketWrapper != null )
												{
													udpSocketWrapper.close();
												}
											}
										}
									};
									ExecutorService executor = MyApplication.executor;
									executor.execute(sender);
									// 持续接收应答，直到超时
									while ( true )
									{
										DatagramPacket packet = udpSocketWrapper.receive();
										String pay = UdpSocketWrapper.packetToString(packet);
										String sourceAddress = packet.getAddress().getHostAddress();
										System.out.println("222222222" + pay);
										MainActivity.handleUdpPacket(MainActivity.this, pay, sourceAddress);
									}
								}
								catch ( SocketTimeoutException ignored )
								{
								}
								catch ( Exception e )
								{
									app.camera.util.CameraUtils.logException(MainActivity.this, e, "MainActivity");
									e.printStackTrace();
									System.out.println("KPM DEBUG MainActivity 定时广播结束！");
								}
								finally
								{
									if ( udpSocketWrapper != null )
									{
										udpSocketWrapper.close();
									}
								}
							}
						};
						ExecutorService executor = MyApplication.executor;
						executor.execute(runnable);
					}
				});
			}
		};
		// The first periodic round runs 4 s after start; the burst below covers the wait.
		this.timer.schedule(this.broadcastTask, 4000L, 4000L);
		// Sends three probes 300 ms apart to port 10412 and does not read any reply on this
		// socket.
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				String localIpAddress = NetworkUtils.getIpAddressByWifi();
				if ( localIpAddress == null || localIpAddress.length() == 0 || localIpAddress.equals("0.0.0.0") )
				{
					return;
				}
				int index = localIpAddress.lastIndexOf('.');
				String localIpAddress2 = localIpAddress.substring(0, index + 1) + "255";
				UdpSocketWrapper udpSocketWrapper = null;
				try
				{
					udpSocketWrapper = new UdpSocketWrapper();
					for ( int i = 0; i < 3; i++ )
					{
						udpSocketWrapper.send("<A;21;APP>".getBytes(StandardCharsets.UTF_8), localIpAddress2, 10412);
						Thread.sleep(300L);
					}
				}
				catch ( Exception e )
				{
					app.camera.util.CameraUtils.logException(MainActivity.this, e, "MainActivity");
					e.printStackTrace();
				}
				finally
				{
					if ( udpSocketWrapper != null )
					{
						udpSocketWrapper.close();
					}
				}
			}
		};
		ExecutorService executor = MyApplication.executor;
		executor.execute(runnable);
	}

	/**
	 * Shows the password dialog for a held machine. When the machine is not marked resetting, no
	 * other app holds it, so the dialog closes at once and the monitor page opens. Otherwise each
	 * edit and the dismiss restart the logout timer, and the keyboard's Done action runs
	 * verifyMachinePassword.
	 */
	public final void showAuthenticationDialog(String title, final Machine machine)
	{
		final AuthenticationDialog dialog = new AuthenticationDialog(this, R.style.Theme_Prompt_Dialog, (machine.fileNames)[0]);
		dialog.titleView.setText(title);
		dialog.show();

		if ( ! machine.resetting )
		{
			dialog.dismiss();
			openMonitorPage(machine);
		}
		else
		{
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialogInterface)
				{
					MyApplication.instance.startLogoutTimer();
				}
			});
			dialog.callback = new ActivityDialogListener(this, dialog, machine);
			EditText editText = dialog.accountInput;
			editText.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					MyApplication.instance.startLogoutTimer();
				}
			});
			editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if ( ! hasFocus )
					{
						dialog.accountHint.setText(MainActivity.this.getString(R.string.tv_account_hint_user_in_current_machine_login_dialog));
					}
				}
			});
			EditText editText2 = dialog.passwordInput;
			editText2.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					// Returning false leaves the editor's default Done handling in place after the
					// check.
					if ( actionId == EditorInfo.IME_ACTION_DONE )
					{
						String password = dialog.passwordInput.getText().toString();
						MainActivity.verifyMachinePassword(MainActivity.this, dialog, password, machine);
					}
					return false;
				}
			});
			editText2.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					MyApplication.instance.startLogoutTimer();
				}
			});
		}
	}

	/**
	 * Keeps at most one force-entry dialog and makes it modal, so only its buttons close it;
	 * confirming goes through enterMachine, which rechecks the machine state.
	 */
	public final void showForceEnterDialog(final Machine config)
	{
		if ( this.forceEnterDialog != null )
		{
			this.forceEnterDialog.dismiss();
			this.forceEnterDialog = null;
		}
		PromptDialog.Builder aVar = new PromptDialog.Builder(this);
		aVar.titleView.setText(this.getString(R.string.tv_title_loading_dialog));
		aVar.tipsView.setText(this.getString(R.string.tv_message_ForceEnterInjectMachineDialog));
		aVar.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
		String string = this.getString(R.string.btn_confirm);
		int color = this.getColor(R.color.red_text);
		aVar.setPositiveButton(string, color, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				MainActivity.this.forceEnterDialog = null;
				MainActivity.this.enterMachine(config);
			}
		});
		String string2 = this.getString(R.string.btn_cancel);
		int color2 = this.getColor(R.color.gray_text);
		aVar.setNegativeButton(string2, color2, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				MainActivity.this.forceEnterDialog = null;
			}
		});
		this.forceEnterDialog = aVar.create();
		this.forceEnterDialog.setCanceledOnTouchOutside(false);
		this.forceEnterDialog.setCancelable(false);
		this.forceEnterDialog.show();
	}

	/**
	 * Builds the login dialog from stored accounts, with edits and the dismiss restarting the
	 * logout timer. Confirm and the keyboard's Done action both call login.
	 */
	public final void showLoginDialog(String title, int accountMode)
	{
		final LoginAccountDialog dialog = new LoginAccountDialog(this, R.style.Theme_Prompt_Dialog);
		dialog.titleView.setText(title);
		List<UserAccount> accountList = this.userDatabase.queryAll();
		ArrayList<UserAccount> accountsToRemove = new ArrayList<>();
		for ( UserAccount account : accountList )
		{
			// Built-in admin and developer records are left out of the selectable account list.
			if ( "admin".equals(account.account) || "bsyserver".equals(account.account) )
			{
				accountsToRemove.add(account);
			}
		}
		for ( UserAccount accountToRemove : accountsToRemove )
		{
			accountList.remove(accountToRemove);
		}
		dialog.accounts = accountList;
		if ( accountMode == 1 )
		{
			dialog.setAccountMode(accountMode);
		}
		// In operator mode the last operator is prefilled; in other modes it is only kept as the
		// dialog's selected account.
		String lastLoginOperatorAccount = PreferenceManager.getDefaultSharedPreferences(this).getString("last_login_operator_account", "");
		dialog.selectedAccount = lastLoginOperatorAccount;
		if ( accountMode == 1 )
		{
			dialog.accountInput.setText(lastLoginOperatorAccount);
		}
		dialog.show();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialogInterface)
			{
				MyApplication.instance.startLogoutTimer();
			}
		});
		dialog.listener = new LoginAccountDialog.LoginListener()
		{
			@Override
			public void onCancel()
			{
				dialog.hideKeyboard();
				dialog.dismiss();
			}

			@Override
			public void onConfirm(int accountMode, String username, String password)
			{
				MainActivity.login(MainActivity.this, dialog, accountMode, username, password);
			}

			@Override
			public void onModify(int accountMode, String username, String password)
			{
			}
		};
		final EditText editText = dialog.accountInput;
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				MyApplication.instance.startLogoutTimer();
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Only operator mode checks the name on focus loss. The developer name is not
				// looked up because its record may not exist before the first login.
				if ( dialog.accountMode != 1 )
				{
					return;
				}
				if ( ! hasFocus )
				{
					String account = editText.getText().toString();
					if ( account.length() == 0 )
					{
						dialog.accountHintView.setText(MainActivity.this.getString(R.string.tv_account_hint_enter_account_login_dialog));
						return;
					}
					if ( ! account.equals("bsyserver") && UserDb.getInstance(MainActivity.this).queryByAccount(account) == null )
					{
						dialog.accountHintView.setText(MainActivity.this.getString(R.string.tv_account_hint_user_not_exist_login_dialog));
					}
				}
			}
		});
		EditText editText2 = dialog.passwordInput;
		editText2.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if ( actionId == EditorInfo.IME_ACTION_DONE )
				{
					// The mode is read from the dialog because the user may switch it after the
					// dialog opened.
					int accountMode = dialog.accountMode;
					String account = dialog.accountInput.getText().toString();
					String password = dialog.passwordInput.getText().toString();
					MainActivity.login(MainActivity.this, dialog, accountMode, account, password);
				}
				return false;
			}
		});
		editText2.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				MyApplication.instance.startLogoutTimer();
			}
		});
	}

	/**
	 * Offers a network update, which downloads with CameraUpdateDownloader, or a local update,
	 * which needs a package file in one of the type's two folders. Only type 0 adds a history
	 * button that fetches tag versions into a popup.
	 */
	public final void showUpdateCameraTypeDialog(final int updateType)
	{
		ArrayList<String> items = new ArrayList<>();

		final PromptDialog.Builder aVar = new PromptDialog.Builder(this);
		String string3 = getString(R.string.tv_message_update_camera_type_dialog);     // 内容

		if ( updateType == 0 )
		{
			int color2 = getColor(R.color.blue_text);    // 按钮颜色
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					PopupWindow popupWindow = aVar.pw;
					// A second tap while the version popup is showing is ignored.
					if ( popupWindow != null && popupWindow.isShowing() )
					{
						return;
					}
					final ArrayList<String> items = new ArrayList<>();
					final Runnable runnable = new UpdateListFetcher(MainActivity.this, items);
					ExecutorService executor = MyApplication.executor;
					executor.execute(new Runnable()
					{
						@Override
						public void run()
						{
							runnable.run();
							MainActivity.this.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// When the dialog closed during the fetch, the list is dropped
									// instead of opening a popup with no dialog.
									if ( ! aVar.dialog.isShowing() )
									{
										return;
									}
									aVar.items = items;
									aVar.showVersionPopup("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/SC/tag/camera/");
								}
							});
						}
					});
				}
			};

			aVar.remoteTagsView.setText("历史版本");
			aVar.remoteTagsView.setTextColor(color2);
			aVar.remoteTagsView.setVisibility(View.VISIBLE);
			aVar.tagsListener = onClickListener;
			aVar.items = items;
		}

		String string = this.getString(R.string.tv_tip);        // 标题
		aVar.titleView.setText(string);

		aVar.tipsView.setText(string3);
		aVar.iconView.setImageResource(R.drawable.ic_popupwindow_warming);

		String string2 = this.getString(R.string.btn_cancel);           // 取消按钮名字
		int color = this.getColor(R.color.gray_text);       // 取消按钮颜色
		aVar.setNeutralButton(string2, color, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		String string4 = getString(R.string.btn_network_update_update_camera_type_dialog);              // 按钮名字
		int color4 = getColor(R.color.red_text);     // 按钮颜色
		int pt2Px = AdaptScreenUtils.pt2Px(getResources().getDimension(R.dimen.btn_positive_text_size_select_update_camera_type_dialog));     // 按钮字体大小
		int width = AdaptScreenUtils.pt2Px(getResources().getDimension(R.dimen.btn_positive_width_select_update_camera_type_dialog)); // 按钮宽度

		DialogInterface.OnClickListener onClickListener4 = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				MainActivity activity = MainActivity.this;
				// selectedPath is whatever the builder holds when tapped; the downloader receives
				// it together with updateType.
				String selectedPath = aVar.selectedPath;
				if ( activity.loadingDialog != null )
				{
					activity.loadingDialog.dismiss();
					activity.loadingDialog = null;
				}
				activity.loadingDialog = new LoadingDialog(activity, R.style.Theme_Prompt_Dialog);
				activity.loadingDialog.titleView.setText(activity.getString(R.string.tv_title_loading_dialog));
				activity.loadingDialog.tipsView.setText(activity.getString(R.string.tv_message_checking_internet_GetCameraUpdateProgramInfoDialog));
				activity.loadingDialog.show();

				final CameraUpdateDownloader downloadTask = new CameraUpdateDownloader(activity, updateType, selectedPath);
				ExecutorService executor = MyApplication.executor;
				executor.execute(downloadTask);
			}
		};
		aVar.positiveButton.setText(string4);
		aVar.positiveButton.setTextColor(color4);
		aVar.positiveButton.setTextSize(pt2Px);
		ViewGroup.LayoutParams layoutParams = aVar.positiveButton.getLayoutParams();
		layoutParams.width = width;
		aVar.positiveButton.setLayoutParams(layoutParams);
		aVar.positiveListener = onClickListener4;

		String string5 = getString(R.string.btn_local_update_update_camera_type_dialog);              // 按钮名字
		int color5 = getColor(R.color.red_text);     // 按钮颜色
		int pt2Px_1 = AdaptScreenUtils.pt2Px(getResources().getDimension(R.dimen.btn_positive_text_size_select_update_camera_type_dialog));     // 按钮字体大小

		DialogInterface.OnClickListener onClickListener4_1 = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();

				if ( updateType == 1 )
				{
					String externalFilesDir = MainActivity.this.getExternalFilesDir("camera_update_packet_debug").toString();
					String externalFilesDir2 = MainActivity.this.getExternalFilesDir("camera_update_packet_debug_18").toString();

					File folder = new File(externalFilesDir);
					File folder2 = new File(externalFilesDir2);
					if ( ! folder.exists() )
					{
						folder.mkdirs();
					}
					if ( ! folder2.exists() )
					{
						folder2.mkdirs();
					}

					// 遍历文件夹中的所有文件，只标记文件
					boolean has_update_package = false;
					boolean has_update_package_18 = false;

					Log.i("所谓的更新包的路径（当你点击的是DEBUG时: ", folder.getName());
					Log.i("所谓的更新包18的路径（当你点击的是DEBUG时: ", folder2.getName());

					File[] files = folder.listFiles();
					File[] files2 = folder2.listFiles();

					for ( File file : files )
					{
						if ( ! file.isDirectory() )
						{
							has_update_package = true;    // 标记找到文件
							break;    // 找到第一个文件后即停止
						}
					}
					for ( File file2 : files2 )
					{
						if ( ! file2.isDirectory() )
						{
							has_update_package_18 = true;    // 标记找到文件
							break;    // 找到第一个文件后即停止
						}
					}

					// A plain file in either folder is enough; otherwise the same dialog is shown
					// again after the toast.
					if ( has_update_package || has_update_package_18 )
					{
						enterCameraUpdateMode(MainActivity.this, updateType);
					}
					else
					{
						Activity context = MainActivity.this;
						ToastUtil.showToast(context, context.getString(R.string.tv_message_update_package_not_found_select_Network_update_info_ToastUtil));
						MainActivity.this.showUpdateCameraTypeDialog(updateType);
					}
				}
				else if ( updateType == 2 )
				{
					String externalFilesDir = MainActivity.this.getExternalFilesDir("camera_update_packet_release").toString();
					String externalFilesDir2 = MainActivity.this.getExternalFilesDir("camera_update_packet_release_18").toString();

					Log.i("存储相机程序更新包的路径:", externalFilesDir);
					Log.i("存储相机程序更新包的路径:", externalFilesDir2);

					File folder = new File(externalFilesDir);
					File folder2 = new File(externalFilesDir2);
					if ( ! folder.exists() )
					{
						folder.mkdirs();
					}
					if ( ! folder2.exists() )
					{
						folder2.mkdirs();
					}

					// 遍历文件夹中的所有文件，只标记文件
					boolean has_update_package = false;
					boolean has_update_package_18 = false;

					Log.i("所谓的更新包的路径（当你点击的是RELEASE时: ", folder.getName());
					Log.i("所谓的更新包的路径（当你点击的是RELEASE时: ", folder2.getName());

					File[] files = folder.listFiles();
					File[] files2 = folder2.listFiles();

					for ( File file : files )
					{
						if ( ! file.isDirectory() )
						{
							has_update_package = true;    // 标记找到文件
							break;    // 找到第一个文件后即停止
						}
					}
					for ( File file2 : files2 )
					{
						if ( ! file2.isDirectory() )
						{
							has_update_package_18 = true;    // 标记找到文件
							break;    // 找到第一个文件后即停止
						}
					}

					if ( has_update_package || has_update_package_18 )
					{
						enterCameraUpdateMode(MainActivity.this, updateType);
					}
					else
					{
						Activity context = MainActivity.this;
						ToastUtil.showToast(context, context.getString(R.string.tv_message_update_package_not_found_select_Network_update_info_ToastUtil));
						MainActivity.this.showUpdateCameraTypeDialog(updateType);
					}
				}
				else
				{
					String externalFilesDir = MainActivity.this.getExternalFilesDir("camera_update_packet").toString();
					String externalFilesDir2 = MainActivity.this.getExternalFilesDir("camera_update_packet_18").toString();

					File folder = new File(externalFilesDir);
					File folder2 = new File(externalFilesDir2);
					if ( ! folder.exists() )
					{
						folder.mkdirs();
					}
					if ( ! folder2.exists() )
					{
						folder2.mkdirs();
					}

					// 遍历文件夹中的所有文件，只标记文件
					boolean has_update_package = false;
					boolean has_update_package_18 = false;

					File[] files = folder.listFiles();
					File[] files2 = folder2.listFiles();
					for ( File file : files )
					{
						if ( ! file.isDirectory() )
						{
							has_update_package = true;    // 标记找到文件
							break;    // 找到第一个文件后即停止
						}
					}
					for ( File file2 : files2 )
					{
						if ( ! file2.isDirectory() )
						{
							has_update_package_18 = true;    // 标记找到文件
							break;    // 找到第一个文件后即停止
						}
					}

					if ( has_update_package || has_update_package_18 )
					{
						enterCameraUpdateMode(MainActivity.this, updateType);
					}
					else
					{
						Activity context = MainActivity.this;
						ToastUtil.showToast(context, context.getString(R.string.tv_message_update_package_not_found_select_Network_update_info_ToastUtil));
						MainActivity.this.showUpdateCameraTypeDialog(updateType);
					}
				}
			}
		};
		aVar.negativeButton.setText(string5);
		aVar.negativeButton.setTextColor(color5);
		aVar.negativeButton.setTextSize(pt2Px_1);
		aVar.negativeListener = onClickListener4_1;

		Dialog dialog = aVar.create();
		dialog.setCanceledOnTouchOutside(false);
		// Immersive flags on the dialog window keep the navigation bar hidden while it is showing.
		int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
		dialog.show();
	}

	/**
	 * When any added or pending device is paused, ItemSyncTask syncs the changes on the executor
	 * while the popup shows loading. Otherwise the added devices are unchecked, the right bar
	 * returns to normal mode, the popup is dismissed and broadcasting restarts.
	 */
	public final void finishEditDevices()
	{
		boolean hasRun = false;
		for ( ItemWrapper addedObject : this.addedObjects )
		{
			if ( addedObject.isPaused() )
			{
				hasRun = true;
				break;
			}
		}
		for ( ItemWrapper pendingObject : this.pendingObjects )
		{
			if ( pendingObject.isPaused() )
			{
				hasRun = true;
				break;
			}
		}
		if ( hasRun )
		{
			List<ItemWrapper> addedObjects_ = this.addedObjects;
			List<ItemWrapper> pendingObjects_ = this.pendingObjects;
			DragSmartObjectAdapter machineAdapter_ = this.machineCounter;
			this.loadingOverlay.setLoading(true);
			Runnable runnable = new ItemSyncTask(this, addedObjects_, machineAdapter_, pendingObjects_);
			ExecutorService executor = MyApplication.executor;
			executor.execute(runnable);
		}
		else
		{
			for ( ItemWrapper wrapper : this.addedObjects )
			{
				wrapper.setConnected(false);
			}
			this.rightBar.setDisplayMode(0);
			this.rightBar.setSmartObjectList(this.connectedObjects);
			this.rightBar.refreshSmartObjects();
			this.rightBar.updateTitle();
			this.loadingOverlay.notifyDismiss();
			startBroadcast();
		}
	}

	public final void refreshAlarm()
	{
		checkAlarm();
	}

	/**
	 * Recomputes the machine state and main-camera code from its cameras and returns when both are
	 * unchanged. Otherwise it stores the new state and description, rechecks versions after
	 * initialisation, adjusts the alarm, arms a reconnect timeout for -1, and redraws the machine.
	 */
	public final void updateMachineState(Machine config)
	{
		int currentState = config.stateCode;
		int newState = config.getMachineState();
		int currentIndex = config.selectedIndex;
		int newIndex = config.getMainCameraCode();
		if ( currentState == newState && currentIndex == newIndex )
		{
			return;
		}
		config.getStatusText();
		String affectedTip = config.getStateDescription();
		config.stateCode = newState;
		config.lastMessage = affectedTip;
		config.selectedIndex = newIndex;

		// Leaving -4 for any of 0 to 7, -1 or -2 compares the program versions of all cameras; one
		// camera on a different version sets versionMismatch.
		if ( currentState == -4 &&
				( newState == 0 || newState == 1 || newState == 2 || newState == 3 || newState == 4 || newState == 5 || newState == 6 || newState == -2 || newState == -1 ||
						newState == 7 ) )
		{
			ArrayList<String> systemPaths = new ArrayList<>();
			for ( SmartMonitor smartMonitor : config.getCameras() )
			{
				systemPaths.add(smartMonitor.programVersion);
			}
			config.versionMismatch = ! app.camera.util.CameraUtils.allVersionsMatch(systemPaths);
		}

		// Leaving state 3 rechecks every machine, since another machine may still need the alarm.
		if ( currentState == 3 )
		{
			refreshAlarm();
		}
		// Entering 3 starts the alarm unless it is already on or another app holds the machine.
		if ( newState == 3 && ! this.alarmActive && ! config.resetting )
		{
			startAlarm();
		}
		if ( newState == -1 )
		{
			config.flagged = false;
			long changeTime = config.lastUpdate = System.currentTimeMillis();
			// ReconnectTimeoutTask runs 3 s later with the time captured here, which is also
			// stored in lastUpdate.
			this.mainHandler.postDelayed(new ReconnectTimeoutTask(this, config, changeTime), 3000L);
		}

		this.leftBar.selectMachine(config);
	}

	/**
	 * Sets the machine's checkmark and redraws only that row.
	 */
	public final void setMachineChecked(Machine config, boolean busy)
	{
		config.connected = busy;
		this.leftBar.selectMachine(config);
	}

	/**
	 * Clears all discovery state and starts a new scan. It needs WiFi and location permissions
	 * (request code 2 reruns this after a grant), WiFi on and connected, a usable local address
	 * and a known SSID.
	 */
	public final void refreshMachines()
	{
		String[] permissions = new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
		if ( ! app.camera.util.CameraUtils.hasAllPermissions(this, permissions) )
		{
			ActivityCompat.requestPermissions(this, permissions, 2);
			return;
		}
		boolean wifiOpened = NetworkUtils.getWifiEnabled();
		if ( ! NetworkUtils.isWifiConnected() || ! wifiOpened )
		{
			ToastUtil.showToast(this, getString(R.string.tv_message_connect_WIFI_refreshing_info_ToastUtil));
			return;
		}
		if ( this.leftBar.getDisplayMode() == 2 )
		{
			Iterator<Machine> iterator = this.machines.iterator();
			while ( iterator.hasNext() )
			{
				Machine instance2 = iterator.next();
				instance2.connected = false;
			}
			this.leftBar.setDisplayMode(0);
		}
		int selectedIndex = this.selectedIndex;
		if ( selectedIndex != -1 && selectedIndex < this.machines.size() )
		{
			Machine config = this.machines.get(this.selectedIndex);
			config.connected = false;
			this.selectedIndex = -1;
			this.leftBar.selectMachine(config);
		}
		this.rightBar.setDisplayMode(0);
		this.rightBar.setSmartObjectList(this.connectedObjects);
		this.rightBar.refreshSmartObjects();
		this.rightBar.updateTitle();
		// Sockets, timers and the alarm are stopped before the lists are cleared; stopAllMachines
		// iterates machines, so it must run before machines.clear.
		closeBroadcastSocket();
		stopAllMachines();
		stopAlarm();
		this.connectedObjects.clear();
		this.smartObjects.clear();
		this.objectsByIp.clear();
		this.rightBar.refreshSmartObjects();
		this.rightBar.updateTitle();
		this.machines.clear();
		this.selectedMachines.clear();
		this.machineMap.clear();
		this.leftBar.refreshAdapter();
		this.leftBar.updateTitle();
		setRefreshing(true);
		this.firstRefresh = true;
		UserAccount user = MyApplication.instance.user;
		List<String> ownedMachines = new ArrayList<>();
		if ( user != null )
		{
			ownedMachines = user.machines;
		}
		String localIpAddress = NetworkUtils.getIpAddressByWifi();
		if ( localIpAddress == null || localIpAddress.length() == 0 || localIpAddress.equals("0.0.0.0") )
		{
			ToastUtil.showToast(this, getString(R.string.tv_message_Refresh_failure_info_ToastUtil));
			setRefreshing(false);
		}
		else
		{
			WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String ssid = wifiInfo.getSSID();
			// Android reports this placeholder SSID when the network name is unavailable, and the
			// scan needs the real name.
			if ( "<unknown ssid>".equals(ssid) )
			{
				ToastUtil.showToast(this, getString(R.string.tv_message_Refresh_failure_info_ToastUtil));
				setRefreshing(false);
			}
			else
			{
				int index = localIpAddress.lastIndexOf('.');
				String localIpAddress2 = localIpAddress.substring(0, index + 1) + "255";
				// BroadcastListenTask gets 3, the subnet broadcast address, the SSID and the
				// user's machine paths, or an empty list when nobody is logged in.
				Runnable runnable = new BroadcastListenTask(this, 3, localIpAddress2, ssid, ownedMachines);
				ExecutorService executor = MyApplication.executor;
				executor.execute(runnable);
			}
		}
	}

	/**
	 * Sets the whole window's opacity, from 0 for transparent to 1 for opaque.
	 */
	public void setWindowAlpha(float alpha)
	{
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = alpha;
		getWindow().setAttributes(attributes);
	}

	/**
	 * Keeps the flag and both bars' refresh indicators in step.
	 */
	public final void setRefreshing(boolean refreshing)
	{
		this.refreshing = refreshing;
		this.leftBar.setRefresh(refreshing);
		this.rightBar.setRefresh(refreshing);
	}

	/**
	 * Shows a two-button dialog; the positive button calls the callback when one is given, and the
	 * negative button only closes.
	 */
	public final void showConfirmDialog(String title, String message, final MainActivity.ConfirmCallback callback)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomAlertDialogTheme));
		builder.setTitle(title);
		builder.setMessage(message);
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if ( callback != null )
				{
					callback.onConfirm();
				}
			}
		};
		builder.setPositiveButton("确定", onClickListener);
		builder.setNegativeButton("取消", null);
		final AlertDialog dialog = builder.create();
		// Dialog buttons and the message view exist only once the dialog is shown, so their
		// colours are set in the show listener.
		dialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialogInterface)
			{
				TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
				if ( messageTextView != null )
				{
					messageTextView.setTextColor(Color.WHITE);
				}
				Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				if ( button != null )
				{
					button.setTextColor(Color.GRAY);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Refills selectedMachines with the machines whose full path appears in the user's machine
	 * list. In category 0 the left bar shows that list, so all machines are unchecked and it is
	 * redrawn. Otherwise, in display mode 2, each owned machine not yet checked is checked and
	 * redrawn.
	 */
	public final void filterUserMachines(UserAccount userAccount)
	{
		this.selectedMachines.clear();
		List<String> ownedMachines = userAccount.machines;
		for ( Machine config : this.machines )
		{
			if ( ownedMachines.contains(config.getFullPath()) )
			{
				this.selectedMachines.add(config);
			}
		}
		if ( this.leftBar.getDisplayMachineCategory() == 0 )
		{
			Iterator<Machine> iterator = this.machines.iterator();
			while ( iterator.hasNext() )
			{
				Machine instance2 = iterator.next();
				instance2.connected = false;
			}
			this.leftBar.refreshAdapter();
			this.leftBar.updateTitle();
		}
		else if ( this.leftBar.getDisplayMode() == 2 )
		{
			for ( Machine instance3 : this.selectedMachines )
			{
				if ( ! instance3.connected )
				{
					instance3.connected = true;
					this.leftBar.selectMachine(instance3);
				}
			}
		}
	}

	/**
	 * Chooses a design height for AdaptScreenUtils from the aspect ratio: 360 above 16:9, 420 from
	 * 16:10 up to 16:9. Narrower screens scale 360 by screen height over the height of a 16:9 area
	 * of the same width. For 1280 by 1024 that area is 720 high, so 360 / (720 / 1024) gives 512.
	 */
	@Override
	public Resources getResources()
	{
		if ( this.aspectRatio > 16F / 9 )
		{
			return AdaptScreenUtils.adaptHeight(super.getResources(), 360);
		}
		else if ( this.aspectRatio <= 16F / 9 && this.aspectRatio >= 8F / 5 )
		{
			return AdaptScreenUtils.adaptHeight(super.getResources(), 420);
		}
		else
		{
			// 宽高比小于 16:10 时按 16:9 可视区域换算设计高度
			int uiModeAspectRatio = (int) ( this.screenHeight - this.screenWidth * 9.0f / 16.0f );
			int uiModeBottomPadding = this.screenHeight - uiModeAspectRatio;
			float uiModeRatio = uiModeBottomPadding * 1.0f / this.screenHeight * 1.0f;
			int defaultDesignHeight = 360;
			int adaptedHeight = (int) ( defaultDesignHeight / uiModeRatio );

			return AdaptScreenUtils.adaptHeight(super.getResources(), adaptedHeight);
		}
	}

	/**
	 * Any returning page clears the navigation flags. Code 0 is the monitor page, 7 and 13 rescan,
	 * 8 retries the scan after permissions, 9 is a scan result, and 2 restarts the logout timer.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		this.isNavigating = false;
		this.inMonitorPage = false;

		if ( requestCode == 0 )
		{
			this.leftBar.refreshAdapter();
			this.rightBar.refreshSmartObjects();
			UserAccount user = MyApplication.instance.user;
			if ( user == null )
			{
				this.topBar.setAccountButtonName(getString(R.string.tv_un_logged_login_user));
			}
			else
			{
				// The account label follows user.type: 0 admin, 2 developer, 1 operator; other
				// values keep the old label.
				int userType = user.type;
				if ( userType == 0 )
				{
					this.topBar.setAccountButtonName(getString(R.string.tv_admin_login_user));
				}
				else if ( userType == 2 )
				{
					this.topBar.setAccountButtonName(getString(R.string.tv_developer_login_user));
				}
				else if ( userType == 1 )
				{
					this.topBar.setAccountButtonName(getString(R.string.tv_operator_login_user));
				}
			}
			// Attaches new camera and IO listeners to every device, in place of those
			// openMonitorPage removed, then rechecks the alarm.
			Iterator<Machine> iterator = this.machines.iterator();
			while ( iterator.hasNext() )
			{
				Machine config = iterator.next();
				for ( ItemWrapper wrapper : config.slots )
				{
					if ( wrapper.target instanceof SmartMonitor )
					{
						SmartMonitor smartMonitor = (SmartMonitor) wrapper.target;
						smartMonitor.closing = false;
						smartMonitor.doTakenAccounts = new String[]{"", ""};
						smartMonitor.timer = null;
						smartMonitor.timerTask = null;
						smartMonitor.sessionHandle = null;
						CameraStateListener listener = new CameraStateListener(MainActivity.this, smartMonitor);
						smartMonitor.setRunStateListener(listener);
						if ( smartMonitor.running )
						{
							CameraImageListener imageListener = new CameraImageListener(MainActivity.this, smartMonitor);
							smartMonitor.frameCallback = imageListener;
						}
					}
					else if ( wrapper.target instanceof MessageClient )
					{
						MessageClient io = (MessageClient) wrapper.target;
						IoStateListener listener2 = new IoStateListener(MainActivity.this, io);
						io.listener = listener2;
					}
				}
			}
			checkAlarm();
		}
		else if ( requestCode == 7 )
		{
			refreshMachines();
		}
		else if ( requestCode == 11 )
		{
		}
		else if ( requestCode == 8 )
		{
			String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
			if ( app.camera.util.CameraUtils.hasAllPermissions(this, permissions) )
			{
				startScan();
			}
			else
			{
				ToastUtil.showToast(this, getString(R.string.tv_message_open_camera_storage_permissions_try_info_ToastUtil));
			}
		}
		else if ( requestCode == 9 )
		{
			// -1 is RESULT_OK; a cancelled scan or missing data does nothing.
			if ( resultCode != -1 || data == null )
			{
				return;
			}
			// A scan result only applies while the device-editing popup and its list are alive.
			if ( this.loadingOverlay == null || this.recyclerView == null || this.addedObjects == null || this.pendingObjects == null || this.machineCounter == null )
			{
				return;
			}
			HmsScan obj = (HmsScan) data.getParcelableExtra("SCAN_RESULT");
			if ( obj != null )
			{
				String addressMac = obj.originalValue;
				if ( ! this.objectsByIp.containsKey(addressMac) )
				{
					ToastUtil.showToast(this, getString(R.string.tv_message_device_not_found_info_ToastUtil));
				}
				else
				{
					ItemWrapper wrapper = this.objectsByIp.get(addressMac);
					// A device missing from smartObjects is already arranged in a machine, and one
					// whose isCancelled() is false cannot be edited; each case only shows a toast.
					if ( ! this.smartObjects.contains(wrapper) )
					{
						ToastUtil.showToast(this, getString(R.string.tv_message_device_orchestrated_info_ToastUtil));
					}
					else if ( ! wrapper.isCancelled() )
					{
						ToastUtil.showToast(this, getString(R.string.tv_message_device_not_connected_WIFI_belongs_cannot_Edit_info_ToastUtil));
					}
					else
					{
						if ( wrapper.target instanceof SmartMonitor )
						{
							// Limits are four cameras and one IO board per machine, counted from
							// the edit adapter before adding.
							if ( this.machineCounter.countNormalObjects() >= 4 )
							{
								ToastUtil.showToast(this, getString(R.string.tv_message_MAX_MONITOR_COUNT_info_ToastUtil, 4));
								return;
							}
						}
						else if ( wrapper.target instanceof MessageClient && this.machineCounter.countIoObjects() >= 1 )
						{
							ToastUtil.showToast(this, getString(R.string.tv_message_MAX_IO_COUNT_info_ToastUtil, 1));
							return;
						}
						// A device scanned twice is added once; it is removed from pendingObjects
						// and the list scrolls to its end.
						if ( ! this.addedObjects.contains(wrapper) )
						{
							this.addedObjects.add(wrapper);
						}
						this.pendingObjects.remove(wrapper);
						wrapper.setConnected(true);
						this.rightBar.removeSmartObject(wrapper);
						this.machineCounter.notifyDataSetChanged();
						this.recyclerView.smoothScrollToPosition(this.addedObjects.size());
						String string2 = this.getString(R.string.tv_tip_change_add_machine_window, this.addedObjects.size());
						this.loadingOverlay.setWindowTips(string2);
					}
				}
			}
		}
		else if ( requestCode == 12 )
		{
		}
		else if ( requestCode == 1 )
		{
		}
		else if ( requestCode == 2 )
		{
			MyApplication.instance.startLogoutTimer();
		}
		else if ( requestCode == 13 )
		{
			refreshMachines();
		}
	}

	/**
	 * Sets up locale, receivers, databases, wake lock, views, servers, built-in accounts and a
	 * restored session, wires the bars, then starts the first scan, the WiFi-speed task and the
	 * broadcast probe.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		String language = MyApplication.instance.getLanguage();
		// The language is applied before setContentView so the layout inflates with the chosen
		// strings.
		configuration.locale = new Locale(language, "");
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());

		setContentView(R.layout.activity_main_cons);

		if ( this.screenReceiver != null )
		{
			unregisterReceiver(this.screenReceiver);
			this.screenReceiver.callback = null;
			this.screenReceiver = null;
		}
		this.screenReceiver = new ScreenReceiver();
		this.screenReceiver.callback = new MainActivityCallbackB(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(this.screenReceiver, filter);

		ArrangeHistoryDb appDatabase = ArrangeHistoryDb.getInstance(this);
		this.appDatabase = appDatabase;
		SQLiteDatabase readDb = appDatabase.readDb;
		// onDestroy closes and clears these handles, so a new activity reopens any that are
		// missing or closed.
		if ( readDb == null || ! readDb.isOpen() )
		{
			appDatabase.readDb = ArrangeHistoryDb.getInstance(null).getReadableDatabase();
		}
		SQLiteDatabase writeDb = this.appDatabase.writeDb;
		if ( writeDb == null || ! writeDb.isOpen() )
		{
			this.appDatabase.writeDb = ArrangeHistoryDb.getInstance(null).getWritableDatabase();
		}

		UserDb userDatabase = UserDb.getInstance(this);
		this.userDatabase = userDatabase;
		SQLiteDatabase readDb2 = userDatabase.readDb;
		if ( readDb2 == null || ! readDb2.isOpen() )
		{
			userDatabase.readDb = UserDb.instance.getReadableDatabase();
		}
		SQLiteDatabase writeDb2 = this.userDatabase.writeDb;
		if ( writeDb2 == null || ! writeDb2.isOpen() )
		{
			this.userDatabase.writeDb = UserDb.instance.getWritableDatabase();
		}

		if ( VersionDb.instance == null )
		{
			VersionDb.instance = new VersionDb(this);
		}
		VersionDb versionDatabase = VersionDb.instance;
		this.versionDatabase = versionDatabase;
		SQLiteDatabase readDb3 = versionDatabase.readDb;
		if ( readDb3 == null || ! readDb3.isOpen() )
		{
			versionDatabase.readDb = VersionDb.instance.getReadableDatabase();
		}
		SQLiteDatabase writeDb3 = this.versionDatabase.writeDb;
		if ( writeDb3 == null || ! writeDb3.isOpen() )
		{
			this.versionDatabase.writeDb = VersionDb.instance.getWritableDatabase();
		}

		if ( this.wakeLock != null )
		{
			this.wakeLock.release();
			this.wakeLock = null;
		}
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off, so timers and sockets
		// continue; onDestroy releases it.
		this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:mywakelocktag");
		this.wakeLock.acquire();

		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);

		this.topBar = (MainPageTopBar) findViewById(R.id.mptb_main_page_top_bar);
		this.rightBar = (MainPageRightBar) findViewById(R.id.mprb_main_page_right_bar);
		this.leftBar = (MainPageLeftBar) findViewById(R.id.mplb_main_page_left_bar);
		this.leftHalfMask = findViewById(R.id.vv_left_half_mask);
		this.rootView = (ConstraintLayout) findViewById(R.id.cl_root_view);

		OpenCVLoader.initDebug();

		// The servers start before the first refresh so reports from devices found by it are not
		// missed.
		startUdpServer();
		startCommandServer();

		// The built-in admin and developer records are created on first launch if absent.
		if ( this.userDatabase.queryByAccount("admin") == null )
		{
			UserAccount userAccount = new UserAccount();
			userAccount.account = "admin";
			userAccount.password = "1003";
			userAccount.name = getString(R.string.tv_admin_login_user);
			userAccount.type = 0;
			userAccount.email = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
			userAccount.parsePermissions(new JSONObject().toString());
			userAccount.parseMachines(new JSONObject().toString());
			this.userDatabase.insert(userAccount);
		}
		if ( this.userDatabase.queryByAccount("bsyserver") == null )
		{
			UserAccount userAccount = new UserAccount();
			userAccount.account = "bsyserver";
			userAccount.password = "bsyserver";
			userAccount.name = getString(R.string.tv_developer_login_user);
			userAccount.type = 2;
			userAccount.email = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
			userAccount.parsePermissions(new JSONObject().toString());
			userAccount.parseMachines(new JSONObject().toString());
			this.userDatabase.insert(userAccount);
		}

		String account = PreferenceManager.getDefaultSharedPreferences(this).getString("last_login_account", "");
		if ( account.length() != 0 )
		{
			UserAccount user = this.userDatabase.queryByAccount(account);
			if ( user != null )
			{
				// auto_logout_time may be stored as an int or a float; SharedPreferences throws
				// ClassCastException on the wrong type, so the float read is the fallback.
				SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
				float autoLogoutTime;
				try
				{
					autoLogoutTime = preferences.getInt("auto_logout_time", 0);
				}
				catch ( ClassCastException ignored )
				{
					autoLogoutTime = preferences.getFloat("auto_logout_time", 0.0F);
				}
				// A positive value in minutes restores the session only if the last exit was
				// within that window, e.g. 5 minutes means under 300 000 ms; 0 restores it with no
				// time limit.
				if ( autoLogoutTime > 0.0F )
				{
					long lastExitTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("exit_app_time", 0L);
					if ( System.currentTimeMillis() - lastExitTime < (long) ( autoLogoutTime * 60.0F * 1000.0F ) )
					{
						MyApplication instance = MyApplication.instance;
						instance.user = user;
						if ( user.type == 0 )
						{
							this.topBar.setAccountButtonName(getString(R.string.tv_admin_login_user));
						}
						else if ( user.type == 2 )
						{
							this.topBar.setAccountButtonName(getString(R.string.tv_developer_login_user));
						}
						else
						{
							this.topBar.setAccountButtonName(getString(R.string.tv_operator_login_user));
						}
						instance.startLogoutTimer();
					}
				}
				else
				{
					MyApplication instance = MyApplication.instance;
					instance.user = user;
					if ( user.type == 0 )
					{
						this.topBar.setAccountButtonName(getString(R.string.tv_admin_login_user));
					}
					else if ( user.type == 2 )
					{
						this.topBar.setAccountButtonName(getString(R.string.tv_developer_login_user));
					}
					else
					{
						this.topBar.setAccountButtonName(getString(R.string.tv_operator_login_user));
					}
					instance.startLogoutTimer();
				}
			}
		}

		MyApplication instance = MyApplication.instance;
		LogoutCallback logoutCallback = new LogoutCallback(this);
		instance.logoutListeners.add(logoutCallback);

		this.topBar.setOnButtonClickListener(new TopBarListener(this));

		// An index from 0 to 1 picks a logo from LOGO_RES_IDS.
		int lastSelectSupplierLogo = PreferenceManager.getDefaultSharedPreferences(this).getInt("last_select_supplier_logo", -1);
		if ( lastSelectSupplierLogo != -1 && lastSelectSupplierLogo < LOGO_RES_IDS.length )
		{
			int resId = LOGO_RES_IDS[lastSelectSupplierLogo];
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
			this.topBar.setBitmapLogo(bitmap);
		}

		// A row with the current app version is inserted into version_info on each launch.
		SQLiteDatabase writableDatabase = this.versionDatabase.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("version", AppUtils.getAppVersionName());
		writableDatabase.insert("version_info", null, values);
		writableDatabase.close();

		this.rightBar.setSmartObjectList(this.connectedObjects);
		this.rightBar.refreshSmartObjects();
		this.rightBar.updateTitle();
		this.rightBar.setOnButtonClickListener(new RightBarListener(this));

		// Category 0 shows only the user's machines, and only when someone is logged in; otherwise
		// all machines are shown.
		int lastDisplayMachineCategory = PreferenceManager.getDefaultSharedPreferences(this).getInt("last_display_machine_category", 1);
		UserAccount user2 = MyApplication.instance.user;
		if ( lastDisplayMachineCategory == 0 && user2 != null )
		{
			this.leftBar.setInjectMachineList(this.selectedMachines);
			this.leftBar.setDisplayMachineCategory(0);
		}
		else
		{
			this.leftBar.setInjectMachineList(this.machines);
			this.leftBar.setDisplayMachineCategory(1);
		}
		this.leftBar.refreshAdapter();
		this.leftBar.updateTitle();
		this.leftBar.setOnButtonClickListener(new LeftBarListener(this));
		this.leftBar.setOnNormalDisplayModeClickInjectMachineListener(new LeftBarFirstListener(this));
		this.leftBar.setOnUpdateDisplayModeClickInjectMachineListener(new LeftBarSecondListener(this));
		this.leftBar.setOnEditDisplayModeClickInjectMachineListener(new LeftBarTabListener(this));
		this.leftBar.setOnEditDisplayModeCheckBoxCheckedChangedListener(new LeftBarClickListener(this));
		this.leftBar.setOnNormalDisplayModeTouchDownNotSelectInjectMachineListener(new LeftBarListener2(this));

		refreshMachines();

		if ( this.refreshTask != null )
		{
			this.refreshTask.cancel();
			this.refreshTask = null;
		}

		this.refreshTask = new WifiSpeedRefreshTask(MainActivity.this);
		this.timer.schedule(this.refreshTask, 0L, 5000L);

		startBroadcast();

		MyApplication.instance.session = new ActivityRefListener(MainActivity.this);

		// Without location services Android hides the WiFi SSID, which refreshMachines needs, so
		// the user is offered the location settings.
		if ( ! isLocationEnabled(this) )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("开启位置服务");
			builder.setMessage("此应用需要开启位置服务才能正常使用，是否现在开启？");
			DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					MainActivity.this.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
				}
			};
			builder.setPositiveButton("设置", settingsListener);
			builder.setNegativeButton("取消", null);
			builder.create().show();
		}
	}

	/**
	 * Unregisters receivers, closes the arrange and user databases, releases the wake lock, stops
	 * servers, machines, alarm and probe, cancels the shared timer and ends the process.
	 */
	@Override
	public void onDestroy()
	{
		System.out.println("111111111111111 on destory");

		super.onDestroy();

		if ( this.screenReceiver != null )
		{
			unregisterReceiver(this.screenReceiver);
			this.screenReceiver.callback = null;
			this.screenReceiver = null;
		}

		MyApplication.instance.session = null;

		ArrangeHistoryDb appDatabase = this.appDatabase;
		SQLiteDatabase readDb = appDatabase.readDb;
		if ( readDb != null && readDb.isOpen() )
		{
			appDatabase.readDb.close();
			appDatabase.readDb = null;
		}
		SQLiteDatabase writeDb = appDatabase.writeDb;
		if ( writeDb != null && writeDb.isOpen() )
		{
			appDatabase.writeDb.close();
			appDatabase.writeDb = null;
		}

		UserDb userDatabase = this.userDatabase;
		SQLiteDatabase readDb2 = userDatabase.readDb;
		if ( readDb2 != null && readDb2.isOpen() )
		{
			userDatabase.readDb.close();
			userDatabase.readDb = null;
		}
		SQLiteDatabase writeDb2 = userDatabase.writeDb;
		if ( writeDb2 != null && writeDb2.isOpen() )
		{
			userDatabase.writeDb.close();
			userDatabase.writeDb = null;
		}

		if ( this.wakeLock != null )
		{
			this.wakeLock.release();
			this.wakeLock = null;
		}

		stopUdpServer();
		stopCommandServer();
		stopAllMachines();
		stopAlarm();
		closeBroadcastSocket();

		if ( this.refreshTask != null )
		{
			this.refreshTask.cancel();
			this.refreshTask = null;
		}

		// A cancelled Timer cannot schedule tasks again; the process exit below means no later
		// code tries.
		this.timer.cancel();

		// System.exit ends the whole process, so no other activity of the app survives this one.
		System.exit(0);
	}

	/**
	 * The logout timer is stopped while the screen is in the background and started again in
	 * onResume.
	 */
	@Override
	public void onPause()
	{
		super.onPause();

		System.out.println("111111111111111 on Pause");

		MyApplication.instance.cancelLogoutTimer();
	}

	/**
	 * Code 0 is the camera and storage request for scanning, code 2 the WiFi and location request
	 * from refreshMachines. PERMISSION_GRANTED is 0, so an all-zero array means every permission
	 * was granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if ( requestCode == 0 )
		{
			if ( permissions != null && grantResults != null )
			{
				// A cancelled request returns empty arrays; that is not a grant
				if ( grantResults.length > 0 && app.camera.util.CameraUtils.allZero(grantResults) )
				{
					startScan();
				}
				else
				{
					ToastUtil.showToast(this, getString(R.string.tv_message_open_camera_storage_permissions_try_info_ToastUtil));
				}
			}
		}
		else if ( requestCode == 2 && permissions != null && grantResults != null )
		{
			if ( grantResults.length > 0 && app.camera.util.CameraUtils.allZero(grantResults) )
			{
				refreshMachines();
			}
			else
			{
				ToastUtil.showToast(this, getString(R.string.tv_message_set_WIFI_location_permissions_info_ToastUtil));
			}
		}
	}

	/**
	 * A touch listener is registered with the input registry on each resume, and the logout timer
	 * starts again.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		System.out.println("111111111111111 on resume");

		TouchActionListener touchActionListener = new TouchActionListener(this);
		common.input.events.InputListenerRegistry.instance.register(touchActionListener);
		MyApplication.instance.startLogoutTimer();
	}

	/**
	 * Any old WiFi receiver is removed before a new one is registered with the network-state
	 * action.
	 */
	@Override
	public void onStart()
	{
		System.out.println("111111111111111 start");

		super.onStart();

		if ( this.wifiStateReceiver != null )
		{
			unregisterReceiver(this.wifiStateReceiver);
			this.wifiStateReceiver.callback = null;
			this.wifiStateReceiver = null;
		}
		this.wifiStateReceiver = new WifiReceiver();
		this.wifiStateReceiver.callback = new MainActivityCallbackC(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(this.wifiStateReceiver, filter);
	}

	/**
	 * Removes the WiFi receiver registered in onStart.
	 */
	@Override
	public void onStop()
	{
		super.onStop();

		if ( this.wifiStateReceiver != null )
		{
			unregisterReceiver(this.wifiStateReceiver);
			this.wifiStateReceiver.callback = null;
			this.wifiStateReceiver = null;
		}

		System.out.println("111111111111111 stop");
	}

	/**
	 * Shows a loading dialog and looks up the newest apk link for the chosen channel on the
	 * executor. For the normal channel it also collects tag links for a history list. Every
	 * outcome dismisses the loading dialog on the UI thread and then shows a toast or an update
	 * dialog.
	 */
	public final void checkAppUpdate(final int updateType)
	{
		if ( this.loadingDialog != null )
		{
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		this.loadingDialog = new LoadingDialog(this, R.style.Theme_Prompt_Dialog);
		this.loadingDialog.titleView.setText(getString(R.string.tv_tip));
		this.loadingDialog.tipsView.setText(getString(R.string.btn_checking_updates_update_app_type_dialog));
		this.loadingDialog.show();

		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				if ( ! app.camera.util.CameraUtils.isNetworkReachable() )
				{
					MainActivity.this.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Activity context = MainActivity.this;
							ToastUtil.showToast(context, context.getString(R.string.tv_message_no_Internet_switch_WIFI_info_ToastUtil));
							if ( MainActivity.this.loadingDialog != null )
							{
								MainActivity.this.loadingDialog.dismiss();
								MainActivity.this.loadingDialog = null;
							}
						}
					});
					return;
				}
				// findFirstLinkContaining returns a link relative to the listing, which is later
				// appended to the listing's base path.
				String url;
				ArrayList<String> linkList = new ArrayList<>();
				try
				{
					if ( updateType == 1 )
					{
						url = app.camera.util.CameraUtils.findFirstLinkContaining("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/app_debug/", "apk");
					}
					else if ( updateType == 2 )
					{
						url = app.camera.util.CameraUtils.findFirstLinkContaining("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/app_release/", "apk");
					}
					else
					{
						url = app.camera.util.CameraUtils.findFirstLinkContaining("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/app/", "apk");
						linkList = app.camera.util.CameraUtils.findLinksContaining("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/SC/tag/app/", "apk");
					}
				}
				catch ( Exception e )
				{
					app.camera.util.CameraUtils.logException(MainActivity.this, e, "MainActivity");
					e.printStackTrace();
					MainActivity.this.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if ( MainActivity.this.loadingDialog != null )
							{
								MainActivity.this.loadingDialog.dismiss();
								MainActivity.this.loadingDialog = null;
							}
							Activity context = MainActivity.this;
							ToastUtil.showToast(context, context.getString(R.string.tv_message_Update_failed_check_network_info_ToastUtil));
						}
					});
					return;
				}

				// A null, empty or non-apk result means no update and leads to the toast below.
				if ( url != null && url.length() != 0 && url.contains(".apk") )
				{
					if ( updateType == 1 )
					{
						final String url2 = "http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/app_debug/" + url;
						MainActivity.this.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if ( MainActivity.this.loadingDialog != null )
								{
									MainActivity.this.loadingDialog.dismiss();
									MainActivity.this.loadingDialog = null;
								}
								MainActivity.showUpdateDialog(MainActivity.this, url2);
							}
						});
					}
					else if ( updateType == 2 )
					{
						final String url2 = "http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/app_release/" + url;
						MainActivity.this.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if ( MainActivity.this.loadingDialog != null )
								{
									MainActivity.this.loadingDialog.dismiss();
									MainActivity.this.loadingDialog = null;
								}
								MainActivity.showUpdateDialog(MainActivity.this, url2);
							}
						});
					}
					else
					{
						final String url2 = "http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/app/" + url;
						final ArrayList<String> tagList = linkList;
						MainActivity.this.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if ( MainActivity.this.loadingDialog != null )
								{
									MainActivity.this.loadingDialog.dismiss();
									MainActivity.this.loadingDialog = null;
								}
								MainActivity owner = MainActivity.this;
								String versionName = "";
								Matcher matcher = Pattern.compile(".*/(V\\S+)\\.apk").matcher(url2);
								if ( matcher.find() )
								{
									versionName = matcher.group(1);
								}
								if ( ! versionName.isEmpty() )
								{
									versionName = versionName.split("-")[0];
									String message;
									// The comparison is exact after dropping dash suffixes:
									// installed V2.3.1-12 and link V2.3.1-5 both give V2.3.1 and
									// show the latest-version text. An installed name without the
									// leading V never matches. The dialog still appears in both
									// cases.
									if ( AppUtils.getAppVersionName().split("-")[0].equals(versionName) )
									{
										message = owner.getString(R.string.tv_message_latest_version_info_ToastUtil, versionName);
									}
									else
									{
										message = owner.getString(R.string.tv_message_UpdateAppConfirmDialog, versionName);
									}

									PromptDialog.Builder aVar4 = new PromptDialog.Builder(owner);
									aVar4.selectedPath = url2;
									aVar4.titleView.setText("更新");
									aVar4.tipsView.setText(message);
									aVar4.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
									int color6 = owner.getColor(R.color.blue_text);
									UpdateUrlClickListener urlListener = new UpdateUrlClickListener(owner, aVar4);
									aVar4.remoteTagsView.setText("历史版本");
									aVar4.remoteTagsView.setTextColor(color6);
									aVar4.remoteTagsView.setVisibility(View.VISIBLE);
									aVar4.tagsListener = urlListener;
									aVar4.items = tagList;
									aVar4.setPositiveButton(owner.getString(R.string.btn_confirm_update),
											owner.getColor(R.color.red_text), new OpenCameraConfirmListener(owner, aVar4));
									aVar4.setNegativeButton(owner.getString(R.string.btn_cancel),
											owner.getColor(R.color.gray_text), new DismissDialogListenerAlt(owner));
									aVar4.create().show();
								}
							}
						});
					}
					return;
				}
				MainActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if ( MainActivity.this.loadingDialog != null )
						{
							MainActivity.this.loadingDialog.dismiss();
							MainActivity.this.loadingDialog = null;
						}
						Activity context = MainActivity.this;
						ToastUtil.showToast(context, context.getString(R.string.tv_message_No_APP_update_info_ToastUtil));
					}
				});
			}
		};
		ExecutorService executor = MyApplication.executor;
		executor.execute(runnable);
	}

	/**
	 * Refuses machines whose state is -7, -6, -5, -4 or -3, each with its own toast. A main camera
	 * held by another app's address is handed to ReleaseOccupyTask on the executor. Otherwise the
	 * monitor page opens unless a page change is already in progress.
	 */
	public final void enterMachine(Machine config)
	{
		int state = config.stateCode;
		if ( state == -7 )
		{
			ToastUtil.showToast(this, getString(R.string.tv_message_STATE_CODE_ABNORMAL_inaccessible_info_ToastUtil));
			return;
		}
		if ( state == -6 )
		{
			ToastUtil.showToast(this, getString(R.string.tv_message_STATE_CODE_BREAK_inaccessible_info_ToastUtil));
			return;
		}
		if ( state == -5 )
		{
			ToastUtil.showToast(this, getString(R.string.tv_message_STATE_CODE_UN_CONNECT_inaccessible_info_ToastUtil));
			return;
		}
		if ( state == -4 )
		{
			ToastUtil.showToast(this, getString(R.string.tv_message_STATE_CODE_SOCKET_INITIALIZING_inaccessible_info_ToastUtil));
			return;
		}
		// 初始化失败
		if ( state == -3 )
		{
			ToastUtil.showToast(this, getString(R.string.tv_message_STATE_CODE_INIT_FAIL_inaccessible_info_ToastUtil));
			return;
		}
		SmartMonitor smartMonitor = config.getMainCamera();
		String hostAddress = smartMonitor.appIp;
		Log.i("当前机台主相机被占用App的IP:", hostAddress);
		String ipAddressByWifi = NetworkUtils.getIpAddressByWifi();
		Log.i("本机IP", ipAddressByWifi);
		// An empty appIp or this device's own address means no other app holds the camera.
		if ( ! "".equals(hostAddress) && ! hostAddress.equals(ipAddressByWifi) )
		{
			Runnable runnable = new ReleaseOccupyTask(this, hostAddress, smartMonitor, config);
			ExecutorService executor = MyApplication.executor;
			executor.execute(runnable);
			return;
		}
		if ( this.isNavigating )
		{
			return;
		}
		openMonitorPage(config);
	}

	/**
	 * Starts scanning when camera and storage permissions are granted; otherwise requests them
	 * with code 0, handled in onRequestPermissionsResult.
	 */
	public final void requestScanPermission()
	{
		String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
		if ( app.camera.util.CameraUtils.hasAllPermissions(this, permissions) )
		{
			startScan();
		}
		else
		{
			ActivityCompat.requestPermissions(this, permissions, 0);
		}
	}

	/**
	 * Cancels the machine's scan timer and clears dirty so checkAlarm no longer counts it, then
	 * detaches every camera and IO listener and marks cameras not ready.
	 */
	public final void stopMachine(Machine config)
	{
		Timer timer = config.timer;
		if ( timer != null )
		{
			timer.cancel();
		}
		TimerTask timerTask = config.timerTask;
		if ( timerTask != null )
		{
			timerTask.cancel();
		}
		config.timer = null;
		config.timerTask = null;
		config.dirty = false;
		for ( ItemWrapper wrapper : config.slots )
		{
			if ( wrapper.target instanceof SmartMonitor )
			{
				SmartMonitor smartMonitor = (SmartMonitor) wrapper.target;
				if ( smartMonitor.running )
				{
					smartMonitor.frameCallback = null;
				}
				smartMonitor.ready = false;
				smartMonitor.sessionHandle = null;
				smartMonitor.setRunStateListener(null);
				smartMonitor.timer = null;
				smartMonitor.timerTask = null;
			}
			else if ( wrapper.target instanceof MessageClient )
			{
				MessageClient io = (MessageClient) wrapper.target;
				io.listener = null;
			}
		}
	}

	/**
	 * refreshMachines and onDestroy call this before the machine list is cleared or the activity
	 * ends.
	 */
	public final void stopAllMachines()
	{
		for ( Machine machine : this.machines )
		{
			stopMachine(machine);
		}
	}

	/**
	 * Safe to call when no alarm runs; it always leaves alarmActive false.
	 */
	public final void stopAlarm()
	{
		if ( this.alarmTask != null )
		{
			this.alarmTask.cancel();
			this.alarmTask = null;
		}
		this.alarmActive = false;
	}

	/**
	 * Clears all three hooks and interrupts the listen thread; startCommandServer sets them again.
	 */
	public final void stopCommandServer()
	{
		SocketServer commandServer = this.commandServer;
		commandServer.callback = null;
		commandServer.requestListener = null;
		commandServer.connectionHandler = null;
		if ( commandServer.listenThread != null )
		{
			commandServer.listenThread.interrupt();
			commandServer.listenThread = null;
		}
	}

	/**
	 * Action run when the positive button of showConfirmDialog is pressed.
	 */
	public interface ConfirmCallback
	{
		void onConfirm();
	}
}
