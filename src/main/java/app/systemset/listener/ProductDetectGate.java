/*
 * Gives SystemSetSeekBar permission checks the result of SystemFunctionFragment.hasPermission on
 * the owning fragment, adding no logic of its own.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ProductDetectGate implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final SystemFunctionFragment owner;

    public ProductDetectGate(SystemFunctionFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean verify() {
        return owner.hasPermission();
    }
}
