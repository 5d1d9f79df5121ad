/*
 * Binds a list of DeviceRecord rows to a RecyclerView, inflating one row layout per holder and
 * filling its text views according to each record's state code. The adapter reads straight from
 * the list held in items, so getItemCount and onBindViewHolder both follow whatever the caller's
 * list contains. A click on a row reaches the page through the listener field: it is cast to
 * ItemUpdateHandler, and that handler's activity is asked to select the clicked machine. Selection
 * is shown by passing the record's selected flag to the row container and five of its text views.
 */
package app.datastatistic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;

import app.datastatistic.callbacks.ItemUpdateHandler;
import app.datastatistic.model.DeviceRecord;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备数据内容 适配器 （数据统计页面 模具机设备列表内容 RecyclerView Adapter）
 * <ul>
 * <li > 适配 模具机设备列表 RecyclerView </li>
 *     <li> 实现 RecyclerView adapter 的3个方法 </li>
 *      <li> 定义 OnItemClickListener 点击回调接口 </li>
 * </ul>
 *
 */
public class DeviceDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When set, this must also be an ItemUpdateHandler, because the row click casts it to that
     * type; while it is null, row clicks do nothing.
     */
    public OnItemClickListener listener;
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * and the caller share one list.
     */
    public List<DeviceRecord> items = new ArrayList<>();

    /**
     * 构造函数
     * @param items 模具机列表
     */
    public DeviceDataAdapter(List<DeviceRecord> items) {
        this.items = items;
    }

    /**
     * 创建 DeviceDataViewHolder
     * @param parent parent
     * @param viewType viewType
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_device_data_body, parent, false);

        return new DeviceDataViewHolder(view);
    }

    /**
     * 设置 DeviceDataViewHolder 参数并数据适配
     * @param holder holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns a DeviceDataViewHolder for every view
        // type.
        DeviceDataViewHolder viewHolder = (DeviceDataViewHolder) holder;
        // Position must be a valid index into items, or get throws IndexOutOfBoundsException.
        DeviceRecord item = items.get(position);

        // 模具机参数适配
        viewHolder.container.setSelected(item.selected);
        // A new click listener is set on every bind so that it carries the position this holder
        // was last bound to; a recycled holder drops the old one.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, not at bind time, so a
                // listener set after binding still takes effect.
                if (listener != null) {
                    // 点击后在页面中选中该模具机
                    DataStatisticActivity activity = ((ItemUpdateHandler) listener).activity;
                    // Passes the adapter position captured at bind time to the activity.
                    activity.selectMachine(position);
                }
            }
        });
        // runStateText and ngPercentText get no selected flag, so only the container and these
        // five views change their selected look.
        viewHolder.orderText.setSelected(item.selected);
        viewHolder.deviceIdText.setSelected(item.selected);
        viewHolder.detectNumberText.setSelected(item.selected);
        viewHolder.ngNumberText.setSelected(item.selected);
        viewHolder.lastOperationText.setSelected(item.selected);

        // 模具机状态 具体参数适配
        switch (item.state){
            // In states 0, 1, 2, 3 and 5 the order and device id are shown, and the other five
            // views all get the same placeholder string for that state. Only state 4 shows the
            // record's own figures. A value outside 0 to 5 matches no case, so no text is set and
            // a recycled holder keeps its earlier text.
            case 0:
                viewHolder.orderText.setText(Integer.toString(item.order));
                viewHolder.deviceIdText.setText(item.deviceId);
                viewHolder.runStateText.setText(R.string.tv_message_STATE_DESCRIBE_UN_LOAD_data_statistic_page);
                viewHolder.detectNumberText.setText(R.string.tv_message_STATE_DESCRIBE_UN_LOAD_data_statistic_page);
                viewHolder.ngNumberText.setText(R.string.tv_message_STATE_DESCRIBE_UN_LOAD_data_statistic_page);
                viewHolder.ngPercentText.setText(R.string.tv_message_STATE_DESCRIBE_UN_LOAD_data_statistic_page);
                viewHolder.lastOperationText.setText(R.string.tv_message_STATE_DESCRIBE_UN_LOAD_data_statistic_page);
                break;
            // States 1 and 2 share one branch and show the same loading text.
            case 1:
            case 2:
                viewHolder.orderText.setText(Integer.toString(item.order));
                viewHolder.deviceIdText.setText(item.deviceId);
                viewHolder.runStateText.setText(R.string.tv_message_STATE_DESCRIBE_LOADING_data_statistic_page);
                viewHolder.detectNumberText.setText(R.string.tv_message_STATE_DESCRIBE_LOADING_data_statistic_page);
                viewHolder.ngNumberText.setText(R.string.tv_message_STATE_DESCRIBE_LOADING_data_statistic_page);
                viewHolder.ngPercentText.setText(R.string.tv_message_STATE_DESCRIBE_LOADING_data_statistic_page);
                viewHolder.lastOperationText.setText(R.string.tv_message_STATE_DESCRIBE_LOADING_data_statistic_page);
                break;
            case 3:
                viewHolder.orderText.setText(Integer.toString(item.order));
                viewHolder.deviceIdText.setText(item.deviceId);
                viewHolder.runStateText.setText(R.string.tv_message_STATE_DESCRIBE_LOAD_ERROR_data_statistic_page);
                viewHolder.detectNumberText.setText(R.string.tv_message_STATE_DESCRIBE_LOAD_ERROR_data_statistic_page);
                viewHolder.ngNumberText.setText(R.string.tv_message_STATE_DESCRIBE_LOAD_ERROR_data_statistic_page);
                viewHolder.ngPercentText.setText(R.string.tv_message_STATE_DESCRIBE_LOAD_ERROR_data_statistic_page);
                viewHolder.lastOperationText.setText(R.string.tv_message_STATE_DESCRIBE_LOAD_ERROR_data_statistic_page);
                break;
            case 4:
                viewHolder.orderText.setText(Integer.toString(item.order));
                viewHolder.deviceIdText.setText(item.deviceId);
                viewHolder.runStateText.setText(item.runState);
                // The counts start at -1 in DeviceRecord, so a record put in state 4 without
                // setting them shows "-1".
                viewHolder.detectNumberText.setText(Integer.toString(item.detectNumber));
                viewHolder.ngNumberText.setText(Integer.toString(item.ngNumber));
                // ngPercent holds a fraction that is scaled by 100 and printed with two decimals:
                // 0.0345 shows as "3.45%", and the default -1 shows as "-100.00%".
                viewHolder.ngPercentText.setText(String.format("%.2f%%", item.ngPercent * 100));
                viewHolder.lastOperationText.setText(item.lastOperation);
                break;
            case 5:
                viewHolder.orderText.setText(Integer.toString(item.order));
                viewHolder.deviceIdText.setText(item.deviceId);
                viewHolder.runStateText.setText(R.string.tv_message_STATE_DESCRIBE_MACHINE_ABNORMAL_data_statistic_page);
                viewHolder.detectNumberText.setText(R.string.tv_message_STATE_DESCRIBE_MACHINE_ABNORMAL_data_statistic_page);
                viewHolder.ngNumberText.setText(R.string.tv_message_STATE_DESCRIBE_MACHINE_ABNORMAL_data_statistic_page);
                viewHolder.ngPercentText.setText(R.string.tv_message_STATE_DESCRIBE_MACHINE_ABNORMAL_data_statistic_page);
                viewHolder.lastOperationText.setText(R.string.tv_message_STATE_DESCRIBE_MACHINE_ABNORMAL_data_statistic_page);
                break;
        }
    }

    /**
     * 获取模具机设备列表数量
     * @return int
     */
    @Override
    public int getItemCount() {
        // This is the size of the shared list, so a null list passed to the constructor fails
        // here.
        return this.items.size();
    }

    public interface OnItemClickListener {
    }

    /**
     * 模具机设备列表内容 RecyclerView ViewHolder
     * <ul>
     *     <li> 模具机设备列表的布局显示 </li>
     *     <li> 获取内容布局组件 </li>
     * </ul>
     *
     */
    public class DeviceDataViewHolder extends RecyclerView.ViewHolder {
        /**
         * container is the row root found by id; it receives both the selection flag and the click
         * listener.
         */
        public View container;
        public TextView orderText;
        public TextView deviceIdText;
        public TextView runStateText;
        public TextView detectNumberText;
        public TextView ngNumberText;
        public TextView ngPercentText;
        public TextView lastOperationText;

        /**
         * Each view is looked up once per holder, so binding a recycled row does not repeat
         * findViewById. An id missing from the layout leaves its field null, and the next bind
         * then throws NullPointerException.
         */
        public DeviceDataViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ll_view);
            orderText = itemView.findViewById(R.id.tv_order);
            deviceIdText = itemView.findViewById(R.id.tv_device_id);
            runStateText = itemView.findViewById(R.id.tv_run_state);
            detectNumberText = itemView.findViewById(R.id.tv_detect_number);
            ngNumberText = itemView.findViewById(R.id.tv_ng_number);
            ngPercentText = itemView.findViewById(R.id.tv_ng_percent);
            lastOperationText = itemView.findViewById(R.id.tv_last_operation);
        }
    }
}
