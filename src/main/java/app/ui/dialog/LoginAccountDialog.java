/*
 * Shows a fixed-size, non-cancelable login dialog with two account modes chosen by a radio group:
 * mode 0 fixes the account to admin, and mode 1 lets the user type or pick an operator account.
 * The constructor builds the admin layout directly, then attaches click, check-change and
 * text-change listeners that each receive the dialog itself. setAccountMode switches layouts later
 * and keeps the radio listener from reacting to its own check() call. accounts, selectedAccount
 * and listener are not read anywhere in this class.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

import app.camera.model.UserAccount;
import app.support.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗：登录账户
 */
public class LoginAccountDialog extends Dialog {
    /**
     * Cast to Activity in show(), and used for the input method service and for strings.
     */
    public Context context;
    public TextView titleView;
    public EditText accountInput;
    public View triangleView;
    public Button accountListButton;
    public TextView accountHintView;
    public EditText passwordInput;
    public TextView passwordHintView;
    public ImageView showPasswordView;
    public Button confirmButton;
    public Button cancelButton;
    public RadioGroup accountGroup;

    public List<UserAccount> accounts = new ArrayList<>();
    public String selectedAccount = "";
    /**
     * 0 for admin and 1 for operator, matching the branches in setAccountMode; it starts at 0 to
     * match the admin layout the constructor builds.
     */
    public int accountMode = 0;

    /**
     * Callback for confirm, cancel and modify; this class never invokes it, so it stays null
     * unless a caller sets it.
     */
    public LoginListener listener;

    public LoginAccountDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_login_account, null);
        setContentView(rootView);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        accountInput = (EditText) rootView.findViewById(R.id.et_user_account);
        triangleView = rootView.findViewById(R.id.vv_triangle);
        accountListButton = (Button) rootView.findViewById(R.id.btn_account_list);
        accountHintView = (TextView) rootView.findViewById(R.id.tv_user_account_hint);
        passwordInput = (EditText) rootView.findViewById(R.id.et_password);
        passwordHintView = (TextView) rootView.findViewById(R.id.tv_password_hint);
        showPasswordView = (ImageView) rootView.findViewById(R.id.iv_show_password);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        accountGroup = rootView.findViewById(R.id.rg_account);

        // Starts in admin mode: the account text is fixed and not focusable, taps go to
        // AdminAccountClickListener, and the account list dropdown is hidden and disabled.
        accountInput.setText("admin");
        accountInput.setFocusable(false);
        accountInput.setFocusableInTouchMode(false);
        accountInput.setOnClickListener(new AdminAccountClickListener(this));
        triangleView.setVisibility(View.GONE);
        accountListButton.setClickable(false);
        // Text class with the password variation, so typed characters are masked.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        int width = AdaptScreenUtils.pt2Px(250);
        int height = AdaptScreenUtils.pt2Px(180);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        cancelButton.setOnClickListener(new ActionClickListener(this));

        accountListButton.setOnClickListener(new MenuClickListener(this));

        showPasswordView.setOnClickListener(new PasswordToggleListener(this));

        accountGroup.setOnCheckedChangeListener(new AccountTypeCheckListener(this));

        // The text watchers stay attached for the dialog's life, so every later setText on these
        // fields, including the calls in setAccountMode, reaches them.
        accountInput.addTextChangedListener(new AccountTextWatcher(this));

        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
    }

    /**
     * Does nothing when the input method manager is not active or when neither field has focus;
     * HIDE_NOT_ALWAYS leaves a keyboard that was shown forced.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!inputMethodManager.isActive()) {
            return;
        }
        if (accountInput.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(accountInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (passwordInput.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setAccountMode(int mode) {
        // The listener is removed while check() runs, because RadioGroup.check() fires
        // OnCheckedChangeListener. Without this, the programmatic check would reach
        // AccountTypeCheckListener. The listener is attached again at the end.
        accountGroup.setOnCheckedChangeListener(null);

        // Every mode switch clears the password and its hint, even when the mode does not change.
        passwordHintView.setText("");
        passwordInput.setText("");

        this.accountMode = mode;
        // Only 0 and 1 change the layout; any other value just clears the password and stores the
        // mode.
        if (mode == 0) {
            accountGroup.check(R.id.rb_account_admin);

            accountInput.setText("admin");
            accountInput.setFocusable(false);
            accountInput.setFocusableInTouchMode(false);
            // In admin mode a tap on the read-only account field only shows a toast saying it
            // cannot be edited.
            accountInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(context, context.getString(R.string.tv_message_administrator_account_cannot_edited_info_ToastUtil));
                }
            });
            triangleView.setVisibility(View.GONE);
            accountListButton.setClickable(false);
        } else if (mode == 1) {
            accountGroup.check(R.id.rb_account_operator);

            // Operator mode empties the account text and makes it editable, and it enables the
            // dropdown triangle and the list button.
            accountInput.setText("");
            accountInput.setFocusable(true);
            accountInput.setFocusableInTouchMode(true);
            accountInput.setOnClickListener(null);
            triangleView.setVisibility(View.VISIBLE);
            accountListButton.setClickable(true);
        }

        accountGroup.setOnCheckedChangeListener(new AccountTypeCheckListener(this));
    }

    @Override
    public void show() {
        View decorView = ((Activity) context).getWindow().getDecorView();
        int oldSystemUiVisibility = decorView.getSystemUiVisibility();
        // Copies the activity's system UI flags onto the dialog window before showing it, so both
        // windows keep the same bar settings.
        getWindow().getDecorView().setSystemUiVisibility(oldSystemUiVisibility);

        super.show();
    }

    public interface LoginListener {
        void onConfirm(int loginMode, String account, String password);

        void onCancel();

        void onModify(int loginMode, String account, String password);
    }
}
