/*
 * Holds the client-side model of one mold-monitoring machine: its address and id, flags the UI
 * reads, a list of slots that each wrap either a camera (SmartMonitor) or a linkage controller
 * (MessageClient), and the detection parameters. The machine's state is derived from the cameras.
 * Fixed error codes found on any camera take priority in a set order, and otherwise the first
 * running camera's code is used. DetectParams converts the parameters to and from a JSON document
 * with fixed key names. Its IO switch map is rebuilt by loadIoSwitches before switch values are
 * read, so the document decides which switches exist.
 */
package app.camera.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.melratro.moldmonitor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模具机台数据模型。
 * 用于表示一个模具机台的全部信息：
 * 机台地址，机台Id，检测参数，联动控制器，各个相机信息，机台工作状态，联机状态，等等
 */
public class Machine implements Serializable {
    /**
     * 标志此机台是否忙碌
     */
    public boolean busy = false;
    /**
     * 检测参数
     */
    public DetectParams params = new DetectParams();
    /**
     * 相机/控制器
     */
    public List<ItemWrapper> slots = new ArrayList<>();
    /**
     * 机台线程是否运行
     */
    public volatile boolean running = true;
    /**
     * 机台状态码
     */
    public int stateCode = -5;
    /**
     * 机台在列表中的位置
     */
    public int selectedIndex = -1;
    /**
     * 是否暂停
     */
    public boolean paused = false;
    /**
     * 当前机台数据已经改变
     */
    public boolean dirty = false;
    /**
     * 状态文字前缀
     */
    public String statusPrefix = "";
    /**
     * 标记，默认false
     */
    public boolean flagged = false;
    /**
     * 最近一次的状态文字
     */
    public String lastMessage;
    /**
     * 机台异常的详细说明，显示在右侧栏的异常提示中
     */
    public String errorDetail = "";
    /**
     * 主相机运行状态的缓存：相机程序版本不一致、IO输入超时、检测开启（警告信息在statusPrefix）
     */
    public boolean versionMismatch = false;
    public boolean locked = false;
    public boolean detectOn = false;
    /**
     * 更新机台的时间戳
     */
    public long lastUpdate = 0L;
    /**
     * 是否正在保存
     */
    public boolean saving = false;
    /**
     * 是否正在续记
     */
    public boolean logging = false;
    /**
     * 标志此机台正在执行恢复出厂设置
     */
    public boolean resetting = false;
    /**
     * 日志列表
     */
    public String[] fileNames = null;
    /**
     * 来源标记
     */
    public String sourceTag = "";

    /**
     * 定时检测用的 Timer 和 TimerTask
     */
    public Timer timer = null;
    public TimerTask timerTask = null;
    /**
     * 主线程 Handler
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 上下文
     */
    public Context context;
    /**
     * 机台地址
     */
    public String baseUrl;
    /**
     * 机台Id
     */
    public String path;
    /**
     * 机台的实时图片
     */
    public Bitmap preview;
    /**
     * 标志此机台控制器是否联机
     */
    public boolean connected = false;
    /**
     * 上一次更新的时间，毫秒的长整型数值
     */
    public long timestamp;

    /**
     * Only stores the three arguments; slots start empty and stateCode starts at -5, the code
     * getMachineState uses for a disconnected machine. Until a camera slot is added,
     * getMachineState and getStateDescription reach getMainCamera and throw.
     */
    public Machine(String baseUrl, String path, Context context) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.path = path;
    }

    /**
     * The slot is appended before setConfig links it back to this machine, so list order is
     * insertion order; that order decides which camera getMainCamera picks and which controller
     * getController returns.
     */
    public void addSlot(ItemWrapper item) {
        slots.add(item);
        item.setConfig(this);
    }

    /**
     * 判断此机台是否已经有相机
     */
    public boolean hasSlotNamed(String account) {
        // Linear scan comparing account with each slot's getAccount(); account must not be null
        // because equals is called on it, while a slot with a null account simply does not match.
        for (ItemWrapper item : this.slots) {
            if (account.equals(item.getAccount())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取主相机错误码
     */
    public int getMainCameraCode() {
        // Delegates to getMainCamera, so this throws the same RuntimeException when no camera is
        // running; it returns the camera's curDetect, not its stateCode.
        SmartMonitor monitor = getMainCamera();
        return monitor.curDetect;
    }

    /**
     * 获取机台状态码
     */
    public int getMachineState() {

        // The four cross-camera checks run in a fixed order and the first hit wins: -5
        // disconnected, then -6 broken, -4 initializing, -3 init failed. Example: one camera at -4
        // and another at -5 gives -5, not -4.
        SmartMonitor monitor;

        if (isDisconnected()) {
            return -5;
        }
        if (isBroken()) {
            return -6;
        }
        if (isInitializing()) {
            return -4;
        }
        if (isInitFailed()) {
            return -3;
        }

        // 主相机状态码 -2 到 7 原样返回，其余视为未连接
        monitor = getMainCamera();
        // Reached only when no camera holds -5, -6, -4 or -3, and throws via getMainCamera if no
        // camera is running. Example: a main camera code of 9 gives -5.
        switch (monitor.stateCode) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case -2:
                return -2;
            case -1:
                return -1;
            default:
                return -5;
        }
    }

    /**
     * 获得机台状态说明
     */
    public String getStateDescription() {
        // Follows getMachineState branch for branch with the same check order, so for the same
        // camera states the text matches the returned code; keep both methods in step when adding
        // a state.
        if (isDisconnected()) {
            return context.getString(R.string.tv_un_connect_machine_state_describe);
        }
        if (isBroken()) {
            return context.getString(R.string.tv_break_machine_state_describe);
        }
        if (isInitializing()) {
            return context.getString(R.string.tv_initializing_machine_state_describe);
        }
        if (isInitFailed()) {
            return context.getString(R.string.tv_init_fail_machine_state_describe);
        }

        SmartMonitor monitor = getMainCamera();
        switch (monitor.stateCode) {
            case 0:
                return context.getString(R.string.tv_detect_waiting_machine_state_describe);
            case 1:
                return context.getString(R.string.tv_detecting_machine_state_describe);
            case 2:
                return context.getString(R.string.tv_detect_finish_ok_machine_state_describe);
            case 3:
                return context.getString(R.string.tv_detect_finish_ng_machine_state_describe);
            case 4:
                return context.getString(R.string.tv_resample_waiting_machine_state_describe);
            case 5:
                return context.getString(R.string.tv_resampling_machine_state_describe);
            case 6:
                return context.getString(R.string.tv_resample_finish_machine_state_describe);
            case 7:
                return context.getString(R.string.tv_not_execute_monitor_machine_state_describe);
            case -2:
                return context.getString(R.string.tv_abnormal_machine_state_describe);
            case -1:
                return context.getString(R.string.tv_unit_group_abnormal_machine_state_describe);
        }

        // Any main camera code outside the cases above lands here with the same text as a
        // disconnected machine, matching getMachineState's -5 default.
        return context.getString(R.string.tv_un_connect_machine_state_describe);
    }

    /**
     * 获取联动控制器
     */
    public MessageClient getController() {
        // Returns the first slot whose target is not a SmartMonitor, cast to MessageClient; null
        // when slots is empty or holds only cameras, so callers must handle null.
        for (ItemWrapper item : slots) {
            if (!(item.target instanceof SmartMonitor)) {
                return ((MessageClient) item.target);
            }
        }
        return null;
    }

    /**
     * 获取完整路径
     */
    public String getFullPath() {
        // Removes every double quote from path and appends the result to baseUrl with no separator
        // added; with baseUrl srv/ and path "m1" written with quotes, the result is srv/m1.
        return baseUrl + this.path.replace("\"", "");
    }

    /**
     * 获取主相机
     */
    public SmartMonitor getMainCamera() {
        // Controller slots are skipped; the first camera in slot order whose running flag is true
        // is the main camera, so a stopped first camera hands the role to the next running one.
        for (ItemWrapper item : slots) {
            if (item.target instanceof MessageClient)
                continue;

            SmartMonitor monitor = (SmartMonitor) item.target;
            if (monitor.running) {
                return monitor;
            }
        }

        // Thrown when slots is empty, holds only controllers, or no camera is running;
        // getMachineState, getStateDescription and getMainCameraCode let it propagate.
        throw new RuntimeException("当前机台未设置主相机，请检查！");
    }

    /**
     * 我的相机集合
     */
    public List<SmartMonitor> getCameras() {
        // Builds a new list on each call, cameras only, in slot order; changing the returned list
        // does not change slots.
        List<SmartMonitor> ms = new ArrayList<>();
        for (ItemWrapper m : this.slots) {
            if (m.target instanceof SmartMonitor) {
                ms.add((SmartMonitor) m.target);
            }
        }
        return ms;
    }

    /**
     * 机台状态文字
     *
     * @return 显示的状态文字
     */
    public String getStatusText() {
        // While no status text has been stored, the not-connected description is returned instead
        // of null.
        return lastMessage == null ? this.context.getString(R.string.tv_un_connect_machine_state_describe) : lastMessage;
    }

    /**
     * 获取其它相机
     */
    public List<SmartMonitor> getOtherCameras(SmartMonitor me) {
        // Excludes by equals, so every slot whose camera equals me is dropped, not just the first,
        // and controller slots never appear; if me is not among the slots, all cameras are
        // returned.
        List<SmartMonitor> l = new ArrayList<>();
        for (ItemWrapper temp : this.slots) {
            if (temp.target instanceof SmartMonitor) {
                SmartMonitor m = (SmartMonitor) temp.target;
                if (!m.equals(me)) {
                    l.add(m);
                }
            }
        }
        return l;
    }

    /**
     * 从所有相机中排除指定相机后的其余集合，没有时返回 null
     */
    public List<ItemWrapper.StringPair> getOtherCameraEntries(SmartMonitor me) {
        // Each remaining camera becomes a pair of its machineId and serverHost, kept in slot
        // order.
        List<SmartMonitor> cameraList = this.getOtherCameras(me);
        List<ItemWrapper.StringPair> entries = new ArrayList<>();
        for (SmartMonitor camera : cameraList) {
            entries.add(new ItemWrapper.StringPair(camera.machineId, camera.serverHost));
        }
        // An empty result becomes null rather than an empty list, so callers must null-check;
        // example: a machine with one camera asked to exclude that camera returns null.
        if (entries.size() == 0)
            return null;
        else
            return entries;
    }

    /**
     * 是否是异常机台
     */
    public boolean isBroken() {
        // Controllers are ignored; true as soon as any camera reports -6, false for an empty slot
        // list. isInitFailed, isDisconnected and isInitializing use the same scan with -3, -5 and
        // -4.
        for (ItemWrapper item : slots) {
            if (item.target instanceof MessageClient) {
                continue;
            }

            SmartMonitor m = (SmartMonitor) item.target;
            if (m.stateCode == -6) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否初始化失败
     */
    public boolean isInitFailed() {
        for (ItemWrapper item : slots) {
            if (item.target instanceof MessageClient) {
                continue;
            }

            SmartMonitor m = (SmartMonitor) item.target;
            if (m.stateCode == -3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否连接失败
     */
    public boolean isDisconnected() {
        // A single camera at -5 makes the whole machine count as disconnected even if the other
        // cameras report normal codes; getMachineState checks this before any other state.
        for (ItemWrapper target : slots) {
            if (target.target instanceof MessageClient) {
                continue;
            }

            SmartMonitor monitor = (SmartMonitor) target.target;
            if (monitor.stateCode == -5) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否正在初始化
     */
    public boolean isInitializing() {
        // True while any camera is at -4; getMachineState ranks this below disconnected and broken
        // but above init failed.
        for (ItemWrapper item : slots) {
            if (item.target instanceof MessageClient) {
                continue;
            }

            SmartMonitor monitor = (SmartMonitor) item.target;
            if (monitor.stateCode == -4) {
                return true;
            }
        }
        return false;
    }

    /**
     * 机台是否开启检测
     */
    public boolean isMonitorActive() {
        // Reads this machine's own stateCode field, not the main camera's code, so it reflects
        // whatever was last stored there; only 7 counts as inactive, so the initial -5 counts as
        // active.
        return this.stateCode != 7;
    }

    /**
     * Accepts 0, 1, 2, 4, 5 and 6; 3, 7, every negative code and anything above 7 return false.
     * Example: isValidState(3) is false while isValidState(4) is true.
     */
    public static boolean isValidState(int state) {
        return state == 0
                || state == 1
                || state == 2
                || state == 4
                || state == 5
                || state == 6;
    }

    /**
     * IO 接口和复选按钮定义
     */
    public static class IoSwitch {

        public String key;     // 参数标识
        public int labelRes;   // 参数名称字符串资源 ID
        /**
         * 1 marks a multi-valued switch whose value is read as an int; DetectParams reads any
         * other switch value as a boolean.
         */
        public int multiValued;       // 是否多值
        public int optionsRes; // 多值下的菜单项数组资源 ID
        /**
         * Kept apart from value: only value is overwritten when parameters are read from JSON, and
         * only value is written by toJson.
         */
        public Object defaultValue;
        public Object value;

        /**
         * defaultValue and value start as the same object; multi-valued entries pass -1 as
         * labelRes and take their menu texts from the optionsRes array instead.
         */
        public IoSwitch(String key, int labelRes, int multiValued, int optionsRes, Object value) {
            this.key = key;
            this.labelRes = labelRes;
            this.multiValued = multiValued;
            this.optionsRes = optionsRes;
            this.defaultValue = value;
            this.value = value;
        }

        /**
         * Single-valued form with multiValued 0 and optionsRes -1, used for the boolean switches.
         */
        public IoSwitch(String key, int labelRes, Object defaultValue) {
            this(key, labelRes, 0, -1, defaultValue);
        }
    }

    /**
     * 机台检测参数
     */
    public static class DetectParams {

        // 电机延时
        public double mouldingDelay = 12.0;
        // 产品延时
        public double productDelay = 20.0;
        // 上模重试次数
        public int mouldingRetimes = 30;
        // 滤镜Size
        public int filterSize = 40;
        // 报警区域
        public int alarmAreas = 50;
        // 产品检测动作
        public boolean productDetectAction;
        // 半自动生产
        public boolean semiAutomatic;
        // 有上模产品信号
        public boolean withMouldingProduct;
        // 运动校正
        public boolean sportCorrection;
        // 显示原图
        public boolean grayRepColor;
        // 计算算法详细耗时
        public boolean detailArithmetic;
        // 开启瑕疵检测
        public boolean startFlawDetect;
        // 开启污点检测
        public boolean startSpotDetect;
        // 开启忽略检测
        public boolean startIgnoreDetect;
        // 瑕疵检测Canny忽略
        public boolean cannyIgnore;
        // 人工分区
        public boolean manualLocation;
        // 是否统计黑色区域问题
        public boolean blackSpotArea;
        // 是否统计白色色区域问题
        public boolean whiteSpotArea;
        // 相似度判断
        public boolean similarity;
        // 太白区域点数统计方式
        public boolean whiteSpotNum;
        // 超时退出时间
        public double inputTimeout;
        // 顶针脉冲输出
        public double thimblePulse;
        // 关模脉冲输出
        public double closeMoldPulse;
        // 预裁输出时间
        public double precut;
        // 抖动消除时间
        public double shakeEraseTime;
        // 复检IO输入编号
        public int backupInputSub;
        // 复检IO输出编号
        public int backupOutputSub;
        // 输出端口1状态
        public int output1InitStatus;
        // 输出端口2状态
        public int output2InitStatus;
        // 输出端口3状态
        public int output3InitStatus;
        // 输出端口4状态
        public int output4InitStatus;
        // IO编程逻辑
        public int programLogic;
        // 自定义IO编程逻辑
        public boolean programLogicCustom;
        // 转盘控制方式
        public int turntableType;
        //IO接口映射
        public Map<String, IoSwitch> ioSwitches = new LinkedHashMap<>();

        // 最大偏斜范围
        public int mostSkewing;
        // 前后差分倍数
        public int diffMultiple;
        // 最小区域点数
        public int minSpot;
        // 旋转校正角
        public int rotateCorrect;
        // 调试临时文件数量
        public int tempCount;
        // 保留OK检测图数量
        public int okResCount;
        // 保留NG检测图数量
        public int ngResCount;
        // 开启日志记录
        public boolean startLog;
        // 是否加载对上次生产时的参数
        public boolean dispFacParams;
        // 是否保存NG临时图片
        public boolean useNgTemp;
        // 主界面实时显示ROI
        public boolean realtimeDispRoi;
        // 单相机重复采样设置
        public boolean cameraSingleSample;
        // Detect mode the monitor page's area set falls back to when template + ROI detection is off (1 = cavity).
        public int waitingDetectMode = 1;
        // 参数组保存
        public List<String> projectParamGroups;
        // 是否仅仅重检NG机台
        public boolean recheckOnlyNgCamera;

        /**
         * Sets the same defaults as the JSON constructor; the first five parameters keep their
         * field initializer values.
         */
        public DetectParams() {
            productDetectAction = false;
            semiAutomatic = false;
            withMouldingProduct = false;
            sportCorrection = false;
            grayRepColor = false;
            detailArithmetic = false;
            startFlawDetect = false;
            startSpotDetect = false;
            startIgnoreDetect = false;
            cannyIgnore = false;
            manualLocation = false;
            blackSpotArea = false;
            whiteSpotArea = false;
            similarity = false;
            whiteSpotNum = false;
            inputTimeout = 0d;
            thimblePulse = 0d;
            closeMoldPulse = 0d;
            precut = 0d;
            shakeEraseTime = 0d;
            backupInputSub = 0;
            backupOutputSub = 0;
            output1InitStatus = 0;
            output2InitStatus = 0;
            output3InitStatus = 0;
            output4InitStatus = 0;
            programLogic = 0;
            programLogicCustom = false;
            turntableType = 0;
            mostSkewing = 8000;
            diffMultiple = 0;
            minSpot = 30;
            rotateCorrect = 0;
            // 临时值
            tempCount = 10;
            // 保留OK检测图数量
            okResCount = 100;
            // 保留NG检测图数量
            ngResCount = 100;
            // 调试日志
            startLog = false;
            // 是否加载对上次生产时的参数
            dispFacParams = true;
            // 是否使用NG临时图片
            useNgTemp = false;
            // 主界面实时显示ROI
            realtimeDispRoi = false;
            // 单相机重复采样模式
            cameraSingleSample = false;
            // 参数组
            projectParamGroups = new ArrayList<String>();
            // 是否仅仅重检NG机台
            recheckOnlyNgCamera = false;

            // With no JSON, the switch map keeps every switch except the two single-valued pulse
            // switches that have a multi-valued version.
            loadIoSwitches(null);
        }

        /**
         * Final because both constructors call it, so a subclass cannot override it before its own
         * fields exist. Each call clears ioSwitches and creates new IoSwitch objects, so values
         * set earlier are lost and must be read again, as the JSON constructor does.
         */
        public final void loadIoSwitches(JSONObject json) {

            ioSwitches.clear();

            // 先将所有 IO 接口配置收集到合并一个 Map 中
            Map<String, IoSwitch> allMap = new LinkedHashMap<>();
            // Lists all 19 known switches in a fixed order; LinkedHashMap keeps that order into
            // ioSwitches, which is the order toJson writes them and the JSON constructor reads
            // them.
            allMap.put("i_isCloseAllow", new IoSwitch("i_isCloseAllow", R.string.sw_close_allow_io_function_page, false));
            allMap.put("i_isCloseCut", new IoSwitch("i_isCloseCut", R.string.sw_close_cut_io_function_page, false));
            allMap.put("i_isNG0NoCut", new IoSwitch("i_isNG0NoCut", R.string.sw_ng_0_no_cut_io_function_page, false));
            allMap.put("i_isNG0CutT", new IoSwitch("i_isNG0CutT", R.string.sw_ng_0_cut_t_io_function_page, false));
            allMap.put("i_isNG1CutT", new IoSwitch("i_isNG1CutT", R.string.sw_ng_1_cut_t_io_function_page, false));
            allMap.put("i_isNG1OK2", new IoSwitch("i_isNG1OK2", R.string.sw_ng_1_ok_2_io_function_page, false));
            allMap.put("i_isThimblePulse", new IoSwitch("i_isThimblePulse", R.string.sw_thimble_pulse_io_function_page, false));
            allMap.put("i_isClosePulse", new IoSwitch("i_isClosePulse", R.string.sw_close_pulse_io_function_page, false));
            allMap.put("i_isAllSafeDoor", new IoSwitch("i_isAllSafeDoor", R.string.sw_all_safe_door_io_function_page, false));
            // Multi-valued switch: no label string, menu texts from an array resource, and an int
            // default of 0.
            allMap.put("i_isNG0Pulse_Muti", new IoSwitch("i_isNG0Pulse_Muti", -1, 1, R.array.sw_ng_0_pulse_texts, 0));
            allMap.put("i_isNG0Pulse", new IoSwitch("i_isNG0Pulse", R.string.sw_ng_0_pulse_io_function_page, false));
            allMap.put("i_isNG1Pulse_Muti", new IoSwitch("i_isNG1Pulse_Muti", -1, 1, R.array.sw_ng_1_pulse_texts, 0));
            allMap.put("i_isNG1Pulse", new IoSwitch("i_isNG1Pulse", R.string.sw_ng_1_pulse_io_function_page, false));
            allMap.put("i_closeNGBuzzer_Muti", new IoSwitch("i_closeNGBuzzer_Muti", -1, 1, R.array.sw_close_ng_buzzer_texts, 0));
            allMap.put("i_NG0Redect_SafeDoor", new IoSwitch("i_NG0Redect_SafeDoor", R.string.sw_ng_0_redect_safe_door_io_function_page, false));
            allMap.put("i_isCloseAllow_thimeble", new IoSwitch("i_isCloseAllow_thimeble", R.string.sw_stop_close_thimeble, false));
            allMap.put("i_input3NoCheck", new IoSwitch("i_input3NoCheck", R.string.sw_input3_no_check, false));
            allMap.put("i_ng_trig2redetect", new IoSwitch("i_ng_trig2redetect", R.string.sp_i_ng_trig2redetect, false));
            allMap.put("i_i0i1_IndependentControl_o0o1", new IoSwitch("i_i0i1_IndependentControl_o0o1", R.string.sw_i0i1_IndependentControl_o0o1, false));//i0i1独立控制o0o1

            // 建立实际可用 IO 交换映射
            if (null != json) {
                // 有参数时，仅保留参数中存在的开关
                for (Map.Entry<String, IoSwitch> entry : allMap.entrySet()) {
                    String key = entry.getKey();
                    // A key absent from the JSON drops that switch entirely, so its value is never
                    // read and toJson will not write it back.
                    if (json.has(key)) {
                        // 已有多值版本时跳过对应的单值开关
                        boolean isMulti = key.equals("i_isNG0Pulse") && json.has("i_isNG0Pulse_Muti")
                                || key.equals("i_isNG1Pulse") && json.has("i_isNG1Pulse_Muti");
                        // Example: JSON with both i_isNG0Pulse and i_isNG0Pulse_Muti keeps only
                        // the _Muti entry, while JSON with only i_isNG0Pulse keeps that one.
                        if (!isMulti)
                            ioSwitches.put(key, entry.getValue());
                    }
                }
            } else {
                for (Map.Entry<String, IoSwitch> entry : allMap.entrySet()) {
                    // allMap always contains both _Muti keys, so this branch always drops
                    // i_isNG0Pulse and i_isNG1Pulse, keeping 17 of the 19 switches.
                    String key = entry.getKey();
                    // 没有参数时，同样跳过已有多值版本的单值开关
                    boolean isMulti = (key.equals("i_isNG0Pulse") && allMap.containsKey("i_isNG0Pulse_Muti"))
                            || (key.equals("i_isNG1Pulse") && allMap.containsKey("i_isNG1Pulse_Muti"));
                    if (!isMulti)
                        ioSwitches.put(key, entry.getValue());
                }
            }
        }

        /**
         * 将参数值映射成json文档
         */
        public JSONObject toJson() throws JSONException {

            // Writes the scalar parameters under s_, c_, i_ and h_ keys, then each switch under
            // its own key, then the group names as an array; the JSON constructor reads back the
            // same key names.
            JSONObject json = new JSONObject();
            json.put("s_moulding_delaytime", mouldingDelay);
            json.put("s_product_delaytime", productDelay);
            json.put("s_moulding_retimes", mouldingRetimes);
            json.put("s_filtersize", filterSize);
            json.put("s_alarmareas", alarmAreas);
            json.put("s_action_productdetect", productDetectAction);
            json.put("s_semi_automatic", semiAutomatic);
            json.put("s_with_moulding_product", withMouldingProduct);
            json.put("s_sport_correction", sportCorrection);
            json.put("c_grayrepcolor", grayRepColor);
            json.put("c_detailarithmetic", detailArithmetic);
            json.put("c_start_flawdetect", startFlawDetect);
            json.put("c_start_spotdetect", startSpotDetect);
            json.put("c_start_ignoredetect", startIgnoreDetect);
            json.put("c_defect_canny_ingore", cannyIgnore);
            json.put("c_manual_location", manualLocation);
            json.put("c_blackspotarea", blackSpotArea);
            json.put("c_whitespotarea", whiteSpotArea);
            json.put("c_similarity", similarity);
            json.put("c_whitespotnum", whiteSpotNum);
            json.put("i_inputtimeout", inputTimeout);
            json.put("i_thimble_pulse", thimblePulse);
            json.put("i_closemold_pulse", closeMoldPulse);
            json.put("i_precut", precut);
            json.put("i_shakeerase_time", shakeEraseTime);
            json.put("i_backup_input_sub", backupInputSub);
            json.put("i_backup_output_sub", backupOutputSub);
            json.put("i_output1_init_status", output1InitStatus);
            json.put("i_output2_init_status", output2InitStatus);
            json.put("i_output3_init_status", output3InitStatus);
            json.put("i_output4_init_status", output4InitStatus);
            json.put("i_program_logic", programLogic);// IO编程逻辑选项
            json.put("i_program_logic_custom", programLogicCustom); // IO编程逻辑是否使用自定义库
            json.put("i_program_turntable_type", turntableType); // 转盘控制方式
            // IO接口映射配置
            for (IoSwitch sw : ioSwitches.values()) {
                String key = sw.key;
                Object value = sw.value;
                // A null value leaves the key out, and since loadIoSwitches keeps only keys
                // present in the JSON, reading the document back drops that switch.
                if (value != null) {
                    json.put(key, value);
                }
            }

            // 高级调试配置
            json.put("h_mostskewing", mostSkewing);
            json.put("h_diffmultiple", diffMultiple);
            json.put("h_minspot", minSpot);
            json.put("h_rotatecorrect", rotateCorrect);
            json.put("h_temp_count", tempCount);
            json.put("h_okres_count", okResCount);
            json.put("h_ngres_count", ngResCount);
            json.put("h_disp_fac_params", dispFacParams);
            json.put("h_realtime_disp_roi", realtimeDispRoi);
            json.put("h_is_recheck_only_ng_camera", recheckOnlyNgCamera);
            json.put("h_startlog", startLog);
            // 是否使用NG临时图片
            json.put("h_use_ngtemp", useNgTemp);
            // 单重复采样相机模式
            json.put("h_camera_single_sample", cameraSingleSample);
            // 参数组
            JSONArray jsonArray = new JSONArray();
            // Each group name is written through toString in list order; an empty list still
            // writes an empty array.
            for (int i = 0, len = projectParamGroups.size(); i < len; i++) {
                jsonArray.put(projectParamGroups.get(i).toString());
            }
            json.put("h_project_paramgroups", jsonArray);

            return json;
        }

        /**
         * Sets the same defaults as the no-argument constructor, then overwrites them from the
         * document; a get call on a missing key throws JSONException and aborts construction.
         */
        public DetectParams(JSONObject json) throws JSONException {
            productDetectAction = false;
            semiAutomatic = false;
            withMouldingProduct = false;
            sportCorrection = false;
            grayRepColor = false;
            detailArithmetic = false;
            startFlawDetect = false;
            startSpotDetect = false;
            startIgnoreDetect = false;
            cannyIgnore = false;
            manualLocation = false;
            blackSpotArea = false;
            whiteSpotArea = false;
            similarity = false;
            whiteSpotNum = false;
            inputTimeout = 0d;
            thimblePulse = 0d;
            closeMoldPulse = 0d;
            precut = 0d;
            shakeEraseTime = 0d;
            backupInputSub = 0;
            backupOutputSub = 0;
            output1InitStatus = 0;
            output2InitStatus = 0;
            output3InitStatus = 0;
            output4InitStatus = 0;
            programLogic = 0;
            programLogicCustom = false;
            turntableType = 0;
            mostSkewing = 8000;
            diffMultiple = 0;
            minSpot = 30;
            rotateCorrect = 0;
            // 临时值
            tempCount = 10;
            // 保留OK检测图数量
            okResCount = 100;
            // 保留NG检测图数量
            ngResCount = 100;
            // 调试日志
            startLog = false;
            // 是否加载上次生产参数
            dispFacParams = true;
            // 是否使用NG临时图片
            useNgTemp = false;
            // 主界面实时显示ROI
            realtimeDispRoi = false;
            // 单相机重复采样模式
            cameraSingleSample = false;
            // 参数组
            projectParamGroups = new ArrayList<>();
            // 是否仅仅重检NG机台
            recheckOnlyNgCamera = false;

            // Must run before the switch loop below: it decides which switches exist from the keys
            // present, and the loop only fills values for those switches.
            loadIoSwitches(json);
            // get calls need the key and a value convertible to the type and throw JSONException
            // otherwise, while opt calls fall back to false or the given default. Example: a
            // document without c_similarity loads with similarity false, but one without
            // s_filtersize fails.
            mouldingDelay = json.getDouble("s_moulding_delaytime");
            productDelay = json.getDouble("s_product_delaytime");
            mouldingRetimes = json.getInt("s_moulding_retimes");
            filterSize = json.getInt("s_filtersize");
            alarmAreas = json.getInt("s_alarmareas");
            productDetectAction = json.getBoolean("s_action_productdetect");
            semiAutomatic = json.getBoolean("s_semi_automatic");
            withMouldingProduct = json.getBoolean("s_with_moulding_product");
            sportCorrection = json.getBoolean("s_sport_correction");
            grayRepColor = json.optBoolean("c_grayrepcolor");
            detailArithmetic = json.optBoolean("c_detailarithmetic");
            startFlawDetect = json.optBoolean("c_start_flawdetect");
            startSpotDetect = json.optBoolean("c_start_spotdetect");
            startIgnoreDetect = json.optBoolean("c_start_ignoredetect");
            cannyIgnore = json.optBoolean("c_defect_canny_ingore");
            manualLocation = json.optBoolean("c_manual_location");
            blackSpotArea = json.optBoolean("c_blackspotarea");
            whiteSpotArea = json.optBoolean("c_whitespotarea");
            similarity = json.optBoolean("c_similarity");
            whiteSpotNum = json.optBoolean("c_whitespotnum");
            inputTimeout = json.getDouble("i_inputtimeout");
            thimblePulse = json.getDouble("i_thimble_pulse");
            closeMoldPulse = json.getDouble("i_closemold_pulse");
            precut = json.getDouble("i_precut");
            shakeEraseTime = json.getDouble("i_shakeerase_time");
            backupInputSub = json.getInt("i_backup_input_sub");
            backupOutputSub = json.getInt("i_backup_output_sub");
            output1InitStatus = json.getInt("i_output1_init_status");
            output2InitStatus = json.getInt("i_output2_init_status");
            output3InitStatus = json.getInt("i_output3_init_status");
            output4InitStatus = json.getInt("i_output4_init_status");
            // These three keys are optional and default to 0, false and 0 when absent.
            programLogic = json.optInt("i_program_logic", 0);
            programLogicCustom = json.optBoolean("i_program_logic_custom", false);
            turntableType = json.optInt("i_program_turntable_type", 0); // 转盘控制方式

            // Values replace the defaults on the IoSwitch objects just created by loadIoSwitches.
            // Every key here is present, so a failure can only come from a value that is not an
            // int for a multi-valued switch or not a boolean otherwise.
            for (IoSwitch sw : ioSwitches.values()) {
                String key = sw.key;
                boolean isMulti = (sw.multiValued == 1);
                if (isMulti)
                    sw.value = json.getInt(key);
                else
                    sw.value = json.getBoolean(key);
            }

            // 高级调试配置
            mostSkewing = json.getInt("h_mostskewing");
            diffMultiple = json.getInt("h_diffmultiple");
            minSpot = json.getInt("h_minspot");
            rotateCorrect = json.getInt("h_rotatecorrect");
            tempCount = json.getInt("h_temp_count");
            okResCount = json.getInt("h_okres_count");
            ngResCount = json.getInt("h_ngres_count");
            // 是否使用NG临时图片
            useNgTemp = json.optBoolean("h_use_ngtemp", false);
            dispFacParams = json.getBoolean("h_disp_fac_params");
            realtimeDispRoi = json.getBoolean("h_realtime_disp_roi");
            recheckOnlyNgCamera = json.optBoolean("h_is_recheck_only_ng_camera", false);
            // 单重复采样相机模式
            cameraSingleSample = json.optBoolean("h_camera_single_sample");
            startLog = json.getBoolean("h_startlog");
            // 记录参数组名称
            projectParamGroups.clear();
            // A missing or non-array h_project_paramgroups leaves the list empty instead of
            // failing, unlike the required keys above.
            JSONArray jsonArray = json.optJSONArray("h_project_paramgroups");
            if (null != jsonArray) {
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    String s = jsonArray.getString(i);
                    projectParamGroups.add(s);
                }
            }
        }
    }
}
