/*
 * Builds a fixed-size login prompt. Its account field is prefilled with the given username and
 * locked against typing, and its password field starts masked. The constructor inflates the
 * layout, looks up every view, and hands this dialog to separate listener objects for each button,
 * the eye icon and both text fields; those listeners read or change its public fields. Back
 * presses and outside taps are disabled, so the dialog closes only through its own buttons.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

import java.util.ArrayList;

public class AuthenticationDialog extends Dialog {
    /**
     * Declares no methods. The cancel listener only checks whether an instance is set, and
     * dismisses nothing while it is null.
     */
    public interface AuthDialogCallback {
    }

    public TextView titleView, accountHint, passwordHint;
    public EditText accountInput, passwordInput;
    public ImageView showPasswordIcon;
    public Button confirmButton, cancelButton;

    public Context context;
    public AuthDialogCallback callback;

    public AuthenticationDialog(Context context, int theme, String username) {
        super(context, theme);

        new ArrayList<>();
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_authentication, null);
        setContentView(view);
        titleView = view.findViewById(R.id.tv_title);
        accountInput = (EditText) view.findViewById(R.id.et_user_account);
        accountHint = view.findViewById(R.id.tv_user_account_hint);
        passwordInput = view.findViewById(R.id.et_password);
        passwordHint = view.findViewById(R.id.tv_password_hint);
        showPasswordIcon = view.findViewById(R.id.iv_show_password);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);

        // The account text comes only from the constructor argument. Focus is disabled below, so
        // the field cannot be typed into and a tap reaches AccountInfoClickListener instead.
        accountInput.setText(username);
        accountInput.setFocusable(false);
        accountInput.setFocusableInTouchMode(false);
        accountInput.setOnClickListener(new AccountInfoClickListener(this));
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // 获取Dialog窗口属性并设置对话框大小
        int winWidth = AdaptScreenUtils.pt2Px(250);
        // Both sizes are given in pt and converted to pixels by AdaptScreenUtils, so the dialog
        // follows that library's screen adaptation.
        int winHeight = AdaptScreenUtils.pt2Px(180);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = winWidth;
        params.height = winHeight;
        this.getWindow().setAttributes(params);

        setCancelable(false);//按返回按钮时Dialog不会消失
        setCanceledOnTouchOutside(false);//触摸Dialog外围不会使Dialog消失
        confirmButton.setOnClickListener(new MachineEditConfirmClickListener(this));// 登录
        cancelButton.setOnClickListener(new KeyboardHideDismissListener(this));// 取消
        showPasswordIcon.setOnClickListener(new PasswordVisibilityToggle(this));
        // The watchers are added after setText, so they do not fire for the prefilled username.
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    public void show() {
        // Copies the host activity's system UI visibility flags onto the dialog window before
        // showing, so the status and navigation bar state stays the same. The context must be an
        // Activity or the cast fails.
        int visible = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
        getWindow().getDecorView().setSystemUiVisibility(visible);

        super.show();
    }
}
