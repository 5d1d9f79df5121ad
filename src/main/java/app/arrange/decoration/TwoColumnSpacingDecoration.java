/*
 * Sets offsets for a two-column grid. Odd positions (right column) get spacing on the left, and
 * even positions get it on the right, so the gap between columns is twice spacing. Rows after the
 * first get half the spacing above and below, and the first row only below.
 */
package app.arrange.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TwoColumnSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing = 0;

    public TwoColumnSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int position = holder != null ? holder.getAbsoluteAdapterPosition() : -1;
        parent.getAdapter().getItemCount();
        if (position % 2 != 0) {
            outRect.left = this.spacing;
        } else {
            outRect.right = this.spacing;
        }
        if (position == 0 || position == 1) {
            // Example with spacing 10: the gap between columns is 10 + 10 = 20, and the gap
            // between rows is 5 + 5 = 10.
            outRect.bottom = (this.spacing / 2);
        } else {
            outRect.bottom = outRect.top = (this.spacing / 2);
        }
    }
}
