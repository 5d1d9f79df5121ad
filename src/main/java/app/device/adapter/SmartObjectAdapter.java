/*
 * Lists ItemWrapper entries whose target must be a SmartMonitor or a MessageClient, with a layout
 * chosen from the wrapper's status flags. getItemViewType maps the flags to one of five view
 * types, and onCreateViewHolder inflates the matching layout and records the parent's Context.
 * onBindViewHolder first sets which text fields show, based on displayMode and displayState, then
 * fills them from the target. Binding loads strings through the Context saved at creation, so it
 * relies on a holder having been created first, which RecyclerView ensures. Tapping the icon sends
 * the bound ItemWrapper to the OnSmartObjectClickListener.
 */
package app.device.adapter;

import android.content.Context;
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
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists devices of two kinds, SmartMonitor and MessageClient. There is one layout per connection
 * state, and field visibility is chosen by displayMode and displayState.
 */
public class SmartObjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ItemWrapper> items = new ArrayList<>();
    public OnSmartObjectClickListener listener;
    /**
     * Filled by onCreateViewHolder from the parent view and read by onBindViewHolder to load
     * strings. It is null until the first holder is created.
     */
    public Context context;
    // Display mode: 0..3
    public int displayMode = 0;
    // Display state: 0 normal, 1 delete
    public int displayState = 0;

    public SmartObjectAdapter(List<ItemWrapper> items) {
        this.items = items;
    }

    // View types: 0 normal, 1 break, 2 loss, 3 conflict, 4 not connected
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type stores parent.getContext() into context before inflating. A view type
        // outside 0 to 4 throws a RuntimeException instead of falling back to a layout.
        if (viewType == 0) {
            this.context = parent.getContext();
            View convertView = ViewHelper.inflateView(parent, R.layout.item_recycleview_smart_object_normal, parent, false);
            return new SmartObjectViewHolder(convertView);
        } else if (viewType == 1) {
            this.context = parent.getContext();
            View convertView = ViewHelper.inflateView(parent, R.layout.item_recycleview_smart_object_break, parent, false);
            return new SmartObjectViewHolder(convertView);
        } else if (viewType == 2) {
            this.context = parent.getContext();
            View convertView = ViewHelper.inflateView(parent, R.layout.item_recycleview_smart_object_loss, parent, false);
            return new SmartObjectViewHolder(convertView);
        } else if (viewType == 3) {
            this.context = parent.getContext();
            View convertView = ViewHelper.inflateView(parent, R.layout.item_recycleview_smart_object_conflict, parent, false);
            return new SmartObjectViewHolder(convertView);
        } else if (viewType == 4) {
            this.context = parent.getContext();
            View convertView = ViewHelper.inflateView(parent, R.layout.item_recycleview_smart_object_un_connect, parent, false);
            return new SmartObjectViewHolder(convertView);
        }
        throw new RuntimeException("布局类型非法！");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemWrapper item = items.get(position);
        // isCancelled being false is checked first and gives type 4 whatever the other flags are.
        // Only when it is true do isSending, isTimedOut and isFailed give 2, 1 and 3, in that
        // order, and type 0 needs all three false. Example: isCancelled, isTimedOut and isFailed
        // all true gives 1.
        boolean offline = item.isCancelled();
        boolean loss = item.isSending();
        boolean breakNet = item.isTimedOut();
        boolean conflict = item.isFailed();
        if (!offline) {
            return 4;
        }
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SmartObjectViewHolder sHolder = (SmartObjectViewHolder) holder;
        // displayMode has no setter and is checked only here, so an out-of-range value set on the
        // field throws at the next bind. In displayState 1, every mode shows info, mac, ip and
        // version, and only mode 2 also shows the nick name. In state 0, each mode shows a
        // different subset, and mode 3 is the only case that hides ip.
        if (displayMode == 0) {
            if (displayState == 0) {
                sHolder.nickNameText.setVisibility(View.GONE);
                sHolder.infoText.setVisibility(View.GONE);
                sHolder.macText.setVisibility(View.GONE);
                sHolder.ipText.setVisibility(View.VISIBLE);
                sHolder.versionText.setVisibility(View.VISIBLE);
            } else if (displayState == 1) {
                sHolder.nickNameText.setVisibility(View.GONE);
                sHolder.infoText.setVisibility(View.VISIBLE);
                sHolder.macText.setVisibility(View.VISIBLE);
                sHolder.ipText.setVisibility(View.VISIBLE);
                sHolder.versionText.setVisibility(View.VISIBLE);
            } else {
                throw new RuntimeException("显示状态非法!");
            }
        } else if (displayMode == 1) {
            if (displayState == 0) {
                sHolder.nickNameText.setVisibility(View.GONE);
                sHolder.infoText.setVisibility(View.VISIBLE);
                sHolder.macText.setVisibility(View.GONE);
                sHolder.ipText.setVisibility(View.VISIBLE);
                sHolder.versionText.setVisibility(View.VISIBLE);
            } else if (displayState == 1) {
                sHolder.nickNameText.setVisibility(View.GONE);
                sHolder.infoText.setVisibility(View.VISIBLE);
                sHolder.macText.setVisibility(View.VISIBLE);
                sHolder.ipText.setVisibility(View.VISIBLE);
                sHolder.versionText.setVisibility(View.VISIBLE);
            } else {
                throw new RuntimeException("显示状态非法!");
            }
        } else if (displayMode == 2) {
            if (displayState == 0) {
                sHolder.nickNameText.setVisibility(View.VISIBLE);
                sHolder.infoText.setVisibility(View.GONE);
                sHolder.macText.setVisibility(View.GONE);
                sHolder.ipText.setVisibility(View.VISIBLE);
                sHolder.versionText.setVisibility(View.VISIBLE);
            } else if (displayState == 1) {
                sHolder.nickNameText.setVisibility(View.VISIBLE);
                sHolder.infoText.setVisibility(View.VISIBLE);
                sHolder.macText.setVisibility(View.VISIBLE);
                sHolder.ipText.setVisibility(View.VISIBLE);
                sHolder.versionText.setVisibility(View.VISIBLE);
            } else {
                throw new RuntimeException("显示状态非法!");
            }
        } else if (displayMode == 3) {
            if (displayState == 0) {
                sHolder.nickNameText.setVisibility(View.GONE);
                sHolder.infoText.setVisibility(View.VISIBLE);
                sHolder.macText.setVisibility(View.GONE);
                sHolder.ipText.setVisibility(View.GONE);
                sHolder.versionText.setVisibility(View.VISIBLE);
            } else if (displayState == 1) {
                sHolder.nickNameText.setVisibility(View.GONE);
                sHolder.infoText.setVisibility(View.VISIBLE);
                sHolder.macText.setVisibility(View.VISIBLE);
                sHolder.ipText.setVisibility(View.VISIBLE);
                sHolder.versionText.setVisibility(View.VISIBLE);
            } else {
                throw new RuntimeException("显示状态非法!");
            }
        } else {
            throw new RuntimeException("显示模式非法！");
        }
        // The flags are read again to choose the icon. It is blue only when isCancelled is true
        // and the other three are false, exactly the case getItemViewType maps to type 0, and gray
        // otherwise.
        final ItemWrapper item = items.get(position);
        boolean offline = item.isCancelled();
        boolean loss = item.isSending();
        boolean breakNet = item.isTimedOut();
        boolean conflict = item.isFailed();
        Object o = item.target;
        if (o instanceof SmartMonitor) {
            SmartMonitor ms = (SmartMonitor) o;
            sHolder.infoText.setText(ms.machineId);
            sHolder.versionText.setText(ms.programVersion);
            sHolder.ipText.setText(ms.serverHost);
            // The icon's selected state follows stopped here and connected for a MessageClient,
            // independent of the blue or gray image set below.
            sHolder.iconImage.setSelected(ms.stopped);
            String mac = ms.deviceKey;
            // A null deviceKey shows the fallback string from resources instead of leaving the
            // field empty.
            if (mac == null)
                mac = context.getString(R.string.tv_mac_id_mainpage_rightbar);
            sHolder.macText.setText(mac);
            // priority is shifted up by one for display. A priority of -1 gives 0 and the
            // tv_camera_unknown string, while a priority of 2 gives 3, which is formatted into the
            // numbered string.
            int num = ms.priority + 1;
            String nickName;
            if (num == 0) {
                nickName = context.getResources().getString(R.string.tv_camera_unknown_mainpage_rightbar);
            } else {
                nickName = context.getResources().getString(R.string.tv_camera_num_mainpage_rightbar, num);
            }
            sHolder.nickNameText.setText(nickName);
            if (offline && breakNet == false && loss == false && conflict == false) {
                sHolder.iconImage.setImageResource(R.drawable.ic_smart_monitor_blue);
            } else {
                sHolder.iconImage.setImageResource(R.drawable.ic_smart_monitor_gray);
            }
        } else if (o instanceof MessageClient) {
            MessageClient ms = (MessageClient) o;
            sHolder.infoText.setText(ms.account);
            sHolder.versionText.setText("V1.0.0.0");
            sHolder.ipText.setText(ms.host);
            sHolder.iconImage.setSelected(ms.connected);
            String delay = ms.label;
            // A null label falls back to the same resource string used for a missing deviceKey.
            if (delay == null)
                delay = context.getString(R.string.tv_mac_id_mainpage_rightbar);
            sHolder.macText.setText(delay);
            String nickName = context.getResources().getString(R.string.tv_IO_board_mainpage_rightbar);
            sHolder.nickNameText.setText(nickName);
            if (offline && breakNet == false && loss == false && conflict == false) {
                sHolder.iconImage.setImageResource(R.drawable.ic_smart_io_blue);
            } else {
                sHolder.iconImage.setImageResource(R.drawable.ic_smart_io_gray);
            }
        } else {
            // Any other target type throws, so the list may hold only these two kinds.
            throw new RuntimeException("对象非法！");
        }
        // The listener is read at tap time and receives the ItemWrapper captured at bind time, not
        // a position.
        sHolder.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSmartObjectClick(item);
                }
            }
        });
    }

    /**
     * Only 0 and 1 are accepted, and anything else throws without changing the state. The new
     * state applies to rows bound afterwards, so rows already on screen need a notify call to
     * update.
     */
    public void setDisplayState(int state) {
        if (state == 0 || state == 1) {
            this.displayState = state;
        } else {
            throw new RuntimeException("显示状态设置非法！");
        }
    }

    public interface OnSmartObjectClickListener {
        void onSmartObjectClick(ItemWrapper state);
    }

    /**
     * All five layouts go through this one holder, which looks up iv_icon, tv_info, tv_mac,
     * tv_version, tv_nick_name and tv_ip in each.
     */
    public class SmartObjectViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public TextView infoText;
        public TextView macText;
        public TextView versionText;
        public TextView nickNameText;
        public TextView ipText;

        public SmartObjectViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
            macText = (TextView) itemView.findViewById(R.id.tv_mac);
            versionText = (TextView) itemView.findViewById(R.id.tv_version);
            nickNameText = (TextView) itemView.findViewById(R.id.tv_nick_name);
            ipText = (TextView) itemView.findViewById(R.id.tv_ip);
        }
    }
}
