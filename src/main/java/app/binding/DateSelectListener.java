/*
 * Keeps a reference to a date-select list view for use as the date adapter's date-click listener.
 */
package app.binding;

import app.operationrecord.adapter.DateAdapter;

import com.melratro.mouldmonitor.operationrecordpage.widget.DateSelectRecycleView;

public class DateSelectListener implements DateAdapter.DateClickListener  {

    public final DateSelectRecycleView view;

    public DateSelectListener(DateSelectRecycleView view)
    {
        this.view=view;
    }



}
