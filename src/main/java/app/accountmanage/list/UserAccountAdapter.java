/*
 * Binds the account list to rows showing the account id, the name and the account's email field,
 * with edit, permission and delete buttons; type 0 accounts hide permission and delete. Each
 * button casts the empty ActionListener to ManageCallback to reach the AccountManageActivity. It
 * uses the activity's shared loaded flag as a lock, sets it, and posts a task to run 1000 ms later
 * before building its dialog: an edit form wired with watchers and save listeners, a
 * ChangePermissionDialog, or a delete confirmation.
 */
package app.accountmanage.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

import app.accountmanage.dialog.AccountInfoCallback;
import app.accountmanage.dialog.ConfirmPasswordFocusListener;
import app.accountmanage.dialog.ConfirmPasswordWatcher;
import app.accountmanage.dialog.DeleteAccountListener;
import app.accountmanage.dialog.DismissClickListener;
import app.accountmanage.dialog.DismissOnlyListener;
import app.accountmanage.dialog.EditorActionSaveListener;
import app.accountmanage.dialog.ManageCallback;
import app.accountmanage.dialog.NameFocusHintListener;
import app.accountmanage.dialog.NameTextWatcher;
import app.accountmanage.dialog.NewPasswordWatcher;
import app.accountmanage.dialog.PasswordFocusHintListener;
import app.accountmanage.dialog.ResetBusyFlagTask;
import app.accountmanage.dialog.ResetBusyFlagTimer;
import app.accountmanage.dialog.ResetBusyFlagWorker;
import app.accountmanage.dialog.SaveAccountEditListener;
import app.accountmanage.dialog.ShowNameEditBlockedListener;
import app.accountmanage.dialog.ShowOptionBlockedListener;
import app.camera.model.UserAccount;
import app.permission.dialog.ChangePermissionDialog;
import app.ui.helper.ViewHelper;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class UserAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * Used only to look up localized replacement strings during binding.
	 */
	public Context context;
	public List<UserAccount> accounts = new ArrayList<>();
	/**
	 * Must be a ManageCallback when set; the buttons cast it to reach its activity, and do nothing
	 * while it is null.
	 */
	public ActionListener listener;

	public UserAccountAdapter(Context context, List<UserAccount> accounts) {
		this.context = context;
		this.accounts = accounts;
	}

	@Override
	public int getItemCount() {
		return accounts.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		UserViewHolder vh = (UserViewHolder) holder;
		UserAccount account = accounts.get(position);
		vh.accountText.setText(account.account);
		//把默认的“管理员”和“无”替换成当前语言的文字
		vh.nameText.setText(account.name.replace("管理员", context.getString(R.string.tv_admin_name_account_manage_page)));
		// Same kind of substitution for the email field: its fixed placeholder text is swapped for
		// the localized no-time string, and other values pass through unchanged.
		vh.lastLoginText.setText(account.email.replace("无", context.getString(R.string.tv_null_time_account_manage_page)));
		// Visibility is set in both branches because row views are recycled; setting it only for
		// type 0 would leave hidden buttons on reused rows for other accounts.
		if(account.type==0) {
			((UserViewHolder)holder).permissionButton.setVisibility(View.GONE
			);
			((UserViewHolder)holder).deleteButton.setVisibility(View.GONE);
		}else {
			((UserViewHolder)holder).permissionButton.setVisibility(View.VISIBLE
			);
			((UserViewHolder)holder).deleteButton.setVisibility(View.VISIBLE);
		}

		// Listeners are replaced on every bind and capture this row's account, so a recycled view
		// acts on whatever account it now shows.
		vh.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					AccountManageActivity activity = ((ManageCallback) listener).activity;
					//一秒内只响应一次点击
					if (!activity.loaded) {
						// Setting the flag before any work also blocks taps on the other two
						// buttons, since all three check the same activity.loaded.
						activity.loaded = true;
						activity.topBar.postDelayed(new ResetBusyFlagTask(activity), 1000L);
						// Inflated without a parent, so the root view's layout parameters from XML
						// are not applied.
						View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_account, null);
						TextView titleText = dialogView.findViewById(R.id.tv_title);
						EditText nameEdit = dialogView.findViewById(R.id.et_name);
						TextView nameHint = dialogView.findViewById(R.id.tv_name_hint);
						EditText originPasswordEdit = dialogView.findViewById(R.id.et_origin_password);
						EditText newPasswordEdit = dialogView.findViewById(R.id.et_new_password);
						TextView newPasswordHint = dialogView.findViewById(R.id.tv_new_password_hint);
						EditText confirmPasswordEdit = dialogView.findViewById(R.id.et_confirm_password);
						TextView confirmPasswordHint = dialogView.findViewById(R.id.tv_confirm_password_hint);
						Button confirmButton = dialogView.findViewById(R.id.btn_confirm);
						Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
						// The title is the localized prefix followed directly by the account id,
						// with no separator added here.
						titleText.setText(activity.getString(R.string.tv_title_user_edit_account_dialog) + account.account);
						// name and password keep the stored values from before any edit and are
						// handed to both save listeners, along with the account itself.
						String name = account.name;
						// The edit box shows the same localized substitution as the row, while
						// name still holds the raw stored text.
						nameEdit.setText(name.replace("管理员",
								activity.getResources().getString(R.string.tv_admin_name_account_manage_page)));
						// For type 0 the name box cannot take focus; tapping it only triggers
						// ShowNameEditBlockedListener.
						if (account.type == 0) {
							nameEdit.setFocusable(false);
							nameEdit.setFocusableInTouchMode(false);
							nameEdit.setOnClickListener(new ShowNameEditBlockedListener(activity));
						}
						String password = account.password;
						// The stored password is filled in and made unfocusable for every account,
						// so it cannot be typed into; taps go to ShowOptionBlockedListener.
						originPasswordEdit.setText(password);
						originPasswordEdit.setFocusable(false);
						originPasswordEdit.setFocusableInTouchMode(false);
						originPasswordEdit.setOnClickListener(new ShowOptionBlockedListener(activity));
						AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Prompt_Dialog).create();
						ViewHelper.showConfiguredDialog(dialog, activity.getWindow().getDecorView().getSystemUiVisibility(), dialogView, false, false);
						// The window size is set after the helper call: the width comes from a
						// dimension resource and the height from a fixed 230, both passed through
						// pt2Px.
						int width = AdaptScreenUtils.pt2Px(activity.getResources().getDimension(R.dimen.edit_account_dialog));
						int height = AdaptScreenUtils.pt2Px(230.0F);
						WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
						attributes.width = width;
						attributes.height = height;
						dialog.getWindow().setAttributes(attributes);
						//让对话框里的输入框可以弹出软键盘
						dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						// Tapping confirm and pressing the IME action on the confirm-password
						// field are wired with identical arguments, so both paths save from the
						// same inputs.
						confirmButton.setOnClickListener(new SaveAccountEditListener(activity, dialog, nameEdit, nameHint,
								newPasswordEdit, newPasswordHint, confirmPasswordEdit, confirmPasswordHint, account, name, password));
						cancelButton.setOnClickListener(new DismissOnlyListener(activity, dialog));
						nameEdit.addTextChangedListener(new NameTextWatcher(activity, nameHint));
						// The new-password watcher is given both the new and confirm hint views,
						// and the confirm focus listener is given the new-password field, linking
						// the two password inputs.
						newPasswordEdit.addTextChangedListener(new NewPasswordWatcher(activity, newPasswordHint, confirmPasswordHint));
						confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordWatcher(activity, confirmPasswordHint));
						nameEdit.setOnFocusChangeListener(new NameFocusHintListener(activity, nameEdit, nameHint));
						newPasswordEdit.setOnFocusChangeListener(new PasswordFocusHintListener(activity, newPasswordEdit, newPasswordHint));
						confirmPasswordEdit.setOnFocusChangeListener(new ConfirmPasswordFocusListener(activity, confirmPasswordEdit,
								confirmPasswordHint, newPasswordEdit));
						confirmPasswordEdit.setOnEditorActionListener(new EditorActionSaveListener(activity, dialog, nameEdit, nameHint,
								newPasswordEdit, newPasswordHint, confirmPasswordEdit, confirmPasswordHint, account, name, password));
					}
				}
			}
		});

		// Same one-second lock as edit, but with ResetBusyFlagTimer as the delayed task.
		vh.permissionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					AccountManageActivity activity = ((ManageCallback) listener).activity;
					if (!activity.loaded) {
						activity.loaded = true;
						activity.topBar.postDelayed(new ResetBusyFlagTimer(activity), 1000L);
						ChangePermissionDialog permissionDialog = new ChangePermissionDialog(activity);
						String title = activity.getString(R.string.tv_title_user_change_permission_dialog) + account.account;
						permissionDialog.titleText.setText(title);
						// After this account's permissions are shown, the dialog is given the
						// activity's full account list and, once shown, an AccountInfoCallback
						// bound to this account and dialog.
						permissionDialog.showPermissions(account);
						permissionDialog.permissions = activity.accounts;
						permissionDialog.show();
						permissionDialog.selection = new AccountInfoCallback(activity, account, permissionDialog);
					}
				}
			}
		});

		// Delete opens a fixed-size confirmation dialog naming the account, and the lock uses
		// ResetBusyFlagWorker as the delayed task.
		vh.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					AccountManageActivity activity = ((ManageCallback) listener).activity;
					if (!activity.loaded) {
						activity.loaded = true;
						activity.topBar.postDelayed(new ResetBusyFlagWorker(activity), 1000L);
						View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_account_manage_confirm, null);
						TextView titleText = dialogView.findViewById(R.id.tv_title);
						TextView tipsText = dialogView.findViewById(R.id.tv_tips);
						TextView subTipsText = dialogView.findViewById(R.id.tv_sub_tips);
						Button confirmButton = dialogView.findViewById(R.id.btn_confirm);
						Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
						titleText.setText(R.string.tv_title_delete_account_confirm_dialog);
						tipsText.setText(R.string.tv_tips_delete_account_confirm_dialog);
						// The account id goes in the sub-tip line, so the user sees which account
						// the confirmation is about.
						subTipsText.setText(account.account);
						confirmButton.setText(activity.getString(R.string.btn_confirm));
						cancelButton.setText(activity.getString(R.string.btn_cancel));
						AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Prompt_Dialog).create();
						ViewHelper.showConfiguredDialog(dialog, activity.getWindow().getDecorView().getSystemUiVisibility(), dialogView, false, false);
						// Fixed at 240 by 156, converted with pt2Px and applied after the helper
						// call.
						int width = AdaptScreenUtils.pt2Px(240.0F);
						int height = AdaptScreenUtils.pt2Px(156.0F);
						WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
						attributes.width = width;
						attributes.height = height;
						dialog.getWindow().setAttributes(attributes);
						confirmButton.setOnClickListener(new DeleteAccountListener(activity, dialog, account));
						cancelButton.setOnClickListener(new DismissClickListener(activity, dialog));
					}
				}
			}
		});
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_user, parent, false);
		return new UserViewHolder(view);
	}

	/**
	 * Empty marker; the code that uses listener casts it to ManageCallback.
	 */
	public interface ActionListener {
	}

	/**
	 * Caches the row's views once; onBindViewHolder casts every holder to this type.
	 */
	public class UserViewHolder extends RecyclerView.ViewHolder{
		public TextView accountText;
		public TextView nameText;
		public TextView lastLoginText;
		public Button editButton;
		public Button permissionButton;
		public Button deleteButton;

		public UserViewHolder(View view){
			super(view);
			accountText = view.findViewById(R.id.tv_account);
			nameText = view.findViewById(R.id.tv_name);
			lastLoginText = view.findViewById(R.id.tv_last_login_time);
			editButton = view.findViewById(R.id.btn_edit_account);
			permissionButton = view.findViewById(R.id.btn_change_permission);
			deleteButton = view.findViewById(R.id.btn_delete);
		}
	}
}
