/*
 * Feeds a RecyclerView with one row per date option plus one trailing footer row whose look is
 * driven by footerState. Tapping a date that differs from the date widget's last clicked date
 * moves the selected flag to that date in the widget's own item list, refreshes the widget's
 * adapter, stores the date, and asks the activity to load records for that date and its current
 * selectedIndex. When footerState is 2 the footer becomes tappable, and if the widget's loadState
 * is also 2 the tap asks the activity to reload records for its selected index. Both listener
 * fields must hold the concrete handler classes that the click code casts them to.
 */
package app.operationrecord.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Option;
import app.operationrecord.listener.DateSelectListener;
import app.operationrecord.listener.FooterSelectListener;
import app.binding.DateSelectHandler;
import app.ui.helper.ViewHelper;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;
import com.melratro.mouldmonitor.operationrecordpage.widget.DateSelectRecycleView;

import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DATE = 0;
    private static final int TYPE_FOOTER = 1;
    public Context context;
    /**
     * Replaced by the constructor with the caller's own list reference, so the caller's later
     * edits appear once the adapter is notified.
     */
    public List<Option> dates = new ArrayList<>();
    /**
     * 0 shows the spinner and the tips_05 text, 1 hides both, and 2 shows only the tips_04 text
     * and makes the footer tappable; any other value leaves the footer views as they last were.
     */
    public int footerState = 0;

    /**
     * Both listener interfaces are empty, so the click handlers cast these fields to
     * app.binding.DateSelectListener and DateSelectHandler to reach the date widget; a null field
     * turns the matching tap into a no-op.
     */
    public DateClickListener dateClickListener;
    public FooterClickListener footerClickListener;

    public interface FooterClickListener {
    }

    public interface DateClickListener {
    }

    public DateAdapter(Context context, List<Option> dates) {
        this.context = context;
        this.dates = dates;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer: 4 dates give 5 items with the footer at position 4, and an
        // empty list still yields the footer alone.
        return dates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, which keeps dates.get(position) in bind within
        // range for every date row.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_DATE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DateViewHolder) {
            // Declared final so the click listener created below captures the option bound at this
            // moment.
            final Option option = dates.get(position);
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.dateText.setText(option.name);
            dateViewHolder.dateText.setSelected(option.selected);
            dateViewHolder.dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dateClickListener != null) {
                        String date = option.name;
                        // The selection state lives on the widget reached through the listener,
                        // not on this adapter's dates list, so view.dateItemList and view.adapter
                        // are the ones updated.
                        DateSelectRecycleView view = ((app.binding.DateSelectListener) dateClickListener).view;
                        // 只有选中不同日期时才刷新并通知
                        if (!date.equals(view.lastClickDate)) {
                            // Clearing every flag first and then marking only the first item with
                            // a matching name leaves at most one date selected, even if names
                            // repeat.
                            for (Option item : view.dateItemList) {
                                item.selected = false;
                            }
                            for (Option item : view.dateItemList) {
                                if (item.name.equals(date)) {
                                    item.selected = true;
                                    break;
                                }
                            }
                            view.adapter.notifyDataSetChanged();
                            // Recording the date after the refresh is what makes a second tap on
                            // the same date skip both the redraw and the reload.
                            view.lastClickDate = date;
                            DateSelectRecycleView.OnDateClickListener listener = view.dateClickListener;
                            if (listener != null) {
                                // The reload passes the activity's current selectedIndex, so
                                // switching dates keeps the chosen monitor index.
                                OperationRecordActivity activity = ((DateSelectListener) listener).activity;
                                activity.loadOperationRecords(date, activity.selectedIndex);
                            }
                        }
                    }
                }
            });
        } else if (holder instanceof DateFooterViewHolder) {
            DateFooterViewHolder viewHolder = (DateFooterViewHolder) holder;

            // Holders are recycled, so each state sets the visibility of both views explicitly
            // instead of relying on the inflated defaults.
            switch (footerState) {
                case 0: {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.loadingText.setVisibility(View.VISIBLE);
                    viewHolder.loadingText.setText(context.getString(R.string.tv_table_tips_05_main_operation_record_page));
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
                    viewHolder.loadingText.setText(context.getString(R.string.tv_table_tips_04_main_operation_record_page));

                    // The tap handler is attached only in this state, and it checks the widget's
                    // loadState again when tapped, so a retry runs only while that value is still
                    // 2.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (footerClickListener != null) {
                                DateSelectRecycleView view = ((DateSelectHandler) footerClickListener).view;
                                // 仅在加载失败状态下允许重试
                                if (view.loadState == 2) {
                                    DateSelectRecycleView.OnRetryClickListener retryListener = view.retryClickListener;
                                    if (retryListener != null) {
                                        OperationRecordActivity activity = ((FooterSelectListener) retryListener).activity;
                                        // A retry reloads through loadRecords with the activity's
                                        // selected index, not through loadOperationRecords with a
                                        // date.
                                        activity.loadRecords(activity.selectedIndex);
                                    }
                                }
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
        if (viewType == TYPE_DATE) {
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_date, parent, false);
            return new DateViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_date_footer, parent, false);
            return new DateFooterViewHolder(view);
        } else {
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_date, parent, false);
            return new DateViewHolder(view);
        }
    }

    public class DateFooterViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ProgressBar progressBar;
        public TextView loadingText;

        public DateFooterViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            // Both views are looked up once here, so every bind can toggle them without searching
            // the layout again.
            progressBar = itemView.findViewById(R.id.pb_loading);
            loadingText = itemView.findViewById(R.id.tv_loading);
        }
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.tv_date);
        }
    }
}
