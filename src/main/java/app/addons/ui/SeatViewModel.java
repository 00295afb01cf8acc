package app.addons.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * The seat summary screen's view model; the screen keeps no state in it.
 */
public class SeatViewModel extends AndroidViewModel {

    public SeatViewModel(Application application) {
        super(application);
    }
}
