/*
 * Shows two line series over a shared category axis, inside a frame that also holds a refresh
 * button. The constructor styles the chart and leaves it showing a no-data message. setChartData
 * builds a blue and a red filled line series and installs an x-axis formatter that maps positions
 * to the given category names, while clearChart and setNoDataText remove the data again. Refresh
 * clicks go to a separate listener object given this view, and the left-axis labels come from a
 * formatter object given the view and the axis.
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import app.datastatistic.chart.CandleMarkerView;
import app.datastatistic.chart.LineChartAxisFormatter;
import app.datastatistic.chart.LineChartClickListener;

import java.util.List;

public class LineChartView extends FrameLayout {

    public OnButtonClickListener onButtonClickListener;
    public Context context;
    public LineChart lineChart;
    public TextView refreshButton;


    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_line_chart, null);
        // -1 is the value of LayoutParams.MATCH_PARENT, so the inflated layout fills this frame.
        addView(view, -1, -1);
        lineChart = view.findViewById(R.id.lc_line_chart);
        refreshButton = view.findViewById(R.id.tv_refresh);
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDragEnabled(true);
        // The marker is drawn for the point highlighted by a tap.
        CandleMarkerView markerView = new CandleMarkerView(this.context, R.layout.marker_view_line_chart);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        XAxis xAxisData = lineChart.getXAxis();
        xAxisData.setAxisMinimum(0F);
        // The x axis spans 0 to 6 however many entries arrive; labels are not centered, so they
        // sit on axis positions that the formatter reads as indices.
        xAxisData.setAxisMaximum(6F);
        xAxisData.setTextColor(Color.parseColor("#FFFAFAFA"));
        xAxisData.setTextSize(8);
        xAxisData.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisData.setDrawGridLines(true);
        xAxisData.setGridLineWidth(1);
        xAxisData.enableGridDashedLine(8,8,0);
        xAxisData.setGridColor(Color.parseColor("#FFCCCCCC"));
        YAxis leftAxisData = lineChart.getAxisLeft();
        leftAxisData.setAxisMinimum(0F);
        leftAxisData.setTextColor(Color.parseColor("#FFFAFAFA"));
        leftAxisData.setTextSize(8);
        leftAxisData.setDrawGridLines(true);
        leftAxisData.enableGridDashedLine(8,8,0);
        leftAxisData.setGridLineWidth(1);
        leftAxisData.setGridColor(Color.parseColor("#FFCCCCCC"));
        // Exactly five labels are drawn on the left axis, starting from the 0 minimum.
        leftAxisData.setLabelCount(5,true);
        LineChartAxisFormatter formatter = new LineChartAxisFormatter(this, leftAxisData);
        leftAxisData.setValueFormatter(formatter);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        lineChart.setData(null);
        lineChart.setNoDataText(getContext().getString(R.string.tv_message_NO_DATA_TEXT_NO_SELECT_data_statistic_page));
        lineChart.setNoDataTextColor(0xFFFAFAFA);
        lineChart.invalidate();
        refreshButton.setOnClickListener(new LineChartClickListener(this));
    }

    public void clearChart() {
        lineChart.setData(null);
        lineChart.invalidate();
    }

    /**
     * Replaces the chart's data and x-axis formatter on each call; entry x values share the axis
     * positions that the formatter maps to xData, so a label at position 3 reads xData.get(3).
     */
    public void setChartData(List<Entry> phaseFirstEntries, List<Entry> phaseSecondEntries, List<String> xData) {

        LineDataSet dataSet1 = new LineDataSet(phaseFirstEntries, getResources().getString(R.string.tv_parameter_02_chart_02_data_statistic_page));
        dataSet1.setColor(0xFF0E9CFF);
        dataSet1.setCircleColor(0xFF0E9CFF);
        dataSet1.setCircleRadius(3F);
        dataSet1.setLineWidth(2F);
        dataSet1.setDrawCircleHole(true);
        dataSet1.setCircleHoleRadius(2f);
        dataSet1.setCircleHoleColor(0xFFFFFFFF);
        dataSet1.setHighLightColor(0xFFFFCC00);
        dataSet1.setFillColor(0xFF0E9CFF);
        // A fill alpha of 50 out of 255 keeps the area under each line faint so both fills stay
        // visible where they overlap.
        dataSet1.setFillAlpha(50);
        dataSet1.setDrawFilled(true);

        LineDataSet dataSet2 = new LineDataSet(phaseSecondEntries, getResources().getString(R.string.tv_parameter_01_chart_02_data_statistic_page));
        dataSet2.setColor(0xFFE63E35);
        dataSet2.setCircleColor(0xFFE63E35);
        dataSet2.setCircleRadius(3F);
        dataSet2.setLineWidth(2F);
        dataSet2.setDrawCircleHole(true);
        dataSet2.setCircleHoleRadius(2f);
        dataSet2.setCircleHoleColor(0xFFFFFFFF);
        dataSet2.setHighLightColor(0xFFFFCC00);
        dataSet2.setDrawFilled(true);
        dataSet2.setFillColor(0xFFE63E35);
        dataSet2.setFillAlpha(50);
        dataSet2.setDrawFilled(true);


        LineData lineData = new LineData(dataSet1, dataSet2);
        XAxis xAxisData = lineChart.getXAxis();
        xAxisData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The cast truncates toward zero, and positions at or past xData.size() get an
                // empty label.
                int index = (int) value;
                if (index >= 0 && index < xData.size()) {
                    return xData.get(index);
                }
                return "";
            }
        });
        // Point values are not drawn; the marker shows the tapped point instead.
        lineData.setDrawValues(false);
        lineChart.setData(lineData);
        lineChart.invalidate();
    }


    public void setNoDataText(String text) {
        lineChart.setData(null);
        lineChart.setNoDataText(text);
        lineChart.setNoDataTextColor(0xFFFAFAFA);
        lineChart.invalidate();
    }


    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }


    public interface OnButtonClickListener {

    }

}
