/*
 * Shows operation records as rows that alternate between two layouts, followed by one footer row.
 * Each row is a Triple whose code, label and description go into the time, user id and info views.
 * footerState picks what the footer shows, and only state 3 makes it tappable. A tap there reruns
 * loadOperationRecords on the activity, using the date and index of the LoadRecordsTask held by
 * the listener's markErrorRunnable, so the listener must be a RetryListener for that cast to work.
 * The records list is the caller's own reference, so changes made to it elsewhere appear once the
 * adapter is notified.
 */
package app.operationrecord.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Triple;
import app.ui.helper.ViewHelper;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.operationrecordpage.activity.LoadRecordsTask;
import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;
import com.melratro.mouldmonitor.operationrecordpage.activity.RetryListener;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ODD = 0;
    private static final int EVEN = 1;
    private static final int TYPE_FOOTER = 2;
    public List<Triple> records = new ArrayList<>();
    /**
     * Starts at 1, the hidden footer. 0 shows the spinner and the tips_01 text, 2 shows the
     * tips_02 text, and 3 shows the tips_03 text with a retry tap. Any other value leaves the
     * views as they were.
     */
    public int footerState = 1;

    public RecordClickListener listener;

    public interface RecordClickListener {
    }

    public RecordAdapter(List<Triple> resData) {
        records = resData;
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer: 3 records give 4 items with the footer at position 3, and
        // an empty list shows the footer only.
        return records.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            // Footerview
            return TYPE_FOOTER;
        } else {
            // Even positions get the ODD constant and its layout, and odd positions get EVEN. For
            // 3 records, positions 0 and 2 get type 0, position 1 gets type 1 and position 3 gets
            // the footer type 2.
            if (position % 2 == 0) {
                return ODD;
            } else {
                return EVEN;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordOddViewHolder) {
            // Both row holders bind the same three fields; only the inflated layout differs
            // between them.
            Triple record = records.get(position);
            RecordOddViewHolder oddViewHolder = (RecordOddViewHolder) holder;

            oddViewHolder.timeText.setText(record.code);
            oddViewHolder.userIdText.setText(record.label);
            oddViewHolder.infoText.setText(record.description);

        } else if (holder instanceof RecordEvenViewHolder) {
            Triple record = records.get(position);
            RecordEvenViewHolder evenViewHolder = (RecordEvenViewHolder) holder;

            evenViewHolder.timeText.setText(record.code);
            evenViewHolder.userIdText.setText(record.label);
            evenViewHolder.infoText.setText(record.description);

        } else if (holder instanceof RecordFooterViewHolder) {
            final RecordFooterViewHolder viewHolder = (RecordFooterViewHolder) holder;
            // Cleared on every bind because holders are recycled; without this, a footer bound
            // earlier in state 3 would keep its retry tap after the state changed.
            viewHolder.itemView.setOnClickListener(null);

            switch (footerState) {
                case 0: {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.loadingText.setVisibility(View.VISIBLE);
                    viewHolder.loadingText.setText(R.string.tv_table_tips_01_main_operation_record_page);
                    break;
                }
                case 1: {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.loadingText.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.loadingText.setVisibility(View.VISIBLE);
                    viewHolder.loadingText.setText(R.string.tv_table_tips_02_main_operation_record_page);
                    break;
                }
                case 3: {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.loadingText.setVisibility(View.VISIBLE);
                    viewHolder.loadingText.setText(R.string.tv_table_tips_03_main_operation_record_page);

                    // 点击底部重新加载当前日期和监控索引的记录
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                // The date and index come from the task stored on the listener's
                                // markErrorRunnable, so the retry repeats the load with that
                                // task's date and index rather than the activity's current
                                // selection.
                                LoadRecordsTask loader = ((RetryListener) listener).markErrorRunnable.task;
                                OperationRecordActivity activity = loader.activity;
                                String date = loader.date;
                                int index = loader.index;
                                activity.loadOperationRecords(date, index);
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ODD) {
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_operation_record_odd, parent, false);
            return new RecordOddViewHolder(view);
        } else if (viewType == EVEN) {
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_operation_record_even, parent, false);
            return new RecordEvenViewHolder(view);
        } else {
            // Any type other than ODD or EVEN, including TYPE_FOOTER, inflates the footer layout.
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_operation_record_footer, parent, false);
            return new RecordFooterViewHolder(view);
        }

    }

    public class RecordOddViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView userIdText;
        public TextView infoText;

        public RecordOddViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.tv_time);
            userIdText = itemView.findViewById(R.id.tv_user_id);
            infoText = itemView.findViewById(R.id.tv_operation_info);
        }
    }

    public class RecordEvenViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView userIdText;
        public TextView infoText;

        public RecordEvenViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.tv_time);
            userIdText = itemView.findViewById(R.id.tv_user_id);
            infoText = itemView.findViewById(R.id.tv_operation_info);
        }
    }

    public class RecordFooterViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ProgressBar progressBar;
        public TextView loadingText;

        public RecordFooterViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            // The views are fetched once per holder so that binds can switch their visibility and
            // text directly.
            progressBar = itemView.findViewById(R.id.pb_loading);
            loadingText = itemView.findViewById(R.id.tv_loading);
        }
    }
}
