package app.booking.comfortkit.state;

import android.app.Application;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.AndroidViewModel;

import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.activity.addonsSearchBook.BaggageHomeScreen;

import java.util.ArrayList;

/**
 * The baggage screen's state that its passenger list is built from: the journey tag, the
 * travellers, the screen, the amount header and the confirm button, and whether a baggage add-on
 * is already in the cart.
 */
public class TravellerSelectViewModel extends AndroidViewModel {
    public String tag;
    public boolean baggageInCart;
    public ArrayList<cyraZoTravelerInfo> travelers;
    public BaggageHomeScreen baggageScreen;
    public BaggageHomeScreen homeScreen;
    public TextView header;
    public Button button;

    public TravellerSelectViewModel(Application application) {
        super(application);
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelectable() {
        return baggageInCart;
    }

    public ArrayList<cyraZoTravelerInfo> getPaxList() {
        return travelers;
    }

    public BaggageHomeScreen getContext() {
        return baggageScreen;
    }

    public BaggageHomeScreen getActivity() {
        return homeScreen;
    }

    public TextView getAmountView() {
        return header;
    }

    public Button getButton() {
        return button;
    }
}
