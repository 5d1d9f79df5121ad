package app.datastatistic.chart;

import com.melratro.mouldmonitor.datastatisticpage.widget.LineChartView;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 生产数据统计模块 生产结果折线图 坐标轴格式化
 *
 */
public class LineChartAxisFormatter extends ValueFormatter{
    public final YAxis axis;

    /**
     * 构造方法
     * @param chart 生产结果折线图
     * @param axis 坐标轴
     */
    public LineChartAxisFormatter(LineChartView chart, YAxis axis){
        // The stored axis supplies the maximum for every label, not the axis passed to
        // getAxisLabel. The chart argument is not kept.
        this.axis = axis;
    }

    /**
     * 坐标轴格式化
     * <ul>
     *     <li> 坐标轴最大值不超过 4 时 只显示 0 和最大值的标签 </li>
     * </ul>
     * @param value 值
     * @param axis 坐标轴
     * @return string
     */
    @Override
    public String getAxisLabel(float value, AxisBase axis){
        float max = this.axis.getAxisMaximum();

        // With a maximum of 4, the ticks 0 to 4 read "0", "", "", "", "4". The exact float compare
        // means any tick between 0 and max is blank.
        if(max <= 4f){
            if(value != 0 && value != max)
                return "";

            return String.valueOf((int) value);
        }

        // The cast truncates, so a tick at 2.7 reads "2".
        return String.valueOf((int) value);
    }
}
