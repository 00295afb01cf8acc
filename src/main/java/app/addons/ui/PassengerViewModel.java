package app.addons.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;

/**
 * Holds the passenger rows shown by one seat page.
 */
public class PassengerViewModel extends AndroidViewModel {

    public ArrayList<PassengerItem> passengers;

    public PassengerViewModel(Application application) {
        super(application);
    }
}
