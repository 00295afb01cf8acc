/*
 * Forwards a tap on a booking card to the ItineraryListener with the reference captured at bind
 * time; the stored holder is not used by onClick.
 */
package app.booking.list;

import android.view.View;

public final class PnrClickListener implements View.OnClickListener {

    public final BookingListAdapter.BookingViewHolder holder;
    public final String pnr;
    public final ItineraryListener listener;

    public PnrClickListener(BookingListAdapter.BookingViewHolder holder, String pnr, ItineraryListener listener) {
        this.holder = holder;
        this.pnr = pnr;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        listener.onUpdate(pnr);
    }

}
