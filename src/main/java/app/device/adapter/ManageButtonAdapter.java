/*
 * Shows each IndexedLabel as a text button and reports a tap to the OnManageClickListener with
 * that label's own index.
 */
package app.device.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.arrange.data.IndexedLabel;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ManageButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Refers to the list passed to the constructor, not a copy of it.
     */
    public List<IndexedLabel> items = new ArrayList<>();
    public OnManageClickListener listener;

    public ManageButtonAdapter(List<IndexedLabel> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = ViewHelper.inflateView(parent, R.layout.item_recycleview_manage_button, parent, false);
        return new ManageButtonViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final IndexedLabel item = items.get(position);
        ManageButtonViewHolder mHolder = (ManageButtonViewHolder) holder;
        mHolder.manageText.setText(item.label);
        mHolder.manageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes item.index rather than the adapter position, so the listener sees the
                    // label's index whatever its place in the list. With no listener set, the tap
                    // does nothing.
                    listener.onItemClick(item.index);
                }
            }
        });
    }

    public interface OnManageClickListener {
        void onItemClick(int index);
    }

    /**
     * Holds the single text view that serves as both the label and the click target.
     */
    public class ManageButtonViewHolder extends RecyclerView.ViewHolder {
        public TextView manageText;

        public ManageButtonViewHolder(View itemView) {
            super(itemView);
            manageText = (TextView) itemView.findViewById(R.id.tv_manage_button);
        }
    }
}
