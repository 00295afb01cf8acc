/*
 * Click handler that dismisses the dialog, scans every stored certificate for ones whose order
 * number equals the activity's PNR ignoring case, gathers their IDs into a list, and then finishes
 * the flights list activity.
 */
package app.listeners2;

import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;

import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import app.cart.DataService;
import com.valrelor.od.app.activity.FlightsListOCLIActivity;
import app.boarding.BoardingPassUtils;

import java.util.ArrayList;

public class CertificateConfirmClickListener implements View.OnClickListener{
    public final FlightsListOCLIActivity activity;
    public final Dialog dialog;

    public CertificateConfirmClickListener(FlightsListOCLIActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        BoardingPassUtils.getInstance();
        String orderNo = activity.pnr;
        ArrayList certificateIds = new ArrayList<>();
        SparseArray<cyraZoCertificateInfo> certificates = cyraZoCertificateInfo.produceAll(
                DataService.getInstance().database.database, null, true);
        int index = 0;
        // Walks the sparse array by index and reads each key with keyAt, since its keys need not
        // be contiguous.
        for(int i=0;i<certificates.size();i++){
            if (certificates.get(certificates.keyAt(i)).getOrderNo().equalsIgnoreCase(orderNo)) {
                certificateIds.add(Integer.valueOf(certificates.get(certificates.keyAt(i)).getID()));
            }
        }
        for (; index < certificateIds.size(); index++) {}
        activity.finish();
    }
}
