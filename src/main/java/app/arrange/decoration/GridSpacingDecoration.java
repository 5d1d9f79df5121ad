/*
 * Sets item offsets for a grid fixed at five columns, using half the given spacing. The first row
 * gets spacing only below and the last row only above. The first column gets spacing only on the
 * right and the last column only on the left, so outer edges get no padding.
 */
package app.arrange.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing = 0;

    public GridSpacingDecoration(int spacing) {
        // Halved so that two neighbouring items together give the full spacing between them.
        this.spacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int columns = 5;
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int position = holder != null ? holder.getAbsoluteAdapterPosition() : -1;
        int count = parent.getAdapter().getItemCount();
        // Fixed at five columns: positions 0 to 4 get only bottom spacing, the last row only top.
        if(position >= 0 && position <= columns -1) {
            outRect.bottom = this.spacing;
        } else if (position >= (count - 1) / columns * columns && position <= count -1) {
            outRect.top = this.spacing;
        } else {
            outRect.top = outRect.bottom = this.spacing;
        }
        // Positions 0, 5, 10 and so on form the first column, and positions 4, 9 and so on the
        // last.
        if ((position % columns == 0)) {
            outRect.right = this.spacing;
        } else if ((position+1) % columns == 0){
            outRect.left = this.spacing;
        } else {
            outRect.left = outRect.right = this.spacing;
        }

    }
}
