/*
 * Shows each NamedValue as a coloured text button. A tap sets the main activity's window alpha to
 * 1.0 and then posts the chosen action. The listener field must hold a PendingDataHandler: the tap
 * takes the activity from it and passes it, with the item's value, to a MenuActionRunnable that
 * runs after 20 ms.
 */
package app.device.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.arrange.data.NamedValue;
import app.mainpage.listener.MenuActionRunnable;
import app.mainpage.listener.PendingDataHandler;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class OperationButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<NamedValue> items = new ArrayList<>();
    public OnOperationClickListener listener;

    public OperationButtonAdapter(List<NamedValue> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = ViewHelper.inflateView(parent, R.layout.item_recycleview_machine_operation_button, parent, false);
        return new OperationButtonViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final NamedValue item = items.get(position);
        OperationButtonViewHolder bHolder = (OperationButtonViewHolder) holder;
        // item.extra is used directly as the text colour value, and item.name as the label.
        bHolder.titleText.setTextColor(item.extra);
        bHolder.titleText.setText(item.name);
        bHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnOperationClickListener l = listener;
                // The listener is read into a local once per tap, and with none set the tap does
                // nothing. OnOperationClickListener declares no methods, so the work depends on
                // the cast to PendingDataHandler.
                if (l != null) {
                    int value = item.value;
                    PendingDataHandler handler = (PendingDataHandler) l;
                    MainActivity activity = handler.activity;
                    // The alpha is set before posting, so it is already 1.0 when the delayed
                    // action starts.
                    activity.setWindowAlpha(1.0F);
                    // Run the chosen action shortly after restoring the background
                    new Handler().postDelayed(new MenuActionRunnable(handler, value), 20L);
                }
            }
        });
    }

    public interface OnOperationClickListener {
    }

    public class OperationButtonViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public OperationButtonViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
