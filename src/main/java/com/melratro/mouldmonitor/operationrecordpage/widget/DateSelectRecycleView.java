/*
 * A vertical RecyclerView that owns a DateAdapter over a list of Option items and gives the
 * adapter two click handlers built around this view, so clicks on a date row or on the footer can
 * reach the listener fields kept here. The list and load-state setters write each value both to
 * this view and to the matching adapter field. The last clicked date is stored only on this view.
 */
package com.melratro.mouldmonitor.operationrecordpage.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.operationrecord.adapter.DateAdapter;
import app.binding.DateSelectHandler;
import app.binding.DateSelectListener;
import app.model.Option;

import java.util.ArrayList;
import java.util.List;

public class DateSelectRecycleView extends RecyclerView {

    public OnDateClickListener dateClickListener;
    public OnRetryClickListener retryClickListener;

    public DateAdapter adapter;
    public List<Option> dateItemList = new ArrayList<>();
    public String lastClickDate = "";
    public int loadState = 0;

    public DateSelectRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is created over the initial empty list before it is attached, so the adapter
        // and this view share one list object until setDateItemList swaps it.
        adapter = new DateAdapter(context, dateItemList);
        setAdapter(adapter);
        adapter.dateClickListener = new DateSelectListener(this);
        adapter.footerClickListener = new DateSelectHandler(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), RecyclerView.VERTICAL, false
        );
        setLayoutManager(layoutManager);
    }

    /**
     * Only the list reference is swapped, on both sides; nothing here notifies the adapter, so the
     * caller has to trigger a refresh for the new rows to show.
     */
    public void setDateItemList(List<Option> dateItemList) {
        this.dateItemList = dateItemList;
        this.adapter.dates = dateItemList;
    }

    public void setLastClickDate(String lastClickDate) {
        this.lastClickDate = lastClickDate;
    }

    /**
     * The footer state is kept in the adapter as well, because the adapter draws the footer from
     * its own field.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        this.adapter.footerState = loadState;
    }

    public void setOnDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public void setOnRetryClickListener(OnRetryClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    /**
     * Both listener interfaces declare no methods; they are only stored here for the click
     * handlers to read.
     */
    public interface OnDateClickListener {
    }

    public interface OnRetryClickListener {
    }
}
