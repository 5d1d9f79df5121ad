/*
 * Posted after a record-page launch to clear AdvanceFunctionFragment.isExporting, which ends the
 * click lockout set by RecordButtonListener.
 */
package app.systemset.listener;

public class ResetRunningFlag implements Runnable
{

    public final AdvanceFunctionFragment mAdvanceFunctionFragment;

    public ResetRunningFlag(AdvanceFunctionFragment fragment)
    {
        this.mAdvanceFunctionFragment = fragment;
    }

    @Override
    public void run()
    {
        mAdvanceFunctionFragment.isExporting = false;
    }
}
