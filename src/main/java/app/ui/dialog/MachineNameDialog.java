/*
 * Builds the popup used to enter a machine name, with a title, tips, a text field, OK and cancel
 * buttons and a progress bar. Its public fields, mainly loading, machineName and listener, are the
 * state shared with the text watcher and the two click listeners created here. Those listeners
 * read that state when clicked and report the outcome through MachineNameCallback. The popup is
 * focusable so the field can take keyboard input, and touches outside it do not dismiss it.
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

public class MachineNameDialog extends SystemUiPopupWindow {
    public Context context;
    public TextView titleView;
    public TextView tipsView;
    public EditText nameInput;
    public TextView okView;
    public TextView cancelView;
    public ProgressBar progressBar;

    public MachineNameCallback listener;
    public String machineName = "";
    /**
     * Both flags are plain public fields that nothing in this class sets. They keep their false
     * defaults unless other code changes them.
     */
    public boolean keyboardShown = false;
    public boolean loading = false;

    public MachineNameDialog(final Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_alter_machine_name, null);
        titleView = view.findViewById(R.id.tv_title);
        tipsView = view.findViewById(R.id.tv_tips);
        okView = view.findViewById(R.id.tv_ok);
        cancelView = view.findViewById(R.id.tv_cancel);
        nameInput = view.findViewById(R.id.et_machine_name);
        progressBar = view.findViewById(R.id.pb_loading_tips_bar);

        setContentView(view);
        // Focus is required so the EditText can receive input inside the popup window.
        setFocusable(true);
        setOutsideTouchable(false);
        // SOFT_INPUT_ADJUST_RESIZE resizes the window when the keyboard opens, so the field and
        // buttons stay in view.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The size is given in AdaptScreenUtils pt units and converted to pixels, which keeps the
        // 240 by 156 layout the same across screen densities.
        setWidth(AdaptScreenUtils.pt2Px(240));
        setHeight(AdaptScreenUtils.pt2Px(156));

        // Every listener gets this dialog so it can read and write the shared public state when
        // its event fires.
        nameInput.addTextChangedListener(new MachineNameTextWatcher(this));

        okView.setOnClickListener(new MachineNameConfirmClickListener(this));
        cancelView.setOnClickListener(new MachineNameCancelClickListener(this));
    }

    @Override
    public void dismiss() {
        if (!keyboardShown) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only asks for the keyboard to hide when the input method is active and the name field
        // holds focus. That field's window token is the one passed to hideSoftInputFromWindow.
        if (imm.isActive() && nameInput.hasFocus()) {
            imm.hideSoftInputFromWindow(nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.dismiss();
    }

    /**
     * Receives the result of the dialog. onConfirm is called with a name that passed every check
     * in the confirm listener, and onCancel is called when cancel is pressed while nothing is
     * loading.
     */
    public interface MachineNameCallback {
        public void onConfirm(String name);

        public void onCancel();
    }

}
