/*
 * Renders arrange history records as rows of time, operation type and details, turning stored
 * Chinese text into strings from the context's resources. The details string is split on
 * semicolons. Each camera entry is rebuilt from a format resource, and IO board mentions are
 * replaced by a localized name. The four known operation types are mapped to resource strings, and
 * any other type is shown unchanged.
 */
package app.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.arrange.model.ArrangeRecord;
import app.ui.helper.ViewHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**adapter 循环渲染整理历史记录
 *
 */
public class ArrangeHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to look up string resources while binding.
     */
    public Context context;
    public List<ArrangeRecord> records;

    public ArrangeHistoryAdapter(Context context, List<ArrangeRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArrangeRecord item = records.get(position);
        HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
        TextView tvInfo =  viewHolder.infoText;
        // 分割多个信息并处理
        String[] infoArray = item.info.split(";");
        StringBuilder infoText = new StringBuilder();
        for (String info : infoArray) {
            // 使用正则表达式解析得到相机编号和类型
            Pattern pattern = Pattern.compile("(\\d+)号相机-(\\w+)");
            Matcher matcher = pattern.matcher(info);
            if (matcher.find()) {
                String index = matcher.group(1);
                String type = matcher.group(2);
                infoText.append(context.getString(R.string.tv_info_cam_num_recycleview_title_edit_device, index)).append("-").append(type).append(";");
            } else {
                // A piece without the camera pattern keeps its text, with every 'IO板' replaced by
                // the localized IO board name.
                String translatedInfo = info.replace("IO板", context.getString(R.string.tv_info_IO_recycleview_title_edit_device));
                // Every piece, the last one included, ends with ';'.
                infoText.append(translatedInfo).append(";");
            }
        }
        tvInfo.setText(infoText.toString());
        viewHolder.timeText.setText(item.time);
        // 翻译操作类型
        if (item.type.equals("新建")) {
            viewHolder.typeText.setText(context.getString(R.string.tv_ARRANGE_TYPE_01_edit_device_page));
        } else if (item.type.equals("编辑")) {
            viewHolder.typeText.setText(context.getString(R.string.tv_ARRANGE_TYPE_02_edit_device_page));
        } else if (item.type.equals("删除")) {
            viewHolder.typeText.setText(context.getString(R.string.tv_ARRANGE_TYPE_03_edit_device_page));
        } else if (item.type.equals("重命名")) {
            viewHolder.typeText.setText(context.getString(R.string.tv_ARRANGE_TYPE_04_edit_device_page));
        } else {
            // A type that is none of the four known labels is displayed as stored.
            viewHolder.typeText.setText(item.type);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_arrange_history, parent, false);
        return new HistoryViewHolder(view);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView typeText;
        public TextView infoText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            // 从itemView中查找TextView控件
            timeText = itemView.findViewById(R.id.tv_time);
            typeText = itemView.findViewById(R.id.tv_type);
            infoText = itemView.findViewById(R.id.tv_info);
        }
    }
}
