package app.arrange.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TwoColumnSpacingDecoration extends RecyclerView.l {

    public int spacing = 0;

    public TwoColumnSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void f(Rect outRect, View view, RecyclerView parent, RecyclerView.y state) {
        ((RecyclerView.n) view.getLayoutParams()).a();
        outRect.set(0, 0, 0, 0);
        RecyclerView.b0 holder = RecyclerView.K(view);
        int position = holder != null ? holder.e() : -1;
        parent.getAdapter().c();
        // Odd positions get left spacing and even positions right, matching two columns.
        if (position % 2 != 0) {
            outRect.left = this.spacing;
        } else {
            outRect.right = this.spacing;
        }
        // Positions 0 and 1 get only bottom half-spacing; later rows get half above and below.
        if (position == 0 || position == 1) {
            outRect.bottom = (this.spacing / 2);
        } else {
            outRect.bottom = outRect.top = (this.spacing / 2);
        }
    }
}
