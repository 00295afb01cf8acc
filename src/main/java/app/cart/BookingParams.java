/*
 * Carries one booking's product id, timestamp, code, name, reference, note and flag as public
 * mutable fields; the constructor leaves product info and travellers null.
 */
package app.cart;

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;

import java.util.ArrayList;

public class BookingParams {

    public int productId;
    public long timestamp;
    public String code, name, reference, note;
    public cyraZoTravelProductInfo productInfo;
    public ArrayList<cyraZoTravelProductInfo> travellers;
    public boolean flagged = false;
    /**
     * Starts at -1, and the constructor does not set it.
     */
    public int selectedIndex = -1;

    public BookingParams(int productId, long timestamp, long selectedCount, String code, String name, String reference,
                         cyraZoTravelProductInfo productInfo, ArrayList<cyraZoTravelProductInfo> travellers, boolean flag, String notes)
    {
        this.productId = productId;
        this.timestamp = timestamp;
        this.code = code;
        this.name = name;
        this.reference = reference;
        this.productInfo = null;
        this.travellers = null;
        this.flagged = flag;
        this.note = notes;

    }
}
