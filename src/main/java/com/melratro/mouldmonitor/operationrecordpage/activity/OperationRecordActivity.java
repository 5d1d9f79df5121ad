/*
 * Screen that lists operation records by monitor and by date. onCreate builds one selector entry
 * per camera of the current configuration and calls loadRecords for the first. loadRecords fetches
 * that monitor's date list in the background. When the list arrives and that monitor is still
 * selected, it marks the first date and calls loadOperationRecords, which swaps in a fresh adapter
 * and starts LoadRecordsTask for that date. Date-list replies check selectedIndex on the UI
 * thread, so a reply for a monitor the user has left is dropped. getResources rescales by aspect
 * ratio, and back press asks for confirmation.
 */
package com.melratro.mouldmonitor.operationrecordpage.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.operationrecordpage.widget.DateSelectRecycleView;
import com.melratro.mouldmonitor.operationrecordpage.widget.OperationRecordTopBar;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.dialog.PromptDialog;
import app.model.Option;
import app.model.Record2;
import app.model.Triple;
import app.operationrecord.adapter.IndexAdapter;
import app.operationrecord.adapter.RecordAdapter;
import app.operationrecord.listener.DateSelectListener;
import app.operationrecord.listener.DismissDialogListener;
import app.operationrecord.listener.ExitDialogListener;
import app.operationrecord.listener.FooterSelectListener;
import app.operationrecord.listener.IndexClickListener;
import app.operationrecord.listener.RecordTouchListener;
import app.operationrecord.listener.TopBarListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OperationRecordActivity extends AppCompatActivity {
    public OperationRecordTopBar topBar;
    public RecyclerView recordList;
    public RecyclerView monitorSelector;
    public DateSelectRecycleView dateSelector;

    /**
     * The application's current configuration; onCreate takes the monitor list from it.
     */
    public Machine recordRepository;
    public List<SmartMonitor> monitors = new ArrayList<>();
    /**
     * Position in monitors now shown. Date-list replies compare their own index with it on the UI
     * thread and are dropped when the two differ.
     */
    public int selectedIndex = 0;

    public int screenWidth = ScreenUtils.getScreenWidth();
    public int screenHeight = ScreenUtils.getScreenHeight();
    /**
     * Width over height, read once when the activity is built: 1920 by 1080 gives about 1.778.
     * getResources picks its scaling from it.
     */
    public float aspectRatio = 1.0f * screenWidth / screenHeight;

    public static final int ZERO;

    static {
        ZERO = 0;
    }

    // 加载指定日期相应的操作记录
    public final void loadOperationRecords(String date, int i) {
        // Detaches the previous adapter and removes every scroll listener, so load-more listeners
        // from earlier calls do not pile up on the list.
        recordList.setAdapter(null);
        recordList.clearOnScrollListeners();
        // This list is shared by the adapter, the first-page task and the load-more listener. The
        // tasks fetch off the UI thread and add each row on it.
        ArrayList<Triple> arrayList = new ArrayList<>();
        RecordAdapter adapter = new RecordAdapter(arrayList);
        // Footer state starts at 0; the first-page task later moves it to 1, 2 or 3.
        adapter.footerState = 0;
        recordList.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recordList.setLayoutManager(linearLayoutManager);
        // With no logged-in user, the account sent is empty.
        String str = "";
        UserAccount user = MyApplication.instance.user;
        if (user != null) {
            str = user.account;
        }
        LoadRecordsTask loadRecordsTask = new LoadRecordsTask(this, i, date, str, arrayList, adapter);
        MyApplication.executor.execute(loadRecordsTask);
        // The load-more listener is added after the first page is queued, and it shares that
        // page's list, adapter, index and date.
        recordList.addOnScrollListener(new LoadDateRecordsTask(this, adapter, i, arrayList, date));
    }

    // 依据记录列表加载日期并显示
    public final void loadRecords(final int index) {
        // Clears the date list and sets load state 0 before the fetch, so dates from the previous
        // monitor disappear at once.
        ArrayList<Option> optionList = new ArrayList<>();
        dateSelector.setDateItemList(optionList);
        dateSelector.setLoadState(0);
        dateSelector.getAdapter().notifyDataSetChanged();

        // 获取用户账号,传递给后台
        UserAccount user = MyApplication.instance.user;
        String account = "";
        if (user != null) {
            account = user.account;
        }
        // Effectively final copy, because account is reassigned and the anonymous Runnable can
        // only capture a final value.
        final String finalAccount = account;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    SmartMonitor monitor = monitors.get(index);
                    // One stamp id is taken up front and reused on every attempt.
                    String stampId = monitor.nextStampId();
                    int attempt = 0;
                    // 失败时最多请求3次
                    while (attempt < 3) {
                        JSONArray jSONArray;
                        try {
                            // Only a failing getRecordList call counts as an attempt. An error
                            // while reading the reply skips any remaining attempts and goes
                            // straight to the outer catch.
                            jSONArray = monitor.serverApi.getRecordList(stampId, finalAccount);
                        } catch (Exception e) {
                            e.printStackTrace();
                            attempt++;
                            continue;
                        }
                        // The option list is built off the UI thread and handed over only on it.
                        final List<Option> recordsCopy = new ArrayList<>();
                        for (int j = 0; j < jSONArray.length(); ++j) {
                            recordsCopy.add(new Option(jSONArray.getString(j), false));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                if (index == selectedIndex) {
                                    // A non-empty list marks its first date, records it as last
                                    // clicked and loads its records. An empty list still reaches
                                    // load state 1, with no record load.
                                    if (recordsCopy.size() != 0) {
                                        recordsCopy.get(0).selected = true;
                                        dateSelector.setLastClickDate(recordsCopy.get(0).name);
                                        loadOperationRecords(recordsCopy.get(0).name, selectedIndex);
                                    }
                                    dateSelector.setDateItemList(recordsCopy);
                                    dateSelector.setLoadState(1);
                                    dateSelector.getAdapter().notifyDataSetChanged();
                                }
                            }
                        });

                        // Returns after the first successful reply, so the loop runs at most three
                        // times.
                        return;
                    }
                    // Reached only when all 3 attempts failed; the outer catch then posts load
                    // state 2.
                    throw new IOException("\u8bf7\u6c42\u5931\u8d25!");
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            // The error state is shown only if the selected monitor has not
                            // changed in the meantime.
                            if (index == selectedIndex) {
                                dateSelector.setLoadState(2);
                                dateSelector.getAdapter().notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        };
        MyApplication.executor.execute(runnable);
    }

    @Override
    public Resources getResources() {
        // Ratios above 16:9 (1.7777778) adapt to a height of 360, and ratios from 1.6 up to 16:9
        // use 420; for example, 1280 by 800 is exactly 1.6.
        Resources system = super.getResources();
        //宽高比大于16:9
        if (aspectRatio>1.7777778f) {
            return AdaptScreenUtils.adaptHeight(system,360);
        }
        if (aspectRatio<=1.7777778f && aspectRatio>=1.6f) {
            return AdaptScreenUtils.adaptHeight(super.getResources(), 420);
        }
        //其他宽高比按16:9区域所占高度比例计算
        int l = (int) (screenHeight - screenWidth * 9.0f / 16.0f);
        float mRate = (screenHeight - l) * 1.0f / screenHeight;
        float targetWidth = 360f/(mRate*1f);
        return AdaptScreenUtils.adaptHeight(system, (int) targetWidth);
    }

    @Override
    public void onBackPressed() {
        // Back press does not leave directly but shows a dialog: cancel goes to
        // DismissDialogListener, confirm goes to ExitDialogListener, and touching outside closes
        // it.
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.titleView.setText(getString(R.string.tv_title_operation_reminder));
        builder.tipsView.setText(getString(R.string.tv_message_return_system_setting_page_dialog));
        builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
        String btn_cancel = getString(R.string.btn_cancel);
        int gray = getColor(R.color.gray_text);
        builder.setNegativeButton(btn_cancel, gray, new DismissDialogListener(this));
        String btn_confirm = getString(R.string.btn_confirm);
        int red = getColor(R.color.red_text);
        builder.setPositiveButton(btn_confirm, red, new ExitDialogListener(this));

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(524288);
        setContentView(R.layout.activity_operation_record_cons);
        getWindow().getDecorView().setSystemUiVisibility(5894);
        getWindow().setFlags(1024, 1024);

        recordRepository = ((MyApplication) getApplication()).currentConfig;
        // The monitor list is replaced by the configuration's cameras, and its order fixes each
        // index used below.
        this.monitors = recordRepository.getCameras();

        ImageView backButton = (ImageView) findViewById(R.id.iv_cancel_button);
        dateSelector = (DateSelectRecycleView) findViewById(R.id.tv_date_selector);
        monitorSelector = (RecyclerView) findViewById(R.id.rv_monitor_selector);
        this.recordList = (RecyclerView) findViewById(R.id.rv_operation_record);
        topBar = findViewById(R.id.ortp_top_bar);

        //顶部标题
        topBar.setTitle(getString(R.string.tv_title_operation_record_page));
        //顶部按钮点击事件
        topBar.setOnButtonClickListener(new TopBarListener(this));
        //日期点击事件
        dateSelector.setOnDateClickListener(new DateSelectListener(this));
        //数据底部点击事件,重试
        dateSelector.setOnRetryClickListener(new FooterSelectListener(this));
        int tmp = monitors.size();

        // One selector entry per monitor, labelled from the string array at the same index, so the
        // array needs at least as many entries as there are monitors.
        ArrayList<Record2> index = new ArrayList<>();
        for (int i=0;i<tmp;i++){
            index.add(new Record2(
                    getResources().getStringArray(R.array.tv_camera_top_bar_monitor_page)[i],
                    false,
                    i));
        }
        // The first entry starts checked to match selectedIndex 0, which needs at least one
        // monitor.
        index.get(0).checked = true;
        selectedIndex = 0;

        //初始化机台
        IndexAdapter indexAdapter = new IndexAdapter(index);
        monitorSelector.setAdapter(indexAdapter);
        indexAdapter.listener = new IndexClickListener(this,index,indexAdapter);
        // One span per monitor, so all entries fit in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, tmp);
        monitorSelector.setLayoutManager(gridLayoutManager);

        //加载所选机台的日期
        loadRecords(selectedIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The logout timer runs only while this screen is in front: it is cancelled here and
        // started again in onResume.
        MyApplication.instance.cancelLogoutTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new RecordTouchListener is registered with the input registry on each resume.
        RecordTouchListener recordTouchListener = new RecordTouchListener(this);
        common.input.events.InputListenerRegistry.instance.register(recordTouchListener);
        MyApplication.instance.startLogoutTimer();
    }
}
