/*
 * Shows two 24-hour bar series as a scrollable grouped bar chart, with a text line above it that
 * sums the counts of one shift. setChartData keeps both entry lists, refreshes the summary through
 * updateSummary, then builds the series, labels each group as an hour and scrolls to the latest
 * twelve groups. updateSummary reads the shift start from the description text, rewrites that text
 * and writes the two sums to the summary view, so the text itself carries the chosen shift from
 * one call to the next. Clicks on the refresh button and on the description text go to separate
 * listener objects that receive this view.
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
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import app.datastatistic.chart.BarChartAxisFormatter;
import app.datastatistic.chart.BarChartClickListener;
import app.datastatistic.chart.BarChartToggleListener;
import app.datastatistic.chart.CandleMarkerView;
import app.ui.helper.ViewHelper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarChartView extends FrameLayout {

    public OnButtonClickListener onButtonClickListener;
    public BarChart chart;
    public TextView refreshButton;
    public TextView descriptionText;
    public TextView summaryText;

    public Context context;
    /**
     * With two series, one group is (0.4 + 0.06) * 2 + 0.08 = 1.0 x units wide, so the 24 hourly
     * groups fill the axis range 0 to 24 exactly.
     */
    public float groupSpace = 0.08f;
    public float barSpace = 0.06f;
    public float barWidth = 0.4f;
    /**
     * Set only by setChartData and read by updateSummary; both lists are null until the first
     * setChartData call.
     */
    public List<BarEntry> primaryEntries;
    public List<BarEntry> secondaryEntries;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_bar_chart, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshButton = view.findViewById(R.id.tv_refresh);
        chart = view.findViewById(R.id.bc_bar_chart);
        descriptionText = view.findViewById(R.id.tv_simple_descript);
        summaryText = view.findViewById(R.id.tv_simple_data);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(true);
        chart.setTouchEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        CandleMarkerView markerView = new CandleMarkerView(this.context, R.layout.marker_view_bar_chart);
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        XAxis xAxisData = chart.getXAxis();
        xAxisData.setAxisMinimum(0);
        // The range 0 to 24 fits 24 unit-wide groups, one per hour.
        xAxisData.setAxisMaximum(24);
        xAxisData.setTextColor(Color.parseColor("#FFFAFAFA"));
        xAxisData.setTextSize(8F);
        xAxisData.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisData.setDrawGridLines(true);
        xAxisData.enableGridDashedLine(8,8,0);
        xAxisData.setGridColor(Color.parseColor("#FFCCCCCC"));
        xAxisData.setCenterAxisLabels(true);
        xAxisData.setGridLineWidth(1f);
        // Up to 12 labels, not forced, matching the twelve groups that setChartData keeps in view.
        xAxisData.setLabelCount(12, false);
        YAxis leftAxisData = chart.getAxisLeft();
        leftAxisData.setAxisMinimum(0);
        leftAxisData.setTextColor(Color.parseColor("#FFFAFAFA"));
        leftAxisData.setTextSize(8f);
        leftAxisData.setDrawGridLines(true);
        leftAxisData.enableGridDashedLine(8,8,0);
        leftAxisData.setGridLineWidth(1f);
        leftAxisData.setGridColor(Color.parseColor("#FFCCCCCC"));
        leftAxisData.setLabelCount(5, true);
        // The left-axis formatter object is given this view and the axis it labels.
        BarChartAxisFormatter formatter = new BarChartAxisFormatter(this, leftAxisData);
        leftAxisData.setValueFormatter(formatter);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        chart.setData(null);
        chart.setNoDataText(getContext().getString(R.string.tv_message_NO_DATA_TEXT_NO_SELECT_data_statistic_page));
        chart.setNoDataTextColor(0xFFFAFAFA);
        chart.invalidate();

        refreshButton.setOnClickListener(new BarChartClickListener(this));
        // Taps on the description text go to a toggle listener object that receives this view.
        descriptionText.setOnClickListener(new BarChartToggleListener(this));

    }


    public void clearChart() {
        chart.setData(null);
        chart.invalidate();
    }

    // Sums the hourly values of the current shift (starting at 8 or 20, taken from the
    // description text; switched when isReverse is true) and shows them as NG/total.
    // Index 23 holds the most recent hour.
    public void updateSummary(boolean isReverse) {
        String text = descriptionText.getText().toString();
        // Only the first run of digits counts, so text beginning "20点-8点" yields 20; with no
        // digits startHour stays 0 and the method returns before changing any view.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(text);
        int startHour = 0;
        if (matcher.find()) {
            startHour = Integer.parseInt(matcher.group());
            if (isReverse) {
                // Any value other than 8 becomes 8 here, and 8 becomes 20.
                startHour = startHour == 8 ? 20 : 8;
            }
        }
        LocalDateTime dateTime = LocalDateTime.now();
        int currentHour = dateTime.getHour();
        // The sum runs from startIndex down to endIndex; both start at 23, the newest hour.
        int startIndex = 23;
        int endIndex = 23;
        if (startHour == 8) {
            // Hours before 8 are moved past midnight (3 becomes 27) so that the differences below
            // stay positive.
            if (currentHour < 8) currentHour += 24;
            if (currentHour >= 8 && currentHour < 20) {
                // The day shift is still running: at hour 10 endIndex is 21, summing indices 23,
                // 22 and 21 for hours 10, 9 and 8.
                endIndex = 23 - (currentHour - 8);
                descriptionText.setText("8点-至今（NG数/总数）：");
            } else {
                // The day shift is over: at hour 22 startIndex is 20 and endIndex is 9, covering
                // hours 19 back to 8; at hour 3 (27) they are 15 and 4, the same hours.
                startIndex = 23 - ((currentHour - 20) + 1);
                endIndex = 23 - (currentHour - 8);
                descriptionText.setText("8点-20点（NG数/总数）：");
            }

        } else if (startHour == 20) {
            if (currentHour < 20 && currentHour >= 8) {
                // During the day the night shift is over: at hour 10 startIndex is 20 and endIndex
                // is 9, covering hours 7 back to 20 of the evening before.
                startIndex = 23 - ((currentHour - 8) + 1);
                endIndex = 23 - (currentHour + 24 - 20);
                descriptionText.setText("20点-8点（NG数/总数）：");
            } else {
                if (currentHour < 20) currentHour += 24;
                // At hour 22 endIndex is 21 (hours 22, 21, 20); at hour 3, moved to 27, it is 16,
                // covering eight hours back to 20.
                endIndex = 23 - (currentHour - 20);
                // Each rewritten text begins with the chosen start hour, so the next call parses
                // it again and a call with isReverse true switches to the other shift.
                descriptionText.setText("20点-至今（NG数/总数）：");
            }
        } else {
            return;
        }
        // Counts are truncated to int, and a list shorter than 24 gets zeros appended at the end
        // so that every index 0 to 23 exists.
        List<Integer> first = new ArrayList<>();
        List<Integer> second = new ArrayList<>();
        for (int i = 0; i < this.primaryEntries.size(); i++) {
            first.add((int) this.primaryEntries.get(i).getY());
        }
        for (int i = 0; i < this.secondaryEntries.size(); i++) {
            second.add((int) this.secondaryEntries.get(i).getY());
        }
        while (first.size() < 24) first.add(0);
        while (second.size() < 24) second.add(0);

        int sum1 = 0;
        int sum2 = 0;
        // If the range falls outside the list, the loop is skipped and the sum stays 0.
        if (startIndex >= 0 && startIndex < first.size() && endIndex < first.size()) {
            for (int i = startIndex; i >= endIndex; i--) {
                sum1 += first.get(i);
            }
        }
        if (startIndex >= 0 && startIndex < second.size() && endIndex < second.size()) {
            for (int i = startIndex; i >= endIndex; i--) {
                sum2 += second.get(i);
            }
        }
        // The second series' sum is written before the slash and the first series' sum after it.
        summaryText.setText(String.format("%d/%d", sum2, sum1));
    }


    public void setChartData(List<BarEntry> phaseFirst, List<BarEntry> phaseSecond, List<String> xData) {

        BarDataSet dataSet1 = new BarDataSet(phaseFirst, getResources().getString(R.string.tv_parameter_02_chart_01_data_statistic_page));
        dataSet1.setGradientColor(0xFF1E5280, 0xFF3BA3FF);
        // The lists are stored before updateSummary runs because that method reads them.
        this.primaryEntries = phaseFirst;
        BarDataSet dataSet2 = new BarDataSet(phaseSecond, getResources().getString(R.string.tv_parameter_01_chart_01_data_statistic_page));
        dataSet2.setGradientColor(0xFF731F1B, 0xFFE63E35);
        this.secondaryEntries = phaseSecond;

        updateSummary(false);

        BarData barData = new BarData(dataSet1, dataSet2);
        barData.setDrawValues(true);
        barData.setValueTextSize(12f);
        barData.setValueTextColor(Color.parseColor("#FFFAFAFA"));
        // Shows bar values with zero decimal places.
        barData.setValueFormatter(new DefaultValueFormatter(0));
        barData.setBarWidth(barWidth);
        XAxis xAxisData = chart.getXAxis();
        xAxisData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int index = (int) value;
                if (index >= 0 && index < xData.size()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each label is the hour text from xData with ":00" appended.
                    return ViewHelper.appendTwoStrings(stringBuilder, xData.get(index), ":00");
                }
                return "";
            }
        });
        chart.setData(barData);
        // Called after setData, this shows at most 12 groups at a time; moveViewToX(12) puts the
        // left edge at 12, so groups 12 to 23, the newest hours, are in view first.
        chart.setVisibleXRangeMaximum(12);
        chart.moveViewToX(12);
        // Must follow setData, because grouping works on the chart's current bar data.
        chart.groupBars(0f, groupSpace, barSpace);
        chart.invalidate();

    }


    public void setNoDataText(String text) {
        chart.setData(null);
        chart.setNoDataText(text);
        chart.setNoDataTextColor(0xFFFAFAFA);
        chart.invalidate();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    public interface OnButtonClickListener {

    }
}
