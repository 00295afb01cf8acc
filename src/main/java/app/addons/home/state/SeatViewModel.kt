package app.addons.home.state

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The seat add-on screen's view model; the screen keeps no state in it.
 */
class SeatViewModel(application: Application) : AndroidViewModel(application)
