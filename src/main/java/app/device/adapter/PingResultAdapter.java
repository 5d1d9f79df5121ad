/*
 * Shows one row per Summary with an address, a device type and a ping mark chosen from the
 * summary's count. The row layout comes from the constructor, and the hidden flag makes binding
 * leave every row exactly as inflated.
 */
package app.device.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.arrange.data.Summary;

import java.util.ArrayList;
import java.util.List;

public class PingResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Summary> items = new ArrayList<>();
    public boolean hidden = false;
    /**
     * Any layout passed here must contain tv_ip_address, tv_ping_result and tv_device_type, since
     * the holder looks up all three.
     */
    public int layoutId;

    public PingResultAdapter(List<Summary> items, int layoutId, boolean hidden) {
        this.items = items;
        this.layoutId = layoutId;
        this.hidden = hidden;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new PingResultViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // When hidden is true, rows still count toward getItemCount, so the list keeps its size
        // but shows the layout's own content.
        if (hidden) return;
        Summary item = items.get(position);
        PingResultViewHolder pHolder = (PingResultViewHolder) holder;
        pHolder.ipText.setText(item.title);
        pHolder.deviceTypeText.setText(item.content);
        // count is read as a status code here. Each known code sets both the mark and its colour,
        // and a value outside 0 to 2 sets neither.
        int status = item.count;
        // 0: waiting, 1: success, 2: failed
        if (status == 0) {
            pHolder.pingText.setText("-");
            pHolder.pingText.setTextColor(Color.parseColor("#ff3ba3ff"));
        } else if (status == 1) {
            pHolder.pingText.setText("✓");
            pHolder.pingText.setTextColor(Color.parseColor("#ff45e612"));
        } else if (status == 2) {
            pHolder.pingText.setText("×");
            pHolder.pingText.setTextColor(Color.parseColor("#ffe63d35"));
        }
    }

    public class PingResultViewHolder extends RecyclerView.ViewHolder {
        public TextView ipText;
        public TextView pingText;
        public TextView deviceTypeText;

        public PingResultViewHolder(View itemView) {
            super(itemView);
            ipText = (TextView) itemView.findViewById(R.id.tv_ip_address);
            pingText = (TextView) itemView.findViewById(R.id.tv_ping_result);
            deviceTypeText = (TextView) itemView.findViewById(R.id.tv_device_type);
        }
    }
}
