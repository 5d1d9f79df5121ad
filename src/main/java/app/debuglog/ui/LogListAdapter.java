/*
 * RecyclerView adapter for the log file list that binds each LogFileItem to a row and wires two
 * clicks. Tapping a row, when selectHandler is set, casts it to LogSelectListener. It marks only
 * that file selected in the listener's item list, refreshes the listener's adapter, clears the log
 * view and posts a LogFileLoader 100 ms later on the main looper. Tapping delete, when
 * deleteHandler is set, casts it to LogClickListener and shows a confirmation backed by
 * CancelDeleteListener and DeleteConfirmListener. The two handler interfaces declare no methods
 * and serve only as the types behind those casts.
 */
package app.debuglog.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.helper.ViewHelper;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.debuglogpage.LogClickListener;
import com.melratro.mouldmonitor.debuglogpage.LogSelectListener;

import java.util.ArrayList;
import java.util.List;

public class LogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface DeleteHandler {
    }

    public interface SelectHandler {
    }

    /**
     * Both handlers stay null until assigned from outside; while one is null, its click does
     * nothing.
     */
    public SelectHandler selectHandler;
    public DeleteHandler deleteHandler;
    public List<LogFileItem> items = new ArrayList<>();

    /**
     * The given list replaces the empty default list and is used as is, without copying.
     */
    public LogListAdapter(List<LogFileItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogViewHolder viewHolder = (LogViewHolder) holder;
        // item is captured as final, so each click handler acts on the file bound at this
        // position.
        final LogFileItem item = items.get(position);
        viewHolder.itemLayout.setSelected(item.selected);
        viewHolder.titleView.setText(item.name);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectHandler != null) {
                    String name = item.name;
                    // The match is made by name in listener.items, not in this adapter's list. The
                    // highlight shows only if both lists hold the same entries.
                    LogSelectListener listener = (LogSelectListener) selectHandler;
                    // 只选中被点击的日志
                    for (LogFileItem logItem : listener.items) {
                        // Clearing every flag first, then setting only the first name match,
                        // leaves at most one row selected even if names repeat.
                        logItem.selected = false;
                    }
                    for (LogFileItem logItem : listener.items) {
                        if (name.equals(logItem.name)) {
                            logItem.selected = true;
                            break;
                        }
                    }
                    listener.adapter.notifyDataSetChanged();
                    // The old text is cleared at once, and the file is read 100 ms later by
                    // LogFileLoader on the main thread.
                    listener.activity.logInfoView.setText("");
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new LogFileLoader(listener, name, handler), 100L);
                }
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteHandler != null) {
                    String name = item.name;
                    // The file name is handed to DeleteConfirmListener, which builds the path from
                    // the activity's logDir when the user confirms.
                    LogClickListener listener = (LogClickListener) deleteHandler;
                    AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity);
                    builder.setMessage(R.string.tv_message_Delete_record_AlertDialog);
                    builder.setNegativeButton(listener.activity.getString(R.string.btn_cancel), new CancelDeleteListener(listener));
                    builder.setPositiveButton(listener.activity.getString(R.string.btn_confirm), new DeleteConfirmListener(listener, name));
                    builder.create().show();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_log, parent, false);
        return new LogViewHolder(view);
    }


    public class LogViewHolder extends RecyclerView.ViewHolder {

        public View itemLayout;

        public TextView titleView;

        public Button deleteButton;

        public LogViewHolder(View itemView) {
            super(itemView);
            // The row views are looked up once per holder and reused on every bind.
            this.itemLayout = itemView.findViewById(R.id.ll_item_view);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.deleteButton = itemView.findViewById(R.id.btn_delete);
        }
    }
}
