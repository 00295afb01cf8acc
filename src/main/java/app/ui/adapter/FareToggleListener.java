/*
 * Expands or collapses one fare row when its container is tapped. It records the row as
 * SearchResultActivity.lastSelectedPosition, flips the select button, and shows the feature title
 * and text only when the text is non-empty. It then refreshes the whole adapter, and that rebind
 * collapses every other row because its position no longer matches.
 */
package app.ui.adapter;

import android.view.View;

import com.valrelor.od.app.activity.SearchResultActivity;

/**
 * Toggles the fare details and the select button of a fare row.
 */
public class FareToggleListener implements View.OnClickListener {

    public final FareAdapter adapter;
    public final int position;
    public final FareAdapter.FareViewHolder holder;

    public FareToggleListener(FareAdapter adapter, int position, FareAdapter.FareViewHolder holder){
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        SearchResultActivity.lastSelectedPosition = position;

        // Tag 0 marks the container as tapped, replacing the 1 set by the view holder.
        holder.container.setTag(0);

        if (holder.selectButton.getVisibility() == View.GONE)
        {
            holder.selectButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.selectButton.setVisibility(View.GONE);
        }

        // When the title is hidden but the feature text is empty, the else branch runs, so both
        // stay hidden.
        if (holder.featureTitle.getVisibility() == View.GONE && !holder.featureText.getText().toString().isEmpty())
        {
            holder.featureTitle.setVisibility(View.VISIBLE);
            holder.featureText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.featureTitle.setVisibility(View.GONE);
            holder.featureText.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }
}
