/*
 * Gates a switch of IoFunctionFragment on canOperate, which needs a signed-in user with type 0 or
 * 2 or the ioFunction flag.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class IoPermissionVerifier implements SystemSetSeekBar.OnVerifyPermissionListener
{
    private final IoFunctionFragment owner;

    public IoPermissionVerifier(IoFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return  IoFunctionFragment.canOperate(owner);
    }
}
