package app.arrange.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Every item gets the same spacing on all four sides, so neighbours sit twice the spacing apart.
 */
public class UniformSpacingDecoration extends RecyclerView.l {

    public int spacing = 0;

    public UniformSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void f(Rect outRect, View view, RecyclerView parent, RecyclerView.y state) {
        ((RecyclerView.n) view.getLayoutParams()).a();
        outRect.set(0, 0, 0, 0);
        outRect.left = this.spacing;
        outRect.top = this.spacing;
        outRect.right = this.spacing;
        outRect.bottom = this.spacing;
    }
}
