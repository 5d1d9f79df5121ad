/*
 * Forwards a click on the right bar's button to the bar's button listener as a refresh request.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.mainpage.listener.RightBarListener;

public class RightBarClickListener implements View.OnClickListener{

    public final MainPageRightBar bar;

    public RightBarClickListener(MainPageRightBar bar){
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a listener. A listener that is set must be a RightBarListener or
        // the cast fails.
        if(bar.buttonClickListener != null){
            ((RightBarListener)bar.buttonClickListener).onRefreshClicked();
        }
    }
}
