/*
 * Lists SecondMenuItem entries as rows with an icon and a title, using a selectable or a press row
 * layout chosen by mode. Each bind copies the item's icon, title and selected flag into the
 * holder. It also sets a click listener that passes item.value to clickListener. The mode is read
 * only in onCreateViewHolder, so changing it affects only holders created afterwards.
 */
package app.monitor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.monitor.model.SecondMenuItem;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SecondaryMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty list here is replaced by the constructor argument, so the adapter works on the
     * caller's list.
     */
    public List<SecondMenuItem> items = new ArrayList<>();
    public int mode = 0;
    /**
     * May stay null; clicks are then ignored.
     */
    public ClickListener clickListener;
    public SecondaryMenuAdapter(List<SecondMenuItem> items, int mode) {
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SecondMenuItem item = items.get(position);
        SecondaryHolder secondaryHolder = (SecondaryHolder) holder;
        secondaryHolder.icon.setImageResource(item.icon);
        secondaryHolder.title.setText(item.title);

        // The selected flag goes on both the icon and the row so that state-list resources on
        // either view can show it.
        secondaryHolder.icon.setSelected(item.selected);
        secondaryHolder.root.setSelected(item.selected);
        secondaryHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Passes item.value, not the adapter position, although the interface names
                    // its parameter pos.
                    clickListener.onItemClick(item.value);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Mode 0 uses the selectable layout, any other mode the press layout
        if (mode == 0) {
            view = ViewHelper.inflateView(parent, R.layout.item_recycleview_sec_menu_select, parent, false);
        } else {
            view = ViewHelper.inflateView(parent, R.layout.item_recycleview_sec_menu_press, parent, false);
        }
        return new SecondaryHolder(view);
    }

    public class SecondaryHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public View root;

        public SecondaryHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            this.root = itemView;
        }
    }



    public interface ClickListener {
        public void onItemClick(int pos);
    }
}
