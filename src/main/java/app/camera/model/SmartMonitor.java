/*
 * Models one monitored camera device on the tablet side. It keeps the device's identity,
 * connection and run-state fields, parses the device's JSON and bracketed text payloads into
 * nested value types, and talks to the device over HTTP and UDP. ServerApi builds a fresh
 * HttpSocketClient for every call against serverHost on one fixed port, tags each request with a
 * stamp from nextStampId and a caller-supplied User-ID, and treats any reply other than code 0
 * with msg "OK" as a failure; the Retry variants repeat a call under one shared stamp.
 * MessageSender sends a text message by UDP and accepts only a fixed acknowledgement that echoes
 * machineId. Run-state packets go through dispatchRunState, which drops stale sequence numbers
 * under lock and hands each state to the listener on the main looper, or caches placeholder states
 * in stateList until setRunStateListener replays them; initialize must have set ready before any
 * posted state reaches a listener.
 */
package app.camera.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.melratro.mouldmonitor.application.MyApplication;

import app.http.HttpRequestHeaders;
import app.http.socket.HttpSocketClient;
import network.udp.UdpSocketWrapper;
import app.monitor.roi.CircleRoi;
import app.monitor.roi.PolygonRoi;
import app.monitor.roi.RectRoi;
import app.monitor.roi.Roi;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * Monitors compare by priority alone, so Collections.sort on a list of them puts the smallest
 * priority first and, because that sort is stable, keeps equal priorities in their list order.
 * Most state sits in public fields that are touched both from the caller's thread and from
 * runnables on the main looper; lastSeq is guarded by lock and lastStamp by the synchronized
 * nextStampId, while the other fields get no locking from this class.
 */
public class SmartMonitor implements Comparable
{
    // region 常量定义
    private static final int StateNetworkException = -3;
    /**
     * All state codes are negative. MonitorState.state and stateCode both start at
     * StateDisconnected; initialize moves stateCode to StateInitial on success or
     * StateNetworkException on failure, and dispatchRunState treats StateDisconnected and
     * StateConnecting as not yet connected, reporting a StateInitial placeholder in their place.
     */
    private static final int StateInitial = -4;// 初始化中
    private static final int StateDisconnected = -5;// 未连接
    private static final int StateConnecting = -6;
    // endregion

    // region 成员变量
    public StatusMarker statusMarker;
    // 所属的机台（ItemWrapper.setConfig 写入）
    public Machine frameListener;
    // 实时图像回调
    public FrameListener frameCallback;
    // 系统设置页的参数变更回调
    public SessionHandle sessionHandle;
    // 运行状态更新回调
    public RunStateListener runStateListener;
    public ResultMarker resultMarker;
    public ViewMarker viewMarker;
    public String programVersion = "程序版本未知";// 当前程序版本
    public int priority = -1;// 显示顺序的优先级，值越小，优先级越高，优先级高的排序靠前
    public boolean stopped = false;
    public boolean paused = false;
    public boolean running = false;
    public boolean exited = false;
    public boolean hidden = false;
    public boolean released = false;
    /**
     * Bound to the main looper, so every listener callback posted by dispatchRunState and
     * initialize runs on the main thread, one after another in the order the posts were made.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // 服务器提供的Http接口
    public ServerApi serverApi = new ServerApi();
    // UDP消息发送器
    public MessageSender messageSender = new MessageSender();

    // 相机参数
    public CameraParams cameraParams = new CameraParams();

    public MonitorState monitorState = new MonitorState();

    // ROI设置模块的检测项
    public RoiSet roiSet = new RoiSet();

    public ChannelSpec channelSpec = new ChannelSpec();

    /**
     * When true, dispatchRunState stops forwarding real device states to the listener, but the
     * initializing placeholder is still delivered, or cached when no listener is set.
     */
    public boolean stopRequested = false;
    public boolean initialized = false;

    // 监听器未设置时缓存的运行状态
    public List<MonitorState> stateList = new ArrayList<>();

    /**
     * Read by dispatchRunState's runnable at the moment it runs on the main thread, not when the
     * packet was dispatched. Within this class it is written only in initialize, so after a
     * successful initialize the placeholder branch is no longer taken and real states flow
     * through.
     */
    public int stateCode = StateDisconnected; // 当前状态码
    public int cameraIndex = -1;
    /**
     * Highest package index accepted so far, read and written only inside synchronized (lock) in
     * dispatchRunState. Starting at 0 means the first packet with a non-negative index is
     * accepted, while one between -10 and -1 is dropped as stale.
     */
    public int lastSeq = 0;// 运行状态包序号
    public boolean reconnecting = false;
    public String lastSyncInfo = "";
    public String stateDescribe = "未连接";
    public String lastMessage = "";
    public boolean useHeartBeat = false;
    public volatile boolean dirty = false;
    public volatile String[] betakenAccounts = new String[2];
    public int selectedIndex = -1;
    public boolean ready = false;
    /**
     * Monitor object for dispatchRunState's sequence check; it covers only the compare-and-update
     * of lastSeq and the post call, not the listener callback, which runs later on the main thread
     * without the lock.
     */
    public Object lock = new Object();
    /**
     * Boxed wall-clock milliseconds of the last run-state runnable that reached the main thread,
     * including ones later dropped because ready is false, and of each successful initialize; -1
     * means neither has happened yet.
     */
    public Long lastActiveTime = -1L;
    /**
     * Last time text produced by nextStampId, kept so the next call can detect that it falls in
     * the same millisecond and would repeat the stamp.
     */
    public String lastStamp = "";
    // 在当前WiFi下收到了该设备的广播应答
    public boolean hasError = false;
    // 本平板正在占用该设备（dotaken）及占用的账号
    public boolean closing = false;
    public String[] doTakenAccounts = new String[]{"", ""};
    // 最近一次运行状态中的占用方ip、警告信息、IO输入超时、检测开启、当前检测内容
    public String appIp = "";
    public String warnMsg = "";
    public boolean inputTimeout = false;
    public boolean detectOn = false;
    public int curDetect = 0;
    // 最近一次检测结果中不合格的检测序号，-1 表示没有不合格
    public int detectState = -1;
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Used here only to look up the localized initializing description that dispatchRunState puts
     * into its placeholder state.
     */
    public Context appContext;
    /**
     * Prefix of every stamp from nextStampId, joined to the time text by '#', so stamps from
     * different accounts differ even within the same millisecond.
     */
    public String sessionPrefix;// 账号名
    /**
     * Must equal the third field of the UDP acknowledgement in MessageSender.sendMessage; a null
     * machineId throws inside that comparison, which the catch there turns into the generic
     * request failure.
     */
    public String machineId;
    /**
     * Host for every HTTP call in ServerApi and the UDP destination in MessageSender; both read
     * the field at call time, so changing it redirects later requests without rebuilding those
     * objects.
     */
    public String serverHost;// 服务器地址
    public String deviceKey;
    public String cameraId;
    // endregion

    // 运行状态更新回调
    public interface RunStateListener
    {
        /**
         * Called on the main thread with each accepted state from dispatchRunState and with the
         * initializing state from initialize; setRunStateListener also calls it directly for
         * cached states, on whichever thread sets the listener.
         */
        void onRunState(MonitorState state);
    }

    public interface FrameListener
    {
        void onFrame(Bitmap bmp);
    }

    /**
     * Declares no methods, like the three marker interfaces after it; the matching public fields
     * can hold any implementing object, and this class never calls into them.
     */
    public interface StatusMarker
    {
    }

    public interface ResultMarker
    {
    }

    public interface ViewMarker
    {
    }

    public interface SessionHandle
    {
    }

    /**
     * Value holder for one detection report: its stamp, the current detection index, the raw
     * detectinfo and runstateinfo objects, a MonitorState parsed from runstateinfo, the rois array
     * and whether any ROI failed. Both parsing constructors require detectinfo with cur_detect,
     * datatype and stop, a runstateinfo carrying every key MonitorState demands, and a rois array;
     * any missing key throws JSONException and no report is built.
     */
    public static class DetectState
    {
        public int curDetect = 0;
        public boolean hasFaildRoi = false;
        public JSONArray rois = null;
        // 请求对应的时间戳标签
        public String stamp = "";
        public JSONObject detectinfo;
        public JSONObject runstateinfo;
        public MonitorState runState;

        public DetectState()
        {
        }

        /**
         * Returns true at the first entry whose boolean result is false, and false when every
         * entry passes or the array is empty; an entry without result throws JSONException. It
         * reads the entries from the rois field, so rois must be assigned before the call, as both
         * constructors do.
         */
        public final boolean hasFailure(JSONArray jRois) throws JSONException
        {
            for (int i = 0; i < jRois.length(); i++)
            {
                if (rois.getJSONObject(i).getBoolean("result") == false)
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * Builds the report from an incoming request: the User-Agent header becomes the stamp and
         * the request's secret bytes carry the JSON text.
         */
        public DetectState(HttpRequestHeaders request) throws Exception
        {
            this.stamp = request.getUserAgent();
            String s = new String(request.secret);
            // The bytes were first turned into a String with the platform default charset; here
            // each character is re-encoded as one ISO-8859-1 byte and the bytes are decoded as
            // UTF-8, which restores multi-byte text only when the first step kept every byte as
            // one character of the same value.
            String ss = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(ss);
            this.detectinfo = json.getJSONObject("detectinfo");
            this.curDetect = detectinfo.getInt("cur_detect");
            // The value is discarded, but getInt still throws when datatype is missing or not
            // numeric, so the key is effectively required; the same holds for stop on the next
            // line.
            detectinfo.getInt("datatype");
            boolean stop = detectinfo.getBoolean("stop");
            this.runstateinfo = json.getJSONObject("runstateinfo");
            // MonitorState's JSON constructor requires its io arrays, state fields and counters,
            // so an incomplete runstateinfo rejects the whole report rather than producing a
            // partial state.
            this.runState = new MonitorState(runstateinfo);
            this.rois = json.getJSONArray("rois");
            // Computed once at construction; later changes to rois do not update the flag.
            hasFaildRoi = hasFailure(rois);
        }

        /**
         * Same parsing as the request constructor, but from an already decoded object and an
         * explicit stamp; the two constructors must change together to keep accepting the same
         * layout.
         */
        public DetectState(String stamp, JSONObject json) throws Exception
        {
            this.stamp = stamp;
            this.detectinfo = json.getJSONObject("detectinfo");
            this.curDetect = detectinfo.getInt("cur_detect");
            detectinfo.getInt("datatype");
            boolean stop = detectinfo.getBoolean("stop");
            this.runstateinfo = json.getJSONObject("runstateinfo");
            this.runState = new MonitorState(runstateinfo);
            this.rois = json.getJSONArray("rois");
            hasFaildRoi = hasFailure(rois);
        }

    }

    /**
     * Result of one mask exchange: the stamp, the rois array and an ARGB_8888 overlay bitmap the
     * size of the mask Mat. Both constructors end in drawMask, which draws into the Mat they pass.
     */
    public static class RoiMaskResult
    {
        public String stamp;
        public JSONArray rois;
        public Bitmap mask;

        /**
         * Parses a multipart request by loading its Content-Type, which carries the boundary, and
         * its raw body into a fresh HttpSocketClient as if they were a response, so the client's
         * parseMultiPart, getJsonPart and getMat can be reused for incoming data.
         */
        public RoiMaskResult(HttpRequestHeaders request) throws Exception
        {
            this.stamp = request.getUserAgent();
            String contentType = request.headers.get("Content-Type");

            HttpSocketClient httpClient = new HttpSocketClient();
            httpClient.responseHeaders.put("Content-Type", contentType);
            httpClient.responseBody = request.secret;
            httpClient.parseMultiPart();

            // The JSON part named result must contain a rois array and the mask comes from the
            // part named maskmat; either missing makes the constructor throw.
            this.rois = httpClient.getJsonPart("result").getJSONArray("rois");
            Mat maskMat = httpClient.getMat("maskmat");
            boolean fail = hasFailure(rois);
            this.mask = this.drawMask(maskMat, rois, fail);
        }

        /**
         * Returns true at the first entry whose boolean result is false and false for an all-pass
         * or empty array; an entry without result throws JSONException.
         */
        public final boolean hasFailure(JSONArray jRois) throws JSONException
        {
            for (int i = 0; i < jRois.length(); i++)
            {
                if (jRois.getJSONObject(i).getBoolean("result") == false)
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * When some ROI failed, each passing ROI's area is painted 0 in maskMat so only the
         * remaining regions keep their mask values, and the mask becomes the alpha channel of a
         * single-colour image. When none failed, the bitmap is fully transparent and the mask's
         * pixels are ignored. maskMat is altered in place and not released here, so the caller
         * still owns it; entries with an unknown roi_type are skipped without error.
         */
        public final Bitmap drawMask(Mat maskMat, JSONArray rois, boolean hasFailure) throws Exception
        {

            if (hasFailure)
            {
                // 将检测通过的ROI区域在掩码中置0
                for (int i = 0; i < rois.length(); i++)
                {
                    JSONObject roi = rois.getJSONObject(i);
                    boolean result = roi.getBoolean("result");
                    // Only passing entries are erased; failing entries keep whatever the supplied
                    // mask holds in their area.
                    if (result)
                    {
                        String roiType = roi.getString("roi_type");
                        if (roiType.equals("rect"))
                        {
                            JSONArray roiInfos = roi.getJSONArray("roi_infos");
                            int x = roiInfos.getInt(0);
                            int y = roiInfos.getInt(1);
                            int width = roiInfos.getInt(2);
                            int height = roiInfos.getInt(3);
                            Point point1 = new Point(x, y);
                            // Opposite corner from x, y, width and height: for roi_infos [10, 20,
                            // 30, 40] the rectangle spans (10, 20) to (40, 60), and Core.FILLED
                            // fills it instead of drawing an outline.
                            Point point2 = new Point(x + width, y + height);
                            Imgproc.rectangle(maskMat, point1, point2, new Scalar(0), Core.FILLED);
                        }
                        else if (roiType.equals("circle"))
                        {
                            JSONArray roiInfos = roi.getJSONArray("roi_infos");
                            int x = roiInfos.getInt(0);
                            int y = roiInfos.getInt(1);
                            // The radius is read from the fourth entry and the third is not used;
                            // for roi_infos [50, 60, 0, 15] a disc of radius 15 centred at (50,
                            // 60) is erased.
                            int radius = roiInfos.getInt(3);
                            org.opencv.core.Point center = new Point(x, y);
                            Imgproc.circle(maskMat, center, radius, new Scalar(0), Core.FILLED);
                        }
                        else if (roiType.equals("polygon"))
                        {
                            ArrayList<Point> list = new ArrayList<>();
                            JSONArray roiInfos = roi.getJSONArray("roi_infos");
                            // Here roi_infos is a list of [x, y] pairs, one per vertex in drawing
                            // order; fillPoly closes the outline from the last vertex back to the
                            // first.
                            for (int j = 0; j < roiInfos.length(); j++)
                            {
                                JSONArray point = roiInfos.getJSONArray(j);
                                int x = point.getInt(0);
                                int y = point.getInt(1);
                                Point onePoint = new Point(x, y);
                                list.add(onePoint);
                            }
                            MatOfPoint pts = new MatOfPoint();
                            pts.fromList(list);
                            Imgproc.fillPoly(maskMat, Collections.singletonList(pts), new Scalar(0));
                        }
                    }
                }

                // 创建与掩码同尺寸的单通道Mat，值为255
                Mat blueMat = new Mat(maskMat.height(), maskMat.width(), CvType.CV_8UC1, new Scalar(255));

                // 创建与掩码同尺寸的单通道Mat，值为0
                Mat greenMat = new Mat(maskMat.height(), maskMat.width(), CvType.CV_8UC1, new Scalar(0));

                // 创建与掩码同尺寸的单通道Mat，值为0
                Mat redMat = new Mat(maskMat.height(), maskMat.width(), CvType.CV_8UC1, new Scalar(0));

                // 四个通道依次合并，掩码作为第四通道
                ArrayList<Mat> channels = new ArrayList<>();
                // Channel order matters: the three constant planes come first, with only the first
                // at 255, and maskMat is fourth, so each mask value from 0 to 255 becomes that
                // pixel's alpha and erased passing regions end up fully transparent. Core.merge
                // needs every plane to share size and depth, so maskMat must be a single-channel
                // 8-bit Mat for the CV_8UC4 result.
                channels.add(blueMat);
                channels.add(greenMat);
                channels.add(redMat);
                channels.add(maskMat);

                // 创建一个新的四通道Mat对象，用于存储合并后的图像
                Mat bgra = new Mat(maskMat.height(), maskMat.width(), CvType.CV_8UC4);

                // 使用Core.merge()方法将四个通道合并
                Core.merge(channels, bgra);

                // 释放通道对象
                redMat.release();
                greenMat.release();
                blueMat.release();

                // 创建一个ARGB_8888的Bitmap对象
                Bitmap bmp = Bitmap.createBitmap(maskMat.width(), maskMat.height(), Bitmap.Config.ARGB_8888);

                // 将Mat对象转换成Bitmap对象
                Utils.matToBitmap(bgra, bmp, true);

                // 释放Mat对象
                bgra.release();

                // matToBitmap filled the bitmap with colour premultiplied by alpha, since its last
                // argument is true; the bgra Mat has been released, while maskMat stays with the
                // caller.
                return bmp;
            }
            else
            {
                // All four components are zero, so every pixel is fully transparent; only
                // maskMat's width and height are used in this branch.
                Scalar scalar = new Scalar(0, 0, 0, 0);
                // 创建一个与Mat对象相同大小的全透明四通道Mat对象
                Mat bgra = new Mat(maskMat.height(), maskMat.width(), CvType.CV_8UC4, scalar);

                // 创建一个ARGB_8888的Bitmap对象
                Bitmap bmp = Bitmap.createBitmap(maskMat.width(), maskMat.height(), Bitmap.Config.ARGB_8888);

                // 将Mat对象转换成Bitmap对象
                Utils.matToBitmap(bgra, bmp, true);

                // 释放Mat对象
                bgra.release();

                return bmp;
            }
        }

        /**
         * Builds the result from parts already extracted, as getRunResultMask does; the Mat passed
         * in is modified by drawMask.
         */
        public RoiMaskResult(String stamp, JSONArray rois, Mat maskMat) throws Exception
        {
            this.stamp = stamp;
            this.rois = rois;
            boolean fail = hasFailure(rois);
            this.mask = this.drawMask(maskMat, rois, fail);
        }

    }


    /**
     * Stores the connection identity only: account becomes the prefix of every request stamp,
     * serverIp the host for HTTP and UDP, and machineId the value the UDP acknowledgement must
     * echo.
     */
    public SmartMonitor(Context context, String account, String machineId, String serverIp, String deviceKey, String cameraId)
    {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        this.appContext = context;
        this.sessionPrefix = account;
        this.machineId = machineId;
        this.serverHost = serverIp;
        this.deviceKey = deviceKey;
        this.cameraId = cameraId;
    }

    // 辅助函数1：获取序列号，保证每次发送消息的stamp都不一样
    public synchronized String nextStampId()
    {
        // A new formatter per call, so the non-thread-safe SimpleDateFormat is never shared; the
        // synchronized modifier also serialises the read and write of lastStamp.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
        Date curDate = Calendar.getInstance().getTime();
        String curDateText = format.format(curDate);
        boolean equals = lastStamp.equals(curDateText);
        // A repeat means two calls fell in the same millisecond; one 1 ms sleep and a reformat
        // normally yield a later time text. If the sleep is interrupted, the trace is printed and
        // the repeated text is returned.
        if (equals)
        {
            try
            {
                Thread.sleep(1);
                curDate = Calendar.getInstance().getTime();
                curDateText = format.format(curDate);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        lastStamp = curDateText;
        // The unprefixed time text is what is remembered in lastStamp; a null sessionPrefix
        // appears in the stamp as the text null.
        return sessionPrefix + "#" + curDateText;
    }

    // 辅助函数2：处理状态消息，丢弃包序号回退的消息，并在主线程中回调
    public void dispatchRunState(MonitorState runState)
    {
        synchronized (lock)
        {
            // With lastSeq 100, index 85 gives a difference of 15, so lastSeq becomes 85 and the
            // packet passes; index 95 gives 5, so lastSeq stays 100 and the next check drops the
            // packet as stale.
            if (lastSeq - runState.packageIndex > 10)
            {
                lastSeq = runState.packageIndex;
            }
            // Equal indexes pass, so a repeated packet with the current index is delivered again.
            if (runState.packageIndex < lastSeq)
            {
                return;
            }
            lastSeq = runState.packageIndex;
            // Posting while still holding lock keeps the posts in accepted-index order even when
            // several threads dispatch; the runnable itself runs later on the main thread without
            // the lock.
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Recorded before the ready check, so even a packet that is then discarded
                    // counts as activity.
                    lastActiveTime = System.currentTimeMillis();
                    // ready is false until initialize completes, and again during any later
                    // initialize, so packets arriving then are discarded rather than cached.
                    if (!ready)
                    {
                        return;
                    }
                    // While stateCode says disconnected or connecting, the device's own state is
                    // replaced by a StateInitial placeholder with the localized initializing
                    // description. Unlike real states, the placeholder is cached in stateList when
                    // no listener is set and is delivered even when stopRequested is set.
                    if (stateCode == StateDisconnected || stateCode == StateConnecting)
                    {
                        MonitorState fakeState = new MonitorState();
                        fakeState.state = StateInitial;
                        fakeState.stateDescribe = appContext.getString(com.melratro.moldmonitor.R.string.tv_initializing_machine_state_describe);
                        MonitorState state = fakeState;
                        String stamp = machineId;
                        if (runStateListener != null)
                        {
                            runStateListener.onRunState(state);
                        }
                        else
                        {
                            stateList.add(state);
                        }
                    }
                    else
                    {
                        // The field is read once into a local so the null check and the call see
                        // the same listener; real states arriving with no listener, or after
                        // stopRequested, are dropped without caching.
                        RunStateListener listener = runStateListener;
                        if (listener != null && !stopRequested)
                        {
                            listener.onRunState(runState);
                        }
                    }
                }
            });
        }
    }

    /**
     * Describes a device's unit channels and camera groups and converts between them and an
     * angle-bracketed text form: three to five semicolon-separated plain fields followed by four
     * parenthesised groups for the left camera, the main pair, the sub pair and the extra pairs.
     * Fields stay null until set; the string constructor sets left, main and sub to null for empty
     * groups and extras to an empty list.
     */
    public static class ChannelSpec
    {
        public String colorChannel = null;
        public String depthChannel = null;
        public String thermalChannel = null;
        public String irChannel = null;
        public String leftCamera = null;
        public String rightCamera = null;
        public ItemWrapper.StringPair mainCamera = null;
        public ItemWrapper.StringPair subCamera = null;
        public List<ItemWrapper.StringPair> extraCameras = null;

        public ChannelSpec()
        {
        }

        /**
         * Writes only the four groups, using the first value of each pair and no plain channel
         * fields. With leftCamera L, mainCamera.first M, no subCamera and extras A and B, the
         * result is <(L);(M);();(A;B)>.
         */
        public String toSignature()
        {
            String part = "<";
            if (leftCamera != null)
            {
                part = part + "(" + leftCamera + ")";
            }
            else
            {
                part = part + "()";
            }
            part = part + ";";
            if (mainCamera != null)
            {
                part = part + "(" + mainCamera.first + ")";
            }
            else
            {
                part = part + "()";
            }
            part = part + ";";
            if (subCamera != null)
            {
                part = part + "(" + subCamera.first + ")";
            }
            else
            {
                part = part + "()";
            }
            part = part + ";";
            if (extraCameras != null)
            {
                part = part + "(";
                // An empty list yields the group () exactly as a null list does; otherwise the
                // substring cuts the separator left after the last name.
                if (extraCameras.size() != 0)
                {
                    for (ItemWrapper.StringPair extraCam : extraCameras)
                    {
                        part = part + extraCam.first;
                        part = part + ";";
                    }
                    part = part.substring(0, part.length() - 1);
                }
                part = part + ")";
            }
            else
            {
                part = part + "()";
            }
            part = part + ">";
            return part;
        }

        /**
         * Writes colour, depth and thermal, then the four groups with both values of each pair;
         * irChannel and rightCamera are not written. A default instance gives <;;;();();();()>,
         * and with the three channels set the output parses back through the three-field branch of
         * the string constructor.
         */
        @Override
        public String toString()
        {
            String result = "<";
            if (colorChannel != null)
            {
                result = result + colorChannel;
            }
            result = result + ";";
            if (depthChannel != null)
            {
                result = result + depthChannel;
            }
            result = result + ";";
            if (thermalChannel != null)
            {
                result = result + thermalChannel;
            }
            result = result + ";";
            if (leftCamera != null)
            {
                result = result + "(" + leftCamera + ")";
            }
            else
            {
                result = result + "()";
            }
            result = result + ";";
            if (mainCamera != null)
            {
                result = result + "(" + mainCamera.first + ";" + mainCamera.second + ")";
            }
            else
            {
                result = result + "()";
            }
            result = result + ";";
            if (subCamera != null)
            {
                result = result + "(" + subCamera.first + ";" + subCamera.second + ")";
            }
            else
            {
                result = result + "()";
            }
            result = result + ";";
            if (extraCameras != null)
            {
                result = result + "(";
                if (extraCameras.size() != 0)
                {
                    for (ItemWrapper.StringPair extraCam : extraCameras)
                    {
                        result = result + extraCam.first;
                        result = result + ";";
                        result = result + extraCam.second;
                        result = result + ";";
                    }
                    result = result.substring(0, result.length() - 1);
                }
                result = result + ")";
            }
            else
            {
                result = result + "()";
            }
            result = result + ">";
            return result;
        }

        /**
         * Parses the text form produced by toString and its four- and five-field variants,
         * throwing IOException for malformed plain fields or groups. Groups must appear in the
         * order left, main, sub, extras, each separated by exactly one semicolon.
         */
        public ChannelSpec(String message) throws IOException
        {
            // Line feeds are removed anywhere in the message before validation, while carriage
            // returns are kept. An empty result fails at charAt with
            // StringIndexOutOfBoundsException rather than IOException.
            String text = message.replace("\n", "");
            if (text.charAt(0) != '<' || text.charAt(text.length() - 1) != '>')
            {
                throw new IOException("起始符和结束符非法！");
            }
            String content = text.substring(1, text.length() - 1);
            // The layout is chosen by counting semicolons before the first '(': 3 means colour,
            // depth and thermal; 4 adds ir; 5 adds ir and rightCamera. Semicolons inside the
            // groups come after the bracket and are not counted. Without any '(' indexOf returns
            // -1, the loop never runs, and the count of 0 reaches the final throw.
            int bracketPos = content.indexOf('(');
            int separatorCount = 0;
            for (int i = 0; i <= bracketPos; i++)
            {
                if (content.charAt(i) == ';')
                {
                    separatorCount++;
                }
            }
            if (separatorCount == 3)
            {
                // The limit of 4 keeps all groups, which contain semicolons themselves, together
                // in the last segment; an empty plain field, as in c;;t;(...), is rejected.
                String[] segments = content.split(";", 4);
                if (segments[0].length() == 0
                        || segments[1].length() == 0
                        || segments[2].length() == 0
                        || segments[3].length() == 0)
                {
                    throw new IOException("单元组消息非法！");
                }
                this.colorChannel = segments[0];
                this.depthChannel = segments[1];
                this.thermalChannel = segments[2];

                String part = segments[3];
                // Each group is read between the first '(' and first ')' of the remaining text;
                // content is taken only when ')' is more than one place after '(', so () leaves
                // the field null.
                int lparidx = part.indexOf('(');
                int rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    this.leftCamera = part.substring(lparidx + 1, rparidx);
                }
                else
                {
                    this.leftCamera = null;
                }

                // Skipping to rparidx + 2 steps over the ')' and the single ';' that separates
                // groups, so the next group must follow immediately after one separator.
                part = part.substring(rparidx + 2);
                lparidx = part.indexOf('(');
                rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    String subPart = part.substring(lparidx + 1, rparidx);
                    // split drops trailing empty strings, so (a;) yields one element and is
                    // rejected like (a) or (a;b;c); only exactly two non-empty values form a pair.
                    String[] subSegment = subPart.split(";");
                    if (subSegment.length != 2 ||
                            subSegment[0].length() == 0 ||
                            subSegment[1].length() == 0)
                    {
                        throw new IOException("IO信息非法！");
                    }
                    this.mainCamera = new ItemWrapper.StringPair();
                    this.mainCamera.first = subSegment[0];
                    this.mainCamera.second = subSegment[1];
                }
                else
                {
                    this.mainCamera = null;
                }

                part = part.substring(rparidx + 2);
                lparidx = part.indexOf('(');
                rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    String subPart = part.substring(lparidx + 1, rparidx);
                    String[] subSegment = subPart.split(";");
                    if (subSegment.length != 2 ||
                            subSegment[0].length() == 0 ||
                            subSegment[1].length() == 0)
                    {
                        throw new IOException("主相机信息非法！");
                    }
                    this.subCamera = new ItemWrapper.StringPair();
                    this.subCamera.first = subSegment[0];
                    this.subCamera.second = subSegment[1];
                }
                else
                {
                    this.subCamera = null;
                }

                part = part.substring(rparidx + 2);
                lparidx = part.indexOf('(');
                rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    String subPart = part.substring(lparidx + 1, rparidx);
                    String[] subSegment = subPart.split(";");
                    // Extras are a flat list read two at a time as first and second; an odd count
                    // or any empty value rejects the message. For (e1;x1;e2;x2) two pairs are
                    // added in order.
                    if (subSegment.length % 2 != 0)
                    {
                        throw new IOException("从相机信息非法！");
                    }
                    for (String subItem : subSegment)
                    {
                        if (subItem.length() == 0)
                        {
                            throw new IOException("从相机信息非法！");
                        }
                    }
                    this.extraCameras = new ArrayList<>();
                    for (int j = 0; j < subSegment.length; j += 2)
                    {
                        ItemWrapper.StringPair item = new ItemWrapper.StringPair();
                        item.first = subSegment[j];
                        item.second = subSegment[j + 1];
                        this.extraCameras.add(item);
                    }
                }
                else
                {
                    // An empty extras group gives an empty list, not null, unlike the other three
                    // groups.
                    this.extraCameras = new ArrayList<>();
                }
            }
            else if(separatorCount == 4)
            {
                String[] segments = content.split(";", 5);
                if (segments[0].length() == 0
                        || segments[1].length() == 0
                        || segments[2].length() == 0
                        || segments[3].length() == 0
                        || segments[4].length() == 0)
                {
                    throw new IOException("单元组信息非法！");
                }
                this.colorChannel = segments[0];
                this.depthChannel = segments[1];
                this.thermalChannel = segments[2];
                this.irChannel = segments[3];

                String part = segments[4];
                int lparidx = part.indexOf('(');
                int rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    this.leftCamera = part.substring(lparidx + 1, rparidx);
                }
                else
                {
                    this.leftCamera = null;
                }

                part = part.substring(rparidx + 2);
                lparidx = part.indexOf('(');
                rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    String subPart = part.substring(lparidx + 1, rparidx);
                    String[] subSegment = subPart.split(";");
                    if (subSegment.length != 2 ||
                            subSegment[0].length() == 0 ||
                            subSegment[1].length() == 0)
                    {
                        throw new IOException("IO信息非法！");
                    }
                    this.mainCamera = new ItemWrapper.StringPair();
                    this.mainCamera.first = subSegment[0];
                    this.mainCamera.second = subSegment[1];
                }
                else
                {
                    this.mainCamera = null;
                }

                part = part.substring(rparidx + 2);
                lparidx = part.indexOf('(');
                rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    String subPart = part.substring(lparidx + 1, rparidx);
                    String[] subSegment = subPart.split(";");
                    if (subSegment.length != 2 ||
                            subSegment[0].length() == 0 ||
                            subSegment[1].length() == 0)
                    {
                        throw new IOException("主相机信息非法！");
                    }
                    this.subCamera = new ItemWrapper.StringPair();
                    this.subCamera.first = subSegment[0];
                    this.subCamera.second = subSegment[1];
                }
                else
                {
                    this.subCamera = null;
                }

                part = part.substring(rparidx + 2);
                lparidx = part.indexOf('(');
                rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    String subPart = part.substring(lparidx + 1, rparidx);
                    String[] subSegment = subPart.split(";");
                    if (subSegment.length % 2 != 0)
                    {
                        throw new IOException("从相机信息非法！");
                    }
                    for (String subItem : subSegment)
                    {
                        if (subItem.length() == 0)
                        {
                            throw new IOException("从相机信息非法！");
                        }
                    }
                    this.extraCameras = new ArrayList<>();
                    for (int j = 0; j < subSegment.length; j += 2)
                    {
                        ItemWrapper.StringPair item = new ItemWrapper.StringPair();
                        item.first = subSegment[j];
                        item.second = subSegment[j + 1];
                        this.extraCameras.add(item);
                    }
                }
                else
                {
                    this.extraCameras = new ArrayList<>();
                }
            }
            else if(separatorCount == 5)
            {
                String[] segments = content.split(";", 6);
                if (segments[0].length() == 0
                        || segments[1].length() == 0
                        || segments[2].length() == 0
                        || segments[3].length() == 0
                        || segments[4].length() == 0
                        || segments[5].length() == 0)
                {
                    throw new IOException("单元组信息非法！");
                }
                this.colorChannel = segments[0];
                this.depthChannel = segments[1];
                this.thermalChannel = segments[2];
                this.irChannel = segments[3];
                this.rightCamera = segments[4];

                String part = segments[5];
                int lparidx = part.indexOf('(');
                int rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    this.leftCamera = part.substring(lparidx + 1, rparidx);
                }
                else
                {
                    this.leftCamera = null;
                }

                part = part.substring(rparidx + 2);
                lparidx = part.indexOf('(');
                rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    String subPart = part.substring(lparidx + 1, rparidx);
                    String[] subSegment = subPart.split(";");
                    if (subSegment.length != 2 ||
                            subSegment[0].length() == 0 ||
                            subSegment[1].length() == 0)
                    {
                        throw new IOException("IO信息非法！");
                    }
                    this.mainCamera = new ItemWrapper.StringPair();
                    this.mainCamera.first = subSegment[0];
                    this.mainCamera.second = subSegment[1];
                }
                else
                {
                    this.mainCamera = null;
                }

                part = part.substring(rparidx + 2);
                lparidx = part.indexOf('(');
                rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    String subPart = part.substring(lparidx + 1, rparidx);
                    String[] subSegment = subPart.split(";");
                    if (subSegment.length != 2 ||
                            subSegment[0].length() == 0 ||
                            subSegment[1].length() == 0)
                    {
                        throw new IOException("主相机信息非法！");
                    }
                    this.subCamera = new ItemWrapper.StringPair();
                    this.subCamera.first = subSegment[0];
                    this.subCamera.second = subSegment[1];
                }
                else
                {
                    this.subCamera = null;
                }

                part = part.substring(rparidx + 2);
                lparidx = part.indexOf('(');
                rparidx = part.indexOf(')');
                if (rparidx > lparidx + 1)
                {
                    String subPart = part.substring(lparidx + 1, rparidx);
                    String[] subSegment = subPart.split(";");
                    if (subSegment.length % 2 != 0)
                    {
                        throw new IOException("从相机信息非法！");
                    }
                    for (String subItem : subSegment)
                    {
                        if (subItem.length() == 0)
                        {
                            throw new IOException("从相机信息非法！");
                        }
                    }
                    this.extraCameras = new ArrayList<>();
                    for (int j = 0; j < subSegment.length; j += 2)
                    {
                        ItemWrapper.StringPair item = new ItemWrapper.StringPair();
                        item.first = subSegment[j];
                        item.second = subSegment[j + 1];
                        this.extraCameras.add(item);
                    }
                }
                else
                {
                    this.extraCameras = new ArrayList<>();
                }

            }
            else
            {
                // Counts of 1, 2 or more than 5 semicolons before the first bracket, as well as 0,
                // are rejected here.
                throw new IOException("单元组信息非法！");
            }
        }

    }

    /**
     * Parallel lists: fileNames at index i and fileTimes at index i describe the same file, taken
     * from the file_name and file_mtime arrays. Every element is read with getString, so times are
     * kept as text.
     */
    public static class FileInfoList
    {
        public List<String> fileNames = new ArrayList<>();
        public List<String> fileTimes = new ArrayList<>();

        public FileInfoList()
        {
        }

        public FileInfoList(JSONObject json) throws JSONException
        {
            JSONArray nameArr = json.getJSONArray("file_name");
            JSONArray timeArr = json.getJSONArray("file_mtime");
            // The lengths are compared before either list is filled, so a mismatch throws with
            // both lists still empty.
            if (nameArr.length() != timeArr.length())
            {
                throw new JSONException("数组长度不一致！");
            }
            for (int i = 0; i < nameArr.length(); i++)
            {
                String itemOfName = nameArr.getString(i);
                this.fileNames.add(itemOfName);
            }
            for (int i = 0; i < timeArr.length(); i++)
            {
                String itemOfTime = timeArr.getString(i);
                this.fileTimes.add(itemOfTime);
            }
        }

    }

    /**
     * ROI definitions split into four stage lists by their detect_index of 0 to 3. Each list is
     * sorted after parsing, so code reading a stage sees its ROIs in Roi's natural order rather
     * than arrival order.
     */
    public static class RoiSet
    {
        public List<Roi> firstStageRois = new ArrayList<>();
        public List<Roi> secondStageRois = new ArrayList<>();
        public List<Roi> thirdStageRois = new ArrayList<>();
        public List<Roi> fourthStageRois = new ArrayList<>();

        public RoiSet()
        {
        }

        /**
         * Concatenates the four stages into one rois array in stage order without writing the
         * stage separately; the JSON constructor reads roi_type and detect_index from each item,
         * so a round trip depends on Roi.toJson writing both.
         */
        public JSONObject toJson() throws JSONException
        {
            JSONObject json = new JSONObject();
            JSONArray arr = new JSONArray();
            for (Roi roi : firstStageRois)
            {
                JSONObject itemJson = roi.toJson();
                arr.put(itemJson);
            }
            for (Roi roi : secondStageRois)
            {
                JSONObject itemJson = roi.toJson();
                arr.put(itemJson);
            }
            for (Roi roi : thirdStageRois)
            {
                JSONObject itemJson = roi.toJson();
                arr.put(itemJson);
            }
            for (Roi roi : fourthStageRois)
            {
                JSONObject itemJson = roi.toJson();
                arr.put(itemJson);
            }
            json.put("rois", arr);
            return json;
        }

        /**
         * Every item needs roi_type and detect_index; a shape other than rect, circle or polygon,
         * or an index outside 0 to 3, throws JSONException at that item, and lists filled so far
         * belong to an object the caller never receives.
         */
        public RoiSet(JSONObject json) throws JSONException
        {
            JSONArray arr = json.getJSONArray("rois");
            for (int i = 0; i < arr.length(); i++)
            {
                JSONObject item = arr.getJSONObject(i);
                String roiType = item.getString("roi_type");
                int detectIdx = item.getInt("detect_index");
                if ("rect".equals(roiType))
                {
                    RectRoi rect = new RectRoi();
                    rect.parseFromJson(item);
                    if (detectIdx == 0)
                    {
                        firstStageRois.add(rect);
                    }
                    else if (detectIdx == 1)
                    {
                        secondStageRois.add(rect);
                    }
                    else if (detectIdx == 2)
                    {
                        thirdStageRois.add(rect);
                    }
                    else if (detectIdx == 3)
                    {
                        fourthStageRois.add(rect);
                    }
                    else
                    {
                        throw new JSONException("检测索引非法");
                    }
                }
                else if ("circle".equals(roiType))
                {
                    CircleRoi circle = new CircleRoi();
                    circle.parseFromJson(item);
                    if (detectIdx == 0)
                    {
                        firstStageRois.add(circle);
                    }
                    else if (detectIdx == 1)
                    {
                        secondStageRois.add(circle);
                    }
                    else if (detectIdx == 2)
                    {
                        thirdStageRois.add(circle);
                    }
                    else if (detectIdx == 3)
                    {
                        fourthStageRois.add(circle);
                    }
                    else
                    {
                        throw new JSONException("检测索引非法");
                    }
                }
                else if ("polygon".equals(roiType))
                {
                    PolygonRoi polygon = new PolygonRoi();
                    polygon.parseFromJson(item);
                    if (detectIdx == 0)
                    {
                        firstStageRois.add(polygon);
                    }
                    else if (detectIdx == 1)
                    {
                        secondStageRois.add(polygon);
                    }
                    else if (detectIdx == 2)
                    {
                        thirdStageRois.add(polygon);
                    }
                    else if (detectIdx == 3)
                    {
                        fourthStageRois.add(polygon);
                    }
                    else
                    {
                        throw new JSONException("检测索引非法");
                    }
                }
                else
                {
                    throw new JSONException("ROI形状非法");
                }
            }
            // Sorting happens once after all items are added, using Roi's compareTo, so the array
            // order of the JSON does not decide the order within a stage.
            Collections.sort(firstStageRois);
            Collections.sort(secondStageRois);
            Collections.sort(thirdStageRois);
            Collections.sort(fourthStageRois);
        }

    }

    /**
     * 机器的运行状态
     */
    public static class MonitorState
    {
        /**
         * The default is eight zeros; the JSON constructor replaces it with an array as long as
         * io_input, so readers cannot assume eight entries. ioOutput follows the same rule.
         */
        public int[] ioInput = {0, 0, 0, 0, 0, 0, 0, 0};// IO输入值
        public int[] ioOutput = {0, 0, 0, 0, 0, 0, 0, 0};// IO输出值
        public int state = StateDisconnected;// 当前系统状态码
        public String stateDescribe = "未连接";// 当前系统状态描述
        public String warnMsg = "";// 警告信息
        public boolean systemStop = true;// 系统是否停止
        public int detectNg = -1;// 不合格数量
        public int detectNumber = -1;// 总检测数量
        public int fps = -1;// 实时帧率
        public double dutyCycle = 0.0f;// 当前占空比
        public int curDetect; // 当前检测内容
        public boolean inputTimeout; // IO输入是否超时
        /**
         * Stays 0 when the optional block below fails before package_index is read;
         * dispatchRunState compares this value against lastSeq to drop stale packets.
         */
        public int packageIndex;  // 包序号

        public String appIp;// 占用方应用的ip
        /**
         * Both constructors start with two null entries; a betaken_account array replaces it with
         * an array of that array's length.
         */
        public String[] betakenAccounts;// 占用方的应用账号

        public MonitorState()
        {
            curDetect = 0;
            inputTimeout = false;
            packageIndex = 0;
            appIp = "";
            betakenAccounts = new String[2];
        }

        /**
         * Resets the optional fields to their defaults, then reads the required keys, where any
         * missing one throws JSONException, and finally the optional keys, whose absence is
         * tolerated.
         */
        public MonitorState(JSONObject json) throws JSONException
        {
            curDetect = 0;
            inputTimeout = false;
            packageIndex = 0;
            appIp = "";
            betakenAccounts = new String[2];

            // The array takes io_input's length, and every element must be an integer or getInt
            // throws.
            JSONArray jIn = json.getJSONArray("io_input");
            ioInput = new int[jIn.length()];
            for (int i = 0; i < jIn.length(); i++)
            {
                ioInput[i] = jIn.getInt(i);
            }

            JSONArray jOut = json.getJSONArray("io_output");
            ioOutput = new int[jOut.length()];
            for (int i = 0; i < jOut.length(); i++)
            {
                ioOutput[i] = jOut.getInt(i);
            }

            // deviceid is read and discarded, which still makes it a required key.
            String deviceId = json.getString("deviceid");
            state = json.getInt("state");
            stateDescribe = json.getString("state_describe");
            detectNg = json.getInt("detect_ng");
            detectNumber = json.getInt("detect_number");
            fps = json.getInt("fps");
            dutyCycle = json.getDouble("dutycycle");
            curDetect = json.getInt("cur_detect");
            // One try covers all of these keys in order, so the first missing key leaves it and
            // every later key at its default. If betaken_appip is present but session is missing,
            // appIp, the accounts and packageIndex are set while inputTimeout stays false and
            // systemStop stays true; session itself is discarded but gates the two keys after it.
            try
            {
                // 有可能不存在这些字段，用try-catch避免异常
                appIp = json.getString("betaken_appip");
                // has guards only this key: its absence skips the accounts without skipping the
                // keys after it.
                if (json.has("betaken_account"))
                {
                    JSONArray arr = json.getJSONArray("betaken_account");
                    betakenAccounts = new String[arr.length()];
                    for (int i = 0; i < arr.length(); i++)
                    {
                        betakenAccounts[i] = arr.getString(i);
                    }
                }
                packageIndex = json.getInt("package_index");
                String session = json.getString("session");
                inputTimeout = json.getBoolean("input_timeout");
                systemStop = json.getBoolean("sys_stop");
            }
            catch (JSONException e)
            {
            }
            // warn_msg has its own try, so it is read even when the block above stopped early.
            try
            {
                // 有可能不存在warn_msg字段，用try-catch避免异常
                warnMsg = json.getString("warn_msg");
            }
            catch (JSONException e)
            {
            }

        }
    }

    /**
     * Camera tuning values with their JSON mapping: six integer parameters and six boolean
     * switches.
     */
    public static class CameraParams
    {
        /**
         * These defaults apply only to the no-argument constructor; the JSON constructor
         * overwrites every field.
         */
        public int exposure = 12;
        public int gain = 20;
        public int sharpness = 30;
        public int trueness = 40;
        public int gamma = 50;
        public int speedPick = 10;

        // 开关
        public boolean autoLight = false;// 自动亮度
        public boolean stopOptimize = false;
        public boolean colorRepMono = false;
        public boolean cameraOutTrip = false;

        public boolean flipVertical = false;// 垂直翻转
        public boolean flipHorizontal = false;// 水平翻转

        public CameraParams()
        {

        }

        /**
         * Writes each field under exactly the key the JSON constructor reads, including the
         * spellings c_flipverical and c_filphorizontal, so toJson output parses back into the same
         * values.
         */
        public JSONObject toJson() throws JSONException
        {
            JSONObject json = new JSONObject();
            json.put("exposure", this.exposure);
            json.put("gain", this.gain);
            json.put("sharpness", this.sharpness);
            json.put("trueness", this.trueness);
            json.put("gamma", this.gamma);
            json.put("speedpick", this.speedPick);
            json.put("c_autolight", this.autoLight);
            json.put("c_stop_optimize", this.stopOptimize);
            json.put("c_colorrepmono", this.colorRepMono);
            json.put("c_cameraouttrip", this.cameraOutTrip);
            json.put("c_flipverical", this.flipVertical);
            json.put("c_filphorizontal", this.flipHorizontal);
            return json;
        }

        public CameraParams(JSONObject jCamera) throws JSONException
        {
            this.exposure = jCamera.getInt("exposure");
            this.gain = jCamera.getInt("gain");
            this.sharpness = jCamera.getInt("sharpness");
            this.trueness = jCamera.getInt("trueness");
            this.gamma = jCamera.getInt("gamma");
            this.speedPick = jCamera.getInt("speedpick");

            this.autoLight = jCamera.getBoolean("c_autolight");
            this.stopOptimize = jCamera.getBoolean("c_stop_optimize");
            this.colorRepMono = jCamera.getBoolean("c_colorrepmono");
            this.cameraOutTrip = jCamera.getBoolean("c_cameraouttrip");
            // 缺省为false
            this.flipVertical = jCamera.optBoolean("c_flipverical", false);
            this.flipHorizontal = jCamera.optBoolean("c_filphorizontal", false);
        }
    }

    /**
     * Inner class, so every call reads the enclosing monitor's serverHost and draws stamps from
     * its nextStampId. Each method opens its own HttpSocketClient on port 10414 with a 1000 ms
     * connect timeout, sends User-Agent set to the stamp and User-ID set to the ip argument, and
     * disconnects in finally whether the call succeeds or fails.
     */
    public class ServerApi
    {
        /**
         * Fetches the latest live image with a GET to /smon/context/lastshowlive and a 1000 ms
         * read timeout. Unlike the JSON endpoints, no code or msg is checked: success depends only
         * on the Content-Type and a non-null body.
         */
        public byte[] postGetImg(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/context/lastshowlive";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                // 确认服务器是否返回了图片
                String contentType = http.responseHeaders.get("Content-Type");
                // The header must equal application/json or application/octet-stream exactly, so a
                // missing header, a multipart reply or a value with parameters such as a charset
                // suffix is rejected.
                if (contentType == null || !(contentType.equals("application/json") ||
                        contentType.equals("application/octet-stream")))
                {
                    throw new IOException("返回的消息类型不是图片");
                }
                try
                {
                    if (http.responseBody != null)
                    {
                        // The body is decoded with the platform default charset and re-encoded as
                        // ISO-8859-1, one byte per character, so the returned array is the result
                        // of that round trip rather than responseBody itself; characters above
                        // U+00FF become '?'.
                        String source = new String(http.responseBody);
                        byte[] buffer = source.getBytes(StandardCharsets.ISO_8859_1);
                        return buffer;
                    }
                    else
                    {
                        throw new Exception("未接收到服务端返回的数据！请确认是否调用receive()函数！");
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
            catch (Exception e)
            {
                // Catching and rethrowing leaves the exception unchanged; the effect that matters
                // is the finally block, which disconnects after success, a rejected reply or a
                // transport error alike. The other endpoint methods repeat this shape.
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * Every attempt reuses one stamp from nextStampId, so the device sees each retry under the
         * same User-Agent. Failures are printed and swallowed; after maxCount failed attempts a
         * new exception is thrown without the last cause, and a maxCount of 0 or less throws
         * without sending anything. The other Retry methods follow this pattern, most of them
         * throwing IOException instead.
         */
        public byte[] postGetImgRetry(int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    byte[] result = postGetImg(stamp, ip);
                    return result;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new Exception("请求失败！");
        }

        /**
         * Posts jRecord as UTF-8 JSON to /smon/context/record and returns result.records from the
         * reply.
         */
        public JSONArray postRecord(JSONObject jRecord, String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/context/record";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = jRecord.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                // The reply must be a JSON object with integer code and string msg; anything but
                // code 0 together with msg exactly OK becomes an IOException, and a missing key
                // throws JSONException. The JSON endpoints below repeat this check.
                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }

                JSONObject result = response.getJSONObject("result");
                JSONArray jItemArr = result.getJSONArray("records");

                return jItemArr;
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * GET to /smon/context/record_list; returns result.record_list, and a reply without it
         * throws JSONException after the status check passed.
         */
        public JSONArray getRecordList(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/context/record_list";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }

                JSONObject result = response.getJSONObject("result");
                JSONArray jRecordList = result.getJSONArray("record_list");
                return jRecordList;
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * Posts the same query on every attempt under one stamp, returning the records of the
         * first attempt that succeeds.
         */
        public JSONArray postRecordRetry(JSONObject jQuery, int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    JSONArray result = postRecord(jQuery, stamp, ip);
                    return result;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败!");
        }

        /**
         * GET to /smon/context/runresult_info; returns the result object as received.
         */
        public JSONObject getRunResultInfo(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/context/runresult_info";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }

                JSONObject result = response.getJSONObject("result");
                return result;
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        public JSONObject getRunResultInfoRetry(int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    JSONObject result = getRunResultInfo(stamp, ip);
                    return result;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new Exception("请求失败！");
        }

        /**
         * Uses a 3000 ms read timeout, longer than the plain JSON queries, and expects a
         * multipart/form-data reply holding a maskmat image part and a result JSON part whose rois
         * array drives drawMask.
         */
        public RoiMaskResult getRunResultMask(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/context/runresult_mask";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 3000;
                http.connect2();
                http.send();
                http.receive();

                String contentType = http.responseHeaders.get("Content-Type");
                // contains rather than equals, because a multipart Content-Type carries a boundary
                // parameter after the media type.
                if (contentType == null || !contentType.contains("multipart/form-data"))
                {
                    throw new IOException("返回类型非法！");
                }
                Mat maskMat = http.getMat("maskmat");
                JSONObject json = http.getJsonPart("result");
                JSONArray rois = json.getJSONArray("rois");
                // The stored stamp is the reply's User-Agent header, not the stamp sent with the
                // request.
                RoiMaskResult result = new RoiMaskResult(http.responseHeaders.get("User-Agent"), rois, maskMat);
                return result;
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * Posts the raw bytes as application/octet-stream to /smon/context/update_system with a
         * 10000 ms read timeout, and succeeds only on the standard code and msg reply.
         */
        public void updateSystem(byte[] bin, String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/context/update_system";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/octet-stream");
                http.requestHeaders.put("User-ID", ip);
                http.body = bin;
                http.connectTimeout = 1000;
                http.readTimeout = 10000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * The full byte array is resent on each attempt, all under the same stamp.
         */
        public void updateSystemRetry(byte[] bin, int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    updateSystem(bin, stamp, ip);
                    return;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败！");
        }

        /**
         * Posts jWorkingDebug as UTF-8 JSON to /smon/context/working_debug with a 1000 ms read
         * timeout; only the status check matters, nothing is returned.
         */
        public void postWorkingDebug(JSONObject jWorkingDebug, String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/context/working_debug";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = jWorkingDebug.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        public void postWorkingDebugRetry(JSONObject jWorkingDebug, int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    postWorkingDebug(jWorkingDebug, stamp, ip);
                    return;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败！");
        }

        /**
         * Writes a message to the app log at the given android.util.Log priority (3 = DEBUG).
         */
        public void log(int priority, String message)
        {
            android.util.Log.println(priority, "ServerApi", message);
        }

        /**
         * GET to /smon/roi/getallparams; returns the result object as received.
         */
        public JSONObject getAllRoiParams(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/roi/getallparams";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }

                JSONObject result = response.getJSONObject("result");
                return result;
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        public JSONObject getAllRoiParamsRetry(int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    JSONObject result = getAllRoiParams(stamp, ip);
                    return result;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败！");
        }

        /**
         * Posts updateInfo to /smon/roi/setallparams with a 10000 ms read timeout, the longer wait
         * applying to this write rather than to the read in getAllRoiParams.
         */
        public void setAllRoiParams(JSONObject updateInfo, String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/roi/setallparams";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = updateInfo.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 10000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        public void setAllRoiParamsRetry(JSONObject updateInfo, int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    setAllRoiParams(updateInfo, stamp, ip);
                    return;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败！");
        }

        /**
         * GET to /smon/system/getparams; returns the result object as received.
         */
        public JSONObject getSystemParams(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/system/getparams";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }

                JSONObject result = response.getJSONObject("result");
                return result;
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        public JSONObject getSystemParamsRetry(int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    JSONObject result = serverApi.getSystemParams(stamp, ip);
                    return result;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败！");
        }

        /**
         * The read timeout comes from the caller, and setSystemParamsRetry passes the same value
         * to every attempt.
         */
        public void setSystemParams(JSONObject updateInfo, String stamp, int timeout, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/system/setparams";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = updateInfo.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = timeout;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        public void setSystemParamsRetry(JSONObject updateInfo, int maxCount, int timeout, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    setSystemParams(updateInfo, stamp, timeout, ip);
                    return;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败！");
        }

        /**
         * Generic POST to any path with a caller-chosen read timeout. It makes its own stamp and
         * makes one attempt; a failed status check throws the same IOException as the fixed
         * endpoints.
         */
        public JSONObject sendJsonRequest(String path, JSONObject updateInfo, int timeout) throws Exception
        {
            // User-ID here comes from the application's current user account rather than a
            // parameter, and is empty when no user is set.
            UserAccount user = MyApplication.instance.user;
            String ip = user != null ? user.account : "";
            String stamp = nextStampId();
            HttpSocketClient http = new HttpSocketClient();
            JSONObject response;
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = path;
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = updateInfo.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = timeout;
                http.connect2();
                http.send();
                http.receive();

                response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
            // Returns the whole reply object, code and msg included, rather than its result
            // member; reached only when the check above passed.
            return response;
        }

        /**
         * Posts updateInfo to /smon/action/addtemplate under the caller's stamp; success is
         * signalled only by returning without an exception.
         */
        public void addTemplate(JSONObject updateInfo, String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/addtemplate";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = updateInfo.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * GET to /smon/action/clear_ioinput_warning under the caller's stamp; any result in the
         * reply is ignored.
         */
        public void clearIoInputWarning(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/clear_ioinput_warning";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * Each attempt repeats the same clear request under one stamp, so the device sees retries
         * of a single request.
         */
        public void clearIoInputWarningRetry(int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    clearIoInputWarning(stamp, ip);
                    return;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败！");
        }

        /**
         * GET to /smon/action/clear_warn under the caller's stamp; there is no retrying variant in
         * this class.
         */
        public void clearWarn(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/clear_warn";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * GET to /smon/action/countclear; countClearRetry repeats it under one stamp.
         */
        public void countClear(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/countclear";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        public void countClearRetry(int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    countClear(stamp, ip);
                    return;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败！");
        }

        /**
         * Takes its stamp from nextStampId inside the call, so every invocation is a separate
         * request; manualCatch, oneTouchExposure, removeObject, resample, restoreDefaultParameters
         * and setStatus do the same.
         */
        public void forceRestore(String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/forcerestore";
                http.method = "GET";
                String stamp = nextStampId();
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * Posts jManualCatch to /smon/action/manual_catch and returns the reply's result object.
         */
        public JSONObject manualCatch(JSONObject jManualCatch, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/manual_catch";
                String stamp = nextStampId();
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = jManualCatch.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
                JSONObject jResult = response.getJSONObject("result");
                return jResult;
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * Posts jNoActionMold to /smon/action/noactionmold under the caller's stamp.
         */
        public void noActionMold(JSONObject jNoActionMold, String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/noactionmold";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = jNoActionMold.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * GET to /smon/action/onetouchexposure with no body; only the status check matters.
         */
        public void oneTouchExposure(String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/onetouchexposure";
                http.method = "GET";
                String stamp = nextStampId();
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * Posts jInfo to /smon/action/redetect under the caller's stamp.
         */
        public void redetect(JSONObject jInfo, String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/redetect";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = jInfo.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * Posts jRoi to /smon/action/removeobject with a fresh stamp.
         */
        public void removeObject(JSONObject jRoi, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/removeobject";
                http.method = "POST";
                String stamp = nextStampId();
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = jRoi.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * Posts jParams to /smon/action/resample with a fresh stamp.
         */
        public void resample(JSONObject jParams, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/resample";
                http.method = "POST";
                String stamp = nextStampId();
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = jParams.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * GET to /smon/action/restoredefaultparameters with a fresh stamp and no body.
         */
        public void restoreDefaultParameters(String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/restoredefaultparameters";
                http.method = "GET";
                String stamp = nextStampId();
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * Posts jSetStatus to /smon/action/setstatus with a fresh stamp.
         */
        public void setStatus(JSONObject jSetStatus, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/setstatus";
                http.method = "POST";
                String stamp = nextStampId();
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = jSetStatus.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * Posts jInfo to /smon/action/settemp_fromng under the caller's stamp.
         */
        public void setTempFromNg(JSONObject jInfo, String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/settemp_fromng";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = jInfo.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * GET to /smon/action/shutup_alarm under the caller's stamp.
         */
        public void shutupAlarm(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/action/shutup_alarm";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * GET to /smon/camera/getparams; returns the result object as received, and
         * getCameraParamsRetry repeats it under one stamp.
         */
        public JSONObject getCameraParams(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/camera/getparams";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }

                JSONObject result = response.getJSONObject("result");
                return result;
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        public JSONObject getCameraParamsRetry(int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    JSONObject result = getCameraParams(stamp, ip);
                    return result;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败！");
        }

        /**
         * Posts updateInfo to /smon/camera/setparams as given, with a 1000 ms read timeout.
         */
        public void setCameraParams(JSONObject updateInfo, String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/camera/setparams";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = updateInfo.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        /**
         * GET to /smon/context/history_record; returns the result object as received.
         */
        public JSONObject getHistoryRecord(String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/context/history_record";
                http.method = "GET";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("User-ID", ip);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }

                JSONObject jResult = response.getJSONObject("result");
                return jResult;
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        public JSONObject getHistoryRecordRetry(int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    JSONObject jQuery = getHistoryRecord(stamp, ip);
                    return jQuery;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败!");
        }

        /**
         * Posts jParams to /smon/context/getproject_storage and throws IOException unless the
         * reply carries code 0 and msg OK.
         */
        public JSONObject getProjectStorage(JSONObject jParams, String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/context/getproject_storage";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = jParams.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
            return null;
        }

        /**
         * Posts jParams to /smon/context/getsyspic_item and returns the result object;
         * getSysPicItemRetry sends the same parameters on every attempt.
         */
        public JSONObject getSysPicItem(JSONObject jParams, String stamp, String ip) throws Exception
        {
            HttpSocketClient http = new HttpSocketClient();
            try
            {
                http.host = serverHost;
                http.port = 10414;
                http.path = "/smon/context/getsyspic_item";
                http.method = "POST";
                http.requestHeaders.put("User-Agent", stamp);
                http.requestHeaders.put("Content-Type", "application/json");
                http.requestHeaders.put("User-ID", ip);
                http.body = jParams.toString().getBytes(StandardCharsets.UTF_8);
                http.connectTimeout = 1000;
                http.readTimeout = 1000;
                http.connect2();
                http.send();
                http.receive();

                JSONObject response = http.getResponseJson();
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code != 0 || !"OK".equals(msg))
                {
                    throw new IOException("服务器处理失败！");
                }

                JSONObject result = response.getJSONObject("result");
                return result;
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                http.disconnect();
            }
        }

        public JSONObject getSysPicItemRetry(JSONObject jParams, int maxCount, String ip) throws Exception
        {
            String stamp = nextStampId();
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    JSONObject jQuery = getSysPicItem(jParams, stamp, ip);
                    return jQuery;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("请求失败!");
        }
    }

    /**
     * Inner class, so it reads the enclosing monitor's serverHost and machineId at send time.
     */
    public class MessageSender
    {
        /**
         * Sends one UTF-8 message to serverHost port 10412 from local port 10410, waits for a
         * single reply and checks that it is the expected acknowledgement; any failure surfaces as
         * one IOException.
         */
        public void sendMessage(String message) throws Exception
        {
            UdpSocketWrapper wrapper = null;
            try
            {
                // A new socket is opened for every call and closed in finally; the boolean
                // argument is passed through to UdpSocketWrapper as is.
                wrapper = new UdpSocketWrapper(10410, true);
                wrapper.setTimeout(1000);
                wrapper.send(message.getBytes(StandardCharsets.UTF_8), serverHost, 10412);
                // Only one reply is read; a timeout or receive error ends the attempt through the
                // catch below.
                String content = UdpSocketWrapper.packetToString(wrapper.receive());
                int leftAngleBracketIdx = content.indexOf('<');
                int rightAngleBracketIdx = content.indexOf('>');
                // '<' must be the first character and the first '>' must be the last, so a reply
                // with a '>' inside its body is rejected. For machineId M1 the only accepted reply
                // is <C;22;M1;OK>.
                if (leftAngleBracketIdx != 0 || rightAngleBracketIdx != content.length() - 1)
                {
                    throw new IOException("起始符和终止符非法！");
                }
                content = content.substring(1, content.length() - 1);
                String[] segmentList = content.split(";");
                if (segmentList.length != 4)
                {
                    throw new IOException("消息内容解析错误！");
                }
                // Besides the OK status, the reply must carry C and 22 as its first two fields and
                // this monitor's machineId as the third, so a reply naming another device is
                // refused.
                if (!"C".equals(segmentList[0])
                        || !"22".equals(segmentList[1])
                        || !machineId.equals(segmentList[2])
                        || !"OK".equals(segmentList[3]))
                {
                    throw new IOException("消息内容解析错误！");
                }
            }
            catch (Exception e)
            {
                // Every failure, including the parse errors above and a null machineId, is printed
                // and replaced by one IOException, so callers see the same exception whatever the
                // cause.
                e.printStackTrace();
                throw new IOException("请求失败！");
            }
            finally
            {
                if (wrapper != null)
                {
                    wrapper.close();
                }
            }
        }

        /**
         * Resends the same message until one attempt is acknowledged; each attempt opens its own
         * socket on the same local port, and a maxCount of 0 or less throws at once.
         */
        public void sendMessageRetry(String message, int maxCount) throws Exception
        {
            for (int i = 0; i < maxCount; i++)
            {
                try
                {
                    sendMessage(message);
                    return;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            throw new IOException("单元组信息发送失败！");
        }
    }

    /**
     * Resets the monitor into the initializing state: it discards incoming packets, swaps in new
     * API and sender objects, waits, then marks the monitor ready and announces the initializing
     * state. Returns true on success and false after setting StateNetworkException.
     */
    public boolean initialize()
    {
        try
        {
            // ready is cleared first, so dispatchRunState discards every packet that reaches the
            // main thread during the wait below.
            ready = false;
            // Fresh API and sender objects replace the old ones; calls already running on the old
            // objects finish on them.
            serverApi = new ServerApi();
            messageSender = new MessageSender();
            try
            {
                // Blocks the calling thread for about one second before reporting the initializing
                // state; an interrupt only prints the trace and the method continues.
                long duration = 1000;
                Thread.sleep(duration);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            stateCode = StateInitial;
            lastActiveTime = System.currentTimeMillis();
            ready = true;
            // The initializing state goes to a listener only if one is set at this moment; with
            // none, nothing is cached, unlike dispatchRunState's placeholder.
            if (runStateListener != null)
            {
                MonitorState runState = new MonitorState();
                runState.state = stateCode;
                runState.stateDescribe = "初始化中";
                MonitorState state = runState;
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        runStateListener.onRunState(state);
                    }
                });
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            stateCode = StateNetworkException;
            return false;
        }
    }

    /**
     * Subtracts priorities: 1 against 3 gives -2, so priority 1 sorts first; equal priorities,
     * such as the default -1 on both sides, give 0. Any object that is not a SmartMonitor throws
     * ClassCastException at the cast.
     */
    @Override
    public int compareTo(Object o)
    {
        SmartMonitor other = (SmartMonitor) o;
        return this.priority - other.priority;
    }

    // 设置监听器，并回调缓存的运行状态
    public void setRunStateListener(RunStateListener runStateListener)
    {
        this.runStateListener = runStateListener;

        if (runStateListener != null)
        {
            // Replays run synchronously on the calling thread in arrival order, then the cache is
            // cleared; stateList is filled by runnables on the main looper, and setting a null
            // listener leaves the cache in place for the next listener.
            for (MonitorState state : stateList)
            {
                this.runStateListener.onRunState(state);
            }
            stateList.clear();
        }
    }

}
