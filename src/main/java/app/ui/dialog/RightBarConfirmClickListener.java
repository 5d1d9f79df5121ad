/*
 * Forwards a click to the right bar's button listener as a refresh request; nothing happens when
 * no listener is set, and the listener must be a RightBarListener or the cast fails.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.mainpage.listener.RightBarListener;

public class RightBarConfirmClickListener implements View.OnClickListener {
    public final MainPageRightBar rightBar;

    public RightBarConfirmClickListener(MainPageRightBar rightBar) {
        this.rightBar = rightBar;
    }

    @Override
    public void onClick(View view) {
        MainPageRightBar.ButtonClickListener listener = rightBar.buttonClickListener;
        if (listener != null) {
            ((RightBarListener) listener).onRefreshClicked();
        }
    }
}
