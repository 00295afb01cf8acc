package app.booking.comfortkit.state

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The add-ons per booking screen's view model; the screen keeps no state in it.
 */
class ComfortKitBaseViewModel(application: Application) : AndroidViewModel(application)
