/*
 * Keeps a reference to a date-select list view for use as the date adapter's footer-click
 * listener.
 */
package app.binding;

import app.operationrecord.adapter.DateAdapter;

import com.melratro.mouldmonitor.operationrecordpage.widget.DateSelectRecycleView;

public class DateSelectHandler implements DateAdapter.FooterClickListener {
    public final DateSelectRecycleView view;

    public DateSelectHandler(DateSelectRecycleView view)
    {
        this.view=view;
    }
}
