/*
 * Answers a seek bar's permission query with the owning SystemFunctionFragment's hasPermission
 * result, with no check of its own.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ProductDelayVerifier implements SystemSetSeekBar.OnVerifyPermissionListener {
    private final SystemFunctionFragment owner;

    public ProductDelayVerifier(SystemFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return owner. hasPermission();
    }
}
