/*
 * A vertical, non-reversed LinearLayoutManager that reports it cannot scroll vertically, so its
 * RecyclerView does not scroll by itself.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NonScrollingLinearLayoutManager extends LinearLayoutManager{

    public NonScrollingLinearLayoutManager(JourneyListAdapter journeyAdapter, Context context) {
        super(context, VERTICAL,false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
