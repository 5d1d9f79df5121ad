/*
 * Builds a fixed-size popup for entering a machine name. The constructor inflates the layout and
 * keeps its title, tips, buttons and name field in public fields for callers to fill. It also
 * wires the field's text watcher and both buttons to listener objects that receive this popup.
 * dismiss closes the window only when keyboardShown is true, first hiding the soft keyboard if the
 * name field holds focus.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

import app.popup.SystemUiPopupWindow;

/**
 * 弹出窗口：修改设备名称
 */
public class AlterMachineNameDialog extends SystemUiPopupWindow {
    /**
     * 标题标签
     */
    public TextView titleView;
    /**
     * 提示标签
     */
    public TextView tipsView;
    /**
     * 确定按钮
     */
    public TextView okView;
    /**
     * 取消按钮
     */
    public TextView cancelView;
    /**
     * 输入框对话框以是否已弹出
     */
    public boolean keyboardShown = false;
    /**
     * 设备名称输入框
     */
    public EditText nameInput;
    /**
     * 上下文环境
     */
    public Context context2;

    /**
     * 名称改变监听接口
     */
    public NameChangeListener listener;

    public AlterMachineNameDialog(Context context) {
        super(context);
        context2 = context;
        // Sizes are AdaptScreenUtils pt values converted to pixels for the current screen.
        int popupWidth = AdaptScreenUtils.pt2Px(240);
        int popupHeight = AdaptScreenUtils.pt2Px(156);
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_alter_machine_name, null);
        titleView = (TextView) popupView.findViewById(R.id.tv_title);
        tipsView = (TextView) popupView.findViewById(R.id.tv_tips);
        okView = (TextView) popupView.findViewById(R.id.tv_ok);
        cancelView = (TextView) popupView.findViewById(R.id.tv_cancel);
        nameInput = (EditText) popupView.findViewById(R.id.et_machine_name);
        ProgressBar progressBar = (ProgressBar) popupView.findViewById(R.id.pb_loading_tips_bar);
        setContentView(popupView);
        // Focusable lets the name field take keyboard input, and outside touches do not close the
        // popup.
        setFocusable(true);
        setOutsideTouchable(false);
        // ADJUST_RESIZE lets the window resize when the keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(popupWidth);
        setHeight(popupHeight);
        nameInput.addTextChangedListener(new MachineNameWatcher(this));
        okView.setOnClickListener(new BackupClickListener(this));
        cancelView.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * 设置确认键显示的文字
     *
     * @param text 文字
     */
    public void setOkText(String text) {
        // Skips when tv_ok was not found in the layout.
        if (okView == null) {
            return;
        }

        okView.setText(text);
    }

    @Override
    public void dismiss() {
        // While keyboardShown is false this returns without closing the popup at all.
        if (!keyboardShown) {
            return;
        }

        InputMethodManager manager = (InputMethodManager) context2.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides only when the input method is active and the name field has focus; HIDE_NOT_ALWAYS
        // keeps a keyboard that was opened with SHOW_FORCED.
        if (manager.isActive() && nameInput.hasFocus()) {
            manager.hideSoftInputFromWindow(nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        super.dismiss();
    }

    /**
     * 名称改变监听接口
     */
    public interface NameChangeListener {
    }
}
