/*
 * AndroidViewModel tied to the Application; its constructor reads DataService.paymentMethods into
 * a local variable and keeps no field of it.
 */
package g.i.a.a.b.bankselect;

import android.app.Application;

import app.cart.DataService;

import java.util.ArrayList;

public final class BankViewModel extends androidx.lifecycle.AndroidViewModel {

    public BankViewModel(Application application) {
        super(application);
        ArrayList<BankCardInfo> bankList = DataService.getInstance().paymentMethods;
    }
}
