/*
 * Shows a pie chart of the given entries inside a frame with a refresh button, with no hole, no
 * legend and a marker on tap. The constructor styles the chart and leaves it showing a no-data
 * message. setData builds one data set colored blue then red and replaces whatever was shown,
 * while clearChart and setNoDataText remove it again. Refresh clicks go to a separate listener
 * object given this view.
 */
package com.melratro.mouldmonitor.datastatisticpage.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.melratro.moldmonitor.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.model.GradientColor;

import app.datastatistic.chart.PieChartClickListener;
import app.datastatistic.chart.PieChartMarkerView;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends FrameLayout {

    public OnButtonClickListener onButtonClickListener;
    public PieChart pieChart;
    public Context context;
    public TextView refreshButton;

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_pie_chart, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pieChart = view.findViewById(R.id.pc_pie_chart);
        refreshButton = view.findViewById(R.id.tv_refresh);
        pieChart.getLegend().setEnabled(false);
        // Converts 9 pt to pixels and then to dp, because the entry label size is given in dp.
        pieChart.setEntryLabelTextSize(ConvertUtils.px2dp(AdaptScreenUtils.pt2Px(9)));
        pieChart.setEntryLabelColor(Color.parseColor("#FFFAFAFA"));
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setTouchEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // The marker is drawn for the slice highlighted by a tap.
        PieChartMarkerView markerView = new PieChartMarkerView(this.context, R.layout.marker_view_pie_chart);
        markerView.setChartView(pieChart);
        pieChart.setMarker(markerView);
        pieChart.setData(null);
        pieChart.setNoDataText(getContext().getString(R.string.tv_message_NO_DATA_TEXT_NO_SELECT_data_statistic_page));
        pieChart.setNoDataTextColor(0xFFFAFAFA);
        pieChart.invalidate();
        refreshButton.setOnClickListener(new PieChartClickListener(this));
    }


    public void clearChart() {
        pieChart.setData(null);
        pieChart.invalidate();
    }

    public void setData(List<PieEntry> entries) {
        PieDataSet dataSet = new PieDataSet(entries, "Colors");
        // Colors are applied by entry position and repeat, so with three entries the third slice
        // is blue again.
        dataSet.setColors(
                new int[]{
                        0xFF3BA4FF,
                        0xFFE63E35,
                }
        );
        dataSet.setSliceSpace(2f);
        dataSet.setValueTextSize(13f);
        dataSet.setValueTextColor(Color.parseColor("#FFFAFAFA"));
        // Values are not drawn on the slices, so the value text size and color set above do not
        // show.
        dataSet.setDrawValues(false);
        List<GradientColor> gradientList = new ArrayList<>();
        gradientList.add(new GradientColor(0xFF1E5280, 0xFF3BA4FF));
        gradientList.add(new GradientColor(0xFF731F1B, 0xFFE63E35));
        // The gradient pairs follow the same order as the flat colors: blue for the first entry,
        // red for the second.
        dataSet.setGradientColors(gradientList);
        PieData pieData = new PieData(dataSet);
        pieChart.setData(pieData);
        pieChart.invalidate();
    }


    /**
     * Drops any data so that the chart falls back to drawing this message.
     */
    public void setNoDataText(String text) {
        pieChart.setData(null);
        pieChart.setNoDataText(text);
        pieChart.setNoDataTextColor(0xFFFAFAFA);
        pieChart.invalidate();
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
