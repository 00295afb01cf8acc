/*
 * Holds one catalogue product (per-region names and descriptions, per-country minimum and maximum
 * prices, highlights, category placements, vendor, shows, associations, video link, image,
 * thumbnail and a pending action) and moves it between four forms. produceInfo(TypedMap) builds a
 * product from a parsed feed map, and saveAll runs save on each product inside one SQLite
 * transaction, where save either upserts the product and its child rows or deletes it, depending
 * on the action. produceInfo(int, Database) rebuilds one product from those tables, and produceAll
 * loads every enabled product through it into a static cache keyed by type id that all callers
 * share. The Parcel constructor and writeToParcel must read and write the fields in exactly the
 * same order.
 */
package com.caltetia.sdk.dao.mlookup;

import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;

import sdk.mretail.core.PlannerContext;
import sdk.mretail.core.PlannerContext.ProductAction;
import sdk.mretail.core.PlannerContext.Region;
import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.cache.database.SqlStatement;
import app.order.delegate.CartProduct;
import app.util.Helpers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product record used both as a cart item, through the CartProduct overrides getID, getTypeID,
 * getSKU, getPrice, getPrices, getTripCount and getTag, and as a Parcelable that can be passed
 * between Android components.
 */
public class cyraZoProductInfo implements Parcelable, CartProduct
{
	private static final String _TAG = cyraZoProductInfo.class.getName();
	
	/**
	 * Named values for the product type id that is held in _typeid, stored as
	 * Product_Tbl.producttypeid and accepted as the filter of produceAll.
	 */
	public static final int PUBLIC_TRANSPORTATION_TICKET = 10;
	public static final int PUBLIC_TRANSPORTATION_ADDON = 11;
	public static final int PUBLIC_TRANSPORTATION_SEAT_RESERVATION = 12;
	public static final int CINEMA_TICKET = 13;
	public static final int ADMISSION_TICKET = 14;
	public static final int ZONE_TRAVEL_CARD = 15;
	public static final int ZONE_TICKET = 16;
	public static final int REGIONAL_TRAVEL_CARD = 17;
	public static final int VOUCHER = 20;
	public static final int MULTI_TRIP_VOUCHER = 23;
	public static final int AIRLINE_SINGLE_JOURNEY_TICKET = 24;
	public static final int AIRLINE_RETURN_JOURNEY_TICKET = 25;
	public static final int AIRLINE_MULTI_CITY_JOURNEY_TICKET = 26;
	public static final int AIRLINE_ANCILLARIES_PRODUCT = 27;
	public static final int AIRLINE_TAX_EXEMPTION = 28;
	public static final int PHYSICAL = 30;
	public static final int MEMBERSHIP_CARD = 50;
	public static final int LOYALTY_POINTS = 51;
	
	/**
	 * Static cache filled by produceAll: product type id, then a SparseArray from product id to
	 * product. It stays null until the first load and is shared by every caller in the process.
	 */
	private static HashMap<Integer, SparseArray<cyraZoProductInfo>> _PRODUCTS;
	
	private int _id;
	private int _typeid;
	private int _position;
	private String _sku;
	private String _name;
	/**
	 * Localised names keyed by Region. save writes one ProductInfo_Tbl row per key of this map, so
	 * a region that appears only in _descriptions is not stored.
	 */
	private TypedMap<Region, String> _names;
	private String _description;
	private TypedMap<Region, String> _descriptions;
	/**
	 * Keyed by the country id that each PriceInfo carries. _maxprices uses the same keys, and
	 * getPrice and save look up a min and a max under the same country.
	 */
	private SparseArray<PriceInfo> _minprices;
	private SparseArray<PriceInfo> _maxprices;
	/**
	 * For each Region, a map from highlight label to its value; save writes one Highlight_Tbl row
	 * per label.
	 */
	private HashMap<Region, TypedMap<String, String>> _highlights;
	/**
	 * Category ids, written to and read back from Placement_Tbl.categoryid.
	 */
	private ArrayList<Integer> _placements;
	private cyraZoVendorInfo _vendor;
	private ArrayList<cyraZoShowInfo> _shows;
	private ArrayList<cyraZoAssociationInfo> _associations;
	private URL _videoURL;
	private cyraZoImageInfo _image;
	private cyraZoImageInfo _thumbnail;
	/**
	 * Decides what save does: add and update upsert the product, delete removes it, and any other
	 * value makes save write nothing and return false.
	 */
	private ProductAction _action;
	
	/**
	 * Parcelable factory required by Android; createFromParcel hands the parcel to the private
	 * constructor below.
	 */
	public static final Creator<cyraZoProductInfo> CREATOR = new Creator<cyraZoProductInfo>()
	{
	    @Override
	    public cyraZoProductInfo createFromParcel(Parcel source)
	    {
	        return new cyraZoProductInfo(source);
	    }

	    @Override
	    public cyraZoProductInfo[] newArray(int size)
	    {
	        return new cyraZoProductInfo[size];
	    }
	};
	
	/**
	 * Reads the fields in the order writeToParcel writes them. Each collection is preceded by its
	 * element count, so an added field or a changed order has to be made in both methods at once.
	 */
	private cyraZoProductInfo(Parcel source)
	{
		_id = source.readInt();
		_typeid = source.readInt();
		_position = source.readInt();
		_sku = source.readString();
		_name = source.readString();
		
		_names = new TypedMap<PlannerContext.Region, String>();
		int namesCount = source.readInt();
		for(int i = 0; i < namesCount; i++)
		{
			// The key is read before the value because Java evaluates method arguments from left
			// to right. Region.valueOf throws IllegalArgumentException if the written name is not
			// a Region constant.
			_names.put(PlannerContext.Region.valueOf(source.readString()), source.readString());
		}
		
		_description = source.readString();
		
		_descriptions = new TypedMap<PlannerContext.Region, String>();
		int descriptionsCount = source.readInt();
		for(int i = 0; i < descriptionsCount; i++)
		{
			_descriptions.put(PlannerContext.Region.valueOf(source.readString()), source.readString());
		}
		
		// Each price is filed under the country id taken from the PriceInfo itself, so two prices
		// for the same country collapse into one entry.
		_minprices = new SparseArray<PriceInfo>();
		int minPricesCount = source.readInt();
		for(int i = 0; i < minPricesCount; i++)
		{			
			PriceInfo price = source.readParcelable(PriceInfo.class.getClassLoader());
			_minprices.put(price.getCountryID(), price);
		}
		
		_maxprices = new SparseArray<PriceInfo>();
		int maxPricesCount = source.readInt();
		for(int i = 0; i < maxPricesCount; i++)
		{
			PriceInfo price = source.readParcelable(PriceInfo.class.getClassLoader());
			_maxprices.put(price.getCountryID(), price);
		}
		
		_highlights = new TypedMap<PlannerContext.Region, TypedMap<String, String>>();
		int highlightsCount = source.readInt();
		for(int i = 0; i < highlightsCount; i++)
		{
			// Highlights are nested: a region name, a label count, then that many label and value
			// string pairs.
			String countryID = source.readString();
			int keysCount = source.readInt();
			TypedMap<String, String> map = new TypedMap<String, String>();
			for(int j = 0; j < keysCount; j++)
			{
				map.put(source.readString(), source.readString());
			}
			_highlights.put(PlannerContext.Region.valueOf(countryID), map);
		}
		
		_placements = new ArrayList<Integer>();
		int placementsCount = source.readInt();
		for(int i = 0; i < placementsCount; i++)
		{
			_placements.add(source.readInt());
		}
		
		_vendor = source.readParcelable(cyraZoVendorInfo.class.getClassLoader());
		
		_shows = new ArrayList<cyraZoShowInfo>();
		int showsCount = source.readInt();
		for(int i = 0; i < showsCount; i++)
		{
			_shows.add(source.readParcelable(cyraZoShowInfo.class.getClassLoader()));
		}
		
		_associations = new ArrayList<cyraZoAssociationInfo>();
		int associationsCount = source.readInt();
		for(int i = 0; i < associationsCount; i++)
		{
			_associations.add((cyraZoAssociationInfo) source.readParcelable(cyraZoAssociationInfo.class.getClassLoader()));
		}
		
		// A string that does not parse as a URL leaves _videoURL null instead of failing the whole
		// read.
		try
		{
			_videoURL = new URL(source.readString());
		}
		catch(MalformedURLException e)
		{
		}
		
		_image = source.readParcelable(cyraZoImageInfo.class.getClassLoader());
		_thumbnail = source.readParcelable(cyraZoImageInfo.class.getClassLoader());
		// The action is stored by its enum name, so renaming a ProductAction constant breaks
		// parcels written before the rename.
		_action = ProductAction.valueOf(source.readString());
	}

	@Override
	public int describeContents()
	{
	    return 0;
	}

	/**
	 * Writes the layout that the Parcel constructor expects; see that constructor for the required
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(_id);
		dest.writeInt(_typeid);
		dest.writeInt(_position);
		dest.writeString(_sku);
		dest.writeString(_name);
		// Each map is written as its size followed by key and value pairs, with Region keys
		// written by enum name so they can be restored with valueOf.
		dest.writeInt(_names.size());
		for(Region key : _names.keySet())
		{
			dest.writeString(key.name());
			dest.writeString(_names.get(key));
		}
		dest.writeString(_description);
		dest.writeInt(_descriptions.size());
		for(Region key : _descriptions.keySet())
		{
			dest.writeString(key.name());
			dest.writeString(_descriptions.get(key));
		}
		// A SparseArray is walked by index, with keyAt giving the country id. Only the PriceInfo
		// is written, because the reader recovers the key from getCountryID.
		dest.writeInt(_minprices.size());
		for(int i = 0; i < _minprices.size(); i++)
		{
			dest.writeParcelable(_minprices.get(_minprices.keyAt(i)), flags);
		}
		dest.writeInt(_maxprices.size());
		for(int i = 0; i < _maxprices.size(); i++)
		{
			dest.writeParcelable(_maxprices.get(_maxprices.keyAt(i)), flags);
		}
		dest.writeInt(_highlights.size());
		for(Region regionKey : _highlights.keySet())
		{
			dest.writeString(regionKey.name());
			dest.writeInt(_highlights.get(regionKey).size());
			for(String key : _highlights.get(regionKey).keySet())
			{
				dest.writeString(key);
				dest.writeString(_highlights.get(regionKey).get(key));
			}
		}
		dest.writeInt(_placements.size());
		for(Integer i : _placements)
		{
			dest.writeInt(i);
		}
		dest.writeParcelable(_vendor, flags);
		dest.writeInt(_shows.size());
		for(cyraZoShowInfo show : _shows)
		{
			dest.writeParcelable(show, flags);
		}
		dest.writeInt(_associations.size());
		for(cyraZoAssociationInfo assoc : _associations)
		{
			dest.writeParcelable(assoc, flags);
		}
		if(_videoURL == null)
		{
			dest.writeValue(null);
		}
		else
		{
			dest.writeString(_videoURL.toString());
		}
		dest.writeParcelable(_image, flags);
		dest.writeParcelable(_thumbnail, flags);
		// name() needs a non-null action; every public constructor chain supplies
		// ProductAction.none when no action is given.
		dest.writeString(_action.name());
	}

	/**
	 * Single-price form: minprice is passed as both the minimum and the maximum, shows start empty
	 * and the action is none.
	 */
	public cyraZoProductInfo(int id, int typeid, String sku, int position, String name, TypedMap<Region, String> names, String description, TypedMap<Region, String> descriptions, PriceInfo minprice, TypedMap<Region, TypedMap<String, String>> highlights, ArrayList<Integer> placements, cyraZoVendorInfo vendor, ArrayList<cyraZoAssociationInfo> associations, URL videoURL, cyraZoImageInfo image, cyraZoImageInfo thumbnail)
	{
		this(id, typeid, sku, position, name, names, description, descriptions, minprice, highlights, placements, vendor, associations, videoURL, image, thumbnail, ProductAction.none);
	}
	
	public cyraZoProductInfo(int id, int typeid, String sku, int position, String name, TypedMap<Region, String> names, String description, TypedMap<Region, String> descriptions, PriceInfo minprice, TypedMap<Region, TypedMap<String, String>> highlights, ArrayList<Integer> placements, cyraZoVendorInfo vendor, ArrayList<cyraZoAssociationInfo> associations, URL videoURL, cyraZoImageInfo image, cyraZoImageInfo thumbnail, ProductAction action)
	{
		// Passing minprice twice means getPrice sees equal amounts and returns this price for its
		// country.
		this(id, typeid, sku, position, name, names, description, descriptions, minprice, minprice, highlights, placements, vendor, new ArrayList<cyraZoShowInfo>(), associations, videoURL, image, thumbnail, action);
	}
	
	public cyraZoProductInfo(int id, int typeid, String sku, int position, String name, TypedMap<Region, String> names, String description, TypedMap<Region, String> descriptions, PriceInfo minprice, PriceInfo maxprice, TypedMap<Region, TypedMap<String, String>> highlights, ArrayList<Integer> placements, cyraZoVendorInfo vendor, ArrayList<cyraZoShowInfo> shows, ArrayList<cyraZoAssociationInfo> associations, URL videoURL, cyraZoImageInfo image, cyraZoImageInfo thumbnail)
	{
		this(id, typeid, sku, position, name, names, description, descriptions, minprice, maxprice, highlights, placements, vendor, shows, associations, videoURL, image, thumbnail, ProductAction.none);
	}
	
	public cyraZoProductInfo(int id, int typeid, String sku, int position, String name, TypedMap<Region, String> names, String description, TypedMap<Region, String> descriptions, PriceInfo minprice, PriceInfo maxprice, TypedMap<Region, TypedMap<String, String>> highlights, ArrayList<Integer> placements, cyraZoVendorInfo vendor, ArrayList<cyraZoShowInfo> shows, ArrayList<cyraZoAssociationInfo> associations, URL videoURL, cyraZoImageInfo image, cyraZoImageInfo thumbnail, ProductAction action)
	{
		// Builds empty SparseArrays through the full constructor and then files each price under
		// its own country id. A min and a max for different countries end up in different entries.
		this(id, typeid, sku, position, name, names, description, descriptions, new SparseArray<PriceInfo>(), new SparseArray<PriceInfo>(), highlights, placements, vendor, shows, associations, videoURL, image, thumbnail, action);
		_minprices.put(minprice.getCountryID(), minprice);
		_maxprices.put(maxprice.getCountryID(), maxprice);
	}
	
	public cyraZoProductInfo(int id, int typeid, String sku, int position, String name, TypedMap<Region, String> names, String description, TypedMap<Region, String> descriptions, SparseArray<PriceInfo> minprices, TypedMap<Region, TypedMap<String, String>> highlights, ArrayList<Integer> placements, cyraZoVendorInfo vendor, ArrayList<cyraZoAssociationInfo> associations, URL videoURL, cyraZoImageInfo image, cyraZoImageInfo thumbnail)
	{
		this(id, typeid, sku, position, name, names, description, descriptions, minprices, highlights, placements, vendor, associations, videoURL, image, thumbnail, ProductAction.none);
	}
	
	public cyraZoProductInfo(int id, int typeid, String sku, int position, String name, TypedMap<Region, String> names, String description, TypedMap<Region, String> descriptions, SparseArray<PriceInfo> minprices, TypedMap<Region, TypedMap<String, String>> highlights, ArrayList<Integer> placements, cyraZoVendorInfo vendor, ArrayList<cyraZoAssociationInfo> associations, URL videoURL, cyraZoImageInfo image, cyraZoImageInfo thumbnail, ProductAction action)
	{
		// The same SparseArray instance becomes both _minprices and _maxprices, so a price put
		// into one is also seen through the other.
		this(id, typeid, sku, position, name, names, description, descriptions, minprices, minprices, highlights, placements, vendor, new ArrayList<cyraZoShowInfo>(), associations, videoURL, image, thumbnail, action);
	}
	
	public cyraZoProductInfo(int id, int typeid, String sku, int position, String name, TypedMap<Region, String> names, String description, TypedMap<Region, String> descriptions, SparseArray<PriceInfo> minprices, SparseArray<PriceInfo> maxprices, TypedMap<Region, TypedMap<String, String>> highlights, ArrayList<Integer> placements, cyraZoVendorInfo vendor, ArrayList<cyraZoShowInfo> shows, ArrayList<cyraZoAssociationInfo> associations, URL videoURL, cyraZoImageInfo image, cyraZoImageInfo thumbnail)
	{
		this(id, typeid, sku, position, name, names, description, descriptions, minprices, maxprices, highlights, placements, vendor, shows, associations, videoURL, image, thumbnail, ProductAction.none);
	}

	/**
	 * Full constructor that every other public constructor chains to. It stores the given
	 * collections as references without copying them, so later changes made by the caller show up
	 * in this product.
	 */
	public cyraZoProductInfo(int id, int typeid, String sku, int position, String name, TypedMap<Region, String> names, String description, TypedMap<Region, String> descriptions, SparseArray<PriceInfo> minprices, SparseArray<PriceInfo> maxprices, TypedMap<Region, TypedMap<String, String>> highlights, ArrayList<Integer> placements, cyraZoVendorInfo vendor, ArrayList<cyraZoShowInfo> shows, ArrayList<cyraZoAssociationInfo> associations, URL videoURL, cyraZoImageInfo image, cyraZoImageInfo thumbnail, ProductAction action)
	{
		_id = id;
		_typeid = typeid;
		_sku = sku;
		_position = position;
		_name = name;
		_names = names;
		_description = description;
		_descriptions = descriptions;
		_minprices = minprices;
		_maxprices = maxprices;
		_highlights = highlights;
		_placements = placements;
		_vendor = vendor;
		_shows = shows;
		_associations = associations;
		_videoURL = videoURL;
		_image = image;
		_thumbnail = thumbnail;
		_action = action;
	}
	
	@Override
	public int getID()
	{
		return _id;
	}

	@Override
	public int getTypeID()
	{
		return _typeid;
	}
	
	public int getPosition()
	{
		return _position;
	}
	
	@Override
	public String getSKU()
	{
		return _sku;
	}
	
	public String getName()
	{
		return _name;
	}
	
	/**
	 * Returns null when no name is held for the region; getDescription(Region) and
	 * getHighlights(Region) behave the same way.
	 */
	public String getName(Region region)
	{
		return _names.get(region);
	}
	
	public TypedMap<Region, String> getNames()
	{
		return _names;
	}
	
	public String getDescription()
	{
		return _description;
	}
	
	public String getDescription(Region region)
	{
		return _descriptions.get(region);
	}
	
	public TypedMap<Region, String> getDescriptions()
	{
		return _descriptions;
	}
	
	/**
	 * Valid only for a product with exactly one price: getMinPrice and getMaxPrice each throw
	 * unless their array holds exactly one entry, and this method throws when the two amounts
	 * differ. For example, a min of 500 and a max of 500 return the min PriceInfo, while 500 and
	 * 800 throw.
	 */
	@Override
	public PriceInfo getPrice()
	{
		if(getMinPrice().getAmount() != getMaxPrice().getAmount())
		{
			throw new RuntimeException("Min Amount: " + getMinPrice().getAmount() + " is not equal to Max Amount: " + getMaxPrice().getAmount());
		}
		
		return getMinPrice();
	}
	
	/**
	 * Per-country form: returns null if either the min or the max for that country is missing,
	 * throws if both exist but their amounts differ, and otherwise returns the min.
	 */
	public PriceInfo getPrice(int countryID)
	{
		if(getMinPrice(countryID) == null || getMaxPrice(countryID) == null)
		{
			return null;
		}
		
		if(getMinPrice(countryID).getAmount() != getMaxPrice(countryID).getAmount())
		{
			throw new RuntimeException("Min Amount: " + getMinPrice(countryID).getAmount() + " is not equal to Max Amount: " + getMaxPrice(countryID).getAmount());
		}
		
		return getMinPrice(countryID);
	}
	
	/**
	 * Returns the min prices as the cart price list after checking only that the min and max
	 * arrays have the same number of entries; the amounts themselves are not compared here.
	 */
	@Override
	public SparseArray<PriceInfo> getPrices()
	{
		if(_minprices.size() != _maxprices.size())
		{
			throw new RuntimeException("Number of Min Prices: " + _minprices.size() + " does not match number of Max Prices: " + _maxprices.size());
		}
		
		return _minprices;
	}
	
	/**
	 * Throws unless exactly one min price is held, whether there are none or several, so it only
	 * suits single-country products.
	 */
	public PriceInfo getMinPrice()
	{
		if(_minprices.size() != 1)
		{
			throw new RuntimeException("Multiple min prices found");
		}
		
		return _minprices.valueAt(0);
	}
	
	/**
	 * Null when the country has no min price.
	 */
	public PriceInfo getMinPrice(int countryID)
	{
		return _minprices.get(countryID);
	}
	
	public PriceInfo getMaxPrice()
	{
		if(_maxprices.size() != 1)
		{
			throw new RuntimeException("Multiple max prices found");
		}
		
		return _maxprices.valueAt(0);
	}
	
	public PriceInfo getMaxPrice(int countryID)
	{
		return _maxprices.get(countryID);
	}
	
	public TypedMap<String, String> getHighlights(Region region)
	{
		return _highlights.get(region);
	}
	
	public HashMap<Region, TypedMap<String, String>> getHighlights()
	{
		return _highlights;
	}
	
	public ArrayList<Integer> getPlacements()
	{
		return _placements;
	}
	
	public cyraZoVendorInfo getVendor()
	{
		return _vendor;
	}
	
	public ArrayList<cyraZoAssociationInfo> getAssociations()
	{
		return _associations;
	}
	
	public URL getVideoURL()
	{
		return _videoURL;
	}
	
	public cyraZoImageInfo getImage()
	{
		return _image;
	}
	
	public cyraZoImageInfo getThumbnail()
	{
		return _thumbnail;
	}
	
	public ProductAction getAction()
	{
		return _action;
	}
	
	/**
	 * Runs every statement on the given database without opening a transaction itself; saveAll
	 * supplies BEGIN and COMMIT around it. Each section runs only while success is still true, so
	 * the first failing insert skips all the sections that follow it.
	 */
	public synchronized boolean save(Database db)
	{
		boolean success = false;
		
		// add and update share one path: each table is brought in line with this object whether or
		// not the row already exists.
		if(_action == ProductAction.add || _action == ProductAction.update)
		{
			success = true;
			
			// ---------------------------------------------------------------------------------------------------------
			// Product Vendor
			// ---------------------------------------------------------------------------------------------------------
			
			SqlStatement stmt = db.prepareStatement("UPDATE Vendor_Tbl\nSET name = ?\nWHERE _id = ?", true);
			stmt.bindString(1, this._vendor.getName());
			stmt.bindInt(2, this._vendor.getID());
			
			// The vendor row is upserted by trying the UPDATE first. A zero result is taken to
			// mean no row matched, and then the INSERT runs. The vendor goes first so that the
			// product row can point at its id.
			long result = stmt.execute();
			
			if(result == 0)
			{
				stmt = db.prepareStatement("INSERT INTO Vendor_Tbl\n\t(_id, name)\nVALUES\n\t(?, ?)", true);
				stmt.bindInt(1, this._vendor.getID());
				stmt.bindString(2, this._vendor.getName());
				
				result = stmt.execute();
				
				// Any result that is not positive from the vendor insert counts as failure and
				// stops the remaining sections.
				if(result <= 0)
				{
					success = false;
				}
			}
			
			
			// ---------------------------------------------------------------------------------------------------------
			// Product
			// ---------------------------------------------------------------------------------------------------------
			
			if(success)
			{
				// Same update-then-insert pattern for the product row. producttypeid, vendorid and
				// video_url are bound from the type id, the vendor and the URL.
				stmt = db.prepareStatement("UPDATE Product_Tbl\nSET producttypeid = ?, position = ?, vendorid = ?, sku = ?, name = ?, description = ?, video_url = ?\nWHERE _id = ?", true);
				stmt.bindInt(1, this.getTypeID());
				stmt.bindInt(2, this._position);
				stmt.bindInt(3, this._vendor.getID());
				stmt.bindString(4, this._sku);
				stmt.bindString(5, this._name);
				stmt.bindString(6, this._description);
				stmt.bindUrl(7, this._videoURL);
				stmt.bindInt(8, this._id);
				
				result = stmt.execute();
				
				if(result == 0)
				{
					stmt = db.prepareStatement("INSERT INTO Product_Tbl\n\t(_id, producttypeid, position, vendorid, sku, name, description, video_url)\nVALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?)", true);
					stmt.bindInt(1, this._id);
					stmt.bindInt(2, this.getTypeID());
					stmt.bindInt(3, this._position);
					stmt.bindInt(4, this._vendor.getID());
					stmt.bindString(5, this._sku);
					stmt.bindString(6, this._name);
					stmt.bindString(7, this._description);
					stmt.bindUrl(8, this._videoURL);
					
					result = stmt.execute();
					
					if(result < 0)
					{
						success = false;
					}
				}
			}

			// ---------------------------------------------------------------------------------------------------------
			// Product Information
			// ---------------------------------------------------------------------------------------------------------
			
			if(success)
			{
				// Child tables are replaced rather than merged: all rows for this product are
				// deleted and the current contents are inserted again. The delete result is not
				// checked.
				stmt = db.prepareStatement("DELETE FROM ProductInfo_Tbl\nWHERE productid = ?", true);
				stmt.bindInt(1, this._id);
				
				result = stmt.execute();
				
				for(Region region : _names.keySet())
				{
					stmt = db.prepareStatement("INSERT INTO ProductInfo_Tbl\n\t(productid, languageid, name, description)\nVALUES\n\t(?, ?, ?, ?)", true);
					stmt.bindInt(1, this._id);
					// The enum ordinal is stored as languageid. produceInfo(int, Database) turns
					// that id back into a Region by joining Language_Tbl and calling valueOf on
					// its code, so the ordinals, the Language_Tbl ids and the codes have to line
					// up.
					stmt.bindInt(2, region.ordinal());
					stmt.bindString(3, this.getName(region));
					stmt.bindString(4, this.getDescription(region));
					
					result = stmt.execute();
					
					if(result < 0)
					{
						success = false;
						break;
					}
				}
			}
			
			// ---------------------------------------------------------------------------------------------------------
			// Prices
			// ---------------------------------------------------------------------------------------------------------
			
			if(success)
			{
				stmt = db.prepareStatement("DELETE FROM Price_Tbl\nWHERE productid = ?", true);
				stmt.bindInt(1, this._id);
				
				result = stmt.execute();
				
				// For each country one row holds the min, and a second row holds the max only if
				// it differs. For example, min 500 and max 800 give rows 500 and 800; min and max
				// both 500 give one row. Reading back with Min and Max over these rows yields 500
				// and 800, or 500 and 500.
				ArrayList<PriceInfo> prices = new ArrayList<PriceInfo>();
				for(int i = 0; i < _minprices.size(); i++)
				{
					PriceInfo minprice = this.getMinPrice(_minprices.keyAt(i));
					// Min and max are paired by looking up the same country key. A country with
					// no max price stores only its min.
					PriceInfo maxprice = this.getMaxPrice(_minprices.keyAt(i));
					
					prices.add(minprice);
					if(maxprice != null && minprice.getAmount() != maxprice.getAmount())
					{
						prices.add(maxprice);
					}
				}
				
				// Each price row holds only product, country and amount; the currency format comes
				// back from Country_Tbl when the product is read.
				for(PriceInfo price : prices)
				{
					stmt = db.prepareStatement("INSERT INTO Price_Tbl\n\t(productid, countryid, amount)\nVALUES\n\t(?, ?, ?)", true);
					stmt.bindInt(1, this._id);
					stmt.bindInt(2, price.getCountryID());
					stmt.bindLong(3, price.getAmount());
					
					result = stmt.execute();
					
					if(result < 0)
					{
						success = false;
						break;
					}
				}
			}
			
			// ---------------------------------------------------------------------------------------------------------
			// Images
			// ---------------------------------------------------------------------------------------------------------
			
			if(success)
			{
				stmt = db.prepareStatement("DELETE FROM ProductImage_Tbl\nWHERE productid = ?", true);
				stmt.bindInt(1, this._id);
				
				result = stmt.execute();
				
				// Image and thumbnail are written in the same way, and a null one is skipped.
				ArrayList<cyraZoImageInfo> images = new ArrayList<cyraZoImageInfo>();
				images.add(this._image);
				images.add(this._thumbnail);
				
				for(cyraZoImageInfo image : images)
				{
					if(image != null)
					{
						stmt = db.prepareStatement("INSERT INTO ProductImage_Tbl\n\t(productid, imagetypeid, mimetype, data)\nVALUES\n(?, ?, ?, ?)", true);
						stmt.bindInt(1, this._id);
						// The type ordinal is stored as imagetypeid, while the read-back query
						// looks for the fixed ids 3 and 4. The mimetype column is always written
						// as image/png, whatever mimetype the image object holds.
						stmt.bindInt(2, image.getType().ordinal());
						stmt.bindString(3, "image/png");
						stmt.bindBytes(4, image.getImage());
						
						result = stmt.execute();
						
						if(result < 0)
						{
							success = false;
							break;
						}
					}
				}
			}
			
			// ---------------------------------------------------------------------------------------------------------
			// Highlights
			// ---------------------------------------------------------------------------------------------------------
			
			if(success)
			{
				stmt = db.prepareStatement("DELETE FROM Highlight_Tbl\nWHERE productid = ?", true);
				stmt.bindInt(1, this._id);
				
				result = stmt.execute();
				
				// One Highlight_Tbl row is written for each region and label pair, with the region
				// ordinal stored as languageid as for ProductInfo_Tbl.
				for(Region region : this._highlights.keySet())
				{
					if(this.getHighlights(region) instanceof TypedMap<?, ?>)
					{
						for(String key : this.getHighlights(region).keySet())
						{
							stmt = db.prepareStatement("INSERT INTO Highlight_Tbl\n\t(productid, languageid, label, info)\nVALUES\n\t(?, ?, ?, ?)", true);
							stmt.bindInt(1, this._id);
							stmt.bindInt(2, region.ordinal());
							stmt.bindString(3, key);
							stmt.bindString(4, this.getHighlights(region).get(key));
							
							result = stmt.execute();
							
							if(result < 0)
							{
								success = false;
								break;
							}
						}
					} 
					else
					{
						for(String key : this.getHighlights(region).keySet())
						{
							stmt = db.prepareStatement("INSERT INTO Highlight_Tbl\n\t(productid, languageid, label, info)\nVALUES\n\t(?, ?, NULL, ?)", true);
							stmt.bindInt(1, this._id);
							stmt.bindInt(2, region.ordinal());
							stmt.bindString(3, key);
							
							result = stmt.execute();
							
							if(result < 0)
							{
								success = false;
								break;
							}
						}
					}
					
					// The break inside the label loop only leaves that loop; this one also stops
					// the region loop once an insert has failed.
					if(!success)
					{
						break;
					}
				}
			}
			
			// ---------------------------------------------------------------------------------------------------------
			// Associations
			// ---------------------------------------------------------------------------------------------------------
			
			if(success)
			{
				stmt = db.prepareStatement("DELETE FROM Association_Tbl\nWHERE productid = ?", true);
				stmt.bindInt(1, this._id);
				
				result = stmt.execute();
				
				for(cyraZoAssociationInfo assoc : this._associations)
				{
					// Associations keep their own _id, and productid is always this product's id,
					// while parentid comes from the association.
					stmt = db.prepareStatement("INSERT INTO Association_Tbl\n\t(_id, associationtypeid, productid, parentid)\nVALUES\n\t(?, ?, ?, ?)", true);
					stmt.bindInt(1, assoc.getID());
					stmt.bindInt(2, assoc.getType().ordinal());
					stmt.bindInt(3, this._id);
					stmt.bindInt(4, assoc.getParentID());
					
					result = stmt.execute();
					
					if(result < 0)
					{
						success = false;
						break;
					}
				}
			}
			
			// ---------------------------------------------------------------------------------------------------------
			// Placements
			// ---------------------------------------------------------------------------------------------------------
			
			if(success)
			{
				stmt = db.prepareStatement("DELETE FROM Placement_Tbl\nWHERE productid = ?", true);
				stmt.bindInt(1, this._id);
				
				result = stmt.execute();
				
				// Placements are written one row per category id, in list order.
				for(Integer placement : this._placements)
				{
					stmt = db.prepareStatement("INSERT INTO Placement_Tbl\n\t(productid, categoryid)\nVALUES\n\t(?, ?)", true);
					stmt.bindInt(1, this._id);
					stmt.bindInt(2, placement);
					
					result = stmt.execute();
					
					if(result < 0)
					{
						success = false;
						break;
					}
				}
			}
		}
		else if(_action == ProductAction.delete)
		{
			// Deleting a product removes only its Product_Tbl row here; success is set before the
			// statements run and is not changed afterwards on this path.
			success = true;
			
			// ---------------------------------------------------------------------------------------------------------
			// Product
			// ---------------------------------------------------------------------------------------------------------
			
			SqlStatement stmt = db.prepareStatement("DELETE FROM Product_Tbl\nWHERE _id = ?", true);
			stmt.bindInt(1, this._id);
			
			long result = stmt.execute();
			
			// Vendor cleanup runs only when the product delete did not report a negative result.
			if(result >= 0)
			{
				// Remove vendors no longer referenced by any product
				stmt = db.prepareStatement("DELETE FROM Vendor_Tbl\nWHERE _id NOT IN (SELECT vendorid\n\t\t\t\t  FROM Product_Tbl)", true);
				
				result = stmt.execute();
			}
		}
		
		return success;
	}
	
	/**
	 * Saves an array of products in one transaction and returns how many were processed, or -1 if
	 * an SQLiteException rolled it back. Being static synchronized, it never runs at the same time
	 * as another saveAll call.
	 */
	public static synchronized int saveAll(cyraZoProductInfo[] products, Database db)
	{
		int count = 0;
		
		db.execute("PRAGMA foreign_keys = OFF");
		db.execute("BEGIN");
		
		try
		{
			for(cyraZoProductInfo product : products)
			{
				// The boolean from save is not checked, so count is the number of products
				// processed, not the number that succeeded. Only an SQLiteException is turned
				// into a -1 result.
				product.save(db);
				count++;
			}

			// Reached only if no exception was thrown by any save, so all products are committed
			// together.
			db.execute("COMMIT");
			
			if(db.isLoggable(Database.LogLevel.NOTICE))
			{
				Log.i(_TAG, count + " Products successfully saved");
			}
			db.clearStatements();
		}
		catch(SQLiteException e)
		{
			Log.w(_TAG, "Unable to save products", e);
			db.execute("ROLLBACK");
			
			// An SQLiteException is logged and rolled back, and the caller sees -1 rather than an
			// exception.
			count = -1;
		}
		catch(RuntimeException e)
		{
			// Any other runtime error, such as the price checks throwing, still rolls the
			// transaction back before it reaches the caller.
			db.execute("ROLLBACK");
			throw e;
		}
		finally
		{
			// Runs on commit, on rollback and on a rethrow alike, so foreign key checking is
			// restored in every case.
			db.execute("PRAGMA foreign_keys = ON");
		}
		
		return count;
	}
	
	/**
	 * Builds a product from a parsed feed map. Keys starting with @ are attributes, and nested
	 * elements are TypedMaps or lists that the Helpers calls turn into lists. Parsing of texts,
	 * categories, highlights, shows, associations and amounts happens outside the try, so errors
	 * there reach the caller; errors in the final assembly return null instead.
	 */
	@SuppressWarnings("unchecked")
	public static cyraZoProductInfo produceInfo(TypedMap<String, Object> data)
	{
		TypedMap<Region, String> names = new TypedMap<Region, String>();
		TypedMap<Region, String> descriptions = new TypedMap<Region, String>();
		// information and its info list are required here; each entry supplies a name and a
		// description for the Region named by @language.
		for(TypedMap<String, Object> info : Helpers.toMapList(((TypedMap<String, Object>) data.get("information")).get("info")))
		{
			names.put(Region.valueOf(info.getString("@language")), info.getString("name"));
			descriptions.put(Region.valueOf(info.getString("@language")), info.getString("description"));
		}
		
		ArrayList<Integer> placements = new ArrayList<Integer>();
		// Categories, details, shows and associations are each skipped when they are absent or
		// hold a String instead of a nested map.
		if(data.get("categories") != null && !(data.get("categories") instanceof String))
		{
			for(String categoryID : Helpers.toStringList(((TypedMap<String, Object>) data.get("categories")).get("category-id")))
			{
				placements.add(Integer.parseInt(categoryID));
			}
		}
		
		TypedMap<Region, TypedMap<String, String>> highlights = new TypedMap<Region, TypedMap<String, String>>();
		if(data.get("details") != null && !(data.get("details") instanceof String))
		{
			for(TypedMap<String, Object> info : Helpers.toMapList(((TypedMap<String, Object>) data.get("details")).get("info")))
			{
				// Each language gets a fresh label map, so a second info entry for the same
				// language replaces the first one's highlights.
				Region region = Region.valueOf(String.valueOf(info.get("@language")));
				highlights.put(region, new TypedMap<String, String>());
				
				for(TypedMap<String, Object> highlight : Helpers.toMapList(info.get("highlight")))
				{
					highlights.get(region).put(String.valueOf(highlight.get("label")), String.valueOf(highlight.get("value")));
				}
			}
		}
		
		ArrayList<cyraZoShowInfo> shows = new ArrayList<cyraZoShowInfo>();
		if(data.get("shows") != null && !(data.get("shows") instanceof String))
		{
			for(TypedMap<String, Object> show : Helpers.toMapList(((TypedMap<String, Object>) data.get("shows")).get("show")))
			{
				shows.add(cyraZoShowInfo.produceInfo(show));
			}
		}
		
		ArrayList<cyraZoAssociationInfo> associations = new ArrayList<cyraZoAssociationInfo>();
		if(data.get("associations") != null && !(data.get("associations") instanceof String))
		{
			for(TypedMap<String, Object> link : Helpers.toMapList(((TypedMap<String, Object>) data.get("associations")).get("link")))
			{
				// Each link is given the parent product's @id as @product-id before parsing, which
				// changes the input map in place.
				link.put("@product-id", data.getInteger("@id"));
				associations.add(cyraZoAssociationInfo.produceInfo(link));
			}
		}
		
		// amounts maps a key to one or more price entries, and every entry is filed under its own
		// country id.
		SparseArray<PriceInfo> minprices = new SparseArray<PriceInfo>();
		SparseArray<PriceInfo> maxprices = new SparseArray<PriceInfo>();
		TypedMap<String, Object> amounts = (TypedMap<String, Object>) data.get("amounts");
		for(String key : amounts.keySet())
		{
			for(TypedMap<String, Object> amount : Helpers.toMapList(amounts.get(key)))
			{
				PriceInfo price = PriceInfo.produceInfo(amount);
				
				// amount sets both the min and the max for its country, while min-amount and
				// max-amount set one side each. For example, min-amount 500 and max-amount 800 for
				// country 1 give a price range, while amount 500 alone gives min and max both 500.
				// If several keys hit the same country, the one the map iterates last wins on each
				// side.
				if(key.equalsIgnoreCase("amount"))
				{
					minprices.put(price.getCountryID(), price);
					maxprices.put(price.getCountryID(), price);
				}
				else if(key.equalsIgnoreCase("min-amount"))
				{
					minprices.put(price.getCountryID(), price);
				}
				else if(key.equalsIgnoreCase("max-amount"))
				{
					maxprices.put(price.getCountryID(), price);
				}
			}
		}
		
		// Stays null if any step in the try throws.
		cyraZoProductInfo product = null;
		
		try
		{
			// A missing or empty video-url gives null, while a non-empty string that is not a
			// valid URL throws and makes the whole result null.
			URL videoURL = (data.get("video-url") != null && ((String) data.get("video-url")).length() > 0) ? new URL((String) data.get("video-url")) : null;
			
			// Default image type ids: 3 = product image, 4 = product thumbnail
			if(data.get("image") != null && ((TypedMap<String, Object>) data.get("image")).get("@type-id") == null)
			{
				((TypedMap<String, Object>) data.get("image")).put("@type-id", 3);
			}
			if(data.get("thumbnail") != null && ((TypedMap<String, Object>) data.get("thumbnail")).get("@type-id") == null)
			{
				((TypedMap<String, Object>) data.get("thumbnail")).put("@type-id", 4);
			}
			
			// The action is matched case-insensitively, and any other value becomes none, so save
			// will not write the product.
			ProductAction action = data.getString("@action").equalsIgnoreCase("add") ? ProductAction.add
					: data.getString("@action").equalsIgnoreCase("update") ? ProductAction.update
					: data.getString("@action").equalsIgnoreCase("delete") ? ProductAction.delete : ProductAction.none;
			
			// Vendor, image and thumbnail come from their own produceInfo methods, and the image
			// maps carry the type ids defaulted just above.
			product = new cyraZoProductInfo(data.getInteger("@id").intValue(), data.getInteger("@type-id").intValue(), data.getString("@sku"), data.getInteger("@position").intValue(), data.getString("name"), names, data.getString("description"), descriptions, minprices, maxprices, highlights, placements, cyraZoVendorInfo.produceInfo((TypedMap<String, Object>) data.get("vendor")), shows, associations, videoURL, cyraZoImageInfo.produceInfo((TypedMap<String, Object>) data.get("image")), cyraZoImageInfo.produceInfo((TypedMap<String, Object>) data.get("thumbnail")), action);
		}
		catch(Exception e)
		{
			// The exception is only printed; callers learn of the failure through the null return.
			e.printStackTrace();
		}
		
		return product;
	}
	
	/**
	 * Rebuilds one product from the tables that save writes. It returns null when the main query
	 * yields no row, which happens when the id is absent or has no enabled price in an enabled
	 * country.
	 */
	public static cyraZoProductInfo produceInfo(int id, Database db)
	{
		cyraZoProductInfo product;
		
		StringBuilder builder = new StringBuilder();
		// Min and Max over Price_Tbl together with the GROUP BY give one row per product, country
		// and image combination, holding the lowest and the highest amount stored for that
		// country.
		builder.append("SELECT P._id AS productid, P.sku AS sku, P.name AS name, P.description AS description, P.producttypeid AS producttypeid, P.position AS position, P.video_url AS video_url,\n\t\t");
		builder.append("Min(Prc.amount) AS minamount, Max(Prc.amount) AS maxamount,\n\t\t");
		builder.append("C._id AS countryid, C.priceformat AS priceformat, C.symbol AS symbol, C.currency AS currency,\n\t\t");
		builder.append("Img1._id AS imageid, Img1.mimetype AS imagetype, Img1.data AS image,\n\t\t");
		builder.append("Img2._id AS thumbnailid, Img2.mimetype AS thumbnailtype, Img2.data AS thumbnail\n");
		builder.append("FROM Product_Tbl P\n");
		// Inner joins mean the product is only found when it has at least one enabled price whose
		// country is enabled.
		builder.append("INNER JOIN Price_Tbl Prc ON P._id = Prc.productid AND Prc.enabled = 1\n");
		builder.append("INNER JOIN Country_Tbl C ON Prc.countryid = C._id AND C.enabled = 1\n");
		// Outer joins keep the row when no image or thumbnail exists, leaving those columns null.
		builder.append("LEFT OUTER JOIN ProductImage_Tbl Img1 ON P._id = Img1.productid AND Img1.imagetypeid = ");
		// image type id of the product image
		builder.append(3);
		builder.append(" AND Img1.enabled = 1\n");
		builder.append("LEFT OUTER JOIN ProductImage_Tbl Img2 ON P._id = Img2.productid AND Img2.imagetypeid = ");
		// image type id of the product thumbnail
		builder.append(4);
		builder.append(" AND Img2.enabled = 1\n");
		builder.append("WHERE P._id = ?\nGROUP BY P._id, P.sku, P.name, P.description, P.producttypeid, P.position, P.video_url,\n\t\t");
		builder.append("C._id, C.priceformat, C.symbol, C.currency,\n\t\t");
		builder.append("Img1._id, Img1.mimetype, Img1.data,\n\t\t");
		builder.append("Img2._id, Img2.mimetype, Img2.data");
		
		String[] strArgs = new String[1];
		strArgs[0] = String.valueOf(id);
		
		// Only the first row is used, so when prices exist for several countries the product is
		// built with one country's min and max.
		TypedMap<String, Object> row = db.queryFirstRowWithArgs(builder.toString(), strArgs);
		
		if(row != null)
		{
			// Column names are read in upper case here and in every query below. The country's
			// format, symbol and currency are copied into both the min and the max PriceInfo.
			PriceInfo minprice = new PriceInfo(row.getInteger("COUNTRYID").intValue(), row.getInteger("MINAMOUNT").intValue(), row.getString("PRICEFORMAT"), row.getString("SYMBOL"), row.getString("CURRENCY"));
			PriceInfo maxprice = new PriceInfo(row.getInteger("COUNTRYID").intValue(), row.getInteger("MAXAMOUNT").intValue(), row.getString("PRICEFORMAT"), row.getString("SYMBOL"), row.getString("CURRENCY"));
	
			TypedMap<Region, String> names = new TypedMap<Region, String>();
			TypedMap<Region, String> descriptions = new TypedMap<Region, String>();
			// Language rows that are disabled are dropped by the join, and Region.valueOf throws
			// on a code that is not a Region constant.
			for(TypedMap<String, Object> info : db.queryAllWithArgs("SELECT PI.name AS name, PI.description AS description, L.code AS language\nFROM ProductInfo_Tbl PI\nINNER JOIN Language_Tbl L ON PI.languageid = L._id AND L.enabled = 1\nWHERE PI.productid = ?", strArgs))
			{
				names.put(Region.valueOf(info.getString("LANGUAGE")), info.getString("NAME"));
				descriptions.put(Region.valueOf(info.getString("LANGUAGE")), info.getString("DESCRIPTION"));
			}
			
			ArrayList<Integer> placements = new ArrayList<Integer>();
			for(TypedMap<String, Object> map : db.queryAllWithArgs("SELECT categoryid\nFROM Placement_Tbl\nWHERE productid = ?", strArgs))
			{
				placements.add(map.getInteger("CATEGORYID"));
			}
			
			TypedMap<Region, TypedMap<String, String>> highlights = new TypedMap<Region, TypedMap<String, String>>();
			
			// Highlights are grouped by language, with a label map created the first time each
			// language appears.
			for(TypedMap<String, Object> info : db.queryAllWithArgs("SELECT HL.label AS label, HL.info AS info, L.code AS language\nFROM HighLight_Tbl HL\nINNER JOIN Language_Tbl L ON HL.languageid = L._id AND L.enabled = 1\nWHERE HL.productid = ? AND HL.enabled = 1", strArgs))
			{
				Region region = Region.valueOf(info.getString("LANGUAGE"));
				
				if(!highlights.containsKey(region))
				{
					highlights.put(region, new TypedMap<String, String>());
				}
				
				highlights.get(region).put(info.getString("LABEL"), info.getString("INFO"));
			}
			
			ArrayList<cyraZoAssociationInfo> associations = new ArrayList<cyraZoAssociationInfo>();
			// Matches rows where this product is either the product or the parent, so links in
			// which it is the parent are loaded too.
			for(TypedMap<String, Object> map : db.queryAllWithArgs("SELECT _id AS id, associationtypeid, productid, parentid\nFROM Association_Tbl\nWHERE productid = ? OR parentid = ?", new String[] { String.valueOf(id), String.valueOf(id) }))
			{
				associations.add(new cyraZoAssociationInfo(map.getInteger("ID").intValue(), map.getInteger("ASSOCIATIONTYPEID").intValue(), map.getInteger("PRODUCTID").intValue(), map.getInteger("PARENTID").intValue()));
			}
			
			// Shows are not stored by save, so a product loaded from the database always has an
			// empty list.
			ArrayList<cyraZoShowInfo> shows = new ArrayList<cyraZoShowInfo>();
			URL videoURL = null;
			
			try
			{
				videoURL = (row.get("VIDEO_URL") != null) ? new URL(row.getString("VIDEO_URL")) : null;
			}
			catch(MalformedURLException e)
			{
			}
			
			cyraZoImageInfo image = (row.get("IMAGEID") != null) ? new cyraZoImageInfo(row.getInteger("IMAGEID").intValue(), cyraZoImageInfo.TYPES.PRODUCT_IMAGE, row.getString("IMAGETYPE"), (byte[]) row.get("IMAGE")) : null;
			
			cyraZoImageInfo thumbnail = (row.get("THUMBNAILID") != null) ? new cyraZoImageInfo(row.getInteger("THUMBNAILID").intValue(), cyraZoImageInfo.TYPES.PRODUCT_THUMBNAIL, row.getString("THUMBNAILTYPE"), (byte[]) row.get("THUMBNAIL")) : null;
			
			// A null position column falls back to 9999.
			int position = (row.get("POSITION") != null) ? row.getInteger("POSITION").intValue() : 9999; 
			
			// This call leaves the vendor null and, through the constructor chain, sets the action
			// to none.
			product = new cyraZoProductInfo(id, row.getInteger("PRODUCTTYPEID").intValue(), row.getString("SKU"), position, row.getString("NAME"), names, row.getString("DESCRIPTION"), descriptions, minprice, maxprice, highlights, placements, null, shows, associations, videoURL, image, thumbnail);
		}
		else
		{
			product = null;
		}
		
		return product;
	}
	
	/**
	 * Loads or returns products of every type from the cache.
	 */
	public static SparseArray<cyraZoProductInfo> produceAll(Database db)
	{
		return produceAll(db, false);
	}
	
	public static SparseArray<cyraZoProductInfo> produceAll(Database db, boolean forceReload)
	{
		return produceAll(db, 0, forceReload);
	}
	
	public static SparseArray<cyraZoProductInfo> produceAll(Database db, Integer typeID)
	{
		return produceAll(db, typeID.intValue(), false);
	}
	
	/**
	 * typeID 0 means all types. The query runs when the cache is empty, when forceReload is set,
	 * or when a non-zero type is not cached yet; otherwise the cached arrays are returned without
	 * touching the database.
	 */
	public static SparseArray<cyraZoProductInfo> produceAll(Database db, int typeID, boolean forceReload)
	{
		// For example, produceAll(db, 17, false) with type 17 already cached does no query, while
		// with 17 missing it loads only products of type 17.
		if(_PRODUCTS == null || forceReload || (typeID > 0 && !_PRODUCTS.containsKey(typeID)))
		{
			cyraZoProductInfo product;
			
			String sql = "SELECT _id\nFROM Product_Tbl\nWHERE enabled = 1";
			if(typeID > 0)
			{
				// The type filter is appended as text to the WHERE clause, before the ORDER BY clause.
				sql += " AND producttypeid = " + typeID;
			}
			sql += "\nORDER BY position ASC";
			
			ArrayList<TypedMap<String, Object>> results = db.queryAll(sql);
			
			// The results are collected in a fresh map first and merged into the cache only after
			// every row is built.
			HashMap<Integer, SparseArray<cyraZoProductInfo>> hashmap = new HashMap<Integer, SparseArray<cyraZoProductInfo>>();
			for(TypedMap<String, Object> row : results)
			{
				int id = row.getInteger("_ID");
				product = produceInfo(id, db);
				
				// Products for which produceInfo(int, Database) returned null, such as those
				// without an enabled price, are logged and left out.
				if(product == null)
				{
					Log.w(_TAG, "Product: " + row.get("_ID") + " not instantiated");
					continue;
				}
				
				if(hashmap.get(product.getTypeID()) == null)
				{
					hashmap.put(product.getTypeID(), new SparseArray<cyraZoProductInfo>());
				}
				
				hashmap.get(product.getTypeID()).put(product.getID(), product);
			}
			
			if(_PRODUCTS == null)
			{
				_PRODUCTS = new HashMap<Integer, SparseArray<cyraZoProductInfo>>();
			}
			
			// putAll replaces the whole array for each type found now; types absent from this
			// query keep their earlier cached arrays.
			_PRODUCTS.putAll(hashmap);
		}
		
		// For all types, a new SparseArray merging every cached type is returned, so changing it
		// does not touch the cache.
		if(typeID == 0)
		{
			SparseArray<cyraZoProductInfo> products = new SparseArray<cyraZoProductInfo>();
			cyraZoProductInfo product;
			
			for(Integer key : _PRODUCTS.keySet())
			{
				for(int i = 0; i < _PRODUCTS.get(key).size(); i++)
				{
					product = _PRODUCTS.get(key).get(_PRODUCTS.get(key).keyAt(i));
					products.put(product.getID(), product);
				}
			}
			
			return products;
		}
		else
		{
			// Returns the cached array itself, or null when no enabled product of that type
			// exists, in which case the next call for that type queries again.
			return _PRODUCTS.get(typeID);
		}
	}
	
	/**
	 * CartProduct members this product has no value for: it returns 0 trips and a null tag.
	 */
	@Override
	public int getTripCount()
	{
		return 0;
	}
	
	@Override
	public String getTag()
	{
		return null;
	}
	
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("id = " + _id);
		buffer.append(", type-id = " + _typeid);
		buffer.append(", position = " + _position);
		buffer.append(", SKU = " + _sku);
		buffer.append(", name = " + _name);
		buffer.append(", names = " + _names);
		buffer.append(", description = " + _description);
		buffer.append(", descriptions = " + _descriptions);
		buffer.append(", min-prices = " + _minprices);
		buffer.append(", max-prices = " + _maxprices);
		buffer.append(", highlights = " + _highlights);
		buffer.append(", placements = " + _placements);
		buffer.append(", vendor = " + _vendor);
		buffer.append(", shows = " + _shows);
		buffer.append(", associations = " + _associations);
		buffer.append(", video-url = " + _videoURL);
		buffer.append(", image = " + _image);
		buffer.append(", thumbnail = " + _thumbnail);
		buffer.append(", action = " + _action);
		
		return buffer.toString();
	}

	/**
	 * Combines every field with the usual multiply-by-31 scheme, treating a null field as 0, over
	 * the same fields that equals compares.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_action == null) ? 0 : _action.hashCode());
		result = prime * result
				+ ((_associations == null) ? 0 : _associations.hashCode());
		result = prime * result
				+ ((_description == null) ? 0 : _description.hashCode());
		result = prime * result
				+ ((_descriptions == null) ? 0 : _descriptions.hashCode());
		result = prime * result
				+ ((_highlights == null) ? 0 : _highlights.hashCode());
		result = prime * result + _id;
		result = prime * result + ((_image == null) ? 0 : _image.hashCode());
		result = prime * result
				+ ((_maxprices == null) ? 0 : _maxprices.hashCode());
		result = prime * result
				+ ((_minprices == null) ? 0 : _minprices.hashCode());
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		result = prime * result + ((_names == null) ? 0 : _names.hashCode());
		result = prime * result
				+ ((_placements == null) ? 0 : _placements.hashCode());
		result = prime * result + _position;
		result = prime * result + ((_shows == null) ? 0 : _shows.hashCode());
		result = prime * result + ((_sku == null) ? 0 : _sku.hashCode());
		result = prime * result
				+ ((_thumbnail == null) ? 0 : _thumbnail.hashCode());
		result = prime * result + _typeid;
		result = prime * result + ((_vendor == null) ? 0 : _vendor.hashCode());
		result = prime * result
				+ ((_videoURL == null) ? 0 : _videoURL.hashCode());
		return result;
	}

	/**
	 * Two products are equal only when every field matches, including the action and all
	 * collections, each compared with its own equals method.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoProductInfo))
			return false;
		cyraZoProductInfo other = (cyraZoProductInfo) obj;
		if (_action != other._action)
			return false;
		if (_associations == null)
		{
			if (other._associations != null)
				return false;
		}
		else if (!_associations.equals(other._associations))
			return false;
		if (_description == null) {
			if (other._description != null)
				return false;
		}
		else if (!_description.equals(other._description))
			return false;
		if (_descriptions == null) {
			if (other._descriptions != null)
				return false;
		}
		else if (!_descriptions.equals(other._descriptions))
			return false;
		if (_highlights == null) {
			if (other._highlights != null)
				return false;
		}
		else if (!_highlights.equals(other._highlights))
			return false;
		if (_id != other._id)
			return false;
		if (_image == null) {
			if (other._image != null)
				return false;
		}
		else if (!_image.equals(other._image))
			return false;
		if (_maxprices == null) {
			if (other._maxprices != null)
				return false;
		}
		else if (!_maxprices.equals(other._maxprices))
			return false;
		if (_minprices == null) {
			if (other._minprices != null)
				return false;
		}
		else if (!_minprices.equals(other._minprices))
			return false;
		if (_name == null) {
			if (other._name != null)
				return false;
		}
		else if (!_name.equals(other._name))
			return false;
		if (_names == null) {
			if (other._names != null)
				return false;
		}
		else if (!_names.equals(other._names))
			return false;
		if (_placements == null) {
			if (other._placements != null)
				return false;
		}
		else if (!_placements.equals(other._placements))
			return false;
		if (_position != other._position)
			return false;
		if (_shows == null) {
			if (other._shows != null)
				return false;
		}
		else if (!_shows.equals(other._shows))
			return false;
		if (_sku == null) {
			if (other._sku != null)
				return false;
		}
		else if (!_sku.equals(other._sku))
			return false;
		if (_thumbnail == null) {
			if (other._thumbnail != null)
				return false;
		}
		else if (!_thumbnail.equals(other._thumbnail))
			return false;
		if (_typeid != other._typeid)
			return false;
		if (_vendor == null) {
			if (other._vendor != null)
				return false;
		}
		else if (!_vendor.equals(other._vendor))
			return false;
		if (_videoURL == null) {
			if (other._videoURL != null)
				return false;
		}
		else if (!_videoURL.equals(other._videoURL))
			return false;
		return true;
	}
}
