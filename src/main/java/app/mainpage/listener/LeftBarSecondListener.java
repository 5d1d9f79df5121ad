/*
 * Holds the main activity as the left bar's update display mode click listener; the body keeps
 * only that reference.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

public class LeftBarSecondListener implements MainPageLeftBar.OnUpdateDisplayModeClickListener {

	public final MainActivity activity;

	public LeftBarSecondListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
}
