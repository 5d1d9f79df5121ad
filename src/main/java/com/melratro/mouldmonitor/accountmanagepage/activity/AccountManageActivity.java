/*
 * Shows the stored user accounts in a vertical list and lets a new account be created through an
 * input dialog. onCreate loads every account from UserDb, drops the first entry whose account is
 * "bsyserver", and gives that same list object to the adapter. The top bar's buttons go to
 * TopBarListener and the adapter's callbacks go to ManageCallback. showNewAccountDialog checks the
 * fields, inserts a new UserAccount into UserDb, appends it to the shared list and notifies the
 * adapter, then opens showCreateSuccessDialog. getResources rescales every resource lookup to a
 * design height chosen from the screen's aspect ratio.
 */
package com.melratro.mouldmonitor.accountmanagepage.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.widget.AccountManageTopBar;

import app.accountmanage.dialog.DismissClickListener;
import app.accountmanage.dialog.DismissRefreshClickListener;
import app.accountmanage.dialog.ManageCallback;
import app.accountmanage.dialog.TopBarListener;
import app.accountmanage.list.UserAccountAdapter;
import app.arrange.db.UserDb;
import app.camera.model.UserAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManageActivity extends AppCompatActivity {
    public static final int NO_ACTION = 0;

    public AccountManageTopBar topBar;
    public RecyclerView accountList;
    /**
     * Shared between the adapter and the new-account dialog. onCreate replaces it with the
     * database result, and the adapter holds that same list. Duplicate-name checks read this
     * in-memory list, not the database, and new rows are appended to it.
     */
    public List<UserAccount> accounts = new ArrayList<>();
    public boolean loaded = false;
    public UserAccountAdapter adapter;

    //屏幕宽度
    public int screenWidth = ScreenUtils.getScreenWidth();
    //屏幕高度
    public int screenHeight = ScreenUtils.getScreenHeight();
    //画面长宽比
    public float aspectRatio = screenWidth *1.0f /screenHeight;

    /**
     * Chooses a design height from the width/height ratio and passes it to
     * AdaptScreenUtils.adaptHeight. Ratios wider than 16:9 use 360, and ratios from 1.6 up to 16:9
     * inclusive use 420. A 2340x1080 screen (about 2.17) gets 360 and a 1920x1080 screen gets 420.
     * Narrower screens fall to the computed branch below.
     */
    @Override
    public Resources getResources () {


        // Both comparisons are on floats, so a ratio exactly equal to 16/9f, such as 1920/1080,
        // takes the 420 branch rather than the first one.
        if (aspectRatio>16/9f){
            return AdaptScreenUtils.adaptHeight(super.getResources(),360);
        }else if (aspectRatio<=16/9f && aspectRatio>=1.6f){
            return AdaptScreenUtils.adaptHeight(super.getResources(),420);
        }else {
            // Comes to about screenWidth * 9 / 16, the height of a 16:9 area at full width. For
            // 1024x768 this gives 768 - (int)(768 - 576.0) = 576, a ratio of 576/768 = 0.75, and a
            // design height of (int)(360 / 0.75) = 480. The 16:9 part of the screen therefore maps
            // to 360 design units, as on wide screens.
            int virtualScreenHeight = screenHeight - (int) (screenHeight - screenWidth * 9.0f / 16);
            float virtualScreenRatio = (virtualScreenHeight *1.0f / screenHeight) * 1.0f;
            int designHeight = (int) (360.0f / virtualScreenRatio);
            return AdaptScreenUtils.adaptHeight(super.getResources(), designHeight);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        // Lets this screen show above the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Hides the navigation bar. With immersive sticky it comes back only briefly after a
        // swipe. The dialogs copy these flags from this decor view.
        int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        topBar = (AccountManageTopBar)findViewById(R.id.amtb_account_manage_top_bar);
        accountList = (RecyclerView)findViewById(R.id.rv_account);
        topBar.setOnButtonClickListener(new TopBarListener(this));

        // Replaces the initial empty list with the database contents. This is the list object the
        // adapter receives a few lines below.
        accounts = UserDb.getInstance(this).queryAll();
        // Removes only the first "bsyserver" entry. The loop breaks right after remove so the
        // for-each iterator is not advanced over a list it has just changed.
        for (UserAccount account:accounts){
            if ("bsyserver".equals(account.account)){
                accounts.remove(account);
                break;
            }
        }
        // The adapter gets the same list reference, so later accounts.add calls followed by notify
        // calls are what make new rows appear.
        adapter = new UserAccountAdapter(getBaseContext(), accounts);

        accountList.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        accountList.setLayoutManager(manager);
        // The animator is set to null right after this, so inserts and changes are drawn with no
        // animation at all.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator)accountList.getItemAnimator();
        // 关闭动画
        itemAnimator.setSupportsChangeAnimations(false);
        accountList.setItemAnimator(null);

        // Set after the adapter exists so that adapter events reach ManageCallback, which is given
        // this activity.
        adapter.listener = new ManageCallback(this);
    }

    /**
     * 显示新建账号的dialog
     */
    public final void showNewAccountDialog() {
        // Builds the dialog from its own layout. Each input field has a matching hint TextView
        // that the checks below write into and the text watchers clear.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_account, null);
        EditText accountEt = (EditText)view.findViewById(R.id.et_account);
        TextView accountHint = (TextView)view.findViewById(R.id.tv_account_hint);
        EditText inputNameEt = (EditText)view.findViewById(R.id.et_name);
        TextView nameHint = (TextView)view.findViewById(R.id.tv_name_hint);
        EditText newPwdEt = (EditText)view.findViewById(R.id.et_password);
        TextView pwdHint = (TextView)view.findViewById(R.id.tv_password_hint);
        EditText cfmNewPwdEt = (EditText)view.findViewById(R.id.et_confirm_password);
        TextView cfmPwdHint = (TextView)view.findViewById(R.id.tv_confirm_password_hint);
        Button confirmBtn = (Button)view.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button)view.findViewById(R.id.btn_cancel);

        // The system UI flags are copied from the activity's decor view before show(), so the
        // dialog keeps the navigation bar hidden.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_Prompt_Dialog).create();

        int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
        dialog.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        dialog.show();
        // The content is set through the AppCompat delegate after show(). The window is then sized
        // in pt units: the width comes from the edit_account_dialog dimension and the height is
        // fixed at 230.
        dialog.getDelegate().setContentView(view);

        // The dialog cannot be closed by a touch outside or by Back. It closes only through the
        // cancel button or a successful create.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        int width = AdaptScreenUtils.pt2Px(getResources().getDimension(R.dimen.edit_account_dialog));
        int height = AdaptScreenUtils.pt2Px(230);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.height = height;
        attributes.width = width;
        dialog.getWindow().setAttributes(attributes);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard come up for this dialog's EditText
        // fields.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Checks run in a fixed order and stop at the first failure, writing only that field's
        // hint. With an empty name and mismatched passwords, only the name hint appears. An empty
        // account shows its hint and ends the handler without checking anything else.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AccountManageActivity.this, dialog);

                String account = accountEt.getText().toString();
                if (account.length() == 0){
                    accountHint.setText(getString(R.string.tv_account_hint_enter_account_login_dialog));
                }else {
                    // "admin" and "bsyserver" are refused here as well as by the focus and IME
                    // checks. This is needed because "bsyserver" was removed from accounts and so
                    // would not be caught as a duplicate.
                    if (account.equals("admin") || account.equals("bsyserver")){
                        accountHint.setText(R.string.tv_account_hint_illegal_re_enter_new_account_dialog);
                        return;
                    }

                    //账号是否被注册
                    boolean sameAccount = false;
                    // Exact, case-sensitive match against the in-memory list, so "Admin1" and
                    // "admin1" count as different accounts.
                    for (UserAccount userAccount : accounts) {
                        if (account.equals(userAccount.account)) {
                            sameAccount = true;
                            break;
                        }
                    }

                    if (sameAccount){
                        accountHint.setText(R.string.tv_account_hint_exists_re_enter_new_account_dialog);
                        return;
                    }

                    //输入姓名
                    String name = inputNameEt.getText().toString();
                    if (name.length() == 0) {
                        //没输入
                        nameHint.setText(R.string.tv_name_hint_enter_name_new_account_dialog);
                        return;
                    }

                    //输入新密码
                    String pwd = newPwdEt.getText().toString();
                    if (pwd.length() == 0) {
                        //没输入
                        pwdHint.setText(getString(R.string.tv_password_hint_enter_password_login_dialog));
                        return;
                    }

                    //确认输入密码
                    String cfmPwd = cfmNewPwdEt.getText().toString();
                    if (cfmPwd.length() == 0) {
                        //没输入
                        cfmPwdHint.setText(R.string.tv_password_hint_enter_confirm_password_change_password_dialog);
                        return;
                    }

                    //密码确认不一致
                    if (!pwd.equals(cfmPwd)) {
                        cfmPwdHint.setText(R.string.tv_password_hint_password_not_same_change_password_dialog);
                        return;
                    }

                    // New accounts always get type 1, the email text "无", and the password as
                    // typed.
                    UserAccount userAccount = new UserAccount();

                    JSONObject jsonObject = new JSONObject();

                    userAccount.account = account;
                    userAccount.name = name;
                    userAccount.type = 1;
                    userAccount.password = pwd;
                    userAccount.email = "无";

                    // Builds {"operate":[5 operation keys],"set":[5 setting keys]} and hands it to
                    // parsePermissions as a string, so every new account starts with the same ten
                    // permission entries.
                    try {
                        JSONArray list = new JSONArray();

                        list.put("add_template");
                        list.put("not_detect_this_mold");
                        list.put("re_sample");
                        list.put("stop_detect");
                        list.put("delete_template");
                        jsonObject.put("operate", list);

                        list = new JSONArray();

                        list.put("system_parameter");
                        list.put("system_function");
                        list.put("camera_parameter");
                        list.put("camera_function");
                        list.put("edit_area");
                        jsonObject.put("set", list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cfmPwdHint.setText("新建失败，请重试！");
                        return;
                    }

                    userAccount.parsePermissions(jsonObject.toString());
                    // parseMachines receives the text of an empty object, "{}", so a new account
                    // starts with no machines.
                    jsonObject = new JSONObject();
                    userAccount.parseMachines(jsonObject.toString());

                    UserDb userDb = UserDb.getInstance(AccountManageActivity.this);
                    long id = userDb.insert(userAccount);

                    // An insert id above zero counts as success. Any other value leaves the dialog
                    // open and shows the retry message.
                    if (id > 0) {
                        // The account is appended before notifying. With 3 rows, the list grows to
                        // 4 and position getItemCount() - 1 = 3 is the new row, as long as the
                        // adapter counts the shared list.
                        accounts.add(userAccount);
                        adapter.notifyItemInserted(adapter.getItemCount() - 1);
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        // The input dialog is dismissed before the success dialog is created, so
                        // only one prompt is shown at a time.
                        dialog.dismiss();

                        showCreateSuccessDialog(AccountManageActivity.this);
                    } else {
                        cfmPwdHint.setText("新建失败，请重试！");
                    }
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first because hideKeyboard needs the dialog's focused
                // view, and that view is gone once the dialog is dismissed.
                hideKeyboard(AccountManageActivity.this, dialog);
                dialog.dismiss();
            }
        });

        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Editing the account clears its hint. A stale error therefore disappears until the
            // next blur or submit recreates it.
            @Override
            public void afterTextChanged(Editable s) {
                accountHint.setText("");
            }
        });

        inputNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameHint.setText("");
            }
        });

        newPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Both hints are cleared here because the mismatch message shown under confirm depends
            // on this field as well.
            @Override
            public void afterTextChanged(Editable s) {
                pwdHint.setText("");
                cfmPwdHint.setText("");
            }
        });

        cfmNewPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cfmPwdHint.setText("");
            }
        });

        // 账号输入失去焦点
        accountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when focus leaves the account field. It repeats the empty,
                // reserved-name and duplicate checks, but not the later fields. The return
                // statements only end the callback early.
                if (!hasFocus){
                    String account = accountEt.getText().toString();
                    if (account.length() == 0){
                        accountHint.setText(getString(R.string.tv_account_hint_enter_account_login_dialog));
                    }else {
                        if (account.equals("admin") || account.equals("bsyserver")){
                            accountHint.setText(R.string.tv_account_hint_illegal_re_enter_new_account_dialog);
                            return;
                        }

                        //账号是否被注册
                        boolean sameAccount = false;
                        for (UserAccount userAccount : accounts) {
                            if (userAccount.account.equals(account)) {
                                sameAccount = true;
                                break;
                            }
                        }

                        if (sameAccount){
                            accountHint.setText(R.string.tv_account_hint_exists_re_enter_new_account_dialog);
                            return;
                        }
                    }
                }
            }
        });

        // 用户名输入失去焦点
        inputNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the empty-name hint when the field loses focus. A non-empty name leaves
                // the hint unchanged.
                if (!hasFocus){
                    String name = inputNameEt.getText().toString();
                    if (name.length() == 0){
                        nameHint.setText(R.string.tv_name_hint_enter_name_new_account_dialog);
                    }
                }
            }
        });

        // 初始密码输入失去焦点
        newPwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the empty-password hint on blur. Matching against the confirm field is
                // checked only when the confirm field loses focus.
                if (!hasFocus){
                    String pwd = newPwdEt.getText().toString();
                    if (pwd.length() == 0) {
                        pwdHint.setText(getString(R.string.tv_password_hint_enter_password_login_dialog));
                    }
                }
            }
        });

        // 确认初始密码输入失去焦点
        cfmNewPwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur, an empty confirmation gets its own hint. Otherwise it is compared with
                // the current password text, so a mismatch shows even when the password field was
                // edited later.
                if (!hasFocus){
                    String cfmPwd = cfmNewPwdEt.getText().toString();
                    if (cfmPwd.length() == 0) {
                        cfmPwdHint.setText(R.string.tv_password_hint_enter_confirm_password_change_password_dialog);
                    }else {
                        String pwd = newPwdEt.getText().toString();
                        if (!cfmPwd.equals(pwd)){
                            cfmPwdHint.setText(getString(R.string.tv_password_hint_password_not_same_change_password_dialog));
                        }
                    }
                }
            }
        });

        // Lets the keyboard's Done key on the last field submit the form. The sequence of checks,
        // permission JSON, insert and success dialog is the same as the confirm button's.
        cfmNewPwdEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only IME_ACTION_DONE is handled. Any other action skips the block and
                    // returns false.
                    case EditorInfo.IME_ACTION_DONE: {
                        hideKeyboard(AccountManageActivity.this, dialog);

                        String account = accountEt.getText().toString();
                        if (account.length() == 0){
                            accountHint.setText(getString(R.string.tv_account_hint_enter_account_login_dialog));
                            // Every path, including a successful create, returns false, so the
                            // event is reported as not consumed and the editor keeps its default
                            // handling of the action.
                            return false;
                        }else {
                            if (account.equals("admin") || account.equals("bsyserver")){
                                accountHint.setText(R.string.tv_account_hint_illegal_re_enter_new_account_dialog);
                                return false;
                            }

                            //账号是否被注册
                            boolean sameAccount = false;
                            for (UserAccount userAccount : accounts) {
                                if (account.equals(userAccount.account)) {
                                    sameAccount = true;
                                    break;
                                }
                            }

                            if (sameAccount){
                                accountHint.setText(R.string.tv_account_hint_exists_re_enter_new_account_dialog);
                                return false;
                            }

                            //输入姓名
                            String name = inputNameEt.getText().toString();
                            if (name.length() == 0) {
                                //没输入
                                nameHint.setText(R.string.tv_name_hint_enter_name_new_account_dialog);
                                return false;
                            }

                            //输入新密码
                            String pwd = newPwdEt.getText().toString();
                            if (pwd.length() == 0) {
                                //没输入
                                pwdHint.setText(getString(R.string.tv_password_hint_enter_password_login_dialog));
                                return false;
                            }

                            //确认输入密码
                            String cfmPwd = cfmNewPwdEt.getText().toString();
                            if (cfmPwd.length() == 0) {
                                //没输入
                                cfmPwdHint.setText(R.string.tv_password_hint_enter_confirm_password_change_password_dialog);
                                return false;
                            }

                            //密码确认不一致
                            if (!pwd.equals(cfmPwd)) {
                                cfmPwdHint.setText(getString(R.string.tv_password_hint_password_not_same_change_password_dialog));
                                return false;
                            }

                            UserAccount userAccount = new UserAccount();

                            JSONObject jsonObject = new JSONObject();

                            userAccount.account = account;
                            userAccount.name = name;
                            userAccount.type = 1;
                            userAccount.password = pwd;
                            userAccount.email = "无";

                            try {
                                JSONArray list = new JSONArray();

                                list.put("add_template");
                                list.put("not_detect_this_mold");
                                list.put("re_sample");
                                list.put("stop_detect");
                                list.put("delete_template");
                                jsonObject.put("operate", list);

                                list = new JSONArray();

                                list.put("system_parameter");
                                list.put("system_function");
                                list.put("camera_parameter");
                                list.put("camera_function");
                                list.put("edit_area");
                                jsonObject.put("set", list);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cfmPwdHint.setText("新建失败，请重试！");
                                return false;
                            }
                            userAccount.parsePermissions(jsonObject.toString());
                            jsonObject = new JSONObject();
                            userAccount.parseMachines(jsonObject.toString());

                            UserDb userDb = UserDb.getInstance(AccountManageActivity.this);
                            long id = userDb.insert(userAccount);

                            // Same success rule as the button: an id above zero appends, notifies,
                            // dismisses and opens the success prompt.
                            if (id > 0) {
                                accounts.add(userAccount);
                                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                                adapter.notifyItemChanged(adapter.getItemCount() - 1);
                                dialog.dismiss();

                                showCreateSuccessDialog(AccountManageActivity.this);
                            } else {
                                cfmPwdHint.setText("新建失败，请重试！");
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the view that has focus in the dialog. It
     * returns true only when the input method is active and the dialog has a focused view. In
     * every other case it does nothing and returns false.
     */
    public static boolean hideKeyboard (AccountManageActivity activity, Dialog dialog) {
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (mInputMethodManager.isActive()) {
            View view = dialog.getCurrentFocus();
            if (view != null) {
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses the shared confirm layout and sets its title, tips and button labels for the
     * create-success prompt. Like the input dialog, it copies the activity's UI flags before
     * show(), sets content after show(), can only be closed by its buttons, and is sized 240 by
     * 156 pt.
     */
    public static void showCreateSuccessDialog(final AccountManageActivity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_account_manage_confirm, null);

        TextView title = (TextView)view.findViewById(R.id.tv_title);
        TextView tips = (TextView)view.findViewById(R.id.tv_tips);
        Button continueAddBtn = (Button)view.findViewById(R.id.btn_confirm);
        Button closeAddBtn = (Button)view.findViewById(R.id.btn_cancel);

        title.setText(R.string.tv_title_create_success_dialog);
        tips.setText(R.string.tv_tips_create_success_dialog);
        continueAddBtn.setText(R.string.btn_continue_add_create_success_dialog);
        closeAddBtn.setText(R.string.btn_close_create_success_dialog);

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Prompt_Dialog).create();

        int uiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
        dialog.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        dialog.show();
        dialog.getDelegate().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        int width = AdaptScreenUtils.pt2Px(240);
        int height = AdaptScreenUtils.pt2Px(156);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = width;
        attributes.height = height;
        dialog.getWindow().setAttributes(attributes);

        // Continue goes to DismissRefreshClickListener and close goes to DismissClickListener.
        // Each is given this activity and dialog.
        continueAddBtn.setOnClickListener(new DismissRefreshClickListener(activity, dialog));
        closeAddBtn.setOnClickListener(new DismissClickListener(activity, dialog));
    }
}
