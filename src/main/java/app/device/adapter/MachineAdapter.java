package app.device.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;

import java.util.List;

/**
 * 主页面左侧机台列表的适配器：网格(layoutType 0)或列表(layoutType 1)；
 * displayMode 0 普通，1 升级选择，2 编辑（显示复选框）。
 */
public class MachineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<Machine> machines;
    public int layoutType = 0;
    public int displayMode = 0;
    public DeviceStateListener deviceStateListener;
    public DeviceFilterCallback deviceFilterCallback;
    public CheckedChangeCallback checkedChangeCallback;

    public MachineAdapter(Context context, List<Machine> machines) {
        this.context = context;
        this.machines = machines;
    }

    public void selectPosition(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return layoutType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_recycleview_inject_machine_grid : R.layout.item_recycleview_inject_machine_list;
        return new MachineViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return machines.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Machine machine = machines.get(position);
        final MachineViewHolder mHolder = (MachineViewHolder) holder;
        mHolder.nameText.setText(machine.baseUrl);
        mHolder.stateText.setText(machine.getStatusText());
        if (machine.stateCode == 3 || machine.stateCode == -1 || machine.stateCode == -2) {
            mHolder.stateText.setTextColor(context.getColor(R.color.red_text));
        } else if (machine.stateCode < 0) {
            mHolder.stateText.setTextColor(context.getColor(R.color.gray_text));
        } else {
            mHolder.stateText.setTextColor(context.getColor(R.color.blue_text));
        }
        if (machine.preview != null) {
            mHolder.previewImage.setImageBitmap(machine.preview);
        } else {
            mHolder.previewImage.setImageDrawable(null);
        }
        if (machine.resetting && machine.fileNames != null && machine.fileNames.length > 0) {
            mHolder.occupyText.setVisibility(View.VISIBLE);
            mHolder.occupyText.setText(machine.fileNames[0]);
        } else {
            mHolder.occupyText.setVisibility(View.GONE);
        }
        // 不在当前WiFi下的机台变暗
        mHolder.itemView.setAlpha(machine.busy ? 1.0f : 0.5f);
        mHolder.itemView.setBackgroundColor(machine.connected && displayMode != 2 ? Color.parseColor("#CFE0FA") : Color.WHITE);

        mHolder.selectBox.setOnCheckedChangeListener(null);
        mHolder.selectBox.setVisibility(displayMode == 2 ? View.VISIBLE : View.GONE);
        mHolder.selectBox.setChecked(machine.connected);
        mHolder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedChangeCallback != null) {
                    checkedChangeCallback.onCheckedChanged(machine, buttonView, isChecked);
                }
            }
        });
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceStateListener != null) {
                    deviceStateListener.handleDeviceState(machine);
                }
            }
        });
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return deviceFilterCallback != null && deviceFilterCallback.filterDevice(machine);
            }
        });
    }

    public interface DeviceStateListener {
        void handleDeviceState(Machine device);
    }

    public interface DeviceFilterCallback {
        boolean filterDevice(Machine device);
    }

    public interface CheckedChangeCallback {
        void onCheckedChanged(Machine device, CompoundButton buttonView, boolean isChecked);
    }

    public class MachineViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage;
        public TextView nameText;
        public TextView stateText;
        public TextView occupyText;
        public CheckBox selectBox;

        public MachineViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.iv_preview);
            nameText = itemView.findViewById(R.id.tv_machine_name);
            stateText = itemView.findViewById(R.id.tv_machine_state);
            occupyText = itemView.findViewById(R.id.tv_occupy_account);
            selectBox = itemView.findViewById(R.id.cb_select);
        }
    }
}
