/*
 * Runnable that clears the advanced function fragment's isExporting flag when it runs.
 */
package app.systemset.listener;

public class ResetFlagTask implements Runnable {
    public final AdvanceFunctionFragment owner;

    public ResetFlagTask(AdvanceFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.isExporting = false;
    }
}
