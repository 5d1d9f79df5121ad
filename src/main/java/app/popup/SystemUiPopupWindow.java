/*
 * A PopupWindow that copies its host activity's system UI visibility flags onto its content view
 * before each show method it overrides, so the popup follows the activity's fullscreen and bar
 * settings.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class SystemUiPopupWindow extends PopupWindow {

    /**
     * Must be an Activity, since syncSystemUiVisibility casts it.
     */
    public Context context;

    public SystemUiPopupWindow(Context context)
    {
        super(context);
        this.context=context;
    }

    public SystemUiPopupWindow(View contentView)
    {
        super(contentView);
        // Taken from the content view, so that view's context must be an Activity for showing to
        // work.
        this.context=contentView.getContext();
    }

    // Copies the host activity's system UI flags onto the popup content
    public final void syncSystemUiVisibility() {
        int visibility = ((Activity) context).getWindow()
                .getDecorView()
                .getSystemUiVisibility();
        // Content must be set before any show call, because the flags are applied to
        // getContentView().
        getContentView().setSystemUiVisibility(visibility);
    }
    @Override
    public void showAsDropDown(View anchor) {
        syncSystemUiVisibility();
        super.showAsDropDown(anchor);
    }
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        syncSystemUiVisibility();
        super.showAsDropDown(anchor, xoff, yoff);
    }
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        syncSystemUiVisibility();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        syncSystemUiVisibility();
        super.showAtLocation(parent, gravity, x, y);
    }
}
