/*
 * Full-screen page that lists what each stored machine configuration contains. onCreate takes the
 * configs and items lists from MyApplication.instance, so both must be set before the page opens.
 * It turns them into ConfigEntry rows with buildCommentRows and shows them in a vertical
 * RecyclerView through ConfigListAdapter. getResources rescales resources by screen aspect ratio.
 * Each onResume registers a new TouchRecorder and restarts the application's auto-logout timer,
 * which onPause cancels.
 */
package com.melratro.mouldmonitor.configfilepage.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.configfilepage.widget.ConfigFileTopBar;

import app.camera.model.Machine;
import app.camera.model.MessageClient;
import app.camera.model.ItemWrapper;
import app.camera.model.SmartMonitor;
import app.dialog.LoadingDialog;
import configfile.actions.ConfigFileTopBarCallback;
import configfile.actions.TouchRecorder;
import configfile.list.ConfigListAdapter;
import configfile.model.ConfigEntry;
import common.input.events.InputListenerRegistry;

import java.util.ArrayList;
import java.util.List;

public class ConfigFileActivity extends AppCompatActivity {
    public static final int initialIndex = 0x0000;
    public ConfigFileTopBar topBar;
    public RecyclerView recyclerView;
    public List<ItemWrapper> items;
    public List<Machine> configs;
    public LoadingDialog configHolder;

    /**
     * Set when the object is constructed, before onCreate; getResources reads these three values.
     */
    public int screenWidth = ScreenUtils.getScreenWidth();
    public int screenHeight = ScreenUtils.getScreenHeight();
    public float aspectRatio = screenWidth * 1.0f / screenHeight;

    public ConfigFileActivity() {
    }

    /**
     * Builds one row per machine config, numbered from 1, then one extra row for the loose items
     * when there are any; for example, two configs and three items give rows 1, 2 and 3. Within a
     * row, each SmartMonitor adds text formatted with its machineId and each MessageClient adds
     * text formatted with its account. Other target types add nothing, so detailInfo can be an
     * empty string.
     */
    public final List<ConfigEntry> buildCommentRows() {
        int index;
        int monitorCount;

        List<ConfigEntry> entries = new ArrayList<>();
        for (index = 0, monitorCount = configs.size(); index < monitorCount; index++) {
            Machine config = configs.get(index);
            ConfigEntry entry = new ConfigEntry();
            entry.order = index + 1;
            // The category text is the machine's baseUrl followed by a localised suffix.
            entry.category = config.baseUrl + getString(R.string.tv_Comments_01_mian_Config_file_page);
            String str="";
            for(ItemWrapper obj : config.slots){
                if(obj.target instanceof SmartMonitor){
                    SmartMonitor target = (SmartMonitor) obj.target;
                    str = str + String.format(getString(R.string.tv_Comments_02_mian_Config_file_page),
                            new Object[]{target.machineId});
                }
                else if(obj.target instanceof MessageClient){
                    MessageClient target = (MessageClient) obj.target;
                    str = str + String.format(getString(R.string.tv_Comments_03_mian_Config_file_page),
                            new Object[]{target.account});
                }
            }
            entry.detailInfo = str;
            entries.add(entry);
        }
        // An empty items list adds no row; items must not be null here.
        if(items.size()!=0){
            ConfigEntry entry = new ConfigEntry();
            // Continues the numbering after the last config row.
            entry.order = configs.size() + 1;
            entry.category = getString(R.string.tv_Comments_04_mian_Config_file_page);
            String str="";
            for(ItemWrapper obj : items){
                if(obj.target instanceof SmartMonitor){
                    SmartMonitor target = (SmartMonitor) obj.target;
                    str = str + String.format(getString(R.string.tv_Comments_05_mian_Config_file_page),
                            new Object[]{target.machineId});
                }
                else if(obj.target instanceof MessageClient){
                    MessageClient target = (MessageClient) obj.target;
                    str = str + String.format(getString(R.string.tv_Comments_06_mian_Config_file_page),
                            new Object[]{target.account});

                }
            }
            entry.detailInfo = str;
            entries.add(entry);
        }
        return entries;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the page show over the lock screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.activity_config_file);

        // 设置全屏
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Rows are built from these lists only once, in onCreate.
        this.configs = MyApplication.instance.configs;
        this.items = MyApplication.instance.items;
        this.topBar = findViewById(R.id.cftb_top_bar);
        this.recyclerView = findViewById(R.id.rv_config_info);

        // 顶部栏
        topBar.setTitle(getString(R.string.tv_title_top_bar_Config_file_page));
        topBar.setOnButtonClickListener(new ConfigFileTopBarCallback(this));

        // RecyclerView
        List<ConfigEntry> entries = buildCommentRows();
        ConfigListAdapter adapter = new ConfigListAdapter(entries);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Chooses the design height passed to AdaptScreenUtils.adaptHeight from the aspect ratio.
     * Screens wider than 16:9 use 360, ratios from 16:9 down to 1.6 use 420, and narrower screens
     * scale 360 up by screenHeight over the height of a 16:9 band. For 1280x1024 the ratio is
     * 1.25, contentHeight is 1024 - 720 = 304, and 360 / (720 / 1024) gives 512.
     */
    @Override
    public Resources getResources() {
        Resources resources;
        if (aspectRatio > (16.0f / 9.0f)) {
            resources = AdaptScreenUtils.adaptHeight(super.getResources(), 360);
        } else if (aspectRatio <= (16.0f / 9.0f) && aspectRatio >= 1.6f) {
            resources = AdaptScreenUtils.adaptHeight(super.getResources(), 420);
        } else {
            int contentHeight = (int) (screenHeight - (screenWidth * 9.0f / 16.0f));
            int adaptedHeight = (int) ((360f / ((screenHeight - contentHeight) * 1.0f / screenHeight * 1.0f)));
            resources = AdaptScreenUtils.adaptHeight(super.getResources(), adaptedHeight);
        }
        return resources;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the app-wide logout countdown while this page is not in front.
        MyApplication.instance.cancelLogoutTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        TouchRecorder touchRecorder = new TouchRecorder(this);
        InputListenerRegistry.instance.register(touchRecorder);
        // Because the timer restarts on every resume, the full delay counts again each time the
        // user returns to the page.
        MyApplication.instance.startLogoutTimer();
    }

}
