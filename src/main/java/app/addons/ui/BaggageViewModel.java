/*
 * Holds the passenger items for one BaggageDetailsFragment so they survive recreation; the
 * fragment reads and writes the field directly.
 */
package app.addons.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;

public class BaggageViewModel extends AndroidViewModel {

    public ArrayList<PassengerItem> items;

    public BaggageViewModel(Application application) {
        super(application);

    }
}
