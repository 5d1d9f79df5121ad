package app.fragment.adapter;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import c.l.b.a0;
import c.l.b.m;
import c.n.e_2;

import java.util.ArrayList;
import java.util.List;

public class PageStateAdapter extends FragmentStateAdapter {
    public List<m> fragments = new ArrayList<>();
    /**
     * Stores the caller's list itself, not a copy, so later edits to that list change what c()
     * reports.
     */
    public PageStateAdapter(a0 fragmentManager, e_2 lifecycle, List<m> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @Override
    public int c() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return fragments.size();
    }
}
