/*
 * Wraps a bar chart inflated from a layout and shows two bar series side by side, one pair per
 * x-axis category. The constructor styles the chart once and leaves it empty so it shows a
 * placeholder message. showBarData builds the two gradient-filled series, installs a label
 * formatter over the given category names and groups the bars. clearChart and setNoDataText drop
 * the data again, and clicks on the refresh button go to a separate listener object that receives
 * this view.
 */
package com.melratro.mouldmonitor.datastatisticpage.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import app.datastatistic.chart.BarChartNewClickListener;
import app.datastatistic.chart.CandleMarkerView;

import java.util.List;

public class BarChartNewView extends FrameLayout {

    public OnButtonClickListener onButtonClickListener;
    public BarChart chart;
    public TextView refreshButton;
    public Context context;
    /**
     * With two series, one group is (barWidth + barSpace) * 2 + groupSpace = (0.4 + 0.06) * 2 +
     * 0.08 = 1.0 x units wide, so group i fills [i, i+1]; changing any of these three values
     * breaks that fit with the integer axis range and the index-based labels.
     */
    public float groupSpace = 0.08f;
    public float barSpace = 0.06f;
    public float barWidth = 0.4f;


    public BarChartNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated without a parent, so the root gets its size only from the addView call below,
        // which makes it fill this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bar_chart_new, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshButton = view.findViewById(R.id.tv_refresh);
        chart = view.findViewById(R.id.bc_bar_chart);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(true);
        chart.setTouchEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        // The marker is drawn for the bar highlighted by a tap, which the touch and tap-highlight
        // settings above enable.
        CandleMarkerView markerView = new CandleMarkerView(this.context, R.layout.marker_view_bar_chart);
        markerView.setChartView(chart);
        chart.setMarker(markerView);

        XAxis xAxisData = chart.getXAxis();
        xAxisData.setAxisMinimum(0);
        // The range 0 to 7 holds seven unit-wide groups, one per category.
        xAxisData.setAxisMaximum(7);
        xAxisData.setTextColor(Color.parseColor("#FFFAFAFA"));
        xAxisData.setTextSize(8f);
        xAxisData.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisData.setDrawGridLines(true);
        xAxisData.enableGridDashedLine(8,8,0);
        xAxisData.setGridColor(Color.parseColor("#FFCCCCCC"));
        // Centered labels fall between grid lines, for example at 2.5, which the formatter in
        // showBarData turns into index 2.
        xAxisData.setCenterAxisLabels(true);
        xAxisData.setGridLineWidth(1f);
        xAxisData.setLabelCount(8, true);
        YAxis leftAxisData = chart.getAxisLeft();
        leftAxisData.setAxisMinimum(0);
        leftAxisData.setTextColor(Color.parseColor("#FFFAFAFA"));
        leftAxisData.setTextSize(8f);
        leftAxisData.setDrawGridLines(true);
        leftAxisData.enableGridDashedLine(8,8,0);
        leftAxisData.setGridLineWidth(1f);
        leftAxisData.setGridColor(Color.parseColor("#FFCCCCCC"));
        leftAxisData.setLabelCount(5, true);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        // Starting with null data makes the chart draw the no-data text set next instead of empty
        // axes.
        chart.setData(null);
        chart.setNoDataText(getContext().getString(R.string.tv_message_NO_DATA_TEXT_NO_SELECT_data_statistic_page));
        chart.setNoDataTextColor(0xFFFAFAFA);
        chart.invalidate();

        refreshButton.setOnClickListener(new BarChartNewClickListener(this));
    }


    public void clearChart() {
        chart.setData(null);
        chart.invalidate();
    }


    /**
     * Each call replaces the chart's data and the x-axis label formatter; groupBars below
     * repositions the entries, so the i-th entry of each list lands in group i.
     */
    public void showBarData(List<BarEntry> phaseFirst, List<BarEntry> phaseSecond, List<String> xData) {

        BarDataSet dataSet1 = new BarDataSet(phaseFirst, getResources().getString(R.string.tv_parameter_02_chart_03_data_statistic_page));
        dataSet1.setGradientColor(0xFF1E5280, 0xFF3BA3FF);
        BarDataSet dataSet2 = new BarDataSet(phaseSecond, getResources().getString(R.string.tv_parameter_01_chart_03_data_statistic_page));
        dataSet2.setGradientColor(0xFF731F1B, 0xFFE63E35);

        BarData barData = new BarData(dataSet1, dataSet2);
        barData.setDrawValues(false);
        barData.setBarWidth(barWidth);

        XAxis xAxisData = chart.getXAxis();
        xAxisData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The cast truncates, so the centered label at 2.5 reads xData.get(2); positions
                // at or past xData.size() get an empty label.
                int index = (int) value;
                if (index >= 0 && index < xData.size()) {
                    return xData.get(index);
                }
                return "";
            }
        });
        chart.setData(barData);

        // Must follow setData, because grouping works on the chart's current bar data; group 0
        // starts at x = 0.
        chart.groupBars(0f, groupSpace, barSpace);
        chart.invalidate();
    }


    /**
     * Drops any data so that the chart falls back to drawing this message.
     */
    public void setNoDataText(String text) {
        chart.setData(null);
        chart.setNoDataText(text);
        chart.setNoDataTextColor(0xFFFAFAFA);
        chart.invalidate();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    /**
     * Declares no methods; setOnButtonClickListener only stores the instance in the public field.
     */
    public interface OnButtonClickListener {

    }
}
