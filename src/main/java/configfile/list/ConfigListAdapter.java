/*
 * Shows the config entries in a RecyclerView, one row per entry, with the entry's order number,
 * category and detail text.
 */
package configfile.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.ui.helper.ViewHelper;
import configfile.model.ConfigEntry;

import java.util.ArrayList;
import java.util.List;

public class ConfigListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, which is kept by reference, so later
     * changes to that list appear after a notify call. A null argument makes getItemCount throw.
     */
    public List<ConfigEntry> items = new ArrayList<>();

    public ConfigListAdapter(List<ConfigEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_config_file_body, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ItemHolder, so this cast holds for every row.
        ItemHolder vh = (ItemHolder) holder;
        ConfigEntry info = items.get(position);
        int id = info.order;
        String categoryName = info.category;
        String detail = info.detailInfo;
        // The int order is turned into a string first, because passing an int to setText would be
        // read as a resource id.
        vh.orderText.setText(Integer.toString(id));
        vh.categoryText.setText(categoryName);
        vh.detailText.setText(detail);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView orderText;
        public TextView categoryText;
        public TextView detailText;

        public ItemHolder(View itemView) {
            super(itemView);
            orderText = itemView.findViewById(R.id.tv_order);
            categoryText = itemView.findViewById(R.id.tv_category_name);
            detailText = itemView.findViewById(R.id.tv_detail_info);
        }
    }
}
