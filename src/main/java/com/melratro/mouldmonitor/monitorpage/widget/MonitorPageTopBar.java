/*
 * Drives the monitor page's top bar by swapping in one of six inflated layouts for display modes
 * -1 and 0 to 4. Each switch rebinds the view fields and fills two grids: IO signal lamps and a
 * camera switch list. Callers must set program logic and camera count before calling
 * setDisplayMode, because it builds both grids from those fields. updateIoSignals caches the
 * latest signal arrays so a later rebuild can restore the lamps. The static helpers cast the
 * listener to reach MonitorActivity and route camera selection, the warning popup and the ROI save
 * flow to its MonitorGroupLayout.
 */
package com.melratro.mouldmonitor.monitorpage.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity.MonitorActivityButtonListener;

import app.dialog.PromptDialog;
import app.monitor.adapter.IoSignalAdapter;
import app.monitor.adapter.SwitchMenuAdapter;
import app.monitor.listener2.FinishRoiSetTask;
import app.monitor.listener2.TopBarActionListener;
import app.monitor.listener2.TopBarThirdClickListener;
import app.monitor.listener2.TopBarSecondaryClickListener;
import app.monitor.listener2.TopBarSecondClickListener;
import app.monitor.listener2.TopBarBackListener;
import app.monitor.listener2.TopBarClickListener;
import app.monitor.listener2.TopBarBackClickListener;
import app.monitor.listener2.ConfirmFinishRoiListener;
import app.monitor.listener2.SaveRoiConfirmListener;
import app.monitor.listener2.TopBarClickListener2;
import app.monitor.listener2.TopBarMenuClickListener;
import app.monitor.model.IoSignalItem;
import app.monitor.model.MonitorItem;
import app.popup.SystemUiPopupWindow;
import app.support.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MonitorPageTopBar extends FrameLayout {
    /**
     * Kept from the constructor and used for every inflate, string lookup and grid layout manager
     * in this bar.
     */
    public Context context;
    //-1:监控    0:模板相机    1:实时相机    2: 最新NG    3: OK照片    4: NG照片
    public int displayMode = -1;

    //顶端列表，显示IO信号
    public RecyclerView ioSignalList;
    /**
     * Replaced by a new adapter on each initIoSignals call, so positions always match the freshly
     * built ioSignalItems.
     */
    public IoSignalAdapter ioSignalAdapter;
    /**
     * Eight lamps when programLogic is 0, 1 or 2: positions 0 to 3 follow signalStatesFirst and
     * positions 4 to 7 follow signalStatesSecond.
     */
    public List<IoSignalItem> ioSignalItems;

    //顶端两组IO信号, 数值为0时点亮信号
    public int[] signalStatesFirst;
    /**
     * Both arrays are stored even in modes without lamps, so initIoSignals can restore the states
     * after a layout switch; each must hold at least four entries.
     */
    public int[] signalStatesSecond;

    //摄像头切换列表
    public RecyclerView switchMonitorList;
    /**
     * Rebuilt by initSwitchListForMode or initMonitorSwitchList; setShowMaxMonitorIndex edits the
     * items in place and refreshes this adapter.
     */
    public SwitchMenuAdapter switchMonitorAdapter;
    /**
     * Item index -1 is the ALL entry, and indexes 0 to monitorNum-1 are single cameras; selection
     * compares these indexes with showMaxMonitorIndex.
     */
    public List<MonitorItem> switchMonitorItems;

    /**
     * These view fields are reassigned only by the setDisplayMode branches whose layout contains
     * them; a branch that lacks one leaves the earlier reference in place, except picNumText,
     * which mode 1 sets to null.
     */
    public Layer returnHomeLayer;
    public TextView cycleText;
    public ImageView warmIcon;
    public TextView picNumText;
    public Layer finishSetLayer;
    public TextView pixelInfoText;

    //注塑机信息，只有监控模式有这两个文本栏
    public TextView machineIdText;
    /**
     * Found only in the mode -1 layout, so setMachineID and setMachineProjName need that layout to
     * have been inflated at least once.
     */
    public TextView projNameText;

    //周期
    public double dutyCycle = 0.0;

    //摄像头个数，0代表没有摄像头
    public int monitorNum = 0;

    //显示警告信息
    public String warmMessage = "";

    //注塑机注册信息
    public String machineId = "";
    /**
     * Kept apart from the text views so that a later mode -1 inflate can show the values again.
     */
    public String machineProjName = "";

    //根据摄像头数量记录的摄像头排列列数
    public int monitorColumns = 0;
    //记录当前最大显示的窗口序号
    public int showMaxMonitorIndex;

    //程序逻辑: 0和1为注塑信号，2为转盘信号
    public int programLogic;

    //接口，供外部调用以设置监听事件
    public interface ButtonClickListener {
    }

    /**
     * The declared type is an empty interface, but handleMonitorSwitch, showWarnMessage and
     * saveParams cast it to MonitorActivityButtonListener and read activity to reach the activity.
     * Any other implementation makes those calls throw ClassCastException.
     */
    public ButtonClickListener buttonClickListener;
    /**
     * Created by showWarnMessage on the activity's top bar and closed by dismissWarnMessage; the
     * reference is kept after dismissal.
     */
    public SystemUiPopupWindow warnPopup;

    // 供外部调用以设置监听事件
    public void setOnButtonClickListener(ButtonClickListener listener) {
        // Stored as the empty interface; the static helpers below cast it to
        // MonitorActivityButtonListener.
        this.buttonClickListener = listener;
    }

    /**
     * No child views exist until setDisplayMode inflates a layout, so the view fields stay null
     * until then.
     */
    public MonitorPageTopBar(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public String getMachineProjName() {
        return machineProjName;
    }

    public int getMonitorNum() {
        return monitorNum;
    }

    public int getShowMaxMonitorIndex() {
        return showMaxMonitorIndex;
    }

    /**
     * The arrays are stored before the mode check, so the latest states are kept even while the
     * lamps are hidden. A value of 0 lights a lamp, 1 turns it off, and any other value leaves it
     * as it is. Only lamps that change are notified. Example: first = {0,1,1,1} with every lamp
     * off turns on position 0 alone and calls notifyItemChanged(0).
     */
    public void updateIoSignals(final int[] signalStatesFirst, final int[] signalStatesSecond) {
        this.signalStatesFirst = signalStatesFirst;
        this.signalStatesSecond = signalStatesSecond;

        // Only modes -1 and 1 inflate a layout with the IO list.
        if (displayMode != -1 && displayMode != 1) {
            return;
        }

        //更新ui
        for (int i = 0; i < 4; i++) {
            // Needs initIoSignals to have built at least eight items; the second loop adds 4 to
            // reach positions 4 to 7.
            IoSignalItem item = ioSignalItems.get(i);
            //数值为0时点亮信号
            if (signalStatesFirst[i] == 0 && !item.checked) {
                item.checked = true;
                ioSignalAdapter.notifyItemChanged(i);
            } else if (signalStatesFirst[i] == 1 && item.checked) {
                item.checked = false;
                ioSignalAdapter.notifyItemChanged(i);
            }
        }

        for (int i = 0; i < 4; i++) {
            IoSignalItem item = ioSignalItems.get(i + 4);
            if (signalStatesSecond[i] == 0 && !item.checked) {
                item.checked = true;
                ioSignalAdapter.notifyItemChanged(i + 4);
            } else if (signalStatesSecond[i] == 1 && item.checked) {
                item.checked = false;
                ioSignalAdapter.notifyItemChanged(i + 4);
            }
        }
    }

    /**
     * Picks a per-mode format string and passes index and counts as its two arguments. Modes -1
     * and 1 have no picture counter, so they return before any lookup.
     */
    public void updateAreaSetText(int index, int counts) {
        if (displayMode == -1 || displayMode == 1) {
            return;
        }
        // picNumText is null when mode 1 was the last layout, or before any layout with a counter
        // has been inflated.
        if (picNumText == null) {
            return;
        }

        if (displayMode == 0) {  //模板相机為選取範圍
            String message = this.getContext().getString(R.string.tv_mode_template_top_bar_area_set_page, index, counts);
            picNumText.setText(message);
        } else if (displayMode == 2) {
            String message = this.getContext().getString(R.string.tv_mode_recent_ng_picture_top_bar_area_set_page, index, counts);
            picNumText.setText(message);
        } else if (displayMode == 3) {
            String message = this.getContext().getString(R.string.tv_mode_ok_picture_record_top_bar_area_set_page, index, counts);
            picNumText.setText(message);
        } else if (displayMode == 4) {
            String message = this.getContext().getString(R.string.tv_mode_ng_picture_record_top_bar_area_set_page, index, counts);
            picNumText.setText(message);
        }
    }

    /**
     * Builds the lamp labels from programLogic, restores any cached signal states, then attaches a
     * new adapter and an eight-column grid. setDisplayMode calls this after ioSignalList is found,
     * so it must not run before that.
     */
    public final void initIoSignals() {

        ioSignalItems = new ArrayList<>();

        // Values 0 and 1 share the injection-machine labels and 2 uses the turntable labels;
        // programLogic has to be set through setIProgramLogic before the layout is built.
        if (programLogic == 0 || programLogic == 1) {
            String ioSignalItem = context.getString(R.string.tv_mold_opening_signal_top_bar_monitor_page);
            boolean iosignalChecked = false;
            IoSignalItem item = new IoSignalItem(ioSignalItem, R.drawable.icon_io_signal_selector, iosignalChecked);
            ioSignalItems.add(item);

            String ioSignalItemSafe = context.getString(R.string.tv_safety_door_signal_top_bar_monitor_page);
            boolean iosignalCheckedSafe = false;
            IoSignalItem itemSafe = new IoSignalItem(ioSignalItemSafe, R.drawable.icon_io_signal_selector, iosignalCheckedSafe);
            ioSignalItems.add(itemSafe);

            String ioSignalItemEjecEnd = context.getString(R.string.tv_ejec_end_signal_top_bar_monitor_page);
            boolean iosignalCheckedEjecEnd = false;
            IoSignalItem itemEjecEnd = new IoSignalItem(ioSignalItemEjecEnd, R.drawable.icon_io_signal_selector, iosignalCheckedEjecEnd);
            ioSignalItems.add(itemEjecEnd);

            String ioSignalItemSpare = context.getString(R.string.tv_spare_signal_top_bar_monitor_page);
            boolean iosignalCheckedSpare = false;
            IoSignalItem itemSpare = new IoSignalItem(ioSignalItemSpare, R.drawable.icon_io_signal_selector, iosignalCheckedSpare);
            ioSignalItems.add(itemSpare);

            String ioSignalItemClosemold = context.getString(R.string.tv_close_mold_signal_top_bar_monitor_page);
            boolean iosignalCheckedClosemold = false;
            IoSignalItem itemClosemold = new IoSignalItem(ioSignalItemClosemold, R.drawable.icon_io_signal_selector, iosignalCheckedClosemold);
            ioSignalItems.add(itemClosemold);

            String ioSignalItemEjectorpin = context.getString(R.string.tv_ejector_pin_signal_top_bar_monitor_page);
            boolean iosignalCheckedEjectorpin = false;
            IoSignalItem itemEjectorpin = new IoSignalItem(ioSignalItemEjectorpin, R.drawable.icon_io_signal_selector, iosignalCheckedEjectorpin);
            ioSignalItems.add(itemEjectorpin);

            String ioSignalItemWarning = context.getString(R.string.tv_warning_signal_top_bar_monitor_page);
            boolean iosignalCheckedWarning = false;
            IoSignalItem itemWarning = new IoSignalItem(ioSignalItemWarning, R.drawable.icon_io_signal_selector, iosignalCheckedWarning);
            ioSignalItems.add(itemWarning);

            // The eighth lamp reuses the spare-signal string, so positions 3 and 7 show the same
            // label.
            String ioSignalItemSpareAgain = context.getString(R.string.tv_spare_signal_top_bar_monitor_page);
            boolean iosignalCheckedSpareAgain = false;
            IoSignalItem itemSpareAgain = new IoSignalItem(ioSignalItemSpareAgain, R.drawable.icon_io_signal_selector, iosignalCheckedSpareAgain);
            ioSignalItems.add(itemSpareAgain);

        } else if (programLogic == 2) {

            String ioSignalItemTLS = context.getString(R.string.tv_turntable_shift_left_stop_signal_top_bar_monitor_page);
            boolean iosignalCheckedTLS = false;
            IoSignalItem itemTLS = new IoSignalItem(ioSignalItemTLS, R.drawable.icon_io_signal_selector, iosignalCheckedTLS);
            ioSignalItems.add(itemTLS);

            String ioSignalItemReset = context.getString(R.string.tv_turntable_reset_key_signal_top_bar_monitor_page);
            boolean iosignalCheckedReset = false;
            IoSignalItem itemReset = new IoSignalItem(ioSignalItemReset, R.drawable.icon_io_signal_selector, iosignalCheckedReset);
            ioSignalItems.add(itemReset);

            String ioSignalItemStart = context.getString(R.string.tv_turntable_start_key_signal_top_bar_monitor_page);
            boolean iosignalCheckedStart = false;
            IoSignalItem itemStart = new IoSignalItem(ioSignalItemStart, R.drawable.icon_io_signal_selector, iosignalCheckedStart);
            ioSignalItems.add(itemStart);

            String ioSignalItemTRS = context.getString(R.string.tv_turntable_shift_right_stop_signal_top_bar_monitor_page);
            boolean iosignalCheckedTRS = false;
            IoSignalItem itemTRS = new IoSignalItem(ioSignalItemTRS, R.drawable.icon_io_signal_selector, iosignalCheckedTRS);
            ioSignalItems.add(itemTRS);

            String ioSignalItemRD = context.getString(R.string.tv_turntable_rotary_die_signal_top_bar_monitor_page);
            boolean iosignalCheckedRD = false;
            IoSignalItem itemRD = new IoSignalItem(ioSignalItemRD, R.drawable.icon_io_signal_selector, iosignalCheckedRD);
            ioSignalItems.add(itemRD);

            String ioSignalItemEP = context.getString(R.string.tv_turntable_ejector_pin_signal_top_bar_monitor_page);
            boolean iosignalCheckedEP = false;
            IoSignalItem itemEP = new IoSignalItem(ioSignalItemEP, R.drawable.icon_io_signal_selector, iosignalCheckedEP);
            ioSignalItems.add(itemEP);

            String ioSignalItemWS = context.getString(R.string.tv_turntable_warning_signal_top_bar_monitor_page);
            boolean iosignalCheckedWS = false;
            IoSignalItem itemWS = new IoSignalItem(ioSignalItemWS, R.drawable.icon_io_signal_selector, iosignalCheckedWS);
            ioSignalItems.add(itemWS);

            String ioSignalItemRS = context.getString(R.string.tv_turntable_reserve_signal_top_bar_monitor_page);
            boolean iosignalCheckedRS = false;
            IoSignalItem itemRS = new IoSignalItem(ioSignalItemRS, R.drawable.icon_io_signal_selector, iosignalCheckedRS);
            ioSignalItems.add(itemRS);

        }

        //根据之前的IO信号来更新
        if (signalStatesFirst != null && signalStatesSecond != null) {
            // Unlike updateIoSignals, any value other than 0 turns a lamp off here. For example, 2
            // clears the lamp rather than leaving it unchanged.
            for (int i = 0; i < 4; i++) {
                if (signalStatesFirst[i] == 0) {
                    ioSignalItems.get(i).checked = true;
                } else {
                    ioSignalItems.get(i).checked = false;
                }
            }

            for (int i = 0; i < 4; i++) {
                if (signalStatesSecond[i] == 0) {
                    ioSignalItems.get(i + 4).checked = true;
                } else {
                    ioSignalItems.get(i + 4).checked = false;
                }
            }
        }

        // A fresh adapter drops any item state held by the previous one; the checked flags come
        // only from the restore loops above.
        ioSignalAdapter = new IoSignalAdapter(ioSignalItems);
        ioSignalList.setAdapter(ioSignalAdapter);
        ((SimpleItemAnimator) ioSignalList.getItemAnimator()).setSupportsChangeAnimations(false);
        ioSignalList.setItemAnimator(null);

        // Eight spans let all eight lamps sit in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 8);
        ioSignalList.setLayoutManager(layoutManager);
    }

    /**
     * Accepts only -1 and 0 to 4 and ignores any other value. An accepted mode is re-inflated even
     * when it equals the current one. Each branch replaces all child views, rebinds the fields its
     * layout holds, attaches click listeners, and builds the lists that the mode shows.
     */
    public void setDisplayMode(int mode) {
        if (mode != 1 && mode != -1 && mode != 0 && mode != 2 && mode != 4 && mode != 3) {
            return;
        }

        // Set before the switch because setDutyCycle, updateAreaSetText and the list builders read
        // displayMode to decide whether to act.
        displayMode = mode;
        View rootView;

        switch (mode) {
            case -1:
                rootView = LayoutInflater.from(context).inflate(R.layout.bar_monitor_page_top_monitor_cons, null);
                this.removeAllViews();
                // -1 and -1 are MATCH_PARENT for width and height, so the inflated bar fills this
                // FrameLayout.
                this.addView(rootView, -1, -1);

                //返回主页面按钮
                returnHomeLayer = rootView.findViewById(R.id.ly_return_home_page);

                //IO信号列表和摄像头切换列表
                ioSignalList = rootView.findViewById(R.id.rv_io_signal);
                switchMonitorList = rootView.findViewById(R.id.rv_switch_monitor);

                //周期和警告音
                cycleText = rootView.findViewById(R.id.tv_cycle);
                warmIcon = rootView.findViewById(R.id.iv_warm);

                //注塑机注册信息
                machineIdText = rootView.findViewById(R.id.tv_inject_machine_id);
                projNameText = rootView.findViewById(R.id.tv_inject_machine_projname);
                // Restores the machine values stored by the setters, which may have been set while
                // another layout was showing.
                machineIdText.setText(machineId);
                projNameText.setText(machineProjName);

                //没有警告信息时隐藏警告图标
                if (warmMessage.length() == 0) {
                    warmIcon.setVisibility(View.GONE);
                }

                //绑定事件监听器
                returnHomeLayer.setOnClickListener(new TopBarBackClickListener(this));

                warmIcon.setOnClickListener(new TopBarActionListener(this));

                // dutyCycle keeps its previous value across layouts. If it is already 0.0,
                // setDutyCycle returns early and cycleText keeps its layout text; if it was 12.3,
                // this writes "0.0".
                setDutyCycle(0.0);
                // Must follow the findViewById calls above, since both builders dereference
                // ioSignalList and switchMonitorList.
                initIoSignals();
                initMonitorSwitchList();

                break;

            case 0:
                rootView = LayoutInflater.from(context).inflate(R.layout.bar_monitor_page_top_template_cons, null);
                this.removeAllViews();
                this.addView(rootView, -1, -1);

                //切换摄像头列表和完成设定按钮
                switchMonitorList = rootView.findViewById(R.id.rv_switch_monitor);
                picNumText = rootView.findViewById(R.id.tv_pic_num);
                finishSetLayer = rootView.findViewById(R.id.ly_finish_set);

                //像素信息和警告音
                pixelInfoText = rootView.findViewById(R.id.tv_pixel_info);
                warmIcon = rootView.findViewById(R.id.iv_warm);

                //没有警告信息时隐藏警告图标
                if (warmMessage.length() == 0) {
                    warmIcon.setVisibility(View.GONE);
                }

                //绑定事件监听器
                finishSetLayer.setOnClickListener(new TopBarClickListener2(this));

                warmIcon.setOnClickListener(new TopBarBackListener(this));

                // Fills the counter with index 0 and count 0 until the caller supplies real
                // values.
                updateAreaSetText(0, 0);
                // Picture and template modes use the list without the ALL entry.
                initSwitchListForMode();
                break;

            case 1:
                rootView = LayoutInflater.from(context).inflate(R.layout.bar_monitor_page_top_realtime_picture_cons, null);
                this.removeAllViews();
                this.addView(rootView, -1, -1);

                //摄像头切换列表
                switchMonitorList = rootView.findViewById(R.id.rv_switch_monitor);
                // Cleared so that the counter from a detached earlier layout is not kept; the
                // realtime layout has no counter.
                picNumText = null;
                //IO信号列表
                ioSignalList = rootView.findViewById(R.id.rv_io_signal);

                //警告音
                warmIcon = rootView.findViewById(R.id.iv_warm);

                //没有警告信息时隐藏警告图标
                if (warmMessage.length() == 0) {
                    warmIcon.setVisibility(View.GONE);
                }

                //绑定事件监听器
                warmIcon.setOnClickListener(new TopBarSecondaryClickListener(this));

                initIoSignals();
                initMonitorSwitchList();
                break;

            case 2:
                rootView = LayoutInflater.from(context).inflate(R.layout.bar_monitor_page_top_recent_ng_picture_cons, null);
                this.removeAllViews();
                this.addView(rootView, -1, -1);

                //摄像头切换列表
                switchMonitorList = rootView.findViewById(R.id.rv_switch_monitor);
                picNumText = rootView.findViewById(R.id.tv_pic_num);
                finishSetLayer = rootView.findViewById(R.id.ly_finish_set);

                //警告音
                warmIcon = rootView.findViewById(R.id.iv_warm);
                if (warmMessage.length() == 0) {
                    warmIcon.setVisibility(View.GONE);
                }

                // Each picture mode attaches a different listener class to finishSetLayer, all
                // constructed with this bar.
                finishSetLayer.setOnClickListener(new TopBarClickListener(this));

                warmIcon.setOnClickListener(new TopBarActionListener(this));

                updateAreaSetText(0, 0);
                initSwitchListForMode();
                break;

            case 3:
                rootView = LayoutInflater.from(context).inflate(R.layout.bar_monitor_page_top_ok_picture_record_cons, null);
                this.removeAllViews();
                this.addView(rootView, -1, -1);

                //摄像头切换列表
                switchMonitorList = rootView.findViewById(R.id.rv_switch_monitor);
                picNumText = rootView.findViewById(R.id.tv_pic_num);
                finishSetLayer = rootView.findViewById(R.id.ly_finish_set);

                //警告音
                warmIcon = rootView.findViewById(R.id.iv_warm);
                if (warmMessage.length() == 0) {
                    warmIcon.setVisibility(View.GONE);
                }

                finishSetLayer.setOnClickListener(new TopBarSecondClickListener(this));

                warmIcon.setOnClickListener(new TopBarBackListener(this));

                updateAreaSetText(0, 0);
                initSwitchListForMode();
                break;

            case 4:
                rootView = LayoutInflater.from(context).inflate(R.layout.bar_monitor_page_top_ng_picture_record_cons, null);
                this.removeAllViews();
                this.addView(rootView, -1, -1);

                //摄像头切换列表
                switchMonitorList = rootView.findViewById(R.id.rv_switch_monitor);
                picNumText = rootView.findViewById(R.id.tv_pic_num);
                finishSetLayer = rootView.findViewById(R.id.ly_finish_set);

                //警告音
                warmIcon = rootView.findViewById(R.id.iv_warm);
                if (warmMessage.length() == 0) {
                    warmIcon.setVisibility(View.GONE);
                }

                finishSetLayer.setOnClickListener(new TopBarThirdClickListener(this));

                warmIcon.setOnClickListener(new TopBarSecondaryClickListener(this));

                updateAreaSetText(0, 0);
                initSwitchListForMode();
                break;
        }

    }

    /**
     * Only the mode -1 layout has cycleText. The value is written with one decimal in the default
     * locale, so 12.345 becomes "12.3", or "12,3" in a locale that uses a decimal comma.
     */
    public void setDutyCycle(double dutyCycle) {
        if (displayMode != -1) {
            return;
        }

        //减少ui更新
        if (this.dutyCycle == dutyCycle) {
            return;
        }

        this.dutyCycle = dutyCycle;
        String str = String.format("%.1f", dutyCycle);
        this.cycleText.setText(str);
    }

    /**
     * Keeps the main camera's NG and total detection counts of the latest round.
     */
    public int ngCount;
    public int totalCount;

    /**
     * Only stores the counts; nothing in this bar redraws because of them.
     */
    public void setRunCount(int ngCount, int totalCount) {
        this.ngCount = ngCount;
        this.totalCount = totalCount;
    }

    /**
     * Only stores the value; it takes effect at the next initIoSignals, which setDisplayMode(-1)
     * or setDisplayMode(1) runs.
     */
    public void setIProgramLogic(int logic) {
        this.programLogic = logic;
    }

    /**
     * machineIdText is found only by setDisplayMode(-1), so this must follow that call.
     */
    public void setMachineID(String machineId) {
        this.machineId = machineId;
        this.machineIdText.setText(machineId);
    }

    public void setMachineProjName(String projName) {
        this.machineProjName = projName;
        // projName must be non-null; an empty name hides the field instead of showing blank text.
        if (projName.isEmpty()) {
            this.projNameText.setVisibility(View.GONE);
        } else {
            this.projNameText.setVisibility(View.VISIBLE);
            this.projNameText.setText(projName);
        }
    }

    /**
     * Maps the camera count to a column bucket: 1 gives 1, 2 gives 2, 3 or 4 gives 4, and 5 to 8
     * gives 8. Zero, negatives and counts above 8 fall back to 1. The switch lists are not rebuilt
     * here, so call this before setDisplayMode.
     */
    public void setMonitorNum(int count) {
        this.monitorNum = count;

        if (count == 1) {
            this.monitorColumns = 1;
        } else if (count > 1 && count <= 2) {
            this.monitorColumns = 2;
        } else if (count > 2 && count <= 4) {
            this.monitorColumns = 4;
        } else if (count > 4 && count <= 8) {
            this.monitorColumns = 8;
        } else {
            this.monitorColumns = 1;
        }
    }

    /**
     * Lists one entry per camera with indexes 0 to monitorNum-1, taking labels from positions 1
     * onward in the string array, since position 0 holds the ALL label. The array needs at least
     * monitorNum+1 entries.
     */
    public final void initSwitchListForMode() {
        //模板和照片模式下，切换列表不含ALL，从1开始
        if (monitorNum < 1) {
            return;
        }

        // Returns for modes -1 and 1, which use initMonitorSwitchList instead.
        if (displayMode != 0 && displayMode != 2 && displayMode != 4 && displayMode != 3) {
            return;
        }

        switchMonitorItems = new ArrayList<>();
        for (int i = 0; i < monitorNum; i++) {
            String tvStringMNTi = getResources().getStringArray(R.array.tv_camera_all_top_bar_monitor_page)[i + 1];
            MonitorItem item = new MonitorItem(tvStringMNTi, false, R.drawable.ic_mini_monitor_selector, i);
            switchMonitorItems.add(item);
        }

        // Marks only the first matching item. If showMaxMonitorIndex is -1 (ALL), nothing here
        // matches and no camera is shown as selected.
        for (MonitorItem item : switchMonitorItems) {
            if (item.index == showMaxMonitorIndex) {
                item.selected = true;
                break;
            }
        }

        switchMonitorAdapter = new SwitchMenuAdapter(switchMonitorItems);
        switchMonitorList.setAdapter(switchMonitorAdapter);

        // The grid is one span wider than the camera bucket, with a floor of 5. For example, 3
        // cameras give bucket 4 and a span count of 5, while 6 cameras give bucket 8 and a span
        // count of 9.
        int fitColumns = monitorColumns < 4 ? (4 + 1) : (monitorColumns + 1);
        GridLayoutManager layoutManager = new GridLayoutManager(context, fitColumns);
        switchMonitorList.setLayoutManager(layoutManager);

        // A tap on an item runs through handleMonitorSwitch, which decides whether the switch is
        // allowed.
        switchMonitorAdapter.listener = new SwitchMenuAdapter.SwitchListener() {
            @Override
            public void onItemSelected(int index) {
                handleMonitorSwitch(MonitorPageTopBar.this, index);
            }
        };
    }

    /**
     * Same as initSwitchListForMode, but for modes -1 and 1, and it adds an ALL entry with index
     * -1 at the head when there are at least two cameras. Example: monitorNum 3 gives ALL(-1), 0,
     * 1, 2, which is four cells in a five-span grid.
     */
    public final void initMonitorSwitchList() {
        //监控模式和实时模式的列表需要加入ALL，摄像头从1开始
        if (monitorNum < 1) {
            return;
        }

        if (displayMode != -1 && displayMode != 1) {
            return;
        }

        switchMonitorItems = new ArrayList<>();
        if (monitorNum > 1) {
            //ALL仅当相机个数大于1时显示
            String tvStringAll = getResources().getStringArray(R.array.tv_camera_all_top_bar_monitor_page)[0];
            MonitorItem item = new MonitorItem(tvStringAll, false, R.drawable.ic_all_monitor_selector, -1);
            switchMonitorItems.add(item);
        }
        for (int i = 0; i < monitorNum; i++) {
            String tvStringALLi = getResources().getStringArray(R.array.tv_camera_all_top_bar_monitor_page)[i + 1];
            MonitorItem item = new MonitorItem(tvStringALLi, false, R.drawable.ic_mini_monitor_selector, i);
            switchMonitorItems.add(item);
        }

        for (MonitorItem item : switchMonitorItems) {
            if (item.index == showMaxMonitorIndex) {
                item.selected = true;
                break;
            }
        }

        switchMonitorAdapter = new SwitchMenuAdapter(switchMonitorItems);
        switchMonitorList.setAdapter(switchMonitorAdapter);

        int fitColumns = monitorColumns < 4 ? 5 : (monitorColumns + 1);
        GridLayoutManager layoutManager = new GridLayoutManager(context, fitColumns);
        switchMonitorList.setLayoutManager(layoutManager);

        switchMonitorAdapter.listener = new SwitchMenuAdapter.SwitchListener() {
            @Override
            public void onItemSelected(int index) {
                handleMonitorSwitch(MonitorPageTopBar.this, index);
            }
        };
    }

    /**
     * Each check can stop the switch, in this order. The tap is ignored while the activity is
     * reloading or the camera is already shown. A toast appears if the shown camera is still
     * loading (state 1) or a socket request is pending. Any ROI drawing is ended by starting
     * playback. A toast appears if mode 0 is saving. Then the group layout's mode chooses the
     * action.
     */
    public static void handleMonitorSwitch(MonitorPageTopBar thiz, int i) {
        ButtonClickListener listener = thiz.buttonClickListener;
        if (listener != null) {
            MonitorActivity activity = ((MonitorActivityButtonListener) listener).activity;
            // Compares with the group layout's own maximized index, not this bar's
            // showMaxMonitorIndex, so the group layout decides what counts as already shown.
            if (!activity.reloadPending && activity.groupLayout.getShowMaxMonitorIndex() != i) {
                if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
                } else {
                    MonitorGroupLayout groupLayout = activity.groupLayout;
                    if (groupLayout.socketRequestPending) {
                        ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                    } else {
                        // A drawing type other than -1 means an ROI is being drawn; playback is
                        // restarted before another camera is chosen.
                        if (groupLayout.getCurrentDrawROIType() != -1) {
                            activity.groupLayout.startCurrentPlayback();
                        }
                        int groupDisplayMode = activity.groupLayout.getDisplayMode();
                        MonitorGroupLayout layout = activity.groupLayout;
                        if (layout.inProgress && groupDisplayMode == 0) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Saving_parameters_info_ToastUtil));
                        } else if (groupDisplayMode != -1 && groupDisplayMode != 1) {
                            if ((groupDisplayMode == 0 || groupDisplayMode == 2 || groupDisplayMode == 3 || groupDisplayMode == 4)
                                    && i != -1) {
                                layout.selectMonitor(i);
                            }
                        } else if (i == -1) {
                            //选择ALL时清除已选中的ROI
                            int layoutMode = layout.displayMode;
                            // Clears the ROI selection only when in live or realtime mode, when
                            // roiState is not 1, and when an ROI is actually selected; otherwise
                            // choosing ALL does nothing.
                            if ((layoutMode == -1 || layoutMode == 1) && layout.roiState != 1 && layout.selectRoiIndex != -1) {
                                for (int index = 0; index < layout.monitorCount; index++) {
                                    layout.monitorViews[index].setSelectROIItem(null);
                                }
                                // The index is reset before the refresh and before the listener
                                // call, so both see -1 as the new selection.
                                layout.selectRoiIndex = -1;
                                layout.refreshRoiSelection();
                                MonitorGroupLayout.OnSelectRoiListener roiListener = layout.selectRoiListener;
                                if (roiListener != null) {
                                    roiListener.onSelectRoiChanged(layout.selectRoiIndex);
                                }
                            }
                        } else {
                            // Remaining case: a single camera chosen in group mode -1 or 1.
                            layout.selectMonitor(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * The index is stored even when no list exists yet, so a later list build marks it. Every
     * item's selected flag is then rewritten, so at most the matching one stays selected, and the
     * whole adapter is refreshed. An unchanged index returns early without a refresh.
     */
    public void setShowMaxMonitorIndex(int index) {
        if (showMaxMonitorIndex == index) {
            return;
        }

        //更新图标显示
        this.showMaxMonitorIndex = index;
        if (switchMonitorList == null || switchMonitorAdapter == null || switchMonitorItems == null) {
            return;
        }

        for (MonitorItem item : switchMonitorItems) {
            if (showMaxMonitorIndex == item.index) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }

        switchMonitorAdapter.notifyDataSetChanged();
    }

    /**
     * warmIcon must already be bound by setDisplayMode, and message must be non-null. The stored
     * text feeds showWarnMessage and the icon visibility of later layouts.
     */
    public void setWarmMessage(String message) {
        //切换警告音ICON
        if (message.length() == 0) {
            warmIcon.setVisibility(View.GONE);
        } else {
            warmIcon.setVisibility(View.VISIBLE);
        }

        this.warmMessage = message;
    }

    public void dismissWarnMessage() {
        if (this.warnPopup != null) {
            this.warnPopup.dismiss();
        }
    }

    /**
     * Builds the popup on the activity's topBar rather than on thiz, filling it with that bar's
     * warmMessage. Each call creates a new popup and overwrites warnPopup. The popup is 200 by 65
     * pt, converted to pixels by AdaptScreenUtils, and anchored below the warning icon.
     */
    public static void showWarnMessage(MonitorPageTopBar thiz) {
        if (thiz.buttonClickListener != null) {
            MonitorPageTopBar topBar = ((MonitorActivityButtonListener) thiz.buttonClickListener).activity.topBar;
            View warnPopupView = LayoutInflater.from(topBar.context).inflate(R.layout.popupwindow_warn_message, null);
            TextView warnTipsLayout = warnPopupView.findViewById(R.id.tv_tips);
            warnTipsLayout.setText(topBar.warmMessage);

            // A tap on the popup content goes to TopBarMenuClickListener, constructed with the
            // same bar.
            warnPopupView.setOnClickListener(new TopBarMenuClickListener(topBar));

            topBar.warnPopup = new SystemUiPopupWindow(warnPopupView);
            // Outside touches and focus let the popup close when the user taps elsewhere.
            topBar.warnPopup.setOutsideTouchable(true);
            topBar.warnPopup.setFocusable(true);

            int width = AdaptScreenUtils.pt2Px(200);
            int height = AdaptScreenUtils.pt2Px(65);
            topBar.warnPopup.setWidth(width);
            topBar.warnPopup.setHeight(height);

            topBar.warnPopup.showAsDropDown(topBar.warmIcon);
        }
    }

    /**
     * Finish set in the picture modes 2, 3 and 4: back to the live display mode -1.
     */
    public static void handleClick(MonitorPageTopBar thiz) {
        ButtonClickListener listener = thiz.buttonClickListener;
        if (listener != null) {
            // Hands the mode change to the activity; this bar changes layout only through
            // setDisplayMode.
            MonitorActivity activity = ((MonitorActivityButtonListener) listener).activity;
            activity.updateDisplayMode(-1);
        }
    }

    /**
     * Blocks the save with a toast, checking in order: a pending socket request, a save in
     * progress, then loading state 1. This differs from handleMonitorSwitch, which checks loading
     * first. Any ROI drawing is then ended. If the drawn ROIs have changed, a confirm dialog
     * decides what happens; otherwise the save starts at once.
     */
    public static void saveParams(MonitorPageTopBar thiz) {
        ButtonClickListener listener = thiz.buttonClickListener;
        if (listener != null) {
            MonitorActivity activity = ((MonitorActivityButtonListener) listener).activity;
            MonitorGroupLayout groupLayout = activity.groupLayout;
            if (groupLayout.socketRequestPending) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            } else if (groupLayout.inProgress) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Saving_parameters_info_ToastUtil));
            } else if (groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            } else {
                if (activity.groupLayout.getCurrentDrawROIType() != -1) {
                    activity.groupLayout.startCurrentPlayback();
                }
                MonitorGroupLayout layout = activity.groupLayout;
                if (layout.hasDrawRoiChanged()) {
                    //弹窗确认是否保存ROI参数
                    Dialog confirmDialog = layout.tipDialog;
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                        layout.tipDialog = null;
                    }
                    PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
                    String title = layout.getContext().getString(R.string.tv_tip);
                    builder.titleView.setText(title);
                    String message = layout.getContext().getString(R.string.tv_tip_SaveROIParamConfirm_dialog);
                    builder.tipsView.setText(message);
                    builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
                    String cancelText = layout.getContext().getString(R.string.btn_cancel);
                    // Cancel is wired to ConfirmFinishRoiListener and confirm to
                    // SaveRoiConfirmListener, both constructed with the group layout.
                    builder.setNegativeButton(cancelText, layout.context.getColor(R.color.gray_text), new ConfirmFinishRoiListener(layout));
                    builder.setPositiveButton(layout.getContext().getString(R.string.btn_confirm), layout.context.getColor(R.color.red_text), new SaveRoiConfirmListener(layout));
                    layout.tipDialog = builder.create();
                    // Touching outside the dialog cancels it.
                    layout.tipDialog.setCanceledOnTouchOutside(true);
                    layout.tipDialog.show();
                } else {
                    // prepareSave runs on the calling thread before FinishRoiSetTask is queued on
                    // MyApplication.executor, so its work happens before the background task
                    // starts.
                    layout.prepareSave();
                    FinishRoiSetTask task = new FinishRoiSetTask(layout);
                    MyApplication.executor.execute(task);
                }
            }
        }
    }
}
