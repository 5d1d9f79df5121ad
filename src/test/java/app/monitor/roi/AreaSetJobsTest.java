package app.monitor.roi;

import static com.melratro.mouldmonitor.mainpage.jobs.StandInHarness.settle;
import static com.melratro.mouldmonitor.mainpage.jobs.StandInHarness.until;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.Utils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import devicestandin.DeviceStandIn;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import app.camera.model.*;
import app.monitor.adapter.SecondaryMenuAdapter;
import app.monitor.layout.MonitorView;

// Area set on the monitor page against the device stand-in (2 cameras). Touches are given in image
// pixels (1920x1080); "infos" lists the roi_infos of the view's current ROIs.
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class AreaSetJobsTest {
    DeviceStandIn standIn;
    MonitorActivity activity;

    @Before public void start() throws Exception { standIn = DeviceStandIn.start(2, 2); }
    @After public void stop() { standIn.stop(); }

    @Test
    public void drawsRectCircleTapPolygonAndDragPolygon() throws Exception {
        MonitorView v = areaSet();
        pick(7);
        drag(v, 100, 100, 400, 300);
        tap(v, 1500, 900); // a tap ends drawing
        pick(8);
        drag(v, 800, 500, 900, 500);
        tap(v, 1500, 900);
        pick(10);
        drag(v, 1000, 100, 1200, 150, 1100, 300);
        tap(v, 1500, 900);
        pick(9);
        tap(v, 100, 700);
        tap(v, 300, 700);
        tap(v, 200, 900);
        assertEquals(activity.getString(R.string.tv_finish_draw_poly_menu_bar_area_set_page), activity.menuBar.menuItems.get(2).title);
        activity.menuBar.menuAdapter.itemClickListener.onItemClick(2);
        assertEquals("[100,100,300,200][800,500,0,100][[1000,100],[1200,150],[1100,300]][[100,700],[300,700],[200,900]]", infos(v));
    }

    @Test
    public void selectsMovesAndResizes() throws Exception {
        MonitorView v = rectSelected();
        assertNotNull(v.roiParamsView);
        assertNotNull(v.roiToolbar);
        drag(v, 200, 200, 300, 250);
        near("[200,150,300,200]", infos(v));
        drag(v, 500, 350, 600, 400); // the bottom-right corner
        near("[200,150,400,250]", infos(v));
    }

    @Test
    public void copiesDeletesDeletesAllAndRefusesThe51st() throws Exception {
        for (int i = 0; i < 2; i++) standIn.devices.get(i).detectParams.addProperty("i_program_logic", 2); // dual-table menus
        MonitorView v = rectSelected();
        pick(11);
        assertEquals("[100,100,300,200][70,70,300,200]", infos(v));
        pick(12);
        assertEquals("[100,100,300,200]", infos(v));
        tap(v, 200, 200);
        for (int i = 0; i < 50; i++) pick(11);
        assertEquals(50, v.getCurrentDisplayROIList().size());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("50"));
        pick(7);
        assertEquals(-1, v.getDrawROIType());
        pick(13);
        assertEquals("", infos(v));
    }

    @Test
    public void parameterPanelAsksForALiveMaskPreview() throws Exception {
        for (int i = 0; i < 2; i++) standIn.devices.get(i).detectParams.addProperty("c_start_spotdetect", true);
        MonitorView v = rectSelected();
        Roi r = v.getSelectROIItem();
        v.roiParamsView.algorithmText.performClick(); // flaw -> spot
        assertEquals(1, r.mode);
        // the stand-in counts the ROI's pixels of a gray ramp below the first parameter (80)
        assertTrue(until(3000, () -> "19520".equals(r.extraParam) && v.getDrawView().bitmap != null));
        v.roiParamsView.paramOneBar.plusButton.performClick();
        assertTrue(until(3000, () -> "19764".equals(r.extraParam)));
        v.roiParamsView.paramOneBar.editText.requestFocus(); // the numeric keypad
        settle(50);
        View keys = v.roiParamsView.paramOneBar.popupWindow.getContentView();
        for (int id : new int[]{R.id.btn_digital_one, R.id.btn_digital_two, R.id.btn_digital_zero, R.id.btn_finish}) {
            keys.findViewById(id).performClick();
        }
        assertEquals(120, r.threshold[0]);
        assertTrue(until(3000, () -> "29280".equals(r.extraParam)));
    }

    @Test
    public void finishSetSavesToEveryCameraAndTheyComeBack() throws Exception {
        MonitorView v = areaSet();
        pick(7);
        drag(v, 100, 100, 400, 300);
        MonitorView v2 = camera2();
        pick(8);
        drag(v2, 800, 500, 900, 500);
        activity.topBar.finishSetLayer.performClick();
        activity.groupLayout.tipDialog.findViewById(R.id.tv_positive).performClick();
        assertTrue(until(5000, () -> !activity.groupLayout.inProgress && activity.groupLayout.getDisplayMode() == -1));
        activity.finish();
        assertEquals("[100,100,300,200]", infos(areaSet()));
        assertEquals("[800,500,0,100]", infos(camera2()));
    }

    @Test
    public void doubleTapMaximisesPinchZoomsAndDragPans() throws Exception {
        open();
        MonitorView v = activity.groupLayout.monitorViews[1];
        doubleTap(v);
        assertEquals(1, activity.groupLayout.getShowMaxMonitorIndex());
        pinch(v, 200, 600);
        assertTrue(v.getScale() > 2f);
        float before = v.getTransX();
        drag(v, 960, 540, 1060, 540);
        assertNotEquals(before, v.getTransX(), 1f);
        doubleTap(v);
        assertEquals(-1, activity.groupLayout.getShowMaxMonitorIndex());
    }

    void open() throws Exception {
        MyApplication app = MyApplication.instance;
        Utils.init(app);
        Machine machine = new Machine("M-01", "", app);
        for (int i = 0; i < 2; i++) {
            DeviceStandIn.Device d = standIn.devices.get(i);
            SmartMonitor camera = new SmartMonitor(app, "", d.id, d.ip, "key" + i, d.id);
            camera.running = true;
            machine.addSlot(new ItemWrapper<>(camera));
        }
        machine.params.projectParamGroups.add("P-01");
        app.currentConfig = machine;
        app.configs = Collections.singletonList(machine);
        app.user = new UserAccount(); // type 0: every permission
        activity = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        assertTrue(until(5000, () -> !activity.groupLayout.initMonitor));
    }

    /** Opens the page, then area set (main menu value 2) on camera 1's template. */
    MonitorView areaSet() throws Exception {
        open();
        activity.menuBar.menuAdapter.itemClickListener.onItemClick(2);
        return loaded();
    }

    MonitorView camera2() throws Exception {
        activity.topBar.switchMonitorAdapter.listener.onItemSelected(1);
        return loaded();
    }

    MonitorView loaded() throws Exception {
        MonitorView v = activity.groupLayout.getShowMaxMonitorView();
        assertTrue(until(5000, () -> v.getLoadingState() == 0 && v.getPictureDisplayTotalNum() > 0));
        settle(100);
        return v;
    }

    MonitorView rectSelected() throws Exception {
        MonitorView v = areaSet();
        pick(7);
        drag(v, 100, 100, 400, 300);
        tap(v, 1500, 900);
        tap(v, 200, 200);
        assertNotNull(v.getSelectROIItem());
        return v;
    }

    /** The area-set menu item, then the popup row with this value. */
    void pick(int value) throws Exception {
        activity.menuBar.menuAdapter.itemClickListener.onItemClick(2);
        RecyclerView rv = activity.menuBar.secMenuPopup.getContentView().findViewById(R.id.rv_sec_menu);
        ((SecondaryMenuAdapter) rv.getAdapter()).clickListener.onItemClick(value);
        settle(20);
    }

    static String infos(MonitorView v) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Roi r : v.getCurrentDisplayROIList()) b.append(r.toJson().get("roi_infos"));
        return b.toString();
    }

    /** The same numbers within a pixel (screen to image rounding). */
    static void near(String want, String got) {
        String[] a = want.split("\\D+"), b = got.split("\\D+");
        assertEquals(got, a.length, b.length);
        for (int i = 1; i < a.length; i++) assertEquals(got, Integer.parseInt(a[i]), Integer.parseInt(b[i]), 1);
    }

    static void send(MonitorView v, int action, float ix, float iy) {
        long t = SystemClock.uptimeMillis();
        v.getDrawView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, ix * v.getAllScale() + v.getAllTranX(),
                iy * v.getAllScale() + v.getAllTranY(), 0));
    }

    static void drag(MonitorView v, float... p) throws Exception {
        send(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
        for (int i = 2; i < p.length; i += 2) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            send(v, MotionEvent.ACTION_MOVE, p[i], p[i + 1]);
        }
        send(v, MotionEvent.ACTION_UP, p[p.length - 2], p[p.length - 1]);
        settle(350); // past the double-tap timeout
    }

    static void tap(MonitorView v, float ix, float iy) throws Exception {
        drag(v, ix, iy);
    }

    static void doubleTap(MonitorView v) throws Exception {
        send(v, MotionEvent.ACTION_DOWN, 960, 540);
        send(v, MotionEvent.ACTION_UP, 960, 540);
        settle(100);
        tap(v, 960, 540);
    }

    /** Two fingers about the view's centre, their gap widening from g0 to g1 screen pixels. */
    static void pinch(MonitorView v, float g0, float g1) {
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int step = -1; step <= 10; step++) {
            float g = g0 + (g1 - g0) * Math.max(step, 0) / 10;
            for (int k = 0; k < 2; k++) {
                pp[k].id = k;
                pc[k].x = v.getWidth() / 2f + (k == 0 ? -g : g) / 2;
                pc[k].y = v.getHeight() / 2f;
            }
            int action = step == -1 ? MotionEvent.ACTION_DOWN : step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 0x100
                    : step == 10 ? MotionEvent.ACTION_POINTER_UP | 0x100 : MotionEvent.ACTION_MOVE;
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            v.getDrawView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, step == -1 ? 1 : 2,
                    pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }
}
