/*
 * Holds the main activity as the left bar's normal display mode click listener; the body keeps
 * only that reference.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

public class LeftBarFirstListener implements MainPageLeftBar.OnNormalDisplayModeClickListener {

	public final MainActivity activity;

	public LeftBarFirstListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
}
