/*
 * Holds a page and an item name for a multi-state switch state-change callback; both are fixed at
 * construction.
 */
package app.systemset.listener;

import app.systemset.listener2.MultiStateSwitch;

public class ItemClickCallback implements MultiStateSwitch.OnStateChangeListener {
    public final IoFunctionFragment page;
    public final String itemName;

    public ItemClickCallback(IoFunctionFragment defaultIOPageFragment, String str) {
        this.page = defaultIOPageFragment;
        this.itemName = str;
    }
}
