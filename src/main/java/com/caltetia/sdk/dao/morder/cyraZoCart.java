/*
 * Keeps a cart of items keyed by integer id in a SparseArray, with a running total per country id
 * in a second SparseArray. Every add and remove walks the product's per-country prices and shifts
 * the matching total by unit amount times quantity, while clear resets the amounts to zero but
 * keeps the entries. The constructor seeds a zero total for the cart's own country, so getTotal()
 * has a value from the start. The product-based add overloads fill in defaults and all end in the
 * nine-argument form, which draws a random id. The cart is written to and rebuilt from a Parcel in
 * a fixed order: country, item count and items, then total count and totals.
 */
package com.caltetia.sdk.dao.morder;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;

import app.order.delegate.CartProduct;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class cyraZoCart implements Parcelable {
    
    /**
     * Country whose id selects the total that getTotal() returns.
     */
    private cyraZoCountryConfig _country;
    /**
     * Items keyed by their own id, so a put with an id already present replaces the earlier item.
     */
    private SparseArray<cyraZoCartItem> _items = new SparseArray<cyraZoCartItem>();
    /**
     * Totals keyed by country id; each change stores a new PriceInfo under the key rather than
     * changing the old one.
     */
    private SparseArray<PriceInfo> _totals = new SparseArray<PriceInfo>();
    /**
     * Source of the ids drawn by the product-based add overloads.
     */
    private Random _random = new Random();
    
    public cyraZoCart(cyraZoCountryConfig country) {
        _country = country;
        // Seeding a zero total here means getTotal() on an empty cart returns a zero amount in the
        // country's format, symbol and currency.
        _totals.put(country.getID(), new PriceInfo(country.getID(), 0, country.getPriceFormat(), country.getSymbol(), country.getCurrency()));
    }
    
    /**
     * Wraps the single item so it takes the same path as the list form.
     */
    public void add(cyraZoCartItem item) {
        add(new cyraZoCartItem[] { item });
    }
    
    public void add(cyraZoCartItem[] items) {
        add(Arrays.asList(items));
    }
    
    /**
     * Adds each item's unit price times its quantity to the matching country total. A country id
     * without a total yet starts from zero in the unit price's format and currency.
     * An item with an id already present replaces the stored item, but its price is still added
     * again.
     */
    public void add(List<cyraZoCartItem> items) {
        // Example: an item with quantity 3 and a unit price of 250 for country 1 raises country
        // 1's total by 750.
        for(cyraZoCartItem item:items) {
            _items.put(item.getID(), item);
            for(int i = 0; i < item.getProduct().getPrices().size(); i++) {
                // Prices are keyed by country id, and keyAt(i) visits each priced country once.
                PriceInfo unitPrice = item.getProduct().getPrices().get(item.getProduct().getPrices().keyAt(i));
                PriceInfo oldPrice = getTotalOrZero(unitPrice);
                PriceInfo newPrice = new PriceInfo(
                        oldPrice.getCountryID(), 
                        oldPrice.getAmount() + unitPrice.getAmount() * item.getQuantity(), 
                        oldPrice.getFormat(), 
                        oldPrice.getSymbol(), 
                        oldPrice.getCurrency());
                _totals.put(newPrice.getCountryID(), newPrice);
            }
        }
    }
    
    /**
     * removes an item from the cart by its id.
     * 
     * @param itemId id of cart item to remove.
     * @return true, if the item was removed from the cart. false, otherwise.
     */
    public boolean remove(int itemId) {
        cyraZoCartItem item = _items.get(itemId);
        // An unknown id leaves the totals untouched and returns false.
        if(item != null) {
            // This subtracts the same amount that add put in, as long as the item's prices and
            // quantity are the same as when it was added.
            for(int i = 0; i < item.getProduct().getPrices().size(); i++) {
                PriceInfo unitPrice = item.getProduct().getPrices().get(item.getProduct().getPrices().keyAt(i));
                PriceInfo oldPrice = getTotalOrZero(unitPrice);
                PriceInfo newPrice = new PriceInfo(
                        oldPrice.getCountryID(), 
                        oldPrice.getAmount() - unitPrice.getAmount() * item.getQuantity(), 
                        oldPrice.getFormat(), 
                        oldPrice.getSymbol(), 
                        oldPrice.getCurrency());
                _totals.put(newPrice.getCountryID(), newPrice);
            }
            // The total entry stays in place even when its amount drops to zero.
            _items.remove(itemId);
            return true;
        }
        return false;
    }
    
    /**
     * clears all items from the cart.
     * 
     * @return a list of all cleared items
     */
    public ArrayList<cyraZoCartItem> clear() {
        ArrayList<cyraZoCartItem> items = new ArrayList<cyraZoCartItem>();
        // Items are copied out before _items is emptied, so the caller gets them back.
        for(int i = 0; i < _items.size(); i++) {
            items.add(_items.get(_items.keyAt(i)));
        }
        _items.clear();
        // Replacing a value under an existing key keeps the map size fixed, so this loop visits
        // each total once. Format, symbol and currency are kept.
        for(int i = 0; i < _totals.size(); i++) {
            PriceInfo oldPrice = _totals.get(_totals.keyAt(i));
            PriceInfo newPrice = new PriceInfo(
                    oldPrice.getCountryID(), 
                    0, 
                    oldPrice.getFormat(), 
                    oldPrice.getSymbol(), 
                    oldPrice.getCurrency());
            _totals.put(newPrice.getCountryID(), newPrice);
        }
        return items;
    }
    
    public int add(CartProduct product, int quantity) {
        // Every optional detail is null, including the check-in date and start time.
        return add(product, quantity, null, null, null, null, null);
    }
    
    public int add(CartProduct product, int quantity, Date checkInDate) {
        return add(product, quantity, checkInDate, null);
    }
    
    public int add(CartProduct product, int quantity, Date checkInDate, Time startTime) {
        return add(product, quantity, checkInDate, startTime, (cyraZoLocationInfo)null);
    }
    
    public int add(CartProduct product, int quantity, Date checkInDate, Time startTime, cyraZoLocationInfo location) {
        return add(product, quantity, checkInDate, startTime, (cyraZoPassengerInfo)null, (cyraZoServiceLevelInfo)null, location);
    }
    
    public int add(CartProduct product, int quantity, cyraZoPassengerInfo passenger) {
        return add(product, quantity, passenger, (cyraZoLocationInfo)null);
    }
    
    public int add(CartProduct product, int quantity, cyraZoPassengerInfo passenger, cyraZoLocationInfo location) {
        // start time is 8 minutes from now
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        cal.setTimeInMillis(System.currentTimeMillis());
        // Adds 8 to the minute field. Calendar is lenient by default, so an overflow carries into
        // the hour: for example, 10:55 UTC becomes 11:03.
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 10 - 2);
        // The check-in date is the current moment, and only the start time is shifted.
        return add(product, quantity, new Date(System.currentTimeMillis()), new Time(cal.getTimeInMillis()), passenger, (cyraZoServiceLevelInfo)null, location);        
    }
    
    public int add(CartProduct product, int quantity, Date checkInDate, cyraZoPassengerInfo leadTraveler, cyraZoServiceLevelInfo serviceLevel, cyraZoLocationInfo location) {
        return add(product, quantity, checkInDate, null, leadTraveler, serviceLevel, location);
    }
    
    public int add(CartProduct product, int quantity, Date checkInDate, Time startTime, cyraZoPassengerInfo leadTraveler, cyraZoServiceLevelInfo serviceLevel, cyraZoLocationInfo location) {
        return add(product, quantity, checkInDate, (Date)null, startTime, leadTraveler, serviceLevel, location, (cyraZoLocationInfo)null);
    }
    
    /**
     * Totals are updated before the item is stored. As in the list form, a priced country id
     * without a total yet starts from zero.
     */
    public int add(CartProduct product, int quantity, Date checkInDate, Date checkOutDate, Time startTime, cyraZoPassengerInfo leadTraveler, cyraZoServiceLevelInfo serviceLevel, cyraZoLocationInfo location, cyraZoLocationInfo destination) {
        for(int i = 0; i < product.getPrices().size(); i++) {
            PriceInfo unitPrice= product.getPrices().get(product.getPrices().keyAt(i));
            PriceInfo oldPrice = getTotalOrZero(unitPrice);
            PriceInfo newPrice = new PriceInfo(
                    oldPrice.getCountryID(), 
                    oldPrice.getAmount() + unitPrice.getAmount() * quantity, 
                    oldPrice.getFormat(), 
                    oldPrice.getSymbol(), 
                    oldPrice.getCurrency());
            _totals.put(newPrice.getCountryID(), newPrice);
        }
        // Ids fall in 0 to 9999. An id already in use makes the new item replace the stored one,
        // while the totals still include both amounts.
        int id = _random.nextInt(10000);
        cyraZoCartItem item = new cyraZoCartItem(id, -1, 1 , product, quantity, checkInDate, checkOutDate, startTime, leadTraveler, serviceLevel, location, destination, null);        
        _items.put(id, item);
        return id;
    }

    /**
     * Returns null for an id that is not in the cart.
     */
    public cyraZoCartItem getItem(int itemId) {
        return _items.get(itemId);
    }
    
    /**
     * Returns a new list in key order, so changing the list does not change the cart.
     */
    public ArrayList<cyraZoCartItem> getItems() {
        ArrayList<cyraZoCartItem> items = new ArrayList<cyraZoCartItem>();
        for(int i = 0; i < _items.size(); i++) {
            cyraZoCartItem item = _items.get(_items.keyAt(i));
            items.add(item);
        }
        return items;
    }
    
    public PriceInfo getTotal() {
        return _totals.get(_country.getID());
    }

    /**
     * Returns null for a country that no item has priced and that is not the cart's own country.
     */
    public PriceInfo getTotal(int countryId) {
        return _totals.get(countryId);
    }

    /**
     * The zero fallback is not stored here; the caller's put stores the updated total.
     */
    private PriceInfo getTotalOrZero(PriceInfo unitPrice) {
        PriceInfo total = getTotal(unitPrice.getCountryID());
        if(total == null) {
            total = new PriceInfo(unitPrice.getCountryID(), 0, unitPrice.getFormat(), unitPrice.getSymbol(), unitPrice.getCurrency());
        }
        return total;
    }
    
    public cyraZoCountryConfig getCountry() {
        return _country;
    }
    
    /**
     * Returns the live map, so changes the caller makes are seen by the cart.
     */
    public SparseArray<PriceInfo> getTotals() {
        return _totals;
    }

    @Override
    public int describeContents() {
        return 0;    
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(_country, flags);
        // Each count comes before its entries, and this order must match the private Parcel
        // constructor.
        dest.writeInt(_items.size());
        for(int i = 0; i < _items.size(); i++) {
            dest.writeParcelable(_items.get(_items.keyAt(i)), flags);
        }
        dest.writeInt(_totals.size());
        for(int i = 0; i < _totals.size(); i++) {
            dest.writeParcelable(_totals.get(_totals.keyAt(i)), flags);
        }
    }
    
    private cyraZoCart(Parcel source) {
        // Reads back in exactly the order that writeToParcel wrote.
        _country = source.readParcelable(cyraZoCountryConfig.class.getClassLoader());
        int count = source.readInt();
        for(int i = 0; i < count; i++) {
            cyraZoCartItem item = source.readParcelable(cyraZoCartItem.class.getClassLoader());
            // Items are keyed again by their own ids, and totals by country id below.
            _items.put(item.getID(), item);
        }
        count = source.readInt();
        for(int i = 0; i < count; i++) {
            PriceInfo totals = source.readParcelable(PriceInfo.class.getClassLoader());
            _totals.put(totals.getCountryID(), totals);
        }
    }
    
    /**
     * Parcelable requires a static CREATOR field to rebuild carts from a Parcel.
     */
    public static final Parcelable.Creator<cyraZoCart> CREATOR = new Parcelable.Creator<cyraZoCart>() {

        @Override
        public cyraZoCart createFromParcel(Parcel source) {
           return new cyraZoCart(source);
        }

        @Override
        public cyraZoCart[] newArray(int size) {
            return new cyraZoCart[size];
        }
        
    };

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_country == null) ? 0 : _country.hashCode());
        result = prime * result + ((_items == null) ? 0 : _items.hashCode());
        result = prime * result + ((_random == null) ? 0 : _random.hashCode());
        result = prime * result + ((_totals == null) ? 0 : _totals.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof cyraZoCart))
            return false;
        cyraZoCart other = (cyraZoCart) obj;
        if (_country == null) {
            if (other._country != null)
                return false;
        } else if (!_country.equals(other._country))
            return false;
        if (_items == null) {
            if (other._items != null)
                return false;
        } else if (!_items.equals(other._items))
            return false;
        if (_random == null) {
            if (other._random != null)
                return false;
        } else if (!_random.equals(other._random))
            return false;
        if (_totals == null) {
            if (other._totals != null)
                return false;
        } else if (!_totals.equals(other._totals))
            return false;
        return true;
    }
    
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        // _country.toString() is called directly, so a null country throws here.
        out.append("country = " + _country.toString());
        out.append(", items = " + _items.toString());
        out.append(", totals = " + _totals.toString());
        return out.toString();
    }
    
}
