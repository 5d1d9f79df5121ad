/*
 * Gathers static helpers for camera slot lists and nearby tasks. markFirstAsMain sets the first
 * SmartMonitor to running and assignIndices numbers the sessions. getMainCameraInfo and
 * getNonMainCameraInfos then read them back as id/host pairs, and buildCameraReport turns a
 * Machine's slots into an ArrangeRecord. Other helpers compare version strings, check permission
 * results, compute RecyclerView scrollbar extent, offset and range from two laid-out views, scrape
 * link texts with Jsoup, probe reachability, append exception reports to one file, tint an OpenCV
 * mask into a Bitmap and read a file's tail. The only shared state is the pair of Trace fields
 * that isTraceTagEnabled fills lazily.
 */
package app.camera.util;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Trace;
import android.util.Log;
import android.util.Property;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.OrientationHelper;

import app.ui.helper.ViewHelper;
import app.arrange.model.ArrangeRecord;
import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

/**
 * 相机工具类：相机列表处理、权限检查、RecyclerView滚动条计算、版本比较、
 * 网页链接解析、网络检测、异常日志记录、Mat转Bitmap和文件读取。
 */
public final class CameraUtils {
    /**
     * The update and log server, and the host whose reachability stands for the internet: the system
     * properties "update.server" and "reach.host", whose defaults are the given addresses.
     */
    public static final String UPDATE_SERVER = System.getProperty("update.server", "203.0.113.10");
    public static final String REACH_HOST = System.getProperty("reach.host", "203.0.113.2");

    /**
     * Holds the value of Trace's TRACE_TAG_APP field once the reflective path in isTraceTagEnabled
     * has run; it is 0 until then.
     */
    public static long TRACE_TAG_APP;
    /**
     * Caches Trace.isTagEnabled(long); once it is set, isTraceTagEnabled skips Trace.isEnabled()
     * and always calls this method.
     */
    public static Method isTagEnabledMethod;

    /**
     * 标记列表中第一个MachineSession类型的对象为主相机，其余为非主相机
     */
    public static void markFirstAsMain(List<ItemWrapper> slots) {
        // Only the first SmartMonitor in list order becomes running, so at most one is main.
        // Other slot types are skipped. With no sessions nothing changes.
        boolean hasMain = false;

        for (ItemWrapper w : slots) {
            Object obj = w.target;
            if (obj instanceof SmartMonitor machineSession) {
                if (!hasMain) {
                    machineSession.running = true;
                    hasMain = true;
                } else {
                    // Clears any running flag left from earlier, so calling this again after the
                    // list is reordered moves the main role to the new first session.
                    machineSession.running = false;
                }
            }
        }
    }

    /**
     * 为列表中的每个MachineSession对象设置priority序号并递增
     */
    public static void assignIndices(List<ItemWrapper> slots) {
        // Only SmartMonitor entries are counted, so priorities are 0-based with no gaps among
        // sessions: slots [monitor, client, monitor] get 0 and 1, and buildCameraReport prints
        // them as 1 and 2.
        int idx = 0;
        for (ItemWrapper item : slots) {
            Object obj = item.target;
            if (obj instanceof SmartMonitor) {
                SmartMonitor machineSession = (SmartMonitor) obj;
                machineSession.priority = idx++;
            }
        }
    }

    /**
     * 检查版本字符串列表中的所有有效版本号是否一致
     */
    public static boolean allVersionsMatch(List<String> versions) {
        // Empty and one-element lists count as matching without any parsing.
        if (versions.isEmpty()) return true;
        if (versions.size() == 1) return true;
        String firstVersion = extractVersionNumber(versions.get(0));
        if (firstVersion == null) {
            for (String v : versions) {
                String currentVersion = extractVersionNumber(v);
                if (currentVersion != null) return false;
            }
        } else {
            for (String v : versions) {
                String currentVersion = extractVersionNumber(v);
                if (!firstVersion.equals(currentVersion)) return false;
            }
        }
        return true;
    }

    /**
     * 判断整型数组是否全为0
     */
    public static boolean allZero(int[] results) {
        // An empty array gives true; otherwise the loop stops at the first entry that is not
        // PackageManager.PERMISSION_GRANTED.
        boolean allZero = true;
        for (int res : results) {
            if (res != PackageManager.PERMISSION_GRANTED) {
                allZero = false;
                break;
            }
        }
        return allZero;
    }

    /**
     * 检查Activity是否拥有指定权限列表中的所有权限
     */
    public static boolean hasAllPermissions(Activity activity, String[] permissions) {
        // Stops at the first permission that is not granted; an empty permission array gives true.
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false;
                break;
            }
        }
        return hasAllPermissions;
    }

    /**
     * 计算两个RecyclerView子项之间的范围（像素或项数）
     */
    public static int countItemsBetween(RecyclerView.State state,
                                         OrientationHelper helper,
                                         View start,
                                         View end,
                                         RecyclerView.LayoutManager layoutManager,
                                         boolean usePixels) {
        // A missing view, an empty layout or an empty adapter gives 0, the same guard the two
        // other scrollbar helpers use.
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || start == null || end == null) {
            return 0;
        }
        if (!usePixels) {
            // Item mode counts both ends, in either order: positions 3 and 7 give 5.
            return Math.abs(layoutManager.getPosition(start) - layoutManager.getPosition(end)) + 1;
        }

        final int extent = helper.getDecoratedEnd(end) - helper.getDecoratedStart(start);
        // The extent is capped at helper.getTotalSpace(). It is not made absolute, so it can be negative if
        // the views come in the other order.
        return Math.min(helper.getTotalSpace(), extent);
    }

    /**
     * 计算RecyclerView滚动条在指定元素间的滚动偏移量
     */
    public static int computeOffsetBetween(RecyclerView.State state,
                                           OrientationHelper helper,
                                           View start,
                                           View end,
                                           RecyclerView.LayoutManager layoutManager,
                                           boolean usePixels,
                                           boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || start == null || end == null) {
            return 0;
        }

        // Taking min and max makes the result independent of which view is passed as start and
        // which as end.
        final int minPosition = Math.min(
            layoutManager.getPosition(start), layoutManager.getPosition(end));
        final int maxPosition = Math.max(
            layoutManager.getPosition(start), layoutManager.getPosition(end));
        // Reverse layout counts items from the far end, clamped at 0. For example, with state.getItemCount()
        // 20 and a max of 15, the result is 4. Normal layout uses the smaller of the two T values.
        final int itemsBefore = reverseLayout
                ? Math.max(0, state.getItemCount() - maxPosition - 1)
                : Math.max(0, minPosition);
        if (!usePixels) {
            return itemsBefore;
        }
        // The average view size is the absolute span divided by the number of items counted both
        // ends: 500 px over positions 2 to 6 is 5 views, so 100 px each.
        final int laidOutArea = Math.abs(helper.getDecoratedEnd(end) - helper.getDecoratedStart(start));
        final int laidOutRange = Math.abs(layoutManager.getPosition(start) - layoutManager.getPosition(end)) + 1;
        final float avgSizePerView = (float) laidOutArea / (float) laidOutRange;
        // The offset is itemsBefore times the average size, plus helper.getStartAfterPadding() minus helper.getDecoratedStart(start).
        // For example, 3 items at 100 px plus 20 gives 320. The result is rounded rather than
        // truncated.
        return Math.round(itemsBefore * avgSizePerView + (helper.getStartAfterPadding() - helper.getDecoratedStart(start)));
    }

    /**
     * 计算RecyclerView滚动条的范围
     */
    public static int computeScrollRange(RecyclerView.State state,
                                          OrientationHelper helper,
                                          View start,
                                          View end,
                                          RecyclerView.LayoutManager layoutManager,
                                          boolean usePixels) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || start == null || end == null) {
            return 0;
        }
        if (!usePixels) {
            // Item mode reports the whole adapter count, in the same item units that
            // computeOffsetBetween returns.
            return state.getItemCount();
        }
        final int laidOutArea = helper.getDecoratedEnd(end) - helper.getDecoratedStart(start);
        final int laidOutRange = Math.abs(layoutManager.getPosition(start) - layoutManager.getPosition(end)) + 1;
        // Pixel mode scales the average laid-out view size up to all items and truncates: 450 px
        // over 3 views with 10 items gives 150 * 10 = 1500.
        return (int) ((float) laidOutArea / (float) laidOutRange * state.getItemCount());
    }

    /**
     * 从版本字符串中提取版本号部分
     */
    public static String extractVersionNumber(String versionString) {
        // Null or empty input gives null without running the pattern.
        if (versionString == null || versionString.isEmpty()) return null;
        Pattern pattern = Pattern.compile("^V\\d+\\.(\\d+\\.\\d+\\.\\d+)");
        Matcher matcher = pattern.matcher(versionString);
        if (matcher.find()) {
            String version = matcher.group(1);
            return version;
        }
        return null;
    }

    /**
     * 构建相机操作记录
     */
    public static ArrangeRecord buildCameraReport(Machine model, String action) {
        // The date pattern has a line break between date and time, so the record's time spans two
        // lines.
        final String nowTime = ViewHelper.formatNow(new SimpleDateFormat("yyyy/MM/dd\nHH:mm:ss"));
        final ArrangeRecord rec = new ArrangeRecord();
        rec.time = nowTime;
        // The Machine's baseUrl is stored as the record's machine id.
        rec.machineId = model.baseUrl;
        rec.type = action;
        // 将模型信息组成 machineInfo ，且添加换行符
        String machineInfo = "";
        for (ItemWrapper w : model.slots) {
            // Each SmartMonitor is listed by its 1-based priority, so assignIndices should run
            // first; each MessageClient is listed by its account. Other slot types add no text but
            // still get a line separator.
            if (w.target instanceof SmartMonitor array) {
                machineInfo = ViewHelper.appendFormatted("%d号相机-%s;",
                        new Object[]{array.priority + 1, array.machineId},
                        ViewHelper.newBuilder(machineInfo));
            } else if (w.target instanceof MessageClient panel) {
                machineInfo = ViewHelper.appendFormatted("IO板-%s;",
                        new Object[]{panel.account},
                        ViewHelper.newBuilder(machineInfo));
            }
            // 避免最后一行添加换行符
            if ((model.slots.indexOf(w) + 1) != model.slots.size()) {
                machineInfo = ViewHelper.joinTwoStrings(machineInfo, "\n");
            }
        }
        rec.info = machineInfo;
        return rec;
    }

    /**
     * 提取网页中包含指定字符串的所有超链接文本（倒序），没有则返回null
     */
    public static ArrayList<String> findLinksContaining(String url, String searchString) throws IOException {
        // Makes a blocking HTTP request and parses the page; network and HTTP errors reach the
        // caller as IOException.
        Document document = Jsoup.connect(url).get();
        Elements links = document.select("a[href]");
        ArrayList<String> string = new ArrayList<>();
        for (Element link : links) {
            String linkDatas = link.text();
            // Matching is case-sensitive and looks only at the visible link text, never at the
            // href.
            if (linkDatas.contains(searchString)) {
                string.add(linkDatas);
            }
        }
        // Reversing puts the last matching link on the page first; no match gives null, not an
        // empty list.
        if (!string.isEmpty()) {
            Collections.reverse(string);
            return string;
        } else {
            return null;
        }
    }

    /**
     * 提取包含指定字符串的第一个超链接文本
     */
    public static String findFirstLinkContaining(String url, String string) throws IOException {
        Document document = Jsoup.connect(url).get();
        Elements links = document.select("a[href]");
        // Returns the first match in page order, which is the last element of
        // findLinksContaining's reversed list for the same page content.
        for (Element link : links) {
            String linkDatas = link.text();
            if (linkDatas.contains(string)) {
                return linkDatas;
            }
        }
        return null;
    }

    /**
     * 从ItemWrapper列表中提取IO板的account和host
     */
    public static ItemWrapper.StringPair extractFirstIoConfig(List<ItemWrapper> slots) {
        MessageClient target = null;
        // Only the first MessageClient counts; later ones are ignored, and a list without one
        // gives null.
        for (ItemWrapper i : slots) {
            if (i.target instanceof MessageClient) {
                target = (MessageClient) i.target;
                break;
            }
        }
        if (target == null) {
            return null;
        }

        String account = target.account;
        String host = target.host;

        return new ItemWrapper.StringPair(account, host);
    }

    /**
     * 获取异常日志文件路径
     */
    public static String getExceptionLogPath(Context context) {
        // Builds the path <external files dir>/exception_log/exception.txt; the name never
        // changes, so every logException call writes to the same file.
        File externalFilesDir = context.getExternalFilesDir("exception_log");
        return ViewHelper.appendTwoStrings(new StringBuilder().append(externalFilesDir), File.separator,
                "exception.txt");
    }

    /**
     * 获取主相机(running=true)的ID和HOST
     */
    public static ItemWrapper.StringPair getMainCameraInfo(List<ItemWrapper> slots) {
        SmartMonitor target = null;
        for (ItemWrapper i : slots) {
            if (i.target instanceof SmartMonitor) {
                SmartMonitor model = (SmartMonitor) i.target;
                if (model.running) {
                    target = model;
                    break;
                }
            }
        }

        // With no running SmartMonitor, for example before markFirstAsMain has run, this throws
        // rather than returning null as extractFirstIoConfig does.
        if (target == null) {
            throw new RuntimeException("当前列表中没有主相机！");
        }

        // The pair holds machineId then serverHost, the same order getNonMainCameraInfos uses.
        String account = target.machineId;
        String host = target.serverHost;

        return new ItemWrapper.StringPair(account, host);
    }

    /**
     * 获取所有非主相机的ID和HOST
     */
    public static List<ItemWrapper.StringPair> getNonMainCameraInfos(List<ItemWrapper> slots) {
        List<ItemWrapper.StringPair> result = new ArrayList<>();

        // Keeps list order and takes every SmartMonitor that is not running; with none, the list
        // is empty rather than null.
        for (ItemWrapper i : slots) {
            if (i.target instanceof SmartMonitor) {
                SmartMonitor model = (SmartMonitor) i.target;
                if (!model.running) {
                    String machineId = model.machineId;
                    String serverHost = model.serverHost;
                    result.add(new ItemWrapper.StringPair(machineId, serverHost));
                }
            }
        }

        return result;
    }

    /**
     * 检查网络连通性
     * @return true表示网络可用，false表示网络不可用
     */
    public static boolean isNetworkReachable() {
        // Up to three attempts, each resolving REACH_HOST and waiting at most 1000 ms, so a
        // failing check blocks for about three seconds plus lookup time.
        final int RETRY_COUNT = 3;
        final int CONNECT_TIMEOUT = 1000;

        for (int i = 0; i < RETRY_COUNT; i++) {
            try {
                InetAddress address = InetAddress.getByName(REACH_HOST);
                if (address.isReachable(CONNECT_TIMEOUT)) {
                    return true;
                }
            } catch (Exception e) {
                // A lookup or probe exception counts as one failed attempt and the loop goes on.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Trace.isEnabled() is used only while no reflective method is cached; the two empty catches
     * let platforms without it fall through to reflection.
     */
    @SuppressLint("NewApi")
    public static boolean isTraceTagEnabled() {
        // Prefer Trace.isEnabled(); fall back to reflection if it is unavailable
        try {
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError ignored) {
        } catch (NoClassDefFoundError ignored) {
        }

        // The field and method are looked up once and cached in the static fields, so every later
        // call takes the reflective path.
        boolean result = false;
        try {
            if (isTagEnabledMethod == null) {
                TRACE_TAG_APP = Trace.class.getField("TRACE_TAG_APP")
                        .getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled",
                        long.class);
            }

            result = (Boolean) isTagEnabledMethod.invoke(null, TRACE_TAG_APP);
        } catch (Exception e) {
            // An exception thrown inside isTagEnabled is rethrown unchecked, unwrapped if it is
            // already a RuntimeException; lookup or access failures are only logged and the result
            // stays false.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                } else {
                    throw new RuntimeException(cause);
                }
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
        }

        return result;
    }

    /**
     * 记录异常信息到文件
     * @param context 上下文
     * @param e 异常对象
     * @param tag 标签
     */
    public static void logException(Context context, Exception e, String tag) {
        // With a null context, nothing is logged.
        if (context == null) return;
        try {
            File logFile = new File(getExceptionLogPath(context));
            if (!logFile.exists()) {
                // Creates the exception_log directory on first use.
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            }

            // 清理原有数据（如果文件大小超过10MB）
            if (logFile.length() > 10 * 1024 * 1024) { // 10MB
                FileOutputStream fos = null;
                try {
                    // 以覆盖模式打开文件
                    fos = new FileOutputStream(logFile);
                    fos.close();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String timestamp = sdf.format(new Date());

            StringBuilder sb = new StringBuilder();
            sb.append("\n=== Exception Log ===\n");
            sb.append("Time: ").append(timestamp).append("\n");
            sb.append("Tag: ").append(tag).append("\n");
            sb.append("Exception: ").append(e.getClass().getName()).append("\n");
            // A null message is written as the text "null".
            sb.append("Message: ").append(e.getMessage()).append("\n");
            sb.append("Stack trace:\n");
            for (StackTraceElement element : e.getStackTrace()) {
                sb.append("    ").append(element.toString()).append("\n");
            }
            sb.append("==================\n");

            // Append mode adds each entry after the earlier ones.
            FileOutputStream fos = new FileOutputStream(logFile, true);
            try {
                // getBytes() encodes with the platform default charset.
                fos.write(sb.toString().getBytes());
            } finally {
                fos.close();
            }
        } catch (IOException ioException) {
            // I/O failures only reach logcat; the caller never sees them.
            Log.e("ExceptionLogger", "Failed to log exception", ioException);
        }
    }

    /**
     * 将Mat图像（作为alpha通道）转换为指定颜色的Bitmap，并释放临时创建的Mat对象
     */
    public static Bitmap matToColoredBitmap(Mat mat, int color) {
        // Three constant one-channel planes hold the color's red, green and blue, so every pixel
        // gets the same RGB and only alpha varies. The input must therefore be 8-bit, one channel
        // and the same size.
        Mat nullMat = new Mat(mat.height(), mat.width(), CvType.CV_8UC1, new Scalar(Color.red(color)));
        Mat nullMat2 = new Mat(mat.height(), mat.width(), CvType.CV_8UC1, new Scalar(Color.green(color)));
        Mat nullMat3 = new Mat(mat.height(), mat.width(), CvType.CV_8UC1, new Scalar(Color.blue(color)));
        List<Mat> rgbaChannels = new ArrayList<>();
        rgbaChannels.add(nullMat);
        rgbaChannels.add(nullMat2);
        rgbaChannels.add(nullMat3);
        // The input goes last, so it becomes the alpha channel of the RGBA result.
        rgbaChannels.add(mat);
        Mat outputMat = new Mat(mat.height(), mat.width(), CvType.CV_8UC4);
        Core.merge(rgbaChannels, outputMat);

        Bitmap bitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        // The true flag asks matToBitmap to premultiply the color by alpha.
        Utils.matToBitmap(outputMat, bitmap, true);

        // Only the Mats made here are released; the input Mat stays with the caller.
        nullMat.release();
        nullMat2.release();
        nullMat3.release();
        outputMat.release();

        return bitmap;
    }

    /**
     * 通过 ObjectAnimator 创建一个基于路径的属性动画
     *
     * @param target       动画的目标对象
     * @param propertyType 要沿路径变化的PointF属性
     * @param path         作为动画输入并定义要使用的路径的 Path 对象
     * @return 一个基于路径的属性动画，用于针对指定的对象和属性
     */
    public static <T> ObjectAnimator animatePath(T target, Property<T, PointF> propertyType, Path path) {
        // With a null converter, the points along the Path are passed straight to the PointF
        // property.
        return ObjectAnimator.ofObject(target, propertyType, null, path);
    }

    /**
     * 读取文件内容，文件长度超过size时跳过开头部分，只读取末尾部分
     */
    public static String readFileTail(File file, long size) {
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try {
            FileInputStream in = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(in));
            long fileSize = file.length();
            // Skips on the raw stream before the reader has buffered anything. A 1000-byte file
            // read with size 300 starts at byte 700, so the first line read is usually partial.
            if (fileSize > size) {
                in.skip(fileSize - size);
            }
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets "\n" appended, so line endings become "\n" and the text ends
                // with one even when the file does not.
                content.append(line).append("\n");
            }
        } catch (Exception e) {
            // Failures, including a missing file, are printed and whatever was read so far is
            // returned; a missing file gives an empty string.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }
}
