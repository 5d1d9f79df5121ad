/*
 * Shows a list of I/O signal entries in a RecyclerView, one row per IoSignalItem, each with an
 * icon and a title. onCreateViewHolder inflates the row layout, and IoSignalHolder looks up its
 * two views once. onBindViewHolder then copies the item's icon, checked flag and title into those
 * views. The list is held by reference, so a caller that changes it must notify the adapter
 * itself.
 */
package app.monitor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.monitor.model.IoSignalItem;
import app.ui.helper.ViewHelper;

import java.util.List;

public class IoSignalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned directly from the constructor argument, not copied; getItemCount and
     * onBindViewHolder read it on every call.
     */
    public List<IoSignalItem> items;

    public IoSignalAdapter(List<IoSignalItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns an IoSignalHolder for every view type.
        IoSignalHolder ioSignalHolder = (IoSignalHolder) holder;
        IoSignalItem item = items.get(position);
        ioSignalHolder.icon.setImageResource(item.icon);
        // The checked flag becomes the icon's selected state, so a state-list drawable can show on
        // or off.
        ioSignalHolder.icon.setSelected(item.checked);
        ioSignalHolder.title.setText(item.title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_io_signal, parent, false);
        return new IoSignalHolder(view);
    }

    public class IoSignalHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public IoSignalHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_io_icon);
            title = itemView.findViewById(R.id.tv_io_title);
        }
    }
}
