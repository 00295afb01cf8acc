package app.booking.comfortkit.state

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The SIM card screen's view model; the screen keeps no state in it.
 */
class JourneyViewModel(application: Application) : AndroidViewModel(application)
