package app.order.delegate;

import android.os.Parcelable;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;

/**
 * A product that can go into the cart: catalogue products and travel products.
 */
public interface CartProduct extends Parcelable {
	public int getID();
	public int getTypeID();
	public String getSKU();
	public String getTag();
	public int getTripCount();
	public PriceInfo getPrice();
	public SparseArray<PriceInfo> getPrices();
}
