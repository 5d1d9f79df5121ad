/*
 * Lets a RecyclerView's items be reordered by dragging up, down, left or right, with swiping
 * turned off. Each move rotates the drag adapter's items list so the dragged entry lands at the
 * target slot, then reports the move to the adapter. When the drag ends, the item view's elevation
 * and translation are restored, and outside layout its scale is reset and the whole list is
 * rebound.
 */
package app.drag;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.R;

import java.util.Collections;

import app.device.adapter.DragSmartObjectAdapter;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    /**
     * Both onMove and clearView cast this to DragSmartObjectAdapter, so it must be one.
     */
    public DragAdapterCallback menuTarget;

    public ItemDragCallback(DragAdapterCallback callBack) {
        menuTarget = callBack;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so ItemTouchHelper never starts a swipe and onSwiped has nothing to
        // do.
        return makeMovementFlags(dragFlags, 0);
    }

    // 拖动时将该项移动到目标位置
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAbsoluteAdapterPosition();
        int to = target.getAbsoluteAdapterPosition();
        DragSmartObjectAdapter deviceAdapter = (DragSmartObjectAdapter) menuTarget;
        // Example: items A,B,C,D moving 1 to 3 rotate sublist [B,C,D] left to [C,D,B], giving
        // A,C,D,B; moving 3 to 1 rotates it right to [D,B,C], giving A,D,B,C.
        if (from < to) {
            Collections.rotate(deviceAdapter.items.subList(from, to + 1), -1);
        } else {
            Collections.rotate(deviceAdapter.items.subList(to, from + 1), 1);
        }
        deviceAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }



    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // 设置回原来的层级高度
        View itemView = viewHolder.itemView;
        // ItemTouchHelper saves the elevation it had before dragging under this tag; put it back,
        // then clear the tag.
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            itemView.setElevation((Float) tag);
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);

        itemView.setTranslationX(0f);
        itemView.setTranslationY(0f);

         // notifyDataSetChanged throws IllegalStateException while RecyclerView computes layout,
         // so the rebind and scale reset are skipped then.
         if (recyclerView.isComputingLayout() == false) {
             DragSmartObjectAdapter deviceAdapter=(DragSmartObjectAdapter) menuTarget;
             viewHolder.itemView.setScaleX(1.0f);
             viewHolder.itemView.setScaleY(1.0f);
             deviceAdapter.notifyDataSetChanged();
          }
    }

}
