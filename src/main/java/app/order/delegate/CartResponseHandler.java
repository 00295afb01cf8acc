package app.order.delegate;

import android.util.SparseArray;

import com.caltetia.sdk.dao.mprofile.cyraZoImportInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCompartmentInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

/**
 * Ticket delegate (mTicketDelegate): found, downloaded and reprinted tickets and boarding passes.
 */
public interface CartResponseHandler extends ApiDelegate {
	public cyraZoServiceLevelInfo findServiceLevelInfo(cyraZoServiceLevelInfo.TYPES type);
	public cyraZoCompartmentInfo findCompartment(cyraZoCompartmentInfo.TYPES type);
	public cyraZoPassengerInfo findPassengerInfo(cyraZoPassengerInfo.TYPES type);
	public void onImportReceived(cyraZoImportInfo importInfo, SparseArray<cyraZoCertificateInfo> tickets, HttpClient response, PlannerContext client);
	public void onCertificatesReceived(SparseArray<cyraZoCertificateInfo> tickets, HttpClient response, PlannerContext client);
	public void onCertificatesUpdated(SparseArray<cyraZoCertificateInfo> boardingPasses, HttpClient response, PlannerContext client);
	public void onCertificateRefresh(SparseArray<cyraZoCertificateInfo> boardingPasses, HttpClient response, PlannerContext client);
}
