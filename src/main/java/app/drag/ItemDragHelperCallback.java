/*
 * Plain ItemTouchHelper subclass that just hands the given callback to the base constructor.
 */
package app.drag;

import androidx.recyclerview.widget.ItemTouchHelper;

public class ItemDragHelperCallback extends ItemTouchHelper {
    public ItemDragHelperCallback(ItemTouchHelper.Callback callback) {
        super(callback);
    }
}
