/*
 * Shows each UserAccount as a tappable text row in a RecyclerView. Tapping a row closes the popup
 * that holds the list and copies that account into the dialog's account input, with the cursor
 * placed at the end. The click handler reaches the popup and the input through the listener field,
 * so that field must hold an AccountSelectHandler before any row is tapped.
 */
package app.device.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.camera.model.UserAccount;
import app.ui.dialog.AccountSelectHandler;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**adapter 循环渲染账号按钮
 *
 */
public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only when a row is tapped; while it is null, taps do nothing. Any non-null value is
     * cast to AccountSelectHandler, so another implementation would throw ClassCastException on
     * the first tap.
     */
    public OnAccountSelectListener listener; // 点击回调接口
    public List<UserAccount> accounts = new ArrayList<>();

    /**
     * Stores the caller's list reference itself, so later changes to that list appear after a
     * notify call.
     */
    public AccountAdapter(List<UserAccount> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is final so that the click listener created below captures this row's account;
        // a recycled holder gets a new listener each time it is rebound.
        final UserAccount item = accounts.get(position);
        String account = item.account;

        AccountViewHolder viewHolder = (AccountViewHolder) holder;
        viewHolder.accountText.setText(account);
        // 设置点击监听器
        viewHolder.accountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 关闭对话框并把选中的账号填入输入框
                    AccountSelectHandler callback = (AccountSelectHandler) listener;
                    callback.popup.dismiss();
                    callback.dialog.accountInput.setText(item.account);
                    ViewHelper.moveCursorToEnd(callback.dialog.accountInput);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_account_button, parent, false);
        return new AccountViewHolder(view);
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView accountText;

        public AccountViewHolder(View itemView) {
            super(itemView);
            // 从itemView中查找TextView控件
            accountText = itemView.findViewById(R.id.tv_account);
        }
    }

    /**
     * Declares no methods; the click handler treats its instance as an AccountSelectHandler.
     */
    public interface OnAccountSelectListener {
    }
}
