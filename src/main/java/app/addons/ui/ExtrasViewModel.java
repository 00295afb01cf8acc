package app.addons.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * The prepaid baggage screen's view model; the screen keeps no state in it.
 */
public class ExtrasViewModel extends AndroidViewModel {

    public ExtrasViewModel(Application application) {
        super(application);
    }
}
