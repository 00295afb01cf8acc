/*
 * Carries a product record and moves it between Android components through Parcel. The record
 * holds ids, a SKU and a position, default and per-region names and descriptions, minimum and
 * maximum prices keyed by int, highlight maps per region, placement ids, a video URL and two
 * images. writeToParcel flattens the fields in a fixed order and writes each collection's count
 * before its entries. The private Parcel constructor reads them back in that same order, and
 * CREATOR exposes it to the platform. equals and hashCode cover every field, with helper routines
 * for the two price tables.
 */
package com.caltetia.sdk.dao.mlookup;

import sdk.mretail.core.PlannerContext;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import sdk.mretail.core.PlannerContext.Region;
import app.cyrazo.TypedMap;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class cyraZoMutableProductInfo implements Parcelable {

	private static final String _TAG = cyraZoMutableProductInfo.class.getName();
	

	/**
	 * The Android framework uses this to rebuild instances. createFromParcel delegates to the
	 * private Parcel constructor, and newArray returns an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<cyraZoMutableProductInfo> CREATOR = new Parcelable.Creator<cyraZoMutableProductInfo>() {
		@Override
		public cyraZoMutableProductInfo createFromParcel(Parcel source) {
			return new cyraZoMutableProductInfo(source);
		}

		@Override
		public cyraZoMutableProductInfo[] newArray(int size) {
			return new cyraZoMutableProductInfo[size];
		}
	};

	private String _description;

	private Map<Region, String> _descriptions;

	private Map<Region,Map<String,String>> _highlights;
	
	private int _id;

	private cyraZoImageInfo _image;

	/**
	 * Price tables keyed by an int. SparseArray keeps its keys in ascending order, and pricesEqual
	 * and pricesHash rely on that order.
	 */
	private SparseArray<Integer> _maxprices;

	private SparseArray<Integer> _minprices;

	private String _name;

	private Map<Region, String> _names;

	private List<Integer> _placements;
	
	private int _position;

	private String _sku;

	private cyraZoImageInfo _thumbnail;

	private int _typeid;

	/**
	 * Null when no video address is set. The Parcel constructor also leaves it null when the
	 * stored string cannot be parsed as a URL.
	 */
	private URL _videoURL;
	
	public String getDescription() {
		return _description;
	}

    public Map<Region, String> getDescriptions() {
        return _descriptions;
    }

	public Map<Region,Map<String,String>> getHighlights() {
        return _highlights;
    }

	public int getID() {
		return _id;
	}
	
	public cyraZoImageInfo getImage() {
		return _image;
	}

	public SparseArray<Integer> getMaxPrices() {
		return _maxprices;
	}

	public SparseArray<Integer> getMinPrices() {
		return _minprices;
	}

	public String getName() {
		return _name;
	}

	public Map<Region, String> getNames() {
		return _names;
	}
	
	public List<Integer> getPlacements() {
        return _placements;
    }

	public int getPosition() {
		return _position;
	}

	public String getSKU() {
		return _sku;
	}
	
	public cyraZoImageInfo getThumbnail() {
		return _thumbnail;
	}

	public int getTypeID() {
		return _typeid;
	}
	
	public URL getVideoURL()	{
		return _videoURL;
	}
	
	/**
	 * Compares all fifteen fields, with null-safe equals for the reference fields. The two price
	 * tables instead go through pricesEqual, after an extra null check on the other side, because
	 * that helper dereferences both arguments.
	 */
	@Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof cyraZoMutableProductInfo))
            return false;
        cyraZoMutableProductInfo other = (cyraZoMutableProductInfo) obj;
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
        // SparseArray does not override equals, so price tables are compared and hashed entry by
        // entry.
        if (_maxprices == null) {
            if (other._maxprices != null)
                return false;
        }
        else if (other._maxprices == null || !pricesEqual(_maxprices, other._maxprices))
            return false;
        if (_minprices == null) {
            if (other._minprices != null)
                return false;
        }
        else if (other._minprices == null || !pricesEqual(_minprices, other._minprices))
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
        if (_videoURL == null) {
            if (other._videoURL != null)
                return false;
        }
        else if (!_videoURL.equals(other._videoURL))
            return false;
        return true;
    }	
	
    /**
     * Uses the same fifteen fields as equals, folding each in with multiplier 31 and 0 for null.
     * The price tables go through pricesHash, so two tables that are equal under pricesEqual give
     * the same value here.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_description == null) ? 0 : _description.hashCode());
        result = prime * result + ((_descriptions == null) ? 0 : _descriptions.hashCode());
        result = prime * result + ((_highlights == null) ? 0 : _highlights.hashCode());
        result = prime * result + _id;
        result = prime * result + ((_image == null) ? 0 : _image.hashCode());
        result = prime * result + ((_maxprices == null) ? 0 : pricesHash(_maxprices));
        result = prime * result + ((_minprices == null) ? 0 : pricesHash(_minprices));
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        result = prime * result + ((_names == null) ? 0 : _names.hashCode());
        result = prime * result + ((_placements == null) ? 0 : _placements.hashCode());
        result = prime * result + _position;
        result = prime * result + ((_sku == null) ? 0 : _sku.hashCode());
        result = prime * result + ((_thumbnail == null) ? 0 : _thumbnail.hashCode());
        result = prime * result + _typeid;
        result = prime * result + ((_videoURL == null) ? 0 : _videoURL.hashCode());
        return result;
    }

    /**
     * Walks both tables by index. SparseArray stores keys sorted, so equal sizes plus equal keys
     * and values at every index mean the same mappings. Example: {1:5, 3:7} against {1:5, 3:8}
     * passes the size check and index 0, then fails on the value at index 1. Both arguments must
     * be non-null.
     */
    private static boolean pricesEqual(SparseArray<Integer> a, SparseArray<Integer> b) {
        if (a.size() != b.size())
            return false;
        for (int i = 0; i < a.size(); i++) {
            if (a.keyAt(i) != b.keyAt(i))
                return false;
            Integer va = a.valueAt(i);
            Integer vb = b.valueAt(i);
            // Null-safe value comparison: a null slot matches only another null slot.
            if (va == null ? vb != null : !va.equals(vb))
                return false;
        }
        return true;
    }

    /**
     * Combines the key and then the value of each entry, in ascending key order, starting from 1.
     * Example: a table holding only key 2 with value 10 gives 31*1+2 = 33, then 31*33+10 = 1033.
     * An empty table hashes to 1.
     */
    private static int pricesHash(SparseArray<Integer> a) {
        int h = 1;
        for (int i = 0; i < a.size(); i++) {
            Integer v = a.valueAt(i);
            h = 31 * h + a.keyAt(i);
            h = 31 * h + (v == null ? 0 : v.hashCode());
        }
        return h;
    }

	public void setDescription(String description) {
		_description = description;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setPlacements(List<Integer> placements)	{
	    _placements = placements;
    }
	
	public void setPosition(int position){
		_position = position;
	}

	public void setSKU(String sku){
		_sku = sku;
	}

	public void setTypeID(int typeid){
		_typeid = typeid;
	}

	/**
	 * Puts every field on one line. Maps and lists print through their own toString, and the price
	 * tables and images print whatever their toString produces.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id = " + _id);
		sb.append(", type-id = " + _typeid);
		sb.append(", position = " + _position);
		sb.append(", SKU = " + _sku);
		sb.append(", name = " + _name);
		sb.append(", names = " + _names);
		sb.append(", description = " + _description);
		sb.append(", descriptions = " + _descriptions);
		sb.append(", min-prices = " + _minprices);
		sb.append(", max-prices = " + _maxprices);
		sb.append(", highlights = " + _highlights);
		sb.append(", placements = " + _placements);
		sb.append(", video-url = " + _videoURL);
		sb.append(", image = " + _image);
		sb.append(", thumbnail = " + _thumbnail);
		return sb.toString();
	}

	/**
	 * Stores every argument as given and keeps references to the collections, URL and images
	 * rather than copies. Nothing is checked here. writeToParcel later needs names, descriptions,
	 * both price tables, highlights and placements to be non-null.
	 */
	public cyraZoMutableProductInfo(int id, int typeid, String sku, int position, String name, Map<Region, String> names, String description, Map<Region, String> descriptions, SparseArray<Integer> minprices, SparseArray<Integer> maxprices, Map<Region,Map<String,String>> highlights, List<Integer> placements, URL videoURL, cyraZoImageInfo image, cyraZoImageInfo thumbnail) {
		this._id = id;
		this._typeid = typeid;
		this._sku = sku;
		this._position = position;
		this._name = name;
		this._names = names;
		this._description = description;
		this._descriptions = descriptions;
		this._minprices = minprices;
		this._maxprices = maxprices;
		this._highlights = highlights;
		this._placements = placements;
		this._videoURL = videoURL;
		this._image = image;
		this._thumbnail = thumbnail;
	}

	/**
	 * Looks up one region's description in _descriptions. That map must be non-null here, and a
	 * region with no entry gives whatever the map's get returns for a missing key.
	 */
	public String getDescription(Region region) {
		return _descriptions.get(region);
	}

	/**
	 * Used for Parcelable.
	 */
	private cyraZoMutableProductInfo(Parcel source) {
		// Reads the fields in exactly the order writeToParcel writes them. A change to either
		// method must be mirrored in the other, or every later field is read from the wrong
		// position. Region names are turned back into constants with valueOf, which throws
		// IllegalArgumentException for a name that is not a Region constant.
		this._id = source.readInt();
		this._typeid = source.readInt();
		this._position = source.readInt();
		this._sku = source.readString();
		this._name = source.readString();
		this._names = new TypedMap<Region,String>();
		// Each map or table section starts with an entry count, followed by that many key/value
		// pairs.
		int num = source.readInt();
		for( int i = 0; i < num; i++ ){
			this._names.put(Region.valueOf(source.readString()), source.readString());		
		}
		this._description = source.readString();
		this._descriptions = new TypedMap<Region,String>();
		num = source.readInt();
		for( int i = 0; i < num; i++ ){
			this._descriptions.put(Region.valueOf(source.readString()), source.readString());		
		}
		num = source.readInt();
		// The count is also used as the initial capacity. put keeps the keys sorted, so the order
		// of the stored pairs does not matter.
		this._minprices = new SparseArray<Integer>(num);
		for( int i = 0; i < num; i++ ){
			this._minprices.put(source.readInt(),source.readInt());
		}
		num = source.readInt();
		this._maxprices = new SparseArray<Integer>(num);
		for( int i = 0; i < num; i++ ){
			this._maxprices.put(source.readInt(),source.readInt());
		}
		// Highlights are nested: each region's name comes first, then an inner count, then that
		// many string pairs.
		this._highlights = new TypedMap<Region,Map<String,String>>();
		num = source.readInt();
		for( int i = 0; i < num; i++ ){
			Region low = Region.valueOf(source.readString());
			int numx = source.readInt();
			Map<String,String> temp = new TypedMap<String,String>();
			for( int j = 0; j < numx; j++ ){
				temp.put(source.readString(), source.readString());
			}
			this._highlights.put(low, temp);
		}
		this._placements = new ArrayList<Integer>();
        num = source.readInt();
        for( int i = 0; i < num; i++ ){
            _placements.add(source.readInt());
        }
		// A string that is not a valid URL is caught here and leaves _videoURL null, so a product
		// without a video still reads back.
		try	{
			this._videoURL = new URL(source.readString());
		}
		catch (MalformedURLException ex)	{
			// no video url available
		}
		// Images are read last, as nested Parcelables, using cyraZoImageInfo's class loader, to
		// match the last two writes.
		this._image = source.readParcelable(cyraZoImageInfo.class.getClassLoader());
		this._thumbnail = source.readParcelable(cyraZoImageInfo.class.getClassLoader());
	}

	/**
	 * @see Parcelable#describeContents()
	 * @see Parcelable#CONTENTS_FILE_DESCRIPTOR
	 */
	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are 0.
		return 0;
	}

	/**
	 * @see Parcelable#writeToParcel(Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the scalars, then the strings, then the counted collections, then the video URL
		// and the images. Every collection field must be non-null here, because size() is called
		// on each.
		dest.writeInt(this._id);
		dest.writeInt(this._typeid);
		dest.writeInt(this._position);
		dest.writeString(this._sku);
		dest.writeString(this._name);
		dest.writeInt(this._names.size());
		// Map entries go out in keySet iteration order. The reader rebuilds the maps with put, so
		// this order carries no meaning.
		for( Region low : this._names.keySet() ){
			dest.writeString(low.name());
			dest.writeString(this._names.get(low));
		}
		dest.writeString(this._description);
		dest.writeInt(this._descriptions.size());
		for( Region low : _descriptions.keySet() ){
			dest.writeString(low.name());
			dest.writeString(_descriptions.get(low));
		}		
		dest.writeInt(_minprices.size());
		for( int i = 0; i < _minprices.size(); i++){
			dest.writeInt(_minprices.keyAt(i));
			// valueAt is unboxed to int for writeInt, so each stored price must be non-null.
			dest.writeInt(_minprices.valueAt(i));
		}
		dest.writeInt(_maxprices.size());
		for( int i = 0; i < _maxprices.size(); i++){
			dest.writeInt(_maxprices.keyAt(i));
			dest.writeInt(_maxprices.valueAt(i));
		}		
		dest.writeInt(_highlights.size());
		for( Region low : _highlights.keySet() ){
			dest.writeString(low.name());
			dest.writeInt(_highlights.get(low).size());
			for( String key : _highlights.get(low).keySet() ){
				dest.writeString(key);
				dest.writeString(_highlights.get(low).get(key));
			}
		}
		dest.writeInt(_placements.size());
        for( Integer id : _placements ){
            dest.writeInt(id);
        }
		if( _videoURL == null )
			dest.writeValue(null);
		else
			dest.writeString(_videoURL.toString());
		// Both images are written as nested Parcelables, passing the caller's flags through.
		dest.writeParcelable(this._image, flags);
		dest.writeParcelable(this._thumbnail, flags);
	}

}
