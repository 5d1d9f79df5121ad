/*
 * Shows MonitorItem entries as switch buttons, each row showing an icon and a title and mirroring
 * the item's selected flag on the title, the icon and the row. A click passes the item's index to
 * the SwitchListener when one is set. The adapter extends the raw RecyclerView.Adapter type, so
 * its holder methods work with a plain ViewHolder, and onBindViewHolder casts it to SwitchHolder.
 */
package app.monitor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.monitor.model.MonitorItem;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SwitchMenuAdapter extends RecyclerView.Adapter {
    /**
     * Overwritten by the constructor with the caller's list, which is read directly on every count
     * and bind.
     */
    public List<MonitorItem> items = new ArrayList<>();
    /**
     * Left null until a caller assigns it; clicks are ignored while it is null.
     */
    public SwitchListener listener;

    public SwitchMenuAdapter(List<MonitorItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonitorItem item = items.get(position);
        SwitchHolder switchHolder = (SwitchHolder) holder;
        // Setting selected on all three views lets each view's state-list resources show the
        // selected look.
        switchHolder.title.setSelected(item.selected);
        switchHolder.title.setText(item.title);
        switchHolder.icon.setSelected(item.selected);
        switchHolder.icon.setImageResource(item.icon);
        switchHolder.root.setSelected(item.selected);
        switchHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports item.index, not the adapter position, despite the parameter name
                    // pos.
                    listener.onItemSelected(item.index);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves every view type, so the cast in onBindViewHolder always finds a
        // SwitchHolder.
        View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_switch_monitor_button, parent, false);
        return new SwitchHolder(view);
    }

    public class SwitchHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView icon;
        public TextView title;

        public SwitchHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface SwitchListener {
        public void onItemSelected(int pos);
    }
}
