/*
 * Fills a pie chart marker's text from the highlighted slice. refreshContent first checks that the
 * marker belongs to a PieChart with data and that the entry is a PieEntry. It then picks a string
 * resource by what the slice label contains: one form shows the slice value next to a fixed 100,
 * and the other shows the value with its share of the data set's total. Labels that match neither
 * are cleared.
 */
package app.datastatistic.chart;

import android.content.Context;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 生产数据统计模块 生产结果饼状图 重载 MarkerView 显示 TopMarkerView
 * <ul>
 *     <li> 获取 label </li>
 *     <li> 更新内容 </li>
 * </ul>
 *
 */
public class PieChartMarkerView extends MarkerView {
    public final TextView label;

    public PieChartMarkerView(Context context, int layoutResource){
        super(context, layoutResource);

        label = findViewById(R.id.tv_marker_view);
    }

    @Override
    public MPPointF getOffset(){
        // Moves the marker left by half its width and up by its full height, so it sits centred
        // above the touched point; a 120 by 40 marker is drawn 60 px left and 40 px up.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight){
        Chart chart = getChartView();

        if(chart != null && chart instanceof PieChart){
            if(e instanceof PieEntry){
                PieData data = ((PieChart) chart).getData();
                if(data != null){
                    IDataSet dataSet = data.getDataSet();
                    PieEntry entry = (PieEntry) e;

                    String labelText = entry.getLabel();

                    // This check comes first, so a label that contains both resource strings takes
                    // this branch.
                    if(labelText.contains(getContext().getString(R.string.tv_parameter_02_chart_05_data_statistic_page))){
                        for(int i = 0; i < dataSet.getEntryCount(); i++){
                            ((PieEntry) dataSet.getEntryForIndex(i)).getValue();
                        }

                        // The resource's format needs two floating-point conversions, one for the
                        // slice value and one for the constant 100f.
                        String text = String.format(
                                getContext().getString(R.string.tv_chart_tips_01_chart_04_data_statistic_page),
                                entry.getValue(),
                                100f);

                        label.setText(text);
                    }
                    else if(labelText.contains(getContext().getString(R.string.tv_contains_parameter_02_chart_04_data_statistic_page))){
                        float sum = 0;

                        // Totals every slice in the pie's data set, so each slice's share is
                        // measured against the whole chart.
                        for(int i = 0; i < dataSet.getEntryCount(); i++){
                            sum += ((PieEntry) dataSet.getEntryForIndex(i)).getValue();
                        }

                        // With slices of 30 and 10 the sum is 40, so the 30 slice shows 75. If
                        // every value is 0, the division gives NaN.
                        float percent = entry.getValue() / sum * 100f;
                        String text = getContext().getString(R.string.tv_chart_tips_02_chart_04_data_statistic_page,
                                entry.getValue(),
                                percent);

                        label.setText(text);
                    }else{
                        label.setText("");
                    }
                }
            }else{
                label.setText("");
            }
        }else{
            label.setText("");
        }

        // The base call measures and lays out the marker, so it runs after the text is set and the
        // size fits the new text.
        super.refreshContent(e, highlight);
    }
}
