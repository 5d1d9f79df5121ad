/*
 * Lists Record2 entries as tappable index labels with no footer row, showing each entry's checked
 * flag as the selected state and in a bold sans-serif face. A tap on an entry whose value differs
 * from the activity's selectedIndex clears and resets the checked flags inside the list held by
 * the IndexClickListener. It then stores the new index on the activity, refreshes that listener's
 * adapter and asks the activity to load records for the index. The listener field must be an
 * IndexClickListener, because the tap handler casts it.
 */
package app.operationrecord.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Record2;
import app.operationrecord.listener.IndexClickListener;
import app.ui.helper.ViewHelper;

import com.melratro.moldmonitor.R;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Record2> indexes = new ArrayList<>();

    public IndexSelectCallback listener;

    public IndexAdapter(List<Record2> indexes) {
        // Keeps the caller's list reference; the click handler edits the listener's dates list, so
        // the labels only change when that is the list shown here.
        this.indexes = indexes;
    }

    @Override
    public int getItemCount() {
        return indexes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Record2 record = indexes.get(position);
        IndexViewHolder viewHolder = (IndexViewHolder) holder;
        viewHolder.indexText.setText(record.label);
        // The typeface is set in both branches because a recycled holder would otherwise keep the
        // bold face of an item bound earlier.
        boolean selected = record.checked;
        viewHolder.indexText.setSelected(selected);
        // 选中项加粗显示
        if (selected) {
            viewHolder.indexText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            viewHolder.indexText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        viewHolder.indexText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // record.value, not the row position, is the index that is compared with the
                    // activity and written to it; tapping the index that is already selected does
                    // nothing.
                    int index = record.value;
                    IndexClickListener callback = (IndexClickListener) listener;
                    if (index != callback.activity.selectedIndex) {
                        // Clearing every flag and then checking only the first entry whose value
                        // matches leaves at most one entry checked, even when values repeat.
                        for (Record2 item : (List<Record2>) callback.dates) {
                            item.checked = false;
                        }
                        for (Record2 item : (List<Record2>) callback.dates) {
                            if (item.value == index) {
                                item.checked = true;
                                break;
                            }
                        }
                        callback.activity.selectedIndex = index;
                        callback.adapter.notifyDataSetChanged();
                        callback.activity.loadRecords(index);
                    }
                }
            }
        });
    }

    public interface IndexSelectCallback {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewHelper.inflateView(parent, R.layout.item_recycleview_switch_monitor_index, parent, false);
        return new IndexViewHolder(itemView);
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText;
        public IndexViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_index);
        }
    }
}
