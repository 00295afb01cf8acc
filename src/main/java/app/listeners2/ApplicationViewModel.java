/*
 * Gives a view model access to the Application object by passing it to AndroidViewModel.
 */
package app.listeners2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class ApplicationViewModel extends AndroidViewModel {
    public ApplicationViewModel(Application application) {
        super(application);
    }
}
