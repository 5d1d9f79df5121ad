package com.melratro.mouldmonitor.monitorpage.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.camera.model.Machine;
import app.camera.model.MessageClient;
import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.dialog.LoadingDialog;
import app.dialog.OfflineDialog;
import app.dialog.PromptDialog;
import app.monitor.callback.DetectModeListener;
import app.monitor.callback.MonitorLayoutListener2;
import app.monitor.callback.GridChangeListener;
import app.monitor.callback.MonitorLayoutListener3;
import app.monitor.callback.MonitorLayoutListener8;
import app.monitor.callback.MonitorLayoutListener5;
import app.monitor.callback.MonitorLayoutListener6;
import app.monitor.layout.MonitorView;
import app.monitor.listener2.BitmapResultListener;
import app.monitor.listener2.DetectCallback;
import app.monitor.listener2.DetectResultConsumer;
import app.monitor.listener2.UploadResultTask;
import app.monitor.listener2.DetectUploadRetryTask;
import app.monitor.listener2.DismissAndRefreshListener;
import app.monitor.listener2.DismissAndResetListener;
import app.monitor.listener2.GroupCallbackAdapter;
import app.monitor.listener2.GroupLayoutCallback;
import app.monitor.listener2.GroupUpdateConsumer;
import app.monitor.listener2.MachineDataLoader;
import app.monitor.listener2.ManualDetectTask;
import app.monitor.listener2.MaskBlinkTask;
import app.monitor.listener2.MaskRefreshConsumer;
import app.monitor.listener2.MaskUpdateConsumer;
import app.monitor.listener2.DrawRoiParamsTask;
import app.monitor.callback.MonitorGroupListener;
import app.monitor.listener2.MonitorItemCallbackAdapter;
import app.monitor.listener2.MonitorLayoutCallback;
import app.monitor.listener2.MonitorLayoutListener;
import app.monitor.listener2.ParamValueListener;
import app.monitor.listener2.GroupCallbackAdapter2;
import app.monitor.listener2.DetectUploadTask;
import app.monitor.listener2.MonitorTestRunner;
import app.monitor.listener2.SaveParamsTask;
import app.monitor.listener2.SaveParamsTask2;
import app.monitor.listener2.FinishRoiSetTask;
import app.monitor.listener2.ReDetectTask;
import app.monitor.listener2.SaveRoiParamsTask;
import app.monitor.listener2.SendDetectRequestTask;
import app.monitor.listener2.SendManualCaptureTask;
import com.melratro.mouldmonitor.monitorpage.widget.SendStatusTask;
import app.monitor.listener2.UploadRequestTask;
import app.monitor.listener2.DismissClickListener;
import app.monitor.listener2.StartDetectConfirmListener;
import app.monitor.listener2.StreamWatchdogTask;
import app.monitor.listener2.ConfigUploadTask;
import app.monitor.listener2.SystemParamsRequestTask;
import app.monitor.listener2.TemplateLoadTask;
import app.monitor.listener2.ChooseMoldDialogTask;
import app.common.util.BoolHolder;
import app.monitor.roi.PolygonRoi;
import app.systemset.listener.CameraParamPage;
import app.support.ToastUtil;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorGroupLayout
  extends RelativeLayout
{
    public static final int INITIAL_INDEX = 0;
    /**
     * Cameras from config.getCameras(); entry i is shown by monitorViews[i] for every i below
     * monitorCount. The field is volatile, so an executor thread that reads it sees the list
     * reference last assigned in initWithConfig.
     */
    public volatile List<SmartMonitor> smartMonitors;
    /**
     * Machine shown on this page; its stateCode holds the last machine state applied by
     * onMachineStateChanged and is read by the result and timeout checks. It is null until
     * initWithConfig, which is why onLayout tests it before laying out.
     */
    public Machine detectConfig;
    /**
     * Controller connection; it can be null, so it only gets a ParamValueListener when present.
     */
    public MessageClient subMonitor;
    /**
     * Camera whose reports stand for the whole machine: only its reports update the top bar, the
     * pause flag and the tiles' state text, and its nextStampId() names every detection round
     * requested from this layout.
     */
    public SmartMonitor mainMonitor;
    /**
     * One Timer thread runs both the stream watchdog and the mask blink task, so both execute off
     * the UI thread and one after the other.
     */
    public Timer timer = new Timer();

    /**
     * Main-thread handler through which executor work posts its results; releaseDetection clears
     * everything queued on it, including the three-second result timeouts.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public Context context;

    /**
     * Tile count chosen in initWithConfig from monitorCount: 1 camera gives 1, 2 give 2, 3 or 4
     * give 4, 5 or 6 give 6, 7 or 8 give 8, and any other count gives 1.
     */
    public int displayNum = 1;
    /**
     * Length is displayNum; entries at or past monitorCount are blank tiles with no camera and no
     * gesture or ROI callbacks, which is why the per-camera loops stop at monitorCount.
     */
    public MonitorView[] monitorViews;
    public int monitorCount = 0;
    /**
     * StreamWatchdogTask run every five seconds on timer; each initWithConfig cancels the previous
     * one before scheduling a new one.
     */
    public TimerTask heartbeatTask;
    /**
     * -1 while the grid is shown, otherwise the index of the maximised tile; picture modes, ROI
     * queries and picture loading all act on that tile.
     */
    public int showMaxIndex = -1;

    /**
     * Listeners are held through the empty marker interfaces declared at the end of this class,
     * and the call sites cast them to concrete classes such as MonitorLayoutListener8 or
     * GridChangeListener, so a listener of any other class fails with ClassCastException when its
     * event fires.
     */
    public MainRunStateListener mainRunStateListener;
    public ShowMaxMonitorChangedListener showMaxMonitorChangedListener;
    public ShowMaxSystemConfigListener showMaxSystemConfigListener;
    public DisplayPictureInfoChangedListener displayPictureListener;
    public TemplatePixelInfoChangedListener templatePixelListener;
    public DisplayModeChangedListener displayModeListener;
    public DetectModeChangedListener detectModeListener;
    public MachineStateChangedListener machineStateListener;
    public ROIDrawStatusChangedListener roiDrawStatusListener;
    public WarmMessageChangedListener warmMessageListener;
    public SystemParamsUpdatedListener systemParamsListener;
    public NGResultListener ngResultListener;

    /**
     * True from initWithConfig or resetToIdle until onInitFinished clears it.
     */
    public boolean initMonitor = false;
    /**
     * True while no detection result is on screen; a displayed result sets it false, and the next
     * machine-state change clears the mask bitmaps once and sets it back to true.
     */
    public boolean stateIdle = true;
    /**
     * Set once a paused-detect result has been displayed; while it is set scheduleResultTimeout
     * arms nothing, and a machine state of 0, 1 or 2 clears it, leaves the realtime display and
     * forgets every camera's result.
     */
    public boolean detectStarted = false;
    /**
     * Whether the result masks are drawn; reset to true before each new blink task is scheduled.
     */
    public boolean maskVisible = true;
    /**
     * Set by requestStartMonitor while a manual detect is awaited; cleared by the main camera's
     * next report, by a machine state other than 1, 5 or -1, and by resetToIdle.
     */
    public boolean waitingDetect = false;
    /**
     * Set when a paused-detect result is applied; the three-second check armed by
     * scheduleResultTimeout gives up when it finds this true.
     */
    public boolean resultReceived = false;
    /**
     * Set when a complete round carries the stamp in currentMoldCode; requestRedetect clears it
     * after sending, and its three-second check gives up once it is true again.
     */
    public boolean redetectResultReceived = false;
    /**
     * True from a redetect or upload request until the answering round is applied, the request
     * fails in requestRedetect, or the machine stops detecting.
     */
    public boolean redetecting = false;
    /**
     * Set by requestSystemParams before its task is queued.
     */
    public boolean systemParamsRequested = false;
    /**
     * Set before each request to the cameras is queued; cleared in requestRedetect's finally step,
     * in onInitFinished and in resetToIdle, and writable through setSocketRequest.
     */
    public boolean socketRequestPending = false;
    /**
     * Set while ROI parameters are being saved; the bars refuse switches and menu actions meanwhile.
     */
    public boolean inProgress = false;
    /**
     * ROI selection shared by the views: the selected ROI's index (-1 none), the selection state
     * (1 keeps the selection) and who hears about changes.
     */
    public int roiState = 0;
    public int selectRoiIndex = -1;
    public OnSelectRoiListener selectRoiListener;
    /**
     * Time of the latest scheduleResultTimeout call, used as a token: each call overwrites it, so
     * an older pending check sees a different value and does nothing. Example: calls at t=1000 and
     * t=2500 leave 2500, and the check armed at 1000 quits.
     */
    public long lastDetectTime = -1L;
    /**
     * Same token scheme for the check armed by requestRedetect.
     */
    public long lastRedetectTime = -1L;
    /**
     * Stamp of the latest redetect or upload request, taken from mainMonitor.nextStampId(); a
     * complete round whose main-camera stamp equals it counts as that request's answer.
     */
    public String currentMoldCode = "";
    /**
     * Stamp of the round whose masks are shown; onReceiveMaskResult accepts only masks carrying
     * it, and it goes back to "" whenever results are cleared.
     */
    public String lastDetectId = "";

    /**
     * At most one of each prompt exists: every show method dismisses and drops the previous
     * instance held in its field before building a new one.
     */
    public OfflineDialog offlineDialog = null;
    public OfflineDialog initErrorDialog = null;
    public LoadingDialog loadingDialog = null;
    public PromptDialog processAbnormalDialog = null;
    public PromptDialog abnormalDialog = null;
    public PromptDialog inputTimeoutDialog = null;
    public PromptDialog tipDialog = null;
    public PromptDialog manualCaptureDialog = null;
    /**
     * Extra dialogs closed by dismissAllDialogs, which also empties the list, and by
     * onProcessAbnormal, which leaves the entries in place.
     */
    public List<DialogInterface> dialogs = new ArrayList<>();
    /**
     * Second main-thread handler, used only for the init error dialog's auto-close, so clearing
     * uiHandler in releaseDetection leaves that timer alone.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Mask blink task on timer, replaced for each displayed paused-detect result.
     */
    public TimerTask blinkTask;

    /**
     * Starts at -1. Modes -1 and 1 load no stored picture; 0 loads the template picture and allows
     * ROI drawing, 2 the short-time NG pictures, 3 the OK and 4 the NG result pictures, and 0, 2,
     * 3 and 4 need a maximised tile.
     */
    public int displayMode = -1;
    /**
     * Detect mode 0 to 3; changeDetectMode narrows the allowed values by programLogic,
     * applyDetectMode does not.
     */
    public int detectMode = 1;
    /**
     * Pending auto-close of the init error dialog, kept so it can be removed from mainHandler when
     * that dialog is dismissed.
     */
    public Runnable autoCloseRunnable;
    /**
     * Latest report of each camera for the round being collected, one entry per camera since put
     * replaces an older one; it is kept while cameras are missing or stamps differ and cleared
     * once a complete round is judged. Example with two cameras: A reports s1 (size 1, wait), B
     * reports s2 (stamps differ, wait), A reports s2 (replaces s1, all match, judged).
     */
    public HashMap<SmartMonitor, SmartMonitor.DetectState> resultMap =new HashMap<>();

    /**
     * Only keeps the context used for dialogs and resources; the tiles are built later by
     * initWithConfig.
     */
    public MonitorGroupLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The static helpers below take the layout as a parameter and queue one task on
     * MyApplication.executor with the logged-in account, or "" when nobody is logged in.
     */
    public static void requestSystemParams(MonitorGroupLayout layout)
    {
        layout.systemParamsRequested = true;
        UserAccount user = MyApplication.instance.user;
        String account = user!=null?user.account:"";
        SystemParamsRequestTask task = new SystemParamsRequestTask(layout, account);
        MyApplication.executor.execute(task);
    }

    public static void redetect(MonitorGroupLayout layout, int index)
    {
        // -1 is accepted besides the camera indices 0 to monitorCount-1; anything else returns
        // without a request.
        if(index>=-1&&index<layout.monitorCount)
        {
            layout.socketRequestPending = true;
            layout.redetecting = true;
            // The chained assignment stores the new stamp in currentMoldCode, so
            // onReceiveDetectResult can recognise the round that answers this request.
            String stampId = layout.currentMoldCode = layout.mainMonitor.nextStampId();
            UserAccount user = MyApplication.instance.user;
            String account = user!=null?user.account:"";
            SendDetectRequestTask task = new SendDetectRequestTask(layout, index, stampId, account);
            MyApplication.executor.execute(task);
        }
    }

    /**
     * No index check here; value reaches ManualDetectTask unchanged.
     */
    public static void requestManualDetect(MonitorGroupLayout layout, int value)
    {
        layout.socketRequestPending = true;
        UserAccount user = MyApplication.instance.user;
        String account = user!=null?user.account:"";
        ManualDetectTask task = new ManualDetectTask(layout, value, account);
        MyApplication.executor.execute(task);
    }

    /**
     * Like requestManualDetect, with fixMoldIndex handed on to the capture task as well.
     */
    public static void sendManualCapture(MonitorGroupLayout layout, int value, int fixMoldIndex)
    {
        layout.socketRequestPending = true;
        UserAccount user = MyApplication.instance.user;
        String account = user!=null?user.account:"";
        SendManualCaptureTask task = new SendManualCaptureTask(layout, value, fixMoldIndex, account);
        MyApplication.executor.execute(task);
    }

    /**
     * sendStartDetect also comes through here, passing a camera index as value.
     */
    public static void saveParams(MonitorGroupLayout layout, int value)
    {
        layout.socketRequestPending = true;
        UserAccount user = MyApplication.instance.user;
        String account = user!=null?user.account:"";
        SaveParamsTask task = new SaveParamsTask(layout, account, value);
        MyApplication.executor.execute(task);
    }

    public static void redetectSingle(MonitorGroupLayout layout, int index)
    {
        // Unlike redetect, -1 is rejected: only a camera index from 0 to monitorCount-1 queues an
        // UploadResultTask, under a fresh stamp kept in currentMoldCode.
        if(index>=0&&index<layout.monitorCount)
        {
            layout.socketRequestPending = true;
            layout.redetecting = true;
            String stampId = layout.currentMoldCode = layout.mainMonitor.nextStampId();
            UserAccount user = MyApplication.instance.user;
            String account = user!=null?user.account:"";
            UploadResultTask task = new UploadResultTask(layout, index, stampId, account);
            MyApplication.executor.execute(task);
        }
    }

    /**
     * Returns the first camera whose detectState is 0, 1, 2 or 3, that is one holding a result,
     * else -1. Example: states [-1, 2, 0] give 1.
     */
    private int getNextNGMonitorIndex(){
        for(int i=0;i<monitorCount;i++)
        {
            if(smartMonitors.get(i).detectState==1
                ||smartMonitors.get(i).detectState==0
                ||smartMonitors.get(i).detectState==3
                ||smartMonitors.get(i).detectState==2)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Collects one camera's detection report; the round is judged only once every camera has
     * reported with the same stamp, and is then shown as a paused-detect result, refreshed as a
     * running result, or dropped. Every path past the stamp check clears resultMap.
     */
    public static void onReceiveDetectResult(MonitorGroupLayout layout, SmartMonitor monitor, SmartMonitor.DetectState detectState)
    {
        int firstIndex = 0;
        if(monitor==layout.mainMonitor)
        {
            layout.waitingDetect = false;
            SmartMonitor.MonitorState runState = detectState.runState;
            if(layout.mainRunStateListener!=null)
            {
                // The top bar gets the NG count and total (detectNg, detectNumber) and the duty
                // cycle from the main camera's report.
                MonitorActivity activity = ((MonitorLayoutListener8) layout.mainRunStateListener).activity;
                activity.topBar.setRunCount(runState.detectNg, runState.detectNumber);
                activity.topBar.setDutyCycle(runState.dutyCycle);
            }
            // updateRunState runs before the round check, so any state change it applies has
            // already happened when the round is judged.
            layout.updateRunState(monitor, runState);
            layout.updateMonitorViewState(monitor, runState);
        }
        layout.resultMap.put(monitor, detectState);
        // Wait until every camera has an entry.
        if(layout.resultMap.size()<layout.monitorCount)return;

        // All monitors must have reported the same stamp before the result is evaluated
        String stampId = detectState.stamp;
        for(SmartMonitor.DetectState state:layout.resultMap.values())
        {
            if(!stampId.equals(state.stamp))return;
        }

        // A complete, consistent round closes any earlier abnormal-result prompt before it is
        // judged.
        layout.dismissAbnormalDialog();
        SmartMonitor.DetectState mainState = layout.resultMap.get(layout.mainMonitor);
        String mainStampId = mainState.stamp;
        // Matching the stamp of the last redetect or upload request marks that request answered,
        // which stops requestRedetect's timeout check.
        if(mainStampId.equals(layout.currentMoldCode))
        {
            layout.redetecting = false;
            layout.redetectResultReceived = true;
        }
        Machine machine = layout.detectConfig;
        int stateCode = machine.stateCode;
        int selectedIndex = machine.selectedIndex;
        boolean programPaused = machine.paused;
        int detectIndex = mainState.curDetect;
        // Rounds are judged only in machine states 3, 2 and 6; in any other state they are
        // discarded.
        if(stateCode!=3&&stateCode!=2&&stateCode!=6)
        {
            layout.resultMap.clear();
            return;
        }
        // A round for a detect index other than the machine's selectedIndex is stale and
        // discarded.
        if(detectIndex!=selectedIndex)
        {
            layout.resultMap.clear();
            return;
        }
        // Paused in state 3 with no failed ROI on any camera: the result counts as abnormal and
        // the user is asked to re-detect, skip the mold or leave.
        if(stateCode==3&&programPaused)
        {
            boolean hasFailedRoi = false;
            for(SmartMonitor.DetectState state:layout.resultMap.values())
            {
                if(state.hasFaildRoi)
                {
                    hasFailedRoi = true;
                    break;
                }
            }
            if(!hasFailedRoi)
            {
                layout.resultMap.clear();
                layout.showAbnormalDialog(layout.getContext()
                        .getString(R.string.tv_message_Abnormal_detection_results_AbnormalDialog));
                return;
            }
        }
        if(stateCode==3&&programPaused)
        {
            // Paused detecting: each camera's result is applied by DetectResultConsumer; otherwise
            // every camera's detectState returns to -1 so no tile keeps an old result.
            layout.resultMap.forEach(DetectResultConsumer.INSTANCE);
        }
        else
        {
            for(SmartMonitor sm:layout.smartMonitors)
            {
                sm.detectState = -1;
            }
        }
        if(stateCode==3&&programPaused)
        {
            layout.resultReceived = true;
            layout.redetecting = false;
            // In the area set display the drawn ROIs are replaced by fresh JSON copies of the
            // stored ones, so edits on a tile never reach monitor.roiSet; on a JSONException that
            // tile keeps its current ROIs.
            if(layout.displayMode==0)
            {
                for(int i=0;i<layout.monitorCount;i++)
                {
                    SmartMonitor.RoiSet roiSet = layout.smartMonitors.get(i).roiSet;
                    try {
                        SmartMonitor.RoiSet copy = new SmartMonitor.RoiSet(roiSet.toJson());
                        layout.monitorViews[i].setDrawROIParams(copy);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The mode before the switch decides below whether the menu is rebuilt here, because
            // changeDisplayMode(1) only rebuilds it when it actually changes the mode.
            int oldDisplayMode = layout.displayMode;
            if(oldDisplayMode!=1)
            {
                layout.changeDisplayMode(1);
            }
            // MaskUpdateConsumer applies each camera's result to its mask before the blink
            // restarts.
            layout.resultMap.forEach(new MaskUpdateConsumer(layout));
            layout.detectStarted = true;
            layout.lastDetectId = mainStampId;
            layout.stateIdle = false;
            // Restart the blink: the old task is cancelled, all masks are shown, and a new task
            // runs every second starting one second from now.
            if(layout.blinkTask!=null)
            {
                layout.blinkTask.cancel();
                layout.blinkTask = null;
            }
            layout.maskVisible = true;
            for(int i=0;i<layout.monitorCount;i++)
            {
                layout.monitorViews[i].getMaskView().setMaskVisible(layout.maskVisible);
                layout.monitorViews[i].maskView.invalidate();
            }
            MaskBlinkTask task = new MaskBlinkTask(layout);
            layout.blinkTask = task;
            layout.timer.schedule(task, 1000L, 1000L);
            // In the grid the first camera holding a result is maximised; if none holds one,
            // firstIndex stays 0 and camera 0 is chosen.
            if(layout.showMaxIndex==-1)
            {
                for(int i=0;i<layout.monitorCount;i++)
                {
                    if(layout.smartMonitors.get(i).detectState!=-1)
                    {
                        firstIndex = i;
                        break;
                    }
                }
                layout.selectMonitor(firstIndex);
            }
            else if(layout.smartMonitors.get(layout.showMaxIndex).detectState==-1)
            {
                layout.dispatchNextDetect();
            }
            else if(oldDisplayMode==1)
            {
                if(layout.ngResultListener!=null)
                {
                    MonitorActivity activity = ((MonitorLayoutListener5) layout.ngResultListener).activity;
                    activity.menuBar.dismissSecMenu();
                    int detectMode = activity.groupLayout.getDetectMode();
                    boolean hasNG = activity.groupLayout.hasNGMonitor();
                    int currentDrawROIType = activity.groupLayout.getCurrentDrawROIType();
                    int displayMode = activity.groupLayout.getDisplayMode();
                    activity.menuBar.setDisplayMode(displayMode);
                    activity.menuBar.setDetectMode(detectMode);
                    activity.menuBar.setHasNG(hasNG);
                    activity.menuBar.setCurrentDrawROIType(currentDrawROIType);
                    // programLogic 2 gets the dual-table area set menu, any other value the
                    // standard one.
                    if(activity.currentMachine.params.programLogic!=2)
                    {
                        activity.menuBar.buildAreaSetMenu();
                    }
                    else
                    {
                        activity.menuBar.buildDualTableAreaSetMenu();
                    }
                }
            }
            layout.resultMap.clear();
            return;
        }
        // Not paused in state 3 (running detection, or states 2 and 6): masks stop blinking and
        // stay visible, and only modes -1 and 1 take the new masks.
        layout.clearMaskVisible();
        int currentDisplayMode = layout.displayMode;
        if(currentDisplayMode!=-1&&currentDisplayMode!=1)
        {
            layout.resultMap.clear();
            return;
        }
        // Recording the stamp lets this round's masks through onReceiveMaskResult.
        layout.lastDetectId = mainStampId;
        layout.resultMap.forEach(new MaskRefreshConsumer(layout));
        layout.stateIdle = false;
        layout.resultMap.clear();
    }

    public static void onReceiveMaskResult(MonitorGroupLayout layout, SmartMonitor monitor, SmartMonitor.RoiMaskResult maskResult)
    {
        // Masks from another round are ignored, as are masks from a camera not in the list; the
        // tile's previous mask bitmap is recycled before the new one is set and redrawn.
        if(maskResult.stamp.equals(layout.lastDetectId))
        {
            int index = layout.smartMonitors.indexOf(monitor);
            if(index!=-1)
            {
                Bitmap bitmap = maskResult.mask;
                MonitorView monitorView = layout.monitorViews[index];
                monitorView.getMaskView().recycleMaskBitmap();
                monitorView.getMaskView().setMaskBitmap(bitmap);
                monitorView.maskView.invalidate();
            }
        }
    }

    /**
     * Writes intercept into every camera's initialized flag; the shown callers pass true during
     * init and result fetching and false afterwards.
     */
    public static void setInterceptRunResult(MonitorGroupLayout layout, boolean intercept)
    {
        layout.setInterceptMonitorReceiveRunResultInfoListener(intercept);
    }

    public static void saveRoiParams(MonitorGroupLayout layout, int first, int second)
    {
        // The save runs on the executor, so it completes after this method has returned.
        UserAccount user = MyApplication.instance.user;
        String account = user!=null?user.account:"";
        SaveRoiParamsTask task = new SaveRoiParamsTask(layout, account);
        MyApplication.executor.execute(task);
    }

    /**
     * Shares latch, lock and holder across several calls, so a caller fetching many cameras can
     * wait on the latch for all of them.
     */
    public static void queryMonitorData(MonitorGroupLayout layout, int index, CountDownLatch latch, Object lock, BoolHolder holder, String account)
    {
        DrawRoiParamsTask task = new DrawRoiParamsTask(layout, index, account, lock, holder, latch);
        MyApplication.executor.execute(task);
    }

    public void initWithConfig(Machine config)
    {
        // Must run before any member that indexes monitorViews or reads detectConfig.
        detectConfig = config;
        smartMonitors = config.getCameras();
        monitorCount = smartMonitors.size();

        mainMonitor = config.getMainCamera();
        subMonitor = config.getController();

        // Tile count from camera count; example: 3 cameras give 4 tiles in a 2 by 2 grid, the
        // fourth left blank.
        if(monitorCount<=1)
        {
            displayNum = 1;
        }
        else if(monitorCount==2)
        {
            displayNum = 2;
        }
        else if(monitorCount>2&&monitorCount<=4)
        {
            displayNum = 4;
        }
        else if(monitorCount>4&&monitorCount<=6)
        {
            displayNum = 6;
        }
        else if(monitorCount>6&&monitorCount<=8)
        {
            displayNum = 8;
        }
        else
        {
            displayNum = 1;
        }

        monitorViews = new MonitorView[displayNum];
        for(int i=0; i<displayNum; i++)
        {
            // Past the last camera: a blank tile with a display index but no camera and no
            // listeners.
            if(i>=monitorCount)
            {
                monitorViews[i] = new MonitorView(context,1920,1080);
                monitorViews[i].setDisplayIndex(i);
                monitorViews[i].setShowMax(false);
                addView(monitorViews[i]);
            }
            else
            {
                monitorViews[i] = new MonitorView(context,1920,1080);
                monitorViews[i].setDisplayIndex(i);
                monitorViews[i].setShowMax(false);
                SmartMonitor monitor = smartMonitors.get(i);
                monitorViews[i].setSmartMonitor(monitor);
                addView(monitorViews[i]);

                // Double tap, single tap, ROI draw status and picture info callbacks are attached
                // to camera tiles only.
                monitorViews[i].setOnDoubleClickListener(new MonitorItemCallbackAdapter(this));
                monitorViews[i].setOnSingleTapUpListener(new  MonitorLayoutListener(this));
                monitorViews[i].setOnROIDrawStatusChangedListener(new MonitorLayoutCallback(this));
                monitorViews[i].setOnPictureDisplayInfoChangedListener(new GroupLayoutCallback(this));
            }
        }

        // A single camera is maximised from the start; several start in the grid.
        if(monitorCount==1)
        {
            showMaxIndex = 0;
        }
        else
        {
            showMaxIndex = -1;
        }

        // Sizes come from getWidth and getHeight, which are 0 before the first layout pass;
        // onLayout repeats this once the size changes and detectConfig is set.
        layoutMonitorViews();
        for(int i=0;i<monitorCount;i++)
        {
            // Streams start for camera tiles only.
            monitorViews[i].getStreamView().startPlay();
        }

        // Cancelling the old watchdog keeps a repeated init from running two of them.
        if(heartbeatTask != null) heartbeatTask.cancel();
        heartbeatTask = new StreamWatchdogTask(this);
        timer.schedule(heartbeatTask,5000L, 5000L);

        for(SmartMonitor monitor : smartMonitors)
        {
            // Each camera gets closing set, the logged-in account and password pair (two empty
            // strings without a login), and a DetectCallback as its run-state listener.
            monitor.closing = true;
            UserAccount user = MyApplication.instance.user;
            if(user!=null)monitor.doTakenAccounts = new String[]{user.account,user.password};
            else monitor.doTakenAccounts = new String[]{"",""};
            monitor.setRunStateListener(new DetectCallback(this,monitor));
        }

        // A second pass attaches the status and result markers, after every camera already has its
        // run-state listener.
        for(SmartMonitor monitor : smartMonitors)
        {
            monitor.statusMarker = new GroupCallbackAdapter(this,monitor);
            monitor.resultMarker = new GroupCallbackAdapter2(this,monitor);
        }
        // Only the main camera delivers frames to this layout; the controller's listener is set
        // only when one exists.
        mainMonitor.frameCallback = new BitmapResultListener(this);
        if(subMonitor!=null)subMonitor.listener = new ParamValueListener(this);

        // Initial prompt from the stored state: -6 offline, -2 process abnormal with the
        // camera-dropped text, -4 loading, -3 init error; -1 and every other value show none.
        int stateCode = detectConfig.stateCode;
        if(stateCode == -6)
        {
            showOfflineDialog();
        }
        else if(stateCode != -1)
        {
            if(stateCode == -2)
            {
                showProcessAbnormalDialog(getContext().
                        getString(R.string.tv_message_camera_dropped_Detecting_NG_AbnormalDialog));
            }
            else if(stateCode == -4)
            {
                showInitLoadingDialog();
            }
            else if(stateCode == -3)
            {
                showInitErrorDialog();
            }
        }

        // locked mirrors the main monitor's input-timeout flag, set in updateRunState. While it
        // is set, a non-cancelable prompt replaces any earlier one; otherwise an old prompt is
        // closed.
        if(detectConfig.locked)
        {
            if(inputTimeoutDialog!=null)
            {
                inputTimeoutDialog.dismiss();
                inputTimeoutDialog = null;
            }
            String msg = getContext().getString(R.string.tv_tip_InputTimeout_dialog);
            PromptDialog.Builder builder = new PromptDialog.Builder(context);
            builder.titleView.setText(getContext().getString(R.string.tv_tip));
            builder.tipsView.setText(msg);
            // The positive button's text comes from ViewHelper.setImageAndGetText, which is also
            // handed the icon view and the warning drawable.
            builder.setPositiveButton(ViewHelper.setImageAndGetText(builder.iconView,   R.drawable.ic_popupwindow_warming,this,R.string.btn_confirm), context.getColor(R.color.red_text),
                    new DismissAndRefreshListener(this));
            builder.setNegativeButton(getContext().getString(R.string.btn_cancel), context.getColor(R.color.gray_text),
                    new DismissAndResetListener(this));
            inputTimeoutDialog = builder.create();
            inputTimeoutDialog.setCanceledOnTouchOutside(false);
            inputTimeoutDialog.setCancelable(false);
            inputTimeoutDialog.show();

        }
        else
        {
            if(inputTimeoutDialog!=null){inputTimeoutDialog.dismiss();inputTimeoutDialog = null;}
        }

        // Run results stay intercepted and initMonitor stays set until onInitFinished reverses
        // both.
        initMonitor = true;
        setInterceptMonitorReceiveRunResultInfoListener(true);

        UserAccount user = MyApplication.instance.user;
        String account = user!=null?user.account:"";
        // Queued last, after every listener and prompt above is in place.
        MonitorTestRunner task = new MonitorTestRunner(this,account);
        MyApplication.executor.execute(task);

        // Only the main camera's state changes the tiles in updateMonitorViewState, so this loop
        // sets every tile from that camera's stored state.
        for(SmartMonitor monitor:smartMonitors)
        {
            updateMonitorViewState(monitor,monitor.monitorState);
        }

    }

    /**
     * Replaces every camera tile's drawn ROIs with a copy of its stored ROI set, discarding
     * unsaved drawing; if the JSON copy fails the tile gets an empty RoiSet. The draw view and the
     * tile are both redrawn.
     */
    public static void refreshDrawRoi(MonitorGroupLayout layout){
        for (int i = 0; i < layout.monitorCount; i++)
        {
            SmartMonitor monitor = layout.smartMonitors.get(i);
            MonitorView monitorView = layout.monitorViews[i];
            SmartMonitor.RoiSet roi = monitor.roiSet;
            SmartMonitor.RoiSet roiSet = new SmartMonitor.RoiSet();
            try {
                JSONObject obj = roi.toJson();
                roiSet = new SmartMonitor.RoiSet(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            monitorView.setDrawROIParams(roiSet);
            monitorView.drawView.invalidate();
            monitorView.invalidate();
        }
    }

    /**
     * Maximises tile index, or returns to the grid for -1. Selecting the current tile does
     * nothing; otherwise every tile's ROI selection is cleared, the listeners hear of the change,
     * and the maximised tile loads the stored picture of the current mode if it has not done so
     * yet.
     */
    public void selectMonitor(int index){
        if(showMaxIndex == index)return;
        if(monitorCount==1&&index==0)return;

        for(MonitorView monitorView:monitorViews)
        {
            monitorView.setSelectROIItem(null);
        }

        showMaxIndex = index;
        layoutMonitorViews();
        // This listener must be a MonitorGroupListener.
        if(showMaxMonitorChangedListener!=null)
        {
            ((MonitorGroupListener) showMaxMonitorChangedListener).onShowMaxChanged(index);
        }

        if(showMaxSystemConfigListener!=null)
        {
            // On the system settings side the camera parameter page follows the maximised tile:
            // another camera switches its top bar and reloads its parameters, while -1 leaves the
            // page on its current camera.
            app.systemset.listener.GroupLayoutCallback adapter = (app.systemset.listener.GroupLayoutCallback) showMaxSystemConfigListener;
            if(index!=-1)
            {
                CameraParamPage fragment = adapter.owner;
                if(index!=fragment.cameraIndex)
                {
                    fragment.topBar.setShowMaxMonitorIndex(index);
                    adapter.owner.cameraIndex = index;
                    adapter.owner.loadCameraParams();
                }
            }
        }

        // The picture counter is sent 1-based: index 0 of 5 pictures gives (1, 5); no pictures, or
        // no system picture in modes 0, 3 and 4, give (0, 0); modes -1 and 1 send nothing.
        if(displayPictureListener!=null&&showMaxIndex!=-1)
        {
            GridChangeListener pictureInfoAdapter = (GridChangeListener) displayPictureListener;
            if(displayMode==0||displayMode==3||displayMode==4)
            {
                if(!monitorViews[showMaxIndex].sysPicture)
                {
                    pictureInfoAdapter.onPictureInfoChanged(0,0);
                }
                else
                {
                    int currentIndex = monitorViews[showMaxIndex].getPictureDisplayIndex();
                    int totalNum = monitorViews[showMaxIndex].getPictureDisplayTotalNum();
                    if(totalNum==0) pictureInfoAdapter.onPictureInfoChanged(0,0);
                    else pictureInfoAdapter.onPictureInfoChanged(currentIndex+1,totalNum);
                }
            }
            else if(displayMode==2)
            {
                MonitorView monitorView = monitorViews[showMaxIndex];
                int totalNum = monitorView.getPictureDisplayTotalNum();
                int currentIndex = monitorView.getPictureDisplayIndex();
                if(totalNum==0)pictureInfoAdapter.onPictureInfoChanged(0,0);
                else pictureInfoAdapter.onPictureInfoChanged(currentIndex+1,totalNum);
            }
        }

        // Only picture modes load anything, and a tile whose picture is already initialized is not
        // reloaded.
        if( displayMode==-1||displayMode==1)return;
        if( monitorViews[showMaxIndex].initialized)return;

        if( displayMode==0)
        {
            monitorViews[showMaxIndex].loadTemplatePicture();
        }
        else if(displayMode==2)
        {
            monitorViews[showMaxIndex].loadShortTimeNgPicture();
        }
        else if( displayMode==3)
        {
            monitorViews[showMaxIndex].loadOkResultPicture();
        }
        else if( displayMode==4)
        {
            monitorViews[showMaxIndex].loadNgResultPicture();
        }
    }

    public SmartMonitor getShowMaxMonitor(){
        // null in the grid.
        if(showMaxIndex==-1)return null;
        return smartMonitors.get(showMaxIndex);
    }

    public int getShowMaxMonitorIndex(){
        return showMaxIndex;
    }

    public MonitorView getShowMaxMonitorView(){
        // Precondition: a tile is maximised; with showMaxIndex -1 the array access throws
        // ArrayIndexOutOfBoundsException.
        return monitorViews[showMaxIndex];
    }

    public int getShowMaxMonitorViewLoadingState(){
        // 0 in the grid, otherwise the maximised tile's own loading state.
        if(showMaxIndex == -1)return 0;
        else return monitorViews[showMaxIndex].getLoadingState();
    }

    public List<SmartMonitor> getSmartMonitorList(){
        return smartMonitors;
    }

    public int getMonitorNum(){
        return monitorCount;
    }

    public int getDisplayNum(){
        return displayNum;
    }

    public PolygonRoi getCurrentDrawROIPoly(){
        // Only a maximised tile in the area set display has a polygon to report; null otherwise.
        if(showMaxIndex!=-1&&displayMode==0)
        {
            return monitorViews[showMaxIndex].getCurrentDrawROIPoly();
        }
        return null;
    }

    public int getCurrentDrawROIType(){
        // -1 unless a tile is maximised in the area set display.
        if(showMaxIndex!=-1&&displayMode==0)
        {
            return monitorViews[showMaxIndex].getDrawROIType();
        }
        return -1;
    }

    /**
     * In the grid any camera counts, when maximised only that camera; a detectState of 0 to 3
     * counts as a result, -1 does not.
     */
    public boolean hasNGMonitor(){
        if(showMaxIndex==-1)
        {
            for(SmartMonitor monitor:smartMonitors)
            {
                if(monitor.detectState==0
                        ||monitor.detectState==1
                        ||monitor.detectState==2
                        ||monitor.detectState==3
                )
                {
                    return true;
                }
            }
        }
        else
        {
            if(smartMonitors.get(showMaxIndex).detectState==0
                    || smartMonitors.get(showMaxIndex).detectState==1
                    || smartMonitors.get(showMaxIndex).detectState==2
                    || smartMonitors.get(showMaxIndex).detectState==3
            )
            {
                return true;
            }
        }
        return false;
    }

    public boolean isTemplateEnabled(){
        return detectConfig.params.productDetectAction;
    }

    public boolean isRoiEnabled(){
        return detectConfig.params.withMouldingProduct;
    }

    /**
     * Compares each camera's stored and drawn ROI sets by their JSON text and stops at the first
     * difference; with no cameras the answer is false.
     */
    public final boolean hasDrawRoiChanged(){
        boolean changed = false;
        int i = 0;
        while(i<monitorCount)
        {
            SmartMonitor.RoiSet roiSetBefore = smartMonitors.get(i).roiSet;
            SmartMonitor.RoiSet roiSetNow = monitorViews[i].getDrawROIParams();
            try {
                if(roiSetBefore.toJson().toString().equals(roiSetNow.toJson().toString()))
                {
                    i++;
                    continue;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Differing or unreadable ROI parameters count as a change
            changed = true;
            break;
        }
        return changed;
    }
    /**
     * Replaces any tip prompt with a non-cancelable notice; both buttons only close it.
     */
    public void showNotOpenDialog(){
        if(tipDialog!=null)
        {
            tipDialog.dismiss();
            tipDialog = null;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.titleView.setText(getContext().getString(R.string.tv_tip));
        builder.tipsView.setText(getContext().getString(R.string.tv_tip_FinishProductDetectIsNotOpen_dialog));
        builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
        builder.setNegativeButton(getContext().getString(R.string.btn_cancel),
                context.getColor(R.color.gray_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getContext().getString(R.string.btn_ok),
                context.getColor(R.color.red_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        tipDialog = builder.create();
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }

    /**
     * Shown by changeDisplayMode when a picture mode is asked for in the grid; both buttons only
     * close it.
     */
    public void showSelectCameraDialog(){
        if(tipDialog!=null)
        {
            tipDialog.dismiss();
            tipDialog = null;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.titleView.setText(getContext().getString(R.string.tv_tip));
        builder.tipsView.setText(getContext().getString(R.string.tv_tip_SelectCamera_dialog));
        builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
        builder.setPositiveButton(getContext().getString(R.string.btn_confirm),
                context.getColor(R.color.red_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getContext().getString(R.string.btn_cancel),
                context.getColor(R.color.gray_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        tipDialog = builder.create();
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }

    /**
     * Same pattern as showNotOpenDialog, with the same-parameters text.
     */
    public void showSameParamsDialog(){
        if(tipDialog!=null)
        {
            tipDialog.dismiss();
            tipDialog = null;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.titleView.setText(getContext().getString(R.string.tv_tip));
        builder.tipsView.setText(getContext().getString(R.string.tv_tip_TwoDetectParamsAreSame_dialog));
        builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
        builder.setNegativeButton(getContext().getString(R.string.btn_cancel),
                context.getColor(R.color.gray_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getContext().getString(R.string.btn_ok),
                context.getColor(R.color.red_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        tipDialog = builder.create();
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }


    public void setSyncSystemParams(boolean sync){
    }

    public void setOnSystemParamsUpdatedListener(SystemParamsUpdatedListener systemParamsUpdatedListener){
        this.systemParamsListener = systemParamsUpdatedListener;
    }

    /**
     * Camera tiles only, each redrawn; onInitFinished applies the machine's realtimeDispRoi the
     * same way without the redraw.
     */
    public void setRealtimeDisplayROIArray(boolean value){
        for(int i=0;i<monitorCount;i++)
        {
            monitorViews[i].setRealtimeDisplayROIArray(value);
            monitorViews[i].invalidate();
        }
    }

    public void setOnDisplayModeChangedListener(DisplayModeChangedListener displayModeChangedListener){
        this.displayModeListener = displayModeChangedListener;
    }

    public void setOnDetectModeChangedListener(DetectModeChangedListener detectModeChangedListener){
        this.detectModeListener = detectModeChangedListener;
    }
    /**
     * Also removes the pending auto-close, so a dismissed init error no longer finishes the page
     * four seconds later.
     */
    public final void dismissInitErrorDialog(){
        if(initErrorDialog!=null)
        {
            initErrorDialog.dismiss();
        }
        initErrorDialog = null;
        if(mainHandler!=null)
        {
            if(autoCloseRunnable!=null)mainHandler.removeCallbacks(autoCloseRunnable);
        }
    }

    /**
     * Maximises index only from the grid; an already maximised tile stays.
     */
    public final void selectIfNone(int index) {
        if(showMaxIndex!=-1)return;
        selectMonitor(index);
    }

    public final void onInitLoading() {
        showInitLoadingDialog();
    }

    public void setOnShowMaxMonitorChangedListener(ShowMaxMonitorChangedListener showMaxMonitorChangedListener) {
        this.showMaxMonitorChangedListener = showMaxMonitorChangedListener;
    }

    public void setOnMachineStateChangedListener(MachineStateChangedListener machineStateChangedListener) {
        this.machineStateListener = machineStateChangedListener;
    }

    /**
     * Used by every complete round, by onEnterIdle, onEnterWaiting and onProcessAbnormal, and by
     * dismissAllDialogs.
     */
    public final void dismissAbnormalDialog(){
        if(abnormalDialog!=null)
        {
            abnormalDialog.dismiss();
            abnormalDialog = null;
        }
    }

    /**
     * Positions the tiles in the layout's current size, grid cells by integer division. Example
     * with w=1920, h=1080 and 6 tiles: 640 by 540 cells at left 0, 640 and 1280 and top 0 and 540;
     * with w=1001, w/3 is 333, the third column starts at 666 and 2 pixels stay unused. displayNum
     * 1 has no grid branch, so a single tile is only sized through the maximised path.
     */
    public final void layoutMonitorViews() {
        int w = getWidth();
        int h = getHeight();
        if(showMaxIndex==-1)
        {
            for(int i=0;i<displayNum;i++)
            {
                monitorViews[i].setShowMax(false);
            }
            if(displayNum==2)
            {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w/2,h);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                monitorViews[0].setLayoutParams(layoutParams);
                monitorViews[0].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/2,h);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = w/2;
                monitorViews[1].setLayoutParams(layoutParams);
                monitorViews[1].setVisibility(View.VISIBLE);
            }
            else if(displayNum==4)
            {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w/2,h/2);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                monitorViews[0].setLayoutParams(layoutParams);
                monitorViews[0].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/2,h/2);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = w/2;
                monitorViews[1].setLayoutParams(layoutParams);
                monitorViews[1].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/2,h/2);
                layoutParams.topMargin = h/2;
                layoutParams.leftMargin = 0;
                monitorViews[2].setLayoutParams(layoutParams);
                monitorViews[2].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/2,h/2);
                layoutParams.topMargin = h/2;
                layoutParams.leftMargin = w/2;
                monitorViews[3].setLayoutParams(layoutParams);
                monitorViews[3].setVisibility(View.VISIBLE);
            }
            else if(displayNum==6)
            {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w/3,h/2);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                monitorViews[0].setLayoutParams(layoutParams);
                monitorViews[0].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/3,h/2);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = w/3;
                monitorViews[1].setLayoutParams(layoutParams);
                monitorViews[1].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/3,h/2);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = w/3*2;
                monitorViews[2].setLayoutParams(layoutParams);
                monitorViews[2].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/3,h/2);
                layoutParams.topMargin = h/2;
                layoutParams.leftMargin = 0;
                monitorViews[3].setLayoutParams(layoutParams);
                monitorViews[3].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/3,h/2);
                layoutParams.topMargin = h/2;
                layoutParams.leftMargin = w/3;
                monitorViews[4].setLayoutParams(layoutParams);
                monitorViews[4].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/3,h/2);
                layoutParams.topMargin = h/2;
                layoutParams.leftMargin = w/3*2;
                monitorViews[5].setLayoutParams(layoutParams);
                monitorViews[5].setVisibility(View.VISIBLE);
            }
            else if(displayNum==8)
            {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w/4,h/2);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                monitorViews[0].setLayoutParams(layoutParams);
                monitorViews[0].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/4,h/2);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = w/4;
                monitorViews[1].setLayoutParams(layoutParams);
                monitorViews[1].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/4,h/2);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = w/4*2;
                monitorViews[2].setLayoutParams(layoutParams);
                monitorViews[2].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/4,h/2);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = w/4*3;
                monitorViews[3].setLayoutParams(layoutParams);
                monitorViews[3].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/4,h/2);
                layoutParams.topMargin = h/2;
                layoutParams.leftMargin = 0;
                monitorViews[4].setLayoutParams(layoutParams);
                monitorViews[4].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/4,h/2);
                layoutParams.topMargin = h/2;
                layoutParams.leftMargin = w/4;
                monitorViews[5].setLayoutParams(layoutParams);
                monitorViews[5].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/4,h/2);
                layoutParams.topMargin = h/2;
                layoutParams.leftMargin = w/4*2;
                monitorViews[6].setLayoutParams(layoutParams);
                monitorViews[6].setVisibility(View.VISIBLE);

                layoutParams =  new RelativeLayout.LayoutParams(w/4,h/2);

                layoutParams.topMargin = h/2;
                layoutParams.leftMargin = w/4*3;
                monitorViews[7].setLayoutParams(layoutParams);
                monitorViews[7].setVisibility(View.VISIBLE);
            }
        }
        else
        {
            for(int i=0;i<displayNum;i++)
            {
                if(i==showMaxIndex) continue;
                else
                {
                    // Park the hidden views off-screen
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) monitorViews[i].getLayoutParams();
                    layoutParams.height = 20;
                    layoutParams.width = 20;
                    layoutParams.leftMargin = -50;
                    layoutParams.topMargin = -50;
                    monitorViews[i].setLayoutParams(layoutParams);
                    monitorViews[i].setShowMax(false);
                }
            }
            // The maximised tile gets the whole width and height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w,h);
            monitorViews[showMaxIndex].setLayoutParams(layoutParams);
            monitorViews[showMaxIndex].setVisibility(View.VISIBLE);
            monitorViews[showMaxIndex].setShowMax(true);
        }
    }

    /**
     * Only the main camera's state reaches the tiles, and it goes to every tile including blank
     * ones, so all show the same state text and current detect index.
     */
    public final void updateMonitorViewState(SmartMonitor monitor, SmartMonitor.MonitorState runState)
    {
        if(monitor==mainMonitor)
        {
            for(MonitorView monitorView:monitorViews)
            {
                monitorView.setStateCode(runState.state);
                monitorView.setStateDescribe(runState.stateDescribe);
                monitorView.setCurDetect(runState.curDetect);
                monitorView.invalidate();
            }
        }
    }

    /**
     * Tile sizes derive from the layout's size, so a size change lays them out again once
     * initWithConfig has set detectConfig.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(changed&&detectConfig!=null)
        {
            layoutMonitorViews();
        }
    }

    /**
     * Fetches every camera's latest result directly when none arrived in time: a worker queues one
     * TemplateLoadTask per camera under one shared stamp, waits for all, and the UI thread then
     * applies the results if the machine is paused in state 3 or -1. Run results are intercepted
     * from the start until that UI step, and redetecting is set.
     */
    public final void runDetectWithTimeout(String message,
                                             boolean showMessage,
                                             final boolean sendNextDetect)
    {
        if(showMessage)
        {
            ToastUtil.showToast(context,message);
        }

        setInterceptMonitorReceiveRunResultInfoListener(true);
        redetecting = true;

        UserAccount user = MyApplication.instance.user;
        final String account = user!=null?user.account:"";

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // await returns only when the count reaches zero, so the worker depends on
                    // monitorCount count-downs from the queued tasks and holds one executor thread
                    // meanwhile.
                    CountDownLatch countDownLatch = new CountDownLatch(monitorCount);
                    Object sync = new Object();
                    // Filled by the queued tasks, which also get the sync object; it is read only
                    // after the latch opens.
                    final Map<SmartMonitor, SmartMonitor.DetectState> stateMap = new HashMap<>();
                    // Every camera is asked under one stamp, the same one used for the follow-up
                    // detect requests.
                    final String mainCameraStampId = mainMonitor.nextStampId();
                    for(int i=0;i<monitorCount;i++)
                    {
                        TemplateLoadTask task = new TemplateLoadTask(MonitorGroupLayout.this, i, account, mainCameraStampId, sync, stateMap,countDownLatch);
                        MyApplication.executor.execute(task);
                    }
                    countDownLatch.await();

                    uiHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A finishing page is left untouched, here and in every posted step
                            // below.
                            if (((Activity) context).isFinishing()) return;

                            // Interception ends here, whatever the outcome below.
                            setInterceptRunResult(MonitorGroupLayout.this, false);
                            int stateCode = detectConfig.stateCode;
                            boolean programPaused = detectConfig.paused;
                            // Results are applied only while the machine is paused in state 3 or
                            // -1; otherwise they are dropped.
                            if(programPaused&&(stateCode==3||stateCode==-1))
                            {
                                // A camera without a result makes the round abnormal; example: 3
                                // cameras and 2 entries bring up the abnormal prompt.
                                if(stateMap.size()<monitorCount)
                                {
                                    stateMap.clear();
                                    showAbnormalDialog(getContext().
                                            getString(R.string.tv_message_abnormal_detection_result_AbnormalDialog));
                                    return;
                                }
                                boolean hasFailedRoi = false;
                                for(SmartMonitor.DetectState detectState:stateMap.values())
                                {
                                    if(detectState.hasFaildRoi)
                                    {
                                        hasFailedRoi = true;
                                        break;
                                    }
                                }
                                // No failed ROI on any camera also counts as abnormal, as in
                                // onReceiveDetectResult.
                                if(!hasFailedRoi&&programPaused)
                                {
                                    stateMap.clear();
                                    showAbnormalDialog(getContext().
                                            getString(R.string.tv_message_abnormal_detection_result_AbnormalDialog));
                                    return;
                                }
                                // resultMap is emptied first so partial reports collected
                                // meanwhile are not mixed with the fetched round.
                                resultMap.clear();
                                stateMap.forEach(new GroupUpdateConsumer(MonitorGroupLayout.this));
                                stateMap.clear();

                                // With sendNextDetect, which onInitFinished passes as true, each
                                // camera then gets a detect request under the same stamp.
                                if(sendNextDetect)
                                {
                                    for(int i=0;i<monitorCount;i++)
                                    {
                                        SmartMonitor monitor = smartMonitors.get(i);
                                        UserAccount user = MyApplication.instance.user;
                                        String account = user!=null?user.account:"";
                                        SendDetectRequestTask task = new SendDetectRequestTask(MonitorGroupLayout.this, i, mainCameraStampId, account);
                                        MyApplication.executor.execute(task);
                                    }

                                }
                                return;
                            }
                            stateMap.clear();
                        }
                    });
                }
                catch (Exception  e)
                {
                    // A failure is only printed; no UI step is posted.
                    e.printStackTrace();
                }
            }
        };

        MyApplication.executor.execute(runnable);
    }

    /**
     * Instance form of redetect that builds the request itself. With -1 the uuids are the
     * machineId of every camera holding a result and detect_index is the detectState of the last
     * of them; example: states [2, -1, 2] give uuids [id0, id2] and index 2. A single camera
     * without a result sends nothing.
     */
    public final void requestRedetect(final int index)
    {
        if(index>=-1&&index<monitorCount)
        {
            socketRequestPending = true;
            redetecting = true;
            final String stampId = currentMoldCode = mainMonitor.nextStampId();
            UserAccount user = MyApplication.instance.user;
            final String account = user!=null?user.account:"";
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        JSONObject object = new JSONObject();
                        JSONArray array = new JSONArray();
                        int detectIndex = 0;
                        if(index==-1)
                        {
                            for(SmartMonitor monitor:smartMonitors)
                            {
                                if(monitor.detectState==-1)continue;
                                array.put(monitor.machineId);
                                detectIndex = monitor.detectState;
                            }
                        }
                        else
                        {
                            SmartMonitor monitor = smartMonitors.get(index);
                            // Returning here still runs the finally block, so the pending flag is
                            // cleared.
                            if(monitor.detectState==-1)return;
                            array.put(monitor.machineId);
                            detectIndex = monitor.detectState;
                        }
                        object.put("detect_index", detectIndex);
                        object.put("uuids", array);
                        mainMonitor.serverApi.redetect(object, stampId, account);
                        // After a successful send a three-second check is armed with
                        // lastRedetectTime as its token; if no answering round arrived and the
                        // machine is paused in state 3 or -1, it falls back to
                        // runDetectWithTimeout.
                        uiHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (((Activity) context).isFinishing()) return;
                                // Cleared before the check is armed, so only a round arriving
                                // after the send stops it.
                                redetectResultReceived = false;
                                final long currentTimeMillis = System.currentTimeMillis();
                                lastRedetectTime = currentTimeMillis;
                                uiHandler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (((Activity) context).isFinishing()) return;
                                        if(currentTimeMillis!=lastRedetectTime)return;
                                        if(redetectResultReceived)return;
                                        int stateCode = detectConfig.stateCode;
                                        boolean programPaused = mainMonitor.paused;
                                        if((stateCode==3||stateCode==-1)&&programPaused)
                                        {
                                            runDetectWithTimeout(getContext()
                                                    .getString(R.string.tv_message_Getting_test_results_timed_out_info_ToastUtil),
                                                    true, false);
                                        }
                                    }
                                }, 3000L);
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        // A failed send clears redetecting and shows a toast on the UI thread.
                        e.printStackTrace();
                        uiHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (((Activity) context).isFinishing()) return;
                                redetecting = false;
                                ViewHelper.showGroupToast(MonitorGroupLayout.this,
                                        R.string.tv_message_Failed_Redetection_info_ToastUtil, context);
                            }
                        });
                    }
                    finally
                    {
                        // Runs after success and failure alike, clearing the pending flag on the
                        // UI thread.
                        uiHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (((Activity) context).isFinishing()) return;
                                socketRequestPending = false;
                            }
                        });
                    }
                }
            };
            MyApplication.executor.execute(runnable);
        }
    }

    public final void switchDetect(boolean start)
    {
        // start is handed to SendStatusTask together with the account.
        socketRequestPending = true;
        UserAccount user = MyApplication.instance.user;
        String account = user!=null?user.account:"";
        SendStatusTask task = new SendStatusTask(this, start, account);
        MyApplication.executor.execute(task);
    }

    /**
     * Copies the machine's detect parameters to every camera except the main one, in parallel, and
     * waits for them on a worker; a single camera has nothing to copy.
     */
    public final void syncSubMonitorParams()
    {
        if(monitorCount==1)return;
        UserAccount user = MyApplication.instance.user;
        final String account = user!=null?user.account:"";
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Machine.DetectParams params = detectConfig.params;
                    // One count per camera other than the main one, matching the loop that skips
                    // mainMonitor.
                    CountDownLatch latch = new CountDownLatch(monitorCount-1);
                    for(SmartMonitor monitor:smartMonitors)
                    {
                        if(monitor==mainMonitor)continue;
                        ConfigUploadTask task = new ConfigUploadTask(MonitorGroupLayout.this, params, monitor, account, latch);
                        MyApplication.executor.execute(task);
                    }
                    latch.await();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    uiHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (((Activity) context).isFinishing()) return;
                        }
                    });
                }
            }
        };
        MyApplication.executor.execute(runnable);
    }

    public void setDetectModeOnAllMonitorView(int mode)
    {
        // Every tile, blank ones included.
        for(MonitorView monitorView:monitorViews)
        {
            monitorView.switchDetectMode(mode);
        }
    }

    public int getDetectMode(){
        return detectMode;
    }

    public void setInitMonitor(boolean initMonitor){
        this.initMonitor = initMonitor;
    }

    /**
     * Picks where to go after the results changed: returns false while results remain to show in
     * realtime, true after switching to mode -1. Example: maximised camera 0 with state -1 and
     * camera 1 with state 2 selects camera 1 and shows realtime; in the grid any result switches
     * to realtime.
     */
    public final boolean dispatchNextDetect(){
        boolean hasResult = false;
        for(SmartMonitor monitor:smartMonitors)
        {
            if(monitor.detectState==0
                    ||monitor.detectState==1
                    ||monitor.detectState==2
                    ||monitor.detectState==3)
            {
                hasResult = true;
                break;
            }
        }
        if(hasResult)
        {
            if(hasNGMonitor())
            {
                if(displayMode!=1)changeDisplayMode(1);
                return false;
            }
            int nextIndex = getNextNGMonitorIndex();
            if(nextIndex==-1)
            {
                changeDisplayMode(-1);
                return true;
            }
            selectMonitor(nextIndex);
            if(displayMode!=1)changeDisplayMode(1);
            return false;
        }
        changeDisplayMode(-1);
        return true;
    }

    /**
     * Stops the blink and leaves every camera's mask visible.
     */
    public final void clearMaskVisible(){
        if(blinkTask!=null)
        {
            blinkTask.cancel();
            blinkTask.cancel();
        }
        for(int i=0;i<monitorCount;i++)
        {
            monitorViews[i].getMaskView().setMaskVisible(true);
            monitorViews[i].maskView.invalidate();
        }
    }

    /**
     * Switches the page's display. Values outside -1 to 4 and the current mode are ignored, and a
     * picture mode asked for in the grid only prompts for a camera; otherwise the bars are
     * updated, every camera tile is reset for the new mode, and the maximised tile loads its
     * picture.
     */
    public void changeDisplayMode(int toDisplayMode){
        if(toDisplayMode!=-1
                && toDisplayMode!=0
                && toDisplayMode!=1
                && toDisplayMode!=2
                && toDisplayMode!=3
                && toDisplayMode!=4
        )
        {
            return;
        }

        if(displayMode == toDisplayMode)return;
        if(showMaxIndex==-1&&(
                toDisplayMode==0
                        ||toDisplayMode==2
                        ||toDisplayMode==3
                        ||toDisplayMode==4)
        )
        {
            showSelectCameraDialog();
            return;
        }

        // Stored before the listener runs, because the menu reads the draw ROI type back through
        // getCurrentDrawROIType, which depends on displayMode.
        displayMode = toDisplayMode;
        if(displayModeListener!=null)
        {
            // The listener must be a MonitorLayoutListener2; the warn message and any open second
            // menu close on every mode change.
            MonitorActivity activity = ((MonitorLayoutListener2) displayModeListener).activity;
            activity.topBar.setDisplayMode(toDisplayMode);
            activity.menuBar.dismissSecMenu();
            activity.topBar.dismissWarnMessage();
            int detectMode = activity.groupLayout.getDetectMode();
            boolean hasNG = activity.groupLayout.hasNGMonitor();
            int currentDrawROIType = activity.groupLayout.getCurrentDrawROIType();
            activity.menuBar.setDisplayMode(toDisplayMode);
            activity.menuBar.setDetectMode(detectMode);
            activity.menuBar.setHasNG(hasNG);
            activity.menuBar.setCurrentDrawROIType(currentDrawROIType);
            if(activity.currentMachine.params.programLogic!=2)
            {
                activity.menuBar.buildAreaSetMenu();
            }
            else
            {
                activity.menuBar.buildDualTableAreaSetMenu();
            }
        }

        // A successful switch closes any tip prompt.
        if(tipDialog!=null)
        {
            tipDialog.dismiss();
            tipDialog = null;
        }

        if(displayPictureListener!=null && showMaxIndex != -1)
        {
            GridChangeListener pictureInfoAdapter = (GridChangeListener) displayPictureListener;
            if(displayMode==0||displayMode==3||displayMode==4)
            {
                if(!monitorViews[showMaxIndex].sysPicture)
                {
                    pictureInfoAdapter.onPictureInfoChanged(0,0);
                }
                else
                {
                    int currentIndex = monitorViews[showMaxIndex].getPictureDisplayIndex();
                    int totalNum = monitorViews[showMaxIndex].getPictureDisplayTotalNum();
                    if(totalNum==0) pictureInfoAdapter.onPictureInfoChanged(0,0);
                    else pictureInfoAdapter.onPictureInfoChanged(currentIndex+1,totalNum);
                }
            }
            else if(displayMode==2)
            {
                MonitorView monitorView = monitorViews[showMaxIndex];
                int totalNum = monitorView.getPictureDisplayTotalNum();
                int currentIndex = monitorView.getPictureDisplayIndex();
                if(totalNum==0)pictureInfoAdapter.onPictureInfoChanged(0,0);
                else pictureInfoAdapter.onPictureInfoChanged(currentIndex+1,totalNum);
            }
        }

        for(MonitorView view:monitorViews)
        {
            // After the early filter the mode test always passes, so only blank tiles are skipped.
            if(view.smartMonitor!=null&&(toDisplayMode==-1
                    ||toDisplayMode==0
                    ||toDisplayMode==1
                    ||toDisplayMode==2
                    ||toDisplayMode==3
                    ||toDisplayMode==4))
            {
                int oldMode = view.displayMode;
                view.displayMode = toDisplayMode;
                view.initialized = false;
                view.sysPicture = false;
                // Leaving mode -1 gives the tile a fresh JSON copy of its stored ROIs to draw on;
                // after a JSON error it starts empty.
                if(oldMode==-1)
                {
                    view.roiChanged = false;
                    SmartMonitor.RoiSet roiSet = view.smartMonitor.roiSet;
                    try {
                        JSONObject obj = roiSet.toJson();
                        view.drawRoiParams = new SmartMonitor.RoiSet(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        view.drawRoiParams = new SmartMonitor.RoiSet();
                    }
                }
                if(toDisplayMode==0)
                {
                    SmartMonitor monitor = view.smartMonitor;
                    if(monitor!=null)
                    {
                        // Each tile reads the parameters of its own camera's machine,
                        // frameListener, rather than detectConfig.
                        Machine.DetectParams params = monitor.frameListener.params;
                        // In area set, displayFlag is false only when productDetectAction and
                        // withMouldingProduct are both on and the tile's detect mode is 1;
                        // example: both on with mode 2 gives true.
                        if(params.productDetectAction&&params.withMouldingProduct&&view.detectMode==1)
                        {
                            view.displayFlag = false;
                        }
                        else
                        {
                            view.displayFlag = true;
                        }
                    }
                }
                // Drawing on the old area set is finished before the tile's pictures are dropped.
                if(oldMode==0)
                {
                    view.finishDrawROI();
                }
                // Back in mode -1 the drawn copy is dropped.
                if(toDisplayMode==-1)
                {
                    view.roiChanged = false;
                    view.drawRoiParams = new SmartMonitor.RoiSet();
                }
                // Counters, pending requests and bitmaps are cleared before the refresh so nothing
                // from the previous mode is drawn.
                view.pictureDisplayIndex = 0;
                view.pictureDisplayTotalNum = 0;
                view.cancelPictureRequest();
                view.cancelRoiRequest();
                view.setSelectROIItem(null);
                view.getPictureView().recycleBitmap();
                view.getPictureView().bitmap = null;
                view.getDrawView().recycleBitmap();
                view.hideLoadingView();
                view.computeCenterSize();
                view.refreshAll();
            }
        }

        int mode = displayMode;
        if(mode==-1||mode==1)return;
        // initialized was just reset on camera tiles, so a maximised camera tile always loads the
        // picture of its new mode here.
        if( monitorViews[showMaxIndex].initialized)return;

        if( mode ==0)
        {
            monitorViews[showMaxIndex].loadTemplatePicture();
        }
        else if( mode ==2)
        {
            monitorViews[showMaxIndex].loadShortTimeNgPicture();
        }
        else if( mode ==3)
        {
            monitorViews[showMaxIndex].loadOkResultPicture();
        }
        else if( mode ==4)
        {
            monitorViews[showMaxIndex].loadNgResultPicture();
        }
    }

    public int getDisplayMode(){
        return displayMode;
    }

    /**
     * Sets detect mode 0 to 3 without the programLogic check of changeDetectMode, resets each
     * camera tile's pictures for it, then reloads the maximised tile's picture in a picture mode.
     */
    public void applyDetectMode(int toDetectMode){
        if(toDetectMode!=0
                        &&toDetectMode!=1
                        &&toDetectMode!=2
                        &&toDetectMode!=3
        )
        {
            return;
        }

        if(detectMode == toDetectMode)return;
        detectMode = toDetectMode;
        // The listener must be a DetectModeListener.
        if(detectModeListener!=null)
        {
            ((DetectModeListener) detectModeListener).onDetectModeChanged(toDetectMode);
        }

        if(displayPictureListener!=null && showMaxIndex != -1)
        {
            GridChangeListener pictureInfoAdapter = (GridChangeListener) displayPictureListener;
            if(displayMode==0||displayMode==3||displayMode==4)
            {
                if(!monitorViews[showMaxIndex].sysPicture)
                {
                    pictureInfoAdapter.onPictureInfoChanged(0,0);
                }
                else
                {
                    int currentIndex = monitorViews[showMaxIndex].getPictureDisplayIndex();
                    int totalNum = monitorViews[showMaxIndex].getPictureDisplayTotalNum();
                    if(totalNum==0) pictureInfoAdapter.onPictureInfoChanged(0,0);
                    else pictureInfoAdapter.onPictureInfoChanged(currentIndex+1,totalNum);
                }
            }
            else if(displayMode==2)
            {
                MonitorView monitorView = monitorViews[showMaxIndex];
                int totalNum = monitorView.getPictureDisplayTotalNum();
                int currentIndex = monitorView.getPictureDisplayIndex();
                if(totalNum==0)pictureInfoAdapter.onPictureInfoChanged(0,0);
                else pictureInfoAdapter.onPictureInfoChanged(currentIndex+1,totalNum);
            }
        }

        for(MonitorView view:monitorViews)
        {
            if(view.smartMonitor!=null&&(
                    toDetectMode==0
                            ||toDetectMode==1
                            ||toDetectMode==2
                            ||toDetectMode==3))
            {
                view.setSelectROIItem(null);
                view.setDetectMode(toDetectMode);
                view.initialized = false;


                view.sysPicture = false;
                view.pictureDisplayIndex = 0;
                view.pictureDisplayTotalNum = 0;


                SmartMonitor monitor = view.smartMonitor;
                if(monitor!=null)
                {
                    Machine.DetectParams params = monitor.frameListener.params;
                    // With both template flags on, displayFlag is false in detect modes 1 and 3
                    // and true in 0 and 2; with either flag off it is always true.
                    if(params.productDetectAction&&params.withMouldingProduct)
                    {
                        if(view.detectMode==1||view.detectMode==3)
                        {
                            view.displayFlag = false;
                        }
                        else
                        {
                            view.displayFlag = true;
                        }
                    }
                    else
                    {
                        view.displayFlag = true;
                    }
                }

                view.cancelPictureRequest();
                view.cancelRoiRequest();
                view.getPictureView().recycleBitmap();
                view.getPictureView().bitmap = null;
                view.getDrawView().recycleBitmap();
                view.hideLoadingView();

                view.computeCenterSize();
                view.refreshAll();
            }
        }

        int mode = displayMode;
        if(mode==-1||mode==1)return;
        if(monitorViews[showMaxIndex].initialized)return;

        if( mode ==0)
        {
            monitorViews[showMaxIndex].loadTemplatePicture();
        }
        else if( mode ==2)
        {
            monitorViews[showMaxIndex].loadShortTimeNgPicture();
        }
        else if( mode ==3)
        {
            monitorViews[showMaxIndex].loadOkResultPicture();
        }
        else if( mode ==4)
        {
            monitorViews[showMaxIndex].loadNgResultPicture();
        }
    }

    public void requestStartMonitor(int mode){
        // If the machine is not active, a start-detect prompt appears instead (confirm goes to
        // StartDetectConfirmListener, cancel to DismissClickListener); otherwise a manual detect
        // in mode is requested and awaited.
        if(!detectConfig.isMonitorActive())
        {
            if(tipDialog!=null)
            {
                tipDialog.dismiss();
                tipDialog = null;
            }
            PromptDialog.Builder builder = new PromptDialog.Builder(context);
            String title = getContext().getString(R.string.tv_tip);
            // ViewHelper.setTextAndGetString is handed the title view and title, and its return
            // value becomes the tip text.
            String tips = ViewHelper.setTextAndGetString(builder.titleView, title, this,
                    R.string.tv_tip_PleaseStartDetect_dialog);
            builder.tipsView.setText(tips);
            String cancelText = ViewHelper.setImageAndGetText(builder.iconView,   R.drawable.ic_popupwindow_warming,this,
                    R.string.btn_cancel);
            builder.setNegativeButton(cancelText,
                    context.getColor(R.color.gray_text),
                    new DismissClickListener(this));
            builder.setPositiveButton(getContext().getString(R.string.btn_confirm),
                    context.getColor(R.color.red_text),new StartDetectConfirmListener(this));
            tipDialog = builder.create();
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(false);
            tipDialog.show();
            return;
        }

        // Both flags are set before queueing; waitingDetect is cleared when the main camera's next
        // report arrives.
        socketRequestPending = true;
        waitingDetect = true;

        UserAccount user = MyApplication.instance.user;
        String account = user != null ? user.account : "";
        ManualDetectTask task = new ManualDetectTask(MonitorGroupLayout.this, mode, account);
        MyApplication.executor.execute(task);
    }
    public void changeDetectMode(int toDetectMode)
    {
        // The allowed values depend on programLogic: 0 allows 0 and 1, 2 allows 0 to 3, and any
        // other programLogic is not range checked.
        int programLogic = detectConfig.params.programLogic;
        if(programLogic == 0)
        {
            if(toDetectMode!=0&&toDetectMode!=1)
            {
                return;
            }
        }
        else if(programLogic == 2)
        {
            if( toDetectMode!=0
                    &&toDetectMode!=1
                    &&toDetectMode!=2
                    &&toDetectMode!=3
            )
            {
                return;
            }
        }

        if(detectMode == toDetectMode)return;
        detectMode = toDetectMode;
        if(detectModeListener!=null)
        {
            ((DetectModeListener) detectModeListener).onDetectModeChanged(toDetectMode);
        }

        if(displayPictureListener!=null && showMaxIndex != -1)
        {
            GridChangeListener pictureInfoAdapter = (GridChangeListener) displayPictureListener;
            if(displayMode==0||displayMode==3||displayMode==4)
            {
                if(!monitorViews[showMaxIndex].sysPicture)
                {
                    pictureInfoAdapter.onPictureInfoChanged(0,0);
                }
                else
                {
                    int currentIndex = monitorViews[showMaxIndex].getPictureDisplayIndex();
                    int totalNum = monitorViews[showMaxIndex].getPictureDisplayTotalNum();
                    if(totalNum==0) pictureInfoAdapter.onPictureInfoChanged(0,0);
                    else pictureInfoAdapter.onPictureInfoChanged(currentIndex+1,totalNum);
                }
            }
            else if(displayMode==2)
            {
                MonitorView monitorView = monitorViews[showMaxIndex];
                int totalNum = monitorView.getPictureDisplayTotalNum();
                int currentIndex = monitorView.getPictureDisplayIndex();
                if(totalNum==0)pictureInfoAdapter.onPictureInfoChanged(0,0);
                else pictureInfoAdapter.onPictureInfoChanged(currentIndex+1,totalNum);
            }
        }

        // Unlike applyDetectMode, the tiles switch through switchDetectMode, blank ones included.
        for(MonitorView monitorView : monitorViews)
        {
            monitorView.switchDetectMode(toDetectMode);
        }

        int mode = displayMode;
        if(mode==-1||mode==1)return;

        if(monitorViews[showMaxIndex].initialized)return;

        if( mode ==0)
        {
            monitorViews[showMaxIndex].loadTemplatePicture();
        }
        else if( mode ==2)
        {
            monitorViews[showMaxIndex].loadShortTimeNgPicture();
        }
        else if( mode ==3)
        {
            monitorViews[showMaxIndex].loadOkResultPicture();
        }
        else if( mode ==4)
        {
            monitorViews[showMaxIndex].loadNgResultPicture();
        }
    }

    public void startCurrentPlayback(){
        // Only in area set with a maximised tile does this end drawing on that tile; otherwise
        // nothing happens.
        if(showMaxIndex==-1)return;
        if(displayMode!=0)return;
        MonitorView monitorView = monitorViews[showMaxIndex];
        monitorView.finishDrawROI();
    }

    public void setOnROIDrawStatusChangedListener(ROIDrawStatusChangedListener roiDrawStatusChangedListener) {
        this.roiDrawStatusListener = roiDrawStatusChangedListener;
    }
    /**
     * Lists every camera whose stateCode is -6 by its 1-based number, each formatted from the
     * first string resource; the last character of the joined parts is deleted before the closing
     * text is appended. Example: cameras 0 and 2 offline give parts for 1 and 3. Confirming
     * finishes the activity, so context must be a MonitorActivity.
     */
    public final void showOfflineDialog(){
        if(offlineDialog!=null){offlineDialog.dismiss();offlineDialog = null;}
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<monitorCount;i++)
        {
            if(smartMonitors.get(i).stateCode==-6)
            {
                sb.append(getContext().getString(R.string.tv_p1_tip_offline_dialog,i+1));
            }
        }
        if(sb.length()!=0)
        {
            sb.deleteCharAt(sb.length()-1);
        }
        sb.append(getContext().getString(R.string.tv_p2_tip_offline_dialog));

        OfflineDialog.Builder builder = new OfflineDialog.Builder(context);
        builder.tipsView.setText(sb.toString());
        builder.positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MonitorActivity)context).finish();
            }
        };
        offlineDialog = builder.create();
        offlineDialog.show();
    }

    /**
     * Replaces any loading dialog; dismissLoadingDialog closes it again.
     */
    public final void showInitLoadingDialog(){
        if(loadingDialog !=null){loadingDialog.dismiss();loadingDialog = null;}
        loadingDialog = new LoadingDialog(context , R.style.Theme_Prompt_Dialog);
        loadingDialog.titleView.setText(getContext().getString(R.string.tv_tip));
        loadingDialog.tipsView.setText(getContext().getString(R.string.btn_InitMachineLoading_dialog));
        loadingDialog.show();
    }

    /**
     * Confirming finishes the activity; if the dialog is still showing after four seconds, the
     * posted runnable closes it and finishes the page as well.
     */
    public final void showInitErrorDialog(){
        if(initErrorDialog !=null){
            initErrorDialog.dismiss();
            initErrorDialog = null;
        }
        OfflineDialog.Builder builder = new OfflineDialog.Builder(context);
        builder.tipsView.setText(getContext().getString(R.string.tv_tip_init_machine_error_dialog));
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MonitorActivity)context).finish();
            }
        };
        initErrorDialog = builder.create();
        initErrorDialog.show();
        // Close the page automatically if the error dialog is still showing
        autoCloseRunnable = new Runnable() {
            @Override
            public void run() {
                if(initErrorDialog !=null&&initErrorDialog.isShowing())
                {
                    initErrorDialog.dismiss();
                    initErrorDialog = null;
                    if(context instanceof MonitorActivity)
                    {
                        ((MonitorActivity)context).finish();
                    }
                }
            }
        };
        mainHandler.postDelayed(autoCloseRunnable,4000L);
    }

    /**
     * Abnormal-result prompt with three ways out: back home finishes the activity, re-detect
     * queues a DetectUploadTask under a new stamp, and skipping the mold queues an
     * UploadRequestTask. Skipping needs a logged-in user for whom canResample is true; otherwise
     * the prompt stays open and a login dialog or a permission toast appears.
     */
    public final void showAbnormalDialog(String message){
        if(abnormalDialog!=null)
        {
            abnormalDialog.dismiss();
            abnormalDialog = null;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.titleView.setText(getContext().getString(R.string.tv_tip));
        builder.tipsView.setText(message);
        builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
        builder.setNeutralButton(getContext().getString(R.string.btn_back_home_dialog),
                context.getColor(R.color.gray_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MonitorActivity)context).finish();
                    }
                });
        builder.setNegativeButton(getContext().getString(R.string.btn_re_detect_dialog),
                context.getColor(R.color.red_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Flags and the new stamp are set before queueing so the answering round
                        // is recognised in onReceiveDetectResult.
                        socketRequestPending = true;
                        redetecting = true;
                        String stampId = currentMoldCode = mainMonitor.nextStampId();
                        UserAccount user = MyApplication.instance.user;
                        String account = user!=null?user.account:"";
                        DetectUploadTask task = new DetectUploadTask(MonitorGroupLayout.this, stampId, account);
                        MyApplication.executor.execute(task);
                    }
                });
        builder.setPositiveButton(getContext().getString(R.string.btn_not_detect_this_mold_dialog),
                context.getColor(R.color.red_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which) {
                        UserAccount user = MyApplication.instance.user;
                        if(user==null){
                            ((MonitorActivity)context).showLoginDialog(getResources().getString(R.string.tv_title_login_user_login_dialog),0);
                            ToastUtil.showToast(context, context.getString(R.string.tv_message_Please_login_first_info_ToastUtil));
                            return;
                        }
                        if(!user.canResample())
                        {
                            ToastUtil.showToast(context, context.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                            return;
                        }
                        dialog.dismiss();
                        socketRequestPending = true;
                        redetecting = true;
                        String stampId = currentMoldCode = mainMonitor.nextStampId();
                        UserAccount currentUser = MyApplication.instance.user;
                        String account = currentUser!=null?currentUser.account:"";
                        UploadRequestTask task = new UploadRequestTask(MonitorGroupLayout.this, stampId, account);
                        MyApplication.executor.execute(task);
                    }
                });
        abnormalDialog = builder.create();
        abnormalDialog.setCanceledOnTouchOutside(false);
        abnormalDialog.setCancelable(false);
        abnormalDialog.show();
    }

    /**
     * A null message means the default process-abnormal text. Re-detect queues a
     * DetectUploadRetryTask under a new stamp; skipping the mold needs the same login and
     * permission checks as showAbnormalDialog.
     */
    public final void showProcessAbnormalDialog(String message){
        if(processAbnormalDialog!=null)
        {
            processAbnormalDialog.dismiss();
            processAbnormalDialog = null;
        }
        String processAbnormalText = message==null?getContext().getString(R.string.tv_tip_process_abnormal_dialog):message;
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.titleView.setText(getContext().getString(R.string.tv_tip));
        builder.tipsView.setText(processAbnormalText);
        builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
        builder.setNeutralButton(getContext().getString(R.string.btn_exit),
                context.getColor(R.color.gray_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MonitorActivity)context).finish();
                    }
                });
        builder.setNegativeButton(getContext().getString(R.string.btn_re_detect_dialog),
                context.getColor(R.color.red_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        socketRequestPending = true;
                        redetecting = true;
                        String stampId = currentMoldCode = mainMonitor.nextStampId();
                        UserAccount user = MyApplication.instance.user;
                        String account = user!=null?user.account:"";
                        DetectUploadRetryTask task = new DetectUploadRetryTask(MonitorGroupLayout.this, stampId, account);
                        MyApplication.executor.execute(task);
                    }
                }
        );
        builder.setPositiveButton(getContext().getString(R.string.btn_not_detect_this_mold_dialog),
                context.getColor(R.color.red_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which) {
                        UserAccount user = MyApplication.instance.user;
                        if(user==null){
                            ((MonitorActivity)context).showLoginDialog(getResources().getString(R.string.tv_title_login_user_login_dialog),0);
                            ToastUtil.showToast(context, context.getString(R.string.tv_message_Please_login_first_info_ToastUtil));
                            return;
                        }
                        if(!user.canResample())
                        {
                            ToastUtil.showToast(context, context.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                            return;
                        }
                        dialog.dismiss();
                        // Skipping the mold leaves realtime, clears every mask and result flag and
                        // the shared detection flags, then reruns MonitorTestRunner, much like
                        // resetToIdle without closing other dialogs.
                        if(displayMode == 1)
                        {
                            changeDisplayMode(-1);
                        }

                        for (int i = 0; i < monitorCount; i++) {
                            monitorViews[i].getMaskView().recycleMaskBitmap();
                            monitorViews[i].getMaskView().recycleOriginalBitmap();
                            monitorViews[i].getMaskView().maskBitmap = null;
                            monitorViews[i].maskView.invalidate();
                            monitorViews[i].setDetectResultFlag(-1);
                            monitorViews[i].invalidate();
                        }

                        stateIdle = true;
                        redetecting = false;
                        detectStarted = false;
                        lastDetectId = "";
                        for(SmartMonitor sm:smartMonitors)
                        {
                            sm.detectState = -1;
                        }

                        socketRequestPending = true;
                        UserAccount currentUser = MyApplication.instance.user;
                        String account = currentUser!=null?currentUser.account:"";
                        MonitorTestRunner task = new MonitorTestRunner(MonitorGroupLayout.this, account);
                        MyApplication.executor.execute(task);
                    }
                });
        processAbnormalDialog = builder.create();
        processAbnormalDialog.setCanceledOnTouchOutside(false);
        processAbnormalDialog.setCancelable(false);
        processAbnormalDialog.show();
    }

    public static void showManualCaptureDialog(MonitorGroupLayout layout, int current){
        // Any current capture prompt is closed; the new one is built on the main thread by
        // ChooseMoldDialogTask from the fixed prompt text and current.
        if(layout.manualCaptureDialog != null)
        {
            layout.manualCaptureDialog.dismiss();
            layout.manualCaptureDialog = null;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ChooseMoldDialogTask(layout,"请选择 左模 或 右模 进行手动抓拍!",current));
    }
    /**
     * Closes the tip, process-abnormal, input-timeout, abnormal, loading and init-error dialogs
     * and every dialog in dialogs, then removes the pending auto-close.
     */
    public void dismissAllDialogs(){
        if(tipDialog!=null)
        {
            tipDialog.dismiss();
            tipDialog = null;
        }
        dismissProcessAbnormalDialog();
        if(inputTimeoutDialog!=null){inputTimeoutDialog.dismiss();inputTimeoutDialog=null;}
        dismissAbnormalDialog();

        if(loadingDialog!=null)loadingDialog.dismiss();
        loadingDialog=null;
        dismissInitErrorDialog();

        for(DialogInterface dialog:dialogs) dialog.dismiss();
        dialogs.clear();

        if(mainHandler != null)
        {
            if(autoCloseRunnable !=null)
            {
                mainHandler.removeCallbacks(autoCloseRunnable);
            }
        }
    }

    public void setSocketRequest(boolean socketRequest) {
        this.socketRequestPending = socketRequest;
    }

    public void setOnShowMaxMonitorChangedOnSystemConfigActivityListener(ShowMaxSystemConfigListener showMaxMonitorOnSystemConfigActivityListener){
        this.showMaxSystemConfigListener = showMaxMonitorOnSystemConfigActivityListener;
    }
    public void setOnDisplayPictureInfoChangedListener(DisplayPictureInfoChangedListener displayPictureInfoChangedListener){
        this.displayPictureListener = displayPictureInfoChangedListener;
    }
    public void setOnTemplatePixelInfoChangedListener(TemplatePixelInfoChangedListener templatePixelInfoChangedListener){
        this.templatePixelListener = templatePixelInfoChangedListener;
    }

    public void setOnWarmMessageChangedListener(WarmMessageChangedListener warmMessageChangedListener){
        this.warmMessageListener = warmMessageChangedListener;
    }
    public void setOnReceiveNGResultOnRealtimeModeListener(NGResultListener ngResultListener){
        this.ngResultListener = ngResultListener;
    }

    public final void onEnterNoDetect(){
    }

    public final void onLeaveDetecting(){
    }

    public final void onLeaveIdle(){
    }

    public final void onLeaveWaiting(){
    }

    public final void onLeaveNoDetect(){
    }

    public final void onLeaveOffline(){
    }

    public final void onEnterIdle(){
        // Entering idle closes the abnormal-result prompt, as does entering waiting below.
        dismissAbnormalDialog();
    }

    public final void onEnterWaiting(){
        dismissAbnormalDialog();
    }

    public final void onInitError(){
        showInitErrorDialog();
    }

    public final void onLeaveProcessAbnormal(){
        dismissProcessAbnormalDialog();
    }

    public final void onLeaveInitError(){
        dismissInitErrorDialog();
    }

    /**
     * Closes the abnormal and tip prompts and the listed dialogs, leaving the list filled, then
     * shows the default process-abnormal prompt.
     */
    public final void onProcessAbnormal(){
        dismissAbnormalDialog();
        if(tipDialog!=null)
        {
            tipDialog.dismiss();
            tipDialog = null;
        }
        for(DialogInterface dialog:dialogs)
        {
            dialog.dismiss();
        }
        showProcessAbnormalDialog(null);
    }

    /**
     * Arms a three-second result check only when no result is displayed and the machine is paused;
     * when it fires, if no newer call replaced the token, no result arrived and the machine is
     * still paused in state 3 or -1, runDetectWithTimeout fetches the results directly.
     */
    public final void scheduleResultTimeout(Machine machine){
        if(!detectStarted&&machine.paused)
        {
            resultReceived = false;
            final long time = lastDetectTime = System.currentTimeMillis();
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(((Activity)context).isFinishing())return;
                    if(time!=lastDetectTime)return;
                    if(resultReceived)return;
                    int stateCode = detectConfig.stateCode;
                    boolean programPaused = mainMonitor.paused;
                    if((stateCode==3||stateCode==-1)&&programPaused)
                    {
                        runDetectWithTimeout(getContext()
                                .getString(R.string.tv_message_Getting_test_results_timed_out_info_ToastUtil),
                                true, false);
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Completes init: tiles get realtimeDispRoi, the init and pending flags clear, the offline
     * prompt closes, parameters go to the other cameras and interception stops; if the machine is
     * paused in state 3 or -1, the last results are fetched and a new detect is sent.
     */
    public final void onInitFinished(){
        boolean display = detectConfig.params.realtimeDispRoi;
        for(int i=0;i<monitorCount;i++)
        {
            monitorViews[i].setRealtimeDisplayROIArray(display);
        }
        initMonitor = false;
        socketRequestPending = false;
        dismissOfflineDialog();
        syncSubMonitorParams();
        setInterceptMonitorReceiveRunResultInfoListener(false);
        int stateCode = detectConfig.stateCode;
        boolean programPaused = mainMonitor.paused;
        if((stateCode==3||stateCode==-1)&&programPaused)
        {
            runDetectWithTimeout(getContext().getString(R.string.tv_message_Getting_last_test_results_info_ToastUtil),
                    false, true);
        }
    }

    public final void dismissProcessAbnormalDialog(){
        if(processAbnormalDialog!=null)
        {
            processAbnormalDialog.dismiss();
            processAbnormalDialog = null;
        }
    }

    public final void dismissOfflineDialog(){
        if(offlineDialog!=null)
        {
            offlineDialog.dismiss();
            offlineDialog = null;
        }
    }

    public final void dismissLoadingDialog(){
        if(loadingDialog!=null) loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Writes intercept into each camera's initialized flag.
     */
    private void setInterceptMonitorReceiveRunResultInfoListener(boolean intercept)
    {
        for(SmartMonitor monitor:smartMonitors) monitor.initialized = intercept;
    }

    /**
     * Stores a camera's report. For the main camera it also handles the owner, the input timeout,
     * the pause flag and the warn message; then, only if the state code or current detect index
     * changed, it copies them and lets onMachineStateChanged react.
     */
    public final void updateRunState(SmartMonitor monitor, SmartMonitor.MonitorState runState)
    {
        monitor.monitorState = runState;
        if(monitor==mainMonitor)
        {
            Machine machine = monitor.frameListener;
            String ownerIp = runState.appIp;
            String[] ownerInfo = runState.betakenAccounts;
            // Ownership is handled only when the owner IP changed; ownerInfo must hold two
            // entries. When this device is the owner or there is none, the takeover info is
            // cleared.
            if(!monitor.appIp.equals(ownerIp))
            {
                monitor.appIp = ownerIp;
                monitor.betakenAccounts = ownerInfo;
                String ipAddressByWifi = NetworkUtils.getIpAddressByWifi();
                // Another device has taken over the machine: leave all related pages
                if(ownerIp.length()!=0&&!ownerIp.equals(ipAddressByWifi))
                {
                    machine.resetting = true;
                    machine.fileNames = new String[]{ownerInfo[0], ownerInfo[1]};
                    ToastUtil.showToast(context,
                            getContext().getString(R.string.tv_message_machine_occupied_info_ToastUtil));
                    for(Activity activity:ActivityUtils.getActivityList())
                    {
                        if(activity instanceof OperationRecordActivity)
                        {
                            ((OperationRecordActivity) activity).finish();
                        }
                        if(activity instanceof SystemSetActivity)
                        {
                            ((SystemSetActivity) activity).finish();
                        }
                        if(activity instanceof MonitorActivity)
                        {
                            ((MonitorActivity) activity).finish();
                        }
                    }
                    return;
                }
                machine.resetting = false;
                machine.fileNames = new String[]{"", ""};
            }
            boolean inputTimeout = runState.inputTimeout;
            if(monitor.inputTimeout!=inputTimeout)
            {
                monitor.inputTimeout = inputTimeout;
                // locked mirrors the input timeout and controls the input-timeout prompt in
                // initWithConfig.
                machine.locked = inputTimeout;
            }
            // The pause flag is updated on every main-camera report, changed or not.
            machine.paused = monitor.paused = runState.systemStop;
            String warmMessage = runState.warnMsg;
            if(!monitor.warnMsg.equals(warmMessage))
            {
                monitor.warnMsg = warmMessage;
                machine.statusPrefix = warmMessage;
                if(warmMessageListener!=null)
                {
                    ((MonitorLayoutListener6) warmMessageListener).activity.topBar.setWarmMessage(warmMessage);
                }
            }
        }
        int oldStateCode = monitor.stateCode;
        int newStateCode = runState.state;
        int oldCurDetect = monitor.curDetect;
        int newCurDetect = runState.curDetect;
        // Unchanged state and detect index end here; example: state 3 with detect 1 reported twice
        // is handled once.
        if(oldStateCode==newStateCode&&oldCurDetect==newCurDetect)return;
        // Offline: the camera is marked not ready, the offline prompt lists it, and the machine
        // reacts.
        if(newStateCode==-6)
        {
            monitor.stateCode = newStateCode;
            monitor.stateDescribe = runState.stateDescribe;
            monitor.curDetect = newCurDetect;
            monitor.paused = runState.systemStop;
            monitor.ready = false;
            monitor.stopRequested = false;
            showOfflineDialog();
            onMachineStateChanged(monitor.frameListener);
            return;
        }
        // Initialising: the offline prompt follows machine.isBroken(), and a MachineDataLoader is
        // queued with this report.
        if(newStateCode==-4)
        {
            monitor.stateCode = newStateCode;
            monitor.stateDescribe = runState.stateDescribe;
            monitor.curDetect = newCurDetect;
            monitor.paused = runState.systemStop;
            Machine machine = monitor.frameListener;
            onMachineStateChanged(machine);
            monitor.stopRequested = true;
            if(machine.isBroken())
            {
                showOfflineDialog();
            }
            else
            {
                dismissOfflineDialog();
            }
            UserAccount user = MyApplication.instance.user;
            String account = user!=null?user.account:"";
            MachineDataLoader task = new MachineDataLoader(this, monitor, account, runState);
            MyApplication.executor.execute(task);
            return;
        }
        // Init error: stopRequested is set and the machine reacts; no loader is queued.
        if(newStateCode==-3)
        {
            monitor.stateCode = newStateCode;
            monitor.stateDescribe = runState.stateDescribe;
            monitor.curDetect = newCurDetect;
            monitor.paused = runState.systemStop;
            monitor.stopRequested = true;
            onMachineStateChanged(monitor.frameListener);
            return;
        }
        monitor.stateCode = newStateCode;
        monitor.stateDescribe = runState.stateDescribe;
        monitor.curDetect = newCurDetect;
        monitor.paused = runState.systemStop;
        onMachineStateChanged(monitor.frameListener);
    }

    /**
     * Reacts to a machine state change. It returns when the stored stateCode and selectedIndex
     * already equal getMachineState and getMainCameraCode; otherwise it stores the new values,
     * clears stale results and runs the handler pair for the old and new state.
     */
    public final void onMachineStateChanged(Machine newState){
        int stateCode = newState.stateCode;
        int machineState = newState.getMachineState();
        int selectedIndex = newState.selectedIndex;
        int mainCameraCode = newState.getMainCameraCode();

        if(stateCode==machineState &&selectedIndex==mainCameraCode)return;

        newState.getStatusText();
        String newStateText = newState.getStateDescription();

        if(machineStateListener!=null)
        {
            MonitorActivity activity = ((MonitorLayoutListener3) machineStateListener).activity;
            // The activity gets the new state before it is stored in newState; the listener must
            // be a MonitorLayoutListener3.
            activity.updateRunState(machineState);
        }

        // Stored before the handlers below run, so those reading the machine see its new state,
        // while the local stateCode keeps the old value for the table.
        newState.stateCode = machineState;
        newState.lastMessage = newStateText;
        newState.selectedIndex = mainCameraCode;

        // Leaving detection for state 0, 1 or 2 drops all results and leaves realtime.
        if(detectStarted && (machineState == 0 || machineState == 1 || machineState == 2))
        {
            if(displayMode == 1)changeDisplayMode(-1);
            detectStarted = false;
            waitingDetect = false;
            for(SmartMonitor sm:smartMonitors)
            {
                sm.detectState = -1;
            }
            redetecting = false;
        }

        // Any state 0 to 7 after a displayed result clears all mask bitmaps and result flags once.
        if(!stateIdle && (machineState==0
                ||machineState==1
                ||machineState==2
                ||machineState==3
                ||machineState==5
                ||machineState==4
                ||machineState==6
                ||machineState==7))
        {
            for(int i=0;i<monitorCount;i++)
            {
                monitorViews[i].getMaskView().recycleMaskBitmap();
                monitorViews[i].getMaskView().recycleOriginalBitmap();
                monitorViews[i].getMaskView().maskBitmap = null;
                monitorViews[i].maskView.invalidate();
                monitorViews[i].setDetectResultFlag(-1);
                monitorViews[i].drawView.invalidate();
            }

            stateIdle = true;
            lastDetectId = "";
        }

        // The wait for a manual detect ends once the state is anything but 1, 5 or -1.
        if(waitingDetect
                && machineState !=1
                && machineState !=5
                && machineState !=-1)
        {
            waitingDetect = false;
        }

        // Transition table keyed by old and new state: the first matching branch wins and unlisted
        // pairs do nothing. Example: -4 to 3 closes the loading prompt, arms the result timeout
        // and finishes init. Targets such as 3 and 7 are tested before Machine.isValidState, so
        // they take priority if isValidState also accepts them.
        if(stateCode == -4 && machineState == -3)
        {
            dismissLoadingDialog();
            onInitError();
        }
        else if(stateCode == -4 && machineState == -6)
        {
            dismissLoadingDialog();
            resetToIdle();
        }
        else if(stateCode == -4 && machineState == -1)
        {
            dismissLoadingDialog();
            onEnterNoDetect();
            onInitFinished();
        }
        else if(stateCode == -4 && machineState == 3)
        {
            dismissLoadingDialog();
            scheduleResultTimeout(newState);
            onInitFinished();
        }
        else if(stateCode == -4 && machineState == 7)
        {
            dismissLoadingDialog();
            onEnterWaiting();
            onInitFinished();
        }
        else if(stateCode == -4 && Machine.isValidState(machineState))
        {
            dismissLoadingDialog();
            onEnterIdle();
            onInitFinished();
        }
        else if(stateCode == -4 && machineState == -2)
        {
            dismissLoadingDialog();
            onProcessAbnormal();
            onInitFinished();
        }
        else if(stateCode == -3 && machineState == -4)
        {
            onLeaveInitError();
            onInitLoading();
        }
        else if(stateCode == -3 && machineState == -6)
        {
            onLeaveInitError();
            resetToIdle();
        }
        else if(stateCode == -6 && machineState == -4)
        {
            onLeaveOffline();
            onInitLoading();
        }
        else if(stateCode == -1 && machineState == -3)
        {
            onLeaveNoDetect();
            onInitError();
        }
        else if(stateCode == -1 && machineState == -6)
        {
            onLeaveNoDetect();
            resetToIdle();
        }
        else if(stateCode == -1 && machineState == 3)
        {
            onLeaveNoDetect();
            scheduleResultTimeout(newState);
        }
        else if(stateCode == -1 && machineState == 7)
        {
            onLeaveNoDetect();
            onEnterWaiting();
        }
        else if(stateCode == -1 && Machine.isValidState(machineState))
        {
            onLeaveNoDetect();
            onEnterIdle();
        }
        else if(stateCode == -1 && machineState == -2)
        {
            onLeaveNoDetect();
            onProcessAbnormal();
        }
        else if(stateCode == 3 && machineState == -3)
        {
            onLeaveDetecting();
            onInitError();
        }
        else if(stateCode == 3 && machineState == -6)
        {
            onLeaveDetecting();
            resetToIdle();
        }
        else if(stateCode == 3 && machineState == -1)
        {
            onLeaveDetecting();
            onEnterNoDetect();
        }
        else if(stateCode == 3 && machineState == 7)
        {
            onLeaveDetecting();
            onEnterWaiting();
        }
        else if(stateCode == 3 && Machine.isValidState(machineState))
        {
            onLeaveDetecting();
            onEnterIdle();
        }
        else if(stateCode == 3 && machineState == -2)
        {
            onLeaveDetecting();
            onProcessAbnormal();
        }
        else if(stateCode == 7 && machineState == -3)
        {
            onLeaveWaiting();
            onInitError();
        }
        else if(stateCode == 7 && machineState == -6)
        {
            onLeaveWaiting();
            resetToIdle();
        }
        else if(stateCode == 7 && machineState == -1)
        {
            onLeaveWaiting();
            onEnterNoDetect();
        }
        else if(stateCode == 7 && machineState == 3)
        {
            onLeaveWaiting();
            scheduleResultTimeout(newState);
        }
        else if(stateCode == 7 && Machine.isValidState(machineState))
        {
            onLeaveWaiting();
            onEnterIdle();
        }
        else if(stateCode == 7 && machineState == -2)
        {
            onLeaveWaiting();
            onProcessAbnormal();
        }
        else if(Machine.isValidState(stateCode) && machineState == -3)
        {
            onLeaveIdle();
            onInitError();
        }
        else if(Machine.isValidState(stateCode) && machineState == -6)
        {
            onLeaveIdle();
            resetToIdle();
        }
        else if(Machine.isValidState(stateCode) && machineState == -1)
        {
            onLeaveIdle();
            onEnterNoDetect();
        }
        else if(Machine.isValidState(stateCode) && machineState == 3)
        {
            onLeaveIdle();
            scheduleResultTimeout(newState);
        }
        else if(Machine.isValidState(stateCode) && machineState == 7)
        {
            onLeaveIdle();
            onEnterWaiting();
        }
        else if(Machine.isValidState(stateCode) && machineState == -2)
        {
            onLeaveIdle();
            onProcessAbnormal();
        }
        else if(stateCode == -2 && machineState == -3)
        {
            onLeaveProcessAbnormal();
            onInitError();
        }
        else if(stateCode == -2 && Machine.isValidState(machineState))
        {
            onLeaveProcessAbnormal();
            onEnterIdle();
        }
        else if(stateCode == -2 && machineState == -6)
        {
            onLeaveProcessAbnormal();
            resetToIdle();
        }
        else if(stateCode == -2 && machineState == -1)
        {
            onLeaveProcessAbnormal();
            onEnterNoDetect();
        }
        else if(stateCode == -2 && machineState == 3)
        {
            onLeaveProcessAbnormal();
            scheduleResultTimeout(newState);
        }
        else if(stateCode == -2 && machineState == 7)
        {
            onLeaveProcessAbnormal();
            onEnterWaiting();
        }
    }


    /**
     * Full local reset used when the machine goes offline: leaves the display mode, closes the
     * dialogs, forgets the results, intercepts run results again, clears every mask and resets the
     * shared flags, with initMonitor set again.
     */
    public final void resetToIdle() {
        dismissProcessAbnormalDialog();
        if(displayMode!=-1)
        {
            changeDisplayMode(-1);
        }
        dismissAllDialogs();


        for(SmartMonitor monitor:smartMonitors)
        {
            monitor.detectState = -1;
        }

        initMonitor = true;
        waitingDetect = false;

        redetecting = false;

        setInterceptMonitorReceiveRunResultInfoListener(true);
        resultMap.clear();
        socketRequestPending = false;
        for (int i = 0; i < monitorCount; i++) {
            monitorViews[i].getMaskView().recycleMaskBitmap();
            monitorViews[i].getMaskView().recycleOriginalBitmap();
            monitorViews[i].getMaskView().maskBitmap = null;
            monitorViews[i].setDetectResultFlag(-1);
            monitorViews[i].maskView.invalidate();
            monitorViews[i].invalidate();
        }
        stateIdle = true;
        detectStarted = false;
        lastDetectId = "";
    }

    public void setOnReceiveMainMonitorRunStateListener(MainRunStateListener runStateListener) {
        mainRunStateListener = runStateListener;
    }

    /**
     * Marker interfaces with no methods; listeners are stored through them and cast to concrete
     * classes where used.
     */
    public interface MainRunStateListener {
    }
    public interface ShowMaxMonitorChangedListener {
    }

    public interface ShowMaxSystemConfigListener {
    }

    public interface DisplayPictureInfoChangedListener {
    }

    public interface TemplatePixelInfoChangedListener {
    }

    public interface DisplayModeChangedListener {
    }

    public interface NGResultListener {
    }

    public interface DetectModeChangedListener {
    }

    public interface MachineStateChangedListener {
    }

    public interface ROIDrawStatusChangedListener {
    }

    public interface WarmMessageChangedListener {
    }

    public interface SystemParamsUpdatedListener {
    }

    /**
     * The one listener here with a method; it hears the new selected ROI index.
     */
    public interface OnSelectRoiListener {
        void onSelectRoiChanged(int index);
    }

    /**
     * Finish set without ROI changes: drops the drawn copies and leaves the area set display, as
     * the "don't save" answer does, before finish_roiset is sent.
     */
    public void prepareSave() {
        // Drawn copies are reset first, so when dispatchNextDetect leaves the area set,
        // finishDrawROI runs on the stored ROIs.
        refreshDrawRoi(this);
        dispatchNextDetect();
    }

    /**
     * Redraws every view after the ROI selection changed.
     */
    public void refreshRoiSelection() {
        for (int i = 0; i < monitorCount; i++) {
            monitorViews[i].drawView.invalidate();
            monitorViews[i].invalidate();
        }
    }

    /**
     * Double tap on a camera view: maximises it from the grid; on a maximised view in the live or
     * realtime display it returns to the grid.
     */
    public void onMonitorDoubleClick(int index) {
        // In modes 0, 2, 3 and 4 a double tap on a maximised tile does nothing, since those modes
        // need one.
        if (showMaxIndex == -1) {
            selectMonitor(index);
        } else if (displayMode == -1 || displayMode == 1) {
            selectMonitor(-1);
        }
    }

    /**
     * Input-timeout prompt, either button: clears the IO input warning on the main camera.
     */
    public static void sendStopAll(MonitorGroupLayout layout) {
        UserAccount user = MyApplication.instance.user;
        final String account = user!=null?user.account:"";
        final SmartMonitor monitor = layout.mainMonitor;
        // Runs on the executor; a failure is only printed.
        MyApplication.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    monitor.serverApi.clearIoInputWarningRetry(3, account);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Retry after a failed ROI save at finish set: saves the drawn ROIs of every camera again.
     */
    public static void postStatusQuery(MonitorGroupLayout layout) {
        // Set before the work is queued, so the bars refuse actions from this call on.
        layout.inProgress = true;
        UserAccount user = MyApplication.instance.user;
        String account = user!=null?user.account:"";
        final SaveRoiParamsTask saveTask = new SaveRoiParamsTask(layout, account);
        final FinishRoiSetTask finishTask = new FinishRoiSetTask(layout);
        MyApplication.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Both tasks run in turn on one executor thread, so finishing starts only after
                // the save has returned.
                saveTask.run();
                finishTask.run();
            }
        });
    }

    /**
     * "Don't detect this mold" after the ROI question: sends noactionmold for the cameras with a
     * result.
     */
    public static void redetectMonitor(MonitorGroupLayout layout, int index) {
        // The index is only range checked, -1 allowed; the task gets just the new stamp and the
        // account.
        if(index>=-1&&index<layout.monitorCount)
        {
            layout.socketRequestPending = true;
            layout.redetecting = true;
            String stampId = layout.currentMoldCode = layout.mainMonitor.nextStampId();
            UserAccount user = MyApplication.instance.user;
            String account = user!=null?user.account:"";
            UploadRequestTask task = new UploadRequestTask(layout, stampId, account);
            MyApplication.executor.execute(task);
        }
    }

    /**
     * Saves the ROI parameters, then does not detect this mold on camera index.
     */
    public static void sendStartDetect(MonitorGroupLayout layout, int index) {
        // saveParams also marks a request pending and passes index as its value.
        saveParams(layout, index);
    }

    /**
     * Saves the ROI parameters, then re-detects camera index.
     */
    public static void sendStopDetect(MonitorGroupLayout layout, int index) {
        // Unlike saveParams this sets no pending flag; the task gets the account and index.
        UserAccount user = MyApplication.instance.user;
        String account = user!=null?user.account:"";
        ReDetectTask task = new ReDetectTask(layout, account, index);
        MyApplication.executor.execute(task);
    }

    /**
     * Saves the ROI parameters, then adds the mold of camera index as a template.
     */
    public static void sendSetRoi(MonitorGroupLayout layout, int index) {
        UserAccount user = MyApplication.instance.user;
        String account = user!=null?user.account:"";
        // Same shape as sendStopDetect, with SaveParamsTask2.
        SaveParamsTask2 task = new SaveParamsTask2(layout, account, index);
        MyApplication.executor.execute(task);
    }

    /**
     * Page closing: stops the picture and ROI requests of every view.
     */
    public void releaseStreams() {
        // Camera tiles only.
        for (int i = 0; i < monitorCount; i++) {
            monitorViews[i].cancelPictureRequest();
            monitorViews[i].cancelRoiRequest();
        }
    }

    /**
     * Page closing: stops the mask blink and drops the pending result checks.
     */
    public void releaseDetection() {
        if (blinkTask != null) {
            blinkTask.cancel();
            blinkTask = null;
        }
        // Passing null drops everything pending on uiHandler, including the three-second timeouts
        // and UI steps already posted by running workers; mainHandler's auto-close is removed by
        // releaseTasks.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Page closing: closes every dialog of the layout.
     */
    public void releaseTasks() {
        // dismissAllDialogs also removes the init error auto-close from mainHandler.
        dismissAllDialogs();
    }
}
