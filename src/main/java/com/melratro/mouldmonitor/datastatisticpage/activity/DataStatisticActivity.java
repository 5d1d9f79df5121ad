/*
 * Shows statistics for the machines whose path matches the connected Wi-Fi SSID: a list with one
 * row per machine and four charts for the selected one. The machines and items lists run in
 * parallel, one DeviceRecord per Machine at the same index, and the background tasks write back
 * into those records by position. selectMachine starts a DataLoadTask for the chosen row and
 * preloadMachine starts an ItemStatusLoader for other rows; both run on MyApplication.executor.
 * The state field of each record decides which path runs: 0 not loaded, 1 loading, 2 set by
 * preloadMachine, 3 failed, 4 loaded, 5 machine abnormal.
 */
package com.melratro.mouldmonitor.datastatisticpage.activity;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.datastatisticpage.widget.BarChartNewView;
import com.melratro.mouldmonitor.datastatisticpage.widget.BarChartView;
import com.melratro.mouldmonitor.datastatisticpage.widget.LineChartView;
import com.melratro.mouldmonitor.datastatisticpage.widget.PieChartView;
import com.melratro.mouldmonitor.datastatisticpage.widget.StatisticPageTopBar;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.datastatistic.adapter.DeviceDataAdapter;
import app.datastatistic.callbacks.BarChartHandler;
import app.datastatistic.callbacks.BarChartNewHandler;
import app.datastatistic.callbacks.ItemStatusLoader;
import app.datastatistic.callbacks.ItemUpdateHandler;
import app.datastatistic.callbacks.LayoutReadyListener;
import app.datastatistic.callbacks.LineChartHandler;
import app.datastatistic.callbacks.PieChartHandler;
import app.datastatistic.callbacks.PressHoldListener;
import app.datastatistic.callbacks.ScrollRefreshListener;
import app.datastatistic.callbacks.TopBarHandler;
import app.datastatistic.model.DeviceRecord;
import app.support.ToastUtil;
import common.input.events.InputListenerRegistry;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataStatisticActivity extends AppCompatActivity {
    public static final int INITIAL_INDEX = 0;
    // 当前选中的机台列表项
    public int selectedIndex = INITIAL_INDEX;
    // ------------------------------ 界面布局 --------------------------------
    // 顶部栏
    public StatisticPageTopBar topBar;

    public RecyclerView machineList;           // 机台列表
    // 图表
    public BarChartView barChart;
    public BarChartNewView barChartNew;
    public LineChartView lineChart;
    public PieChartView pieChart;

    public List<Machine> machines;
    public List<DeviceRecord> items;
    public DeviceDataAdapter adapter;
    // 定时器及其任务
    public Timer timer;
    public TimerTask timerTask;

    // --------------------------- 设备信息，尺寸计算相关 ---------------------------
    // 设备尺寸
    public int screenWidth = ScreenUtils.getScreenWidth();
    public int screenHeight = ScreenUtils.getScreenHeight();
    // 窗口大小长宽比
    public float aspectRatio = screenWidth * 1f / screenHeight;


    public DataStatisticActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this screen appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.activity_statistic_page_cons);

        //隐藏ui
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 筛选出与当前连接的WiFi对应的机台
        List<Machine> configs = MyApplication.instance.configs;
        machines = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String current_connected_SSID = wifiInfo.getSSID();
        // The match uses equals against the exact string that getSSID returns; if no machine
        // matches, both lists stay empty.
        for (Machine machine : configs) {
            if (current_connected_SSID.equals(machine.path)) {
                machines.add(machine);
            }
        }

        //绑定控件。查找对应的id。
        topBar = (StatisticPageTopBar) findViewById(R.id.sptb_top_bar);
        machineList = (RecyclerView) findViewById(R.id.rv_machine_overview);
        barChart = (BarChartView) findViewById(R.id.bcv_bar_chart);
        barChartNew = (BarChartNewView) findViewById(R.id.bcnv_bar_chart);
        lineChart = (LineChartView) findViewById(R.id.lcv_line_chart);
        pieChart = (PieChartView) findViewById(R.id.pcv_pie_chart);
        topBar.setTitle(getString(R.string.tv_title_top_bar_data_statistic_page));
        topBar.setOnButtonClickListener(new TopBarHandler(this));
        barChart.setOnButtonClickListener(new BarChartHandler(this));
        barChartNew.setOnButtonClickListener(new BarChartNewHandler(this));
        lineChart.setOnButtonClickListener(new LineChartHandler(this));
        pieChart.setOnButtonClickListener(new PieChartHandler(this));

        // 准备机台列表要显示的数据
        items = new ArrayList<>();
        for (Machine m : machines) {
            // A stateCode of -7 gives the row state 5, which is never loaded; all other machines
            // start at state 0.
            if (m.stateCode == -7) {
                DeviceRecord record = new DeviceRecord();
                // order is the 1-based position in the filtered list.
                record.order = machines.indexOf(m) + 1;
                record.deviceId = m.baseUrl;
                record.runState = getString(R.string.tv_abnormal_machine_state_describe);
                // 5：机台异常
                record.state = 5;
                items.add(record);
            } else {
                DeviceRecord record = new DeviceRecord();
                record.order = machines.indexOf(m) + 1;
                record.deviceId = m.baseUrl;
                record.runState = m.getStatusText();
                // 0：尚未加载
                record.state = 0;
                items.add(record);
            }
        }
        // 将数据绑定到recyclerview
        adapter = new DeviceDataAdapter(items);
        machineList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        machineList.setLayoutManager(layoutManager);
        // 关闭局部刷新动画
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) machineList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Change animations are turned off and then the animator is removed, so rows refreshed
        // through notifyItemChanged redraw in place with no animation.
        machineList.setItemAnimator(null);

        // 设定回调
        adapter.listener = new ItemUpdateHandler(this);
        // 监听recyclerview完成绘制事件
        machineList.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

        // The size guard on the first selection below is needed because selectMachine reads
        // items.get(selectedIndex), which throws on an empty list when no machine matched the
        // SSID.
        machineList.addOnScrollListener(new ScrollRefreshListener(this));

        // 刷新第一台机台的数据
        if (!(machines.size() == 0)) selectMachine(INITIAL_INDEX);
    }


    @Override
    public Resources getResources() {
        // Picks the design height passed to AdaptScreenUtils.adaptHeight from the aspect ratio:
        // wider than 16:9 uses 360, from 1.6 to 16:9 inclusive uses 420, and narrower screens
        // scale 360 up by the share of the height that a 16:9 area of the same width would fill.
        float screenSize = aspectRatio;
        if (screenSize > 1.7777778f) {
            return AdaptScreenUtils.adaptHeight(super.getResources(), 360);
        } else {
            if (screenSize <= 1.7777778f && screenSize >= 1.6f) {
                return AdaptScreenUtils.adaptHeight(super.getResources(), 420);
            }
            // Example for 1024x768: a = 768 - 576 = 192, b = 576 / 768 = 0.75, c = 360 / 0.75 =
            // 480, so adaptHeight gets 480.
            int a = (int) (screenHeight - screenWidth * 9 / 16f);
            float b = (screenHeight - a) * 1f / screenHeight;
            float c = 360 / b;
            return AdaptScreenUtils.adaptHeight(super.getResources(), (int) c);
        }
    }

    @Override
    public void onBackPressed() {
        // The timer and its task are then cancelled and cleared; each is null-checked because
        // either may not exist, and clearing them turns a second call into a no-op.
        super.onBackPressed();
        // 取消定时器任务并停止定时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        PressHoldListener pressHoldListener = new PressHoldListener(this);
        // A listener is registered with the global input registry each time the screen resumes.
        InputListenerRegistry.instance.register(pressHoldListener);

        // The logout timer runs only while this screen is in the foreground, because onPause
        // cancels it.
        MyApplication.instance.startLogoutTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.instance.cancelLogoutTimer();
    }

    // 在后台加载非当前选中机台的数据
    public void preloadMachine(int position) {
        // The selected row is skipped because selectMachine loads it; only rows at state 0 or 3
        // start an ItemStatusLoader, so rows that are loading, loaded or abnormal are left alone.
        if (selectedIndex != position) {
            DeviceRecord record = items.get(position);
            int state = record.state;
            // 仅加载尚未加载（0）或加载失败（3）的项
            if (state == 0 || state == 3) {
                Machine machine = machines.get(position);
                SmartMonitor session = machine.getMainCamera();
                // State 2 is set before the task is queued, so another call for the same row fails
                // the 0-or-3 check and queues no second loader.
                record.state = 2;
                record.runState = machine.getStatusText();
                adapter.notifyItemRangeChanged(position, 1);
                UserAccount user = MyApplication.instance.user;
                // With no logged-in user, an empty account string is sent.
                String account = (user == null) ? "" : user.account;
                ItemStatusLoader task = new ItemStatusLoader(this, session, account, position, record);
                MyApplication.executor.execute(task);
            }
        }
    }

    // 选中一台机台并加载其统计数据
    public final void selectMachine(int position) {
        // 取消上一个机台列表项的选中状态
        items.get(selectedIndex).selected = false;
        // The previous row is cleared first; when position equals selectedIndex the same record is
        // cleared and then set again, so picking the same row again still goes on to the state
        // checks below.
        adapter.notifyItemChanged(selectedIndex);

        DeviceRecord current = items.get(position);
        current.selected = true;
        // machine的状态发生了变化，也要及时更新
        Machine machine = machines.get(position);
        // The status text is read again from the Machine because it may have changed since the row
        // was built.
        current.runState = machine.getStatusText();
        adapter.notifyItemRangeChanged(position, 1);
        // selectedIndex changes before any task starts, so result tasks from earlier selections no
        // longer match it and leave the charts alone.
        selectedIndex = position;

        // 机台异常（5）的项不加载图表数据，正在加载（1）的项不重复加载
        if (current.state == 5) {
            barChart.clearChart();
            barChart.setNoDataText(getString(R.string.tv_message_NO_DATA_TEXT_INJECT_MACHINE_ABNORMAL_data_statistic_page));
            barChartNew.clearChart();
            barChartNew.setNoDataText(getString(R.string.tv_message_NO_DATA_TEXT_INJECT_MACHINE_ABNORMAL_data_statistic_page));
            lineChart.clearChart();
            lineChart.setNoDataText(getString(R.string.tv_message_NO_DATA_TEXT_INJECT_MACHINE_ABNORMAL_data_statistic_page));
            pieChart.clearChart();
            pieChart.setNoDataText(getString(R.string.tv_message_NO_DATA_TEXT_INJECT_MACHINE_ABNORMAL_data_statistic_page));
            ToastUtil.showToast(this, getString(R.string.tv_message_machine_abnormal_cannot_obtain_data_info_ToastUtil));
        } else if (current.state == 1) {
            ToastUtil.showToast(this, getString(R.string.tv_message_Loading_info_ToastUtil));
        } else {
            // States 0, 2, 3 and 4 all land here, so a pending preload or an earlier success still
            // starts a fresh DataLoadTask; setting 1 first sends a repeated tap to the toast
            // branch instead of a second load.
            current.state = 1;
            adapter.notifyItemRangeChanged(position, 1);
            barChart.clearChart();
            barChart.setNoDataText(getString(R.string.tv_message_NO_DATA_TEXT_LOADING_data_statistic_page));
            barChartNew.clearChart();
            barChartNew.setNoDataText(getString(R.string.tv_message_NO_DATA_TEXT_LOADING_data_statistic_page));
            lineChart.clearChart();
            lineChart.setNoDataText(getString(R.string.tv_message_NO_DATA_TEXT_LOADING_data_statistic_page));
            pieChart.clearChart();
            pieChart.setNoDataText(getString(R.string.tv_message_NO_DATA_TEXT_LOADING_data_statistic_page));
            // The task holds this record and position and writes its result into the record
            // whether or not the row is still selected when it finishes.
            SmartMonitor session = machines.get(position).getMainCamera();
            UserAccount user = MyApplication.instance.user;
            String account = (user == null) ? "" : user.account;
            DataLoadTask task = new DataLoadTask(this, session, account, current, position);
            MyApplication.executor.execute(task);
        }
    }

    // 工具类，根据当前所保存的时间戳和要生成的label数量算出在数据统计中需要显示的label
    public List buildHourLabels(long unixTimeStamp, int labelNum) {
        // Steps back one hour at a time from the last label, wrapping below 0 to 23, then reverses
        // the list to oldest-first; at hour 02 with 4 labels it builds 02, 1, 0, 23 and returns
        // 23, 0, 1, 02, and a labelNum below 1 still returns one label.
        List<String> labels = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date date = new Date(unixTimeStamp);
        String curHour = sdf.format(date);
        labels.add(curHour);
        for (int i = 0; i < labelNum - 1; i++) {
            String lastHour = labels.get(labels.size() - 1);
            String oneHourBefore = Integer.parseInt(lastHour) - 1 < 00 ? "23" : Integer.toString(Integer.parseInt(lastHour) - 1);
            labels.add(oneHourBefore);
        }
        // 前面生成的是逆序的label，需要倒序一下
        Collections.reverse(labels);
        return labels;
    }

    public List buildDateLabels(long unixTimeStamp, int labelNum) {
        // Uses the same stepping per day through LocalDate.minusDays, so month and year boundaries
        // roll over; the formatted current day is parsed again with the same yyyy/MM/dd pattern,
        // and a labelNum below 1 still yields one label.
        List<String> labels = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(unixTimeStamp);
        String curDay = sdf.format(date);
        labels.add(curDay);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        for (int i = 0; i < labelNum - 1; i++) {
            String lastDay = labels.get(labels.size() - 1);
            String oneDayBefore = LocalDate.parse(lastDay, formatter).minusDays(1).format(formatter);
            labels.add(oneDayBefore);
        }
        // 前面生成的是逆序的label，需要倒序一下
        Collections.reverse(labels);
        // 日期都简化为月/日的形式
        List<String> temp = new ArrayList<>();
        for (String day : labels) {
            // substring(5) drops the "yyyy/" prefix and leaves MM/dd.
            temp.add(day.substring(5, day.length()));
        }
        return temp;
    }
}
