/*
 * Handles a click by calling onRefreshClicked on the right bar's button listener, cast to
 * RightBarListener. When that listener is null, the click does nothing.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.mainpage.listener.RightBarListener;

public class RightBarMenuClickListener implements View.OnClickListener {
    public final MainPageRightBar rightBar;

    public RightBarMenuClickListener(MainPageRightBar rightBar) {
        this.rightBar = rightBar;
    }

    @Override
    public void onClick(View v) {
        if (rightBar.buttonClickListener != null) {
            ((RightBarListener) rightBar.buttonClickListener).onRefreshClicked();
        }
    }
}
