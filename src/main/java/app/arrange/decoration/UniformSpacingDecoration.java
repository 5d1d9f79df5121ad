/*
 * Gives every item the same spacing on all four sides, so neighbouring items end up two spacings
 * apart and outer edges get one spacing.
 */
package app.arrange.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing = 0;

    public UniformSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
        outRect.left = this.spacing;
        outRect.top = this.spacing;
        outRect.right = this.spacing;
        outRect.bottom = this.spacing;
    }
}
