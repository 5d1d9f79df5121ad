/*
 * When the top bar's action button is clicked, reaches MainActivity through the bar's listener,
 * which must be a TopBarListener, and calls showNormalMode on it.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;

import app.mainpage.listener.TopBarListener;

/**
 * AppBar按钮点击监听
 */
public class TopBarActionClickListener implements View.OnClickListener {

    public final MainPageTopBar topBar;

    public TopBarActionClickListener(MainPageTopBar bar) {
        topBar = bar;
    }

    @Override
    public void onClick(View view) {
        MainPageTopBar.ButtonClickListener listener = topBar.buttonClickListener;
        if (listener != null) {
            MainActivity activity = ((TopBarListener) listener).activity;
            activity.showNormalMode();
        }
    }
}
