package app.datastatistic.chart;

import android.content.Context;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/**
 * 生产数据统计模块 图表 MarkerView
 * <ul>
 *     <li> 获取标签并赋值 </li>
 * </ul>
 *
 */
public class CandleMarkerView extends MarkerView {
    public final TextView label;

    /**
     * 构造方法
     * @param context context
     * @param layoutResource layoutResource
     */
    public CandleMarkerView(Context context, int layoutResource){
        super(context, layoutResource);

        label = findViewById(R.id.tv_marker_view);
    }

    /**
     * 标签 偏移值
     * @return MPPointF
     */
    @Override
    public MPPointF getOffset(){
        // This centres the marker above the touched point. For example, width 80 and height 40
        // give (-40, -40). Integer division makes a width of 81 also give -40.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /**
     * 根据不同 CandleEntry 重新输入数据
     * @param e Entry
     * @param highlight Highlight
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight){
        if(e instanceof CandleEntry){
            CandleEntry ce = (CandleEntry) e;
            // Candle entries show their high value, and other entries show y. Both use zero
            // decimals with thousands separators.
            label.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        }else {
            label.setText(Utils.formatNumber(e.getY(), 0, true));
        }

        // The text is set before the super call, because MarkerView measures and lays itself out
        // there and must size to the new text.
        super.refreshContent(e, highlight);
    }
}
