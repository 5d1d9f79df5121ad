/*
 * Shows side-menu entries in a RecyclerView, drawing each entry's icon, title and selected state.
 * A click uses the entry's id both as the settings activity's page index and as the left bar's
 * selected index: the pager jumps to that page only when the id differs from the activity's config
 * flag, and the bar's menu items are rewritten so only matching entries are selected before the
 * bar's adapter rebinds.
 */
package app.drag.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigLeftBar;

import app.monitor.adapter.MenuEntry;
import systemset.listener.LeftBarListener;
import app.systemset.listener2.SystemConfigLeftBarListener;

import java.util.ArrayList;
import java.util.List;

public class SystemMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MenuItem2> items = new ArrayList<>();
    /**
     * When set it must be a SystemConfigLeftBarListener; while it is null, clicks do nothing.
     */
    public MenuEntry listener = null;

    public SystemMenuAdapter(List<MenuItem2> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview_system_config_menu, parent, false);
        return new SystemMenuAdapter.MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MenuItem2 item = items.get(position);

        SystemMenuAdapter.MenuViewHolder menuViewHolder = (SystemMenuAdapter.MenuViewHolder) holder;
        menuViewHolder.iconView.setImageResource(item.iconRes);
        menuViewHolder.titleView.setText(item.text);
        menuViewHolder.iconView.setSelected(item.selected);
        menuViewHolder.itemView.setSelected(item.selected);

        // A fresh listener is set on every bind and captures this item, so a recycled row reports
        // the entry it shows now.
        menuViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuEntry menuListener = listener;
                if (menuListener != null) {
                    int id = item.id;
                    SystemConfigLeftBarListener leftBarListener = (SystemConfigLeftBarListener) menuListener;
                    SystemConfigLeftBar.OnButtonClickListener menuSelectedListener = leftBarListener.leftBar.buttonClickListener;
                    if (menuSelectedListener != null) {
                        SystemSetActivity activity = ((LeftBarListener) menuSelectedListener).activity;
                        // switch the page only when another menu entry was chosen
                        if (activity.configFlag != id) {
                            activity.configFlag = id;
                            // false switches pages without the scroll animation.
                            activity.fragmentPager.setCurrentItem(id, false);
                        }
                    }
                    SystemConfigLeftBar leftBar = leftBarListener.leftBar;
                    // Example: with id 2 selected, clicking id 4 selects only entries with id 4
                    // and rebinds; clicking 2 again changes nothing.
                    if (id != leftBar.currentSelectIndex) {
                        leftBar.currentSelectIndex = id;
                        // Walks the bar's own menuItems and rebinds the bar's menuAdapter, not
                        // necessarily this adapter's items list.
                        for (MenuItem2 menuItem : leftBar.menuItems) {
                            if (menuItem.id == id) {
                                menuItem.selected = true;
                                continue;
                            }
                            menuItem.selected = false;
                        }
                        leftBarListener.leftBar.menuAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public View itemView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            this.itemView = itemView;
        }
    }
}
