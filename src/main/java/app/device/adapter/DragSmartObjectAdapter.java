/*
 * Shows a list of ItemWrapper entries whose target is a SmartMonitor or a MessageClient, each row
 * having an icon, a text and a delete image. getItemViewType turns the wrapper's status flags into
 * one of four view types, and onCreateViewHolder inflates the matching drag layout.
 * onBindViewHolder fills the row and makes the icon gray whenever any flag is set. Tapping the
 * delete image hands the bound ItemWrapper to the OnSmartObjectSelectListener, if one is set, and
 * the two count methods tally targets by class.
 */
package app.device.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.camera.model.ItemWrapper;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.drag.DragAdapterCallback;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class DragSmartObjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragAdapterCallback {
    /**
     * Holds the caller's own list, because the constructor assigns the reference. The initial
     * empty list is replaced there, so changes the caller makes appear after the matching notify
     * call.
     */
    public List<ItemWrapper> items = new ArrayList<ItemWrapper>();
    /**
     * Stays null until it is set from outside, and both click handlers check for null before
     * calling it.
     */
    public OnSmartObjectSelectListener listener = null;

    public DragSmartObjectAdapter(List<ItemWrapper> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // View types: 0 normal, 1 break, 2 loss, 3 conflict
    @Override
    public int getItemViewType(int position) {
        // Flags are checked in a fixed order: isSending first, then isTimedOut, then isFailed. A
        // set flag wins over those after it, so an item with both isSending and isFailed true gets
        // type 2, not 3.
        ItemWrapper state = items.get(position);
        boolean loss = state.isSending();
        boolean breakNet = state.isTimedOut();
        boolean conflict = state.isFailed();
        if (loss) {
            return 2;
        }
        if (breakNet) {
            return 1;
        }
        if (conflict) {
            return 3;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type picks its own layout, but all four share one holder class, which looks up
        // iv_icon, tv_info and iv_delete in whichever layout was inflated. Any other type falls
        // back to the normal layout.
        if (viewType == 0) {
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_smart_object_normal_drag, parent, false);
            return new DragSmartObjectViewHolder(view);
        } else if (viewType == 1) {
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_smart_object_break_drag, parent, false);
            return new DragSmartObjectViewHolder(view);
        } else if (viewType == 3) {
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_smart_object_conflict_drag, parent, false);
            return new DragSmartObjectViewHolder(view);
        } else if (viewType == 2) {
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_smart_object_loss_drag, parent, false);
            return new DragSmartObjectViewHolder(view);
        }
        View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_smart_object_normal_drag, parent, false);
        return new DragSmartObjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DragSmartObjectViewHolder dObjViewHolder = (DragSmartObjectViewHolder) holder;
        final ItemWrapper item = items.get(position);
        // The flags are read again here only to choose the icon colour. Any one of the three being
        // set gives the gray icon, and none gives the blue one.
        boolean loss = item.isSending();
        boolean breakNet = item.isTimedOut();
        boolean conflict = item.isFailed();
        Object o = item.target;
        if (o instanceof SmartMonitor) {
            SmartMonitor ms = (SmartMonitor) o;
            dObjViewHolder.infoText.setText(ms.machineId);
            if (conflict || loss || breakNet) {
                dObjViewHolder.iconImage.setImageResource(R.drawable.ic_smart_monitor_gray);
            } else {
                dObjViewHolder.iconImage.setImageResource(R.drawable.ic_smart_monitor_blue);
            }
            // The listener receives the ItemWrapper captured at bind time, not a position. The
            // listener field is read at tap time, so a listener set after binding is still used.
            dObjViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onSelect(item);
                }
            });
        } else if (o instanceof MessageClient) {
            // MessageClient rows show the account where SmartMonitor rows show machineId, and they
            // use the io icons instead of the monitor icons.
            MessageClient ms = (MessageClient) o;
            dObjViewHolder.infoText.setText(ms.account);
            if (conflict || loss || breakNet) {
                dObjViewHolder.iconImage.setImageResource(R.drawable.ic_smart_io_gray);
            } else {
                dObjViewHolder.iconImage.setImageResource(R.drawable.ic_smart_io_blue);
            }
            dObjViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onSelect(item);
                }
            });
        }
    }

    /**
     * Counts MessageClient targets, while countNormalObjects counts SmartMonitor ones. Items
     * with any other target are in neither count, so the two counts can add up to less than
     * getItemCount().
     */
    public int countIoObjects() {
        int ios = 0;
        for (ItemWrapper w : items) {
            if (w.target instanceof MessageClient) {
                ios++;
            }
        }
        return ios;
    }

    public int countNormalObjects() {
        int ios = 0;
        for (ItemWrapper w : items) {
            if (w.target instanceof SmartMonitor) {
                ios++;
            }
        }
        return ios;
    }

    public interface OnSmartObjectSelectListener {
        void onSelect(ItemWrapper w);
    }

    /**
     * Finds its three views once at creation, so binding only sets content and listeners.
     */
    public class DragSmartObjectViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public TextView infoText;
        public ImageView deleteImage;

        public DragSmartObjectViewHolder(View itemView) {
            super(itemView);

            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
            deleteImage = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
