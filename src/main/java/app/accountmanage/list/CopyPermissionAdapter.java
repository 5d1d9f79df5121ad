/*
 * Lists user accounts as tappable account-name rows for copying permissions. Tapping a row treats
 * the attached listener as a CopyItemSelectListener, closes its popup and asks its dialog to show
 * that account's permissions. Nothing happens while listener is null.
 */
package app.accountmanage.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.camera.model.UserAccount;
import app.permission.dialog.CopyItemSelectListener;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CopyPermissionAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	public List<UserAccount> accounts = new ArrayList<>();
	/**
	 * Declared as the empty ItemClickListener marker but cast to CopyItemSelectListener on click,
	 * so any other implementation throws ClassCastException.
	 */
	public ItemClickListener listener;

	public CopyPermissionAdapter(List<UserAccount> accounts) {
		// Stores the caller's list reference itself, replacing the initial empty list, so the item
		// count and rows read that same list.
		this.accounts = accounts;
	}

	@Override
	public int getItemCount() {
		return accounts.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		UserAccount account = accounts.get(position);
		CopyViewHolder cvh = (CopyViewHolder) holder;
		cvh.accountText.setText(account.account);
		cvh.accountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					CopyItemSelectListener selectListener = (CopyItemSelectListener) listener;
					selectListener.popup.dismiss();
					selectListener.dialog.showPermissions(account);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_button_copy_permission, parent, false);
		return new CopyViewHolder(view);
	}

	public interface ItemClickListener{
	}

	public class CopyViewHolder extends RecyclerView.ViewHolder{
		public TextView accountText;
		public CopyViewHolder(View view){
			super(view);
			accountText = view.findViewById(R.id.tv_account);
		}
	}
}
