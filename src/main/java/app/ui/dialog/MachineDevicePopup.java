/*
 * A FrameLayout that inflates the machine-device popup layout and exposes its views as public
 * fields for the owning code to fill. Its three buttons are wired to small click-listener classes
 * that hold this popup and can reach the ArrangePopupButtonListener stored here. The arrange
 * history list is shown through an ArrangeHistoryAdapter that shares the record list, and
 * setLoading toggles a progress bar while clearing the name field's focus. Callers register the
 * button and dismiss listeners after construction through the setters.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.widget.PopupWindowEditText;

import app.arrange.model.ArrangeRecord;
import app.device.adapter.ArrangeHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class MachineDevicePopup extends FrameLayout {

    /**
     * Handed to the adapter in the constructor. setArrangeHistoryList replaces this reference and
     * the adapter's records together, so both always point to the same list.
     */
    public List<ArrangeRecord> arrangeHistoryList = new ArrayList<>();

    public TextView windowTitleView;
    public TextView windowTipsView;
    public TextView scanAddView;
    public TextView confirmView;
    public TextView cancelView;
    public RecyclerView deviceDragRecycleView;
    public ProgressBar loadingBar;
    public RecyclerView arrangeHistoryView;
    public ArrangeHistoryAdapter adapter;
    public PopupWindowEditText editText;
    public TextView editTextLabel;

    public Context context;
    /**
     * Records the last state passed to setLoading and matches whether loadingBar is shown.
     */
    public boolean loading = false;

    public PopupWindow.OnDismissListener onDismissListener;
    public ArrangePopupButtonListener buttonListener;

    public MachineDevicePopup(Context context) {
        super(context);
        this.context = context;

        // The layout is inflated without a parent and then added as the single child. The two -1
        // values mean MATCH_PARENT for width and height.
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_alter_machine_device, null);
        windowTitleView = view.findViewById(R.id.tv_title);
        windowTipsView = view.findViewById(R.id.tv_tips);
        scanAddView = view.findViewById(R.id.tv_scan_add);
        confirmView = view.findViewById(R.id.tv_confirm);
        cancelView = view.findViewById(R.id.tv_cancel);
        deviceDragRecycleView = view.findViewById(R.id.rv_device_drag);
        loadingBar = view.findViewById(R.id.pb_loading_tips_bar);
        arrangeHistoryView = view.findViewById(R.id.rv_arrange_history);
        editText = view.findViewById(R.id.et_machine_name);
        editTextLabel = view.findViewById(R.id.tv_text_machine_name);

        addView(view, -1, -1);

        //任务列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        arrangeHistoryView.setLayoutManager(layoutManager);
        // The cast relies on the default animator being a SimpleItemAnimator. After
        // setItemAnimator(null) the list has no animator, so a full notifyDataSetChanged redraws
        // rows without animating them.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) arrangeHistoryView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        arrangeHistoryView.setItemAnimator(null);
        adapter = new ArrangeHistoryAdapter(context, arrangeHistoryList);
        arrangeHistoryView.setAdapter(adapter);

        // Each listener object keeps a reference to this popup and reads its buttonListener at
        // click time, so a listener set later through setOnButtonClickListener still takes effect.
        confirmView.setOnClickListener(new NegativeClickListener(this));
        cancelView.setOnClickListener(new PositiveClickListener(this));
        scanAddView.setOnClickListener(new ScanAddClickListener(this));
    }

    /**
     * Calls the registered dismiss callback directly. Nothing happens when none has been set.
     */
    public void notifyDismiss() {
        PopupWindow.OnDismissListener listener = onDismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public RecyclerView getDeviceDragRecycleView() {
        return deviceDragRecycleView;
    }

    public String getEditTextContent() {
        Editable editable = editText.getText();
        return editable.toString();
    }

    public void setArrangeHistoryList(List<ArrangeRecord> arrangeHistory) {
        arrangeHistoryList = arrangeHistory;
        // The adapter's records field is replaced directly and then fully refreshed, so every row
        // is rebound from the new list.
        adapter.records = arrangeHistory;
        adapter.notifyDataSetChanged();
    }

    public void setEditTextContent(String text) {
        editText.setText(text);
        // Places the cursor after the last character: for a five-letter name the selection index
        // is 5.
        editText.setSelection(text.length());
    }

    /**
     * The field and its label always share one visibility value, such as View.VISIBLE or
     * View.GONE.
     */
    public void setEditTextGroupVisibility(int visibility) {
        editText.setVisibility(visibility);
        editTextLabel.setVisibility(visibility);
    }

    /**
     * Focus is cleared on both branches, so entering or leaving the loading state always drops
     * focus from the name field.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        //清除编辑控件焦点
        editText.clearFocus();
        if (this.loading) {
            loadingBar.setVisibility(View.VISIBLE);
            return;
        }
        loadingBar.setVisibility(View.GONE);
    }

    public void setOnButtonClickListener(ArrangePopupButtonListener listener) {
        this.buttonListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setWindowTips(String tips) {
        windowTipsView.setText(tips);
    }

    public void setWindowTitle(String title) {
        windowTitleView.setText(title);
    }

    /**
     * The three callbacks for the popup's buttons. Implementations are registered with
     * setOnButtonClickListener.
     */
    public interface ArrangePopupButtonListener {
        void onCancel();
        void onConfirm();
        void onScanAdd();
    }
}
