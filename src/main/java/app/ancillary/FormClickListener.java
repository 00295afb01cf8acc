/*
 * A click hides the traveller screen's slider first and then resets the form, passing false to
 * resetForm.
 */
package app.ancillary;

import android.view.View;

public class FormClickListener implements View.OnClickListener {
    public final TravellerDetailsFragment screen;

    public FormClickListener(TravellerDetailsFragment travellerInfo) {
        this.screen = travellerInfo;
    }

    @Override
    public void onClick(View v) {
        this.screen.hideSlider();
        this.screen.resetForm(false);
    }
}
