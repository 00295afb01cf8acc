package com.caltetia.sdk.dao.mplanner;

import sdk.mretail.core.PlannerContext;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoImageInfo;
import com.caltetia.sdk.dao.morder.cyraZoFeeInfo;
import com.caltetia.sdk.dao.morder.cyraZoPromotionInfo;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.order.delegate.CartProduct;
import sdk.mretail.core.PlannerContext.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Object wrapping product information of travel use cases.
 */
@SuppressWarnings("serial")
public class cyraZoTravelProductInfo implements Parcelable, CartProduct
{
    /**
     * Log tag used when the server map has no product type.
     */
    public static final String _TAG = "com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo";
    
    /** Product property */
    public enum cyraZoProductProperty
    {
        PARTIAL_FIRST_CLASS(101),
        DOWNGRADED_FROM_FIRST_CLASS(102),
        NOT_AVAILABLE(103),
        IMMEDIATE_VALIDITY_AVAILABLE(104),
        PASSENGER_TYPE_UPDATED(105),
        USE_IMMEDIATE_VALIDITY(106),
        JOURNEY_ID(107);

        private final int id;

        private cyraZoProductProperty(int id)
        {
            this.id = id;
        }
        public int getmRetailProductPropertyID()
        {
            return this.id;
        }
    };
    
	/**
	 * -1 means the product is not in a cart.
	 */
	public int _cartid = -1;
	public int _productid;
	public int _typeid;
	public String _sku;
	public String _name;
	public TypedMap<Region, String> _names;
	public String _description;
	public TypedMap<Region, String> _descriptions;
	public cyraZoImageInfo _image;
	public String _ratecode;
	public boolean _soldout;
	public boolean _available;
	public boolean _required;
	public boolean _reduced;
	public boolean _downgraded;
	public PriceInfo _price = null;
	public cyraZoFeeInfo[] _fees;
	public LinkedHashMap<Integer, cyraZoTripInfo> _trips;
	public cyraZoServiceLevelInfo _servicelevel;
	public cyraZoCompartmentInfo _compartment;
	public cyraZoPassengerInfo[] _passengers;
	public cyraZoExternalSalesChannelInfo[] _externalSalesChannels;
	public TypedMap<Integer, String> _properties;
	public int _validity;
    public cyraZoPromotionInfo _promotion;
    public String _tag;
    public int _tripCount;
    public String _externalProductId;

    /**
     * Constructor used to re-create the product from a subclass.
     *
     * @param cartid unique identifier of product in cart.
     * @param productid unique identifier of product in catalogue.
     * @param typeid definition of the category of the product.
     * @param sku unique product SKU.
     * @param ratecode rate code of current product.
     * @param soldout true if product is sold out.
     * @param available true if product is available for sales.
     * @param required true if product is required to add to the cart before the order process can start.
     * @param reduced true if product is reduced.
     * @param price price information of the product.
     * @param trips ordered map of trips for travel related products
     * @param compartment compartment related to the current product.
     * @param properties associated properties of product.
     * @param validity validity of the product.
     */
    public cyraZoTravelProductInfo(int cartid, int productid,
            int typeid, String sku, String ratecode, boolean soldout,
            boolean available, boolean required, boolean reduced,
            PriceInfo price, LinkedHashMap<Integer, cyraZoTripInfo> trips,
            cyraZoCompartmentInfo compartment,
            TypedMap<Integer,String> properties,
            int validity)
    {
        // Service level is taken from the compartment, so compartment must not be null here.
        this(cartid, productid, typeid, sku, null, null, null, null, null, ratecode,
                soldout, available, required, reduced, false, price, null, trips, 
                compartment.getServiceLevel(), compartment,
                new cyraZoPassengerInfo[0], null, properties, validity, null, null, -1, null);
    }
    
    /**
     * Constructor used to re-create the product from a subclass, without a cart id.
     *
     * @param productid unique identifier of product in catalogue.
     * @param typeid definition of the category of the product.
     * @param sku unique product SKU.
     * @param soldout true if product is sold out.
     * @param available true if product is available for sales.
     * @param required true if product is required to add to the cart before the order process can start.
     * @param price price information of the product.
     * @param trips ordered map of trips for travel related products
     * @param servicelevel service level information of reservation.
     * @param passengers passengers of the product.
     * @param properties associated properties of product.
     * @param validity validity of the product.
     */
    public cyraZoTravelProductInfo(int productid,
            int typeid, String sku, boolean soldout,
            boolean available, boolean required,
            PriceInfo price, LinkedHashMap<Integer, cyraZoTripInfo> trips,
            cyraZoServiceLevelInfo servicelevel,
            cyraZoPassengerInfo[] passengers,
            TypedMap<Integer,String> properties,
            int validity)
    {
        // Cart id -1 marks a product that is not in a cart. toMap omits "@cart-id" for this value.
        this(-1, productid, typeid, sku, null, null, null, null, null, null,
        soldout, available, required, false, false, price, null, trips,
        servicelevel, null,
        passengers, new cyraZoExternalSalesChannelInfo[0], properties, validity, null, null, -1, null);
    }    

    /**
     * Constructor used to re-create the product from a subclass.
     *
     * @param cartid unique identifier of product in cart.
     * @param productid unique identifier of product in catalogue.
     * @param typeid definition of the category of the product.
     * @param sku unique product SKU.
     * @param name name of the product.
     * @param names localized names of the product
     * @param description description of the product.
     * @param descriptions localized descriptions of the product
     * @param image image of the product, wrapped into cyraZoImageInfo object.
     * @param ratecode rate code of current product.
     * @param soldout true if product is sold out.
     * @param available true if product is available for sales.
     * @param required true if product is required to add to the cart before the order process can start.
     * @param reduced true if product is reduced.
     * @param downgraded indicates if product has been downgraded.
     * @param price price information of the product.
     * @param fees Optional list of fees and their amount
     * @param trips ordered map of trips for travel related products
     * @param servicelevel service level information of reservation.
     * @param compartment compartment related to the current product.
     * @param passengers passengers of the product.
     * @param salesChannels external sales channels of the product.
     * @param properties associated properties of product.
     * @param validity validity of the product.
     * @param promotion Optional promotion campaign.
     * @param tag Optional introduction tag
     * @param tripCount Optional trip count
     * @param externalProductId Optional external product id
     */
    public cyraZoTravelProductInfo(int cartid, int productid,
            int typeid, String sku, String name, 
            TypedMap<Region, String> names,
            String description,
            TypedMap<Region, String> descriptions, 
            cyraZoImageInfo image,
            String ratecode, boolean soldout,
            boolean available, boolean required, boolean reduced,
            boolean downgraded, PriceInfo price,
            cyraZoFeeInfo[] fees,
            LinkedHashMap<Integer, cyraZoTripInfo> trips,
            cyraZoServiceLevelInfo servicelevel,
            cyraZoCompartmentInfo compartment, 
            cyraZoPassengerInfo[] passengers,
            cyraZoExternalSalesChannelInfo[] salesChannels,
            TypedMap<Integer,String> properties, 
            int validity, 
            cyraZoPromotionInfo promotion,
            String tag,
            int tripCount,
            String externalProductId)
    {
        // Delegates the shared fields, then sets the localized texts and image, which the shorter
        // constructor leaves null.
        this(cartid, productid, typeid, sku, ratecode, soldout, available, required, 
                reduced, downgraded, price, fees, trips, servicelevel, compartment, 
                passengers, salesChannels, properties, validity, promotion,
                tag, 
                tripCount, 
                externalProductId);
        this._name = name;
        this._names = names;
        this._description = description;
        this._descriptions = descriptions;
        this._image = image;
    }
    
    public cyraZoTravelProductInfo(int cartid, int productid,
            int typeid, String sku, String ratecode, boolean soldout,
            boolean available, boolean required, boolean reduced,
            boolean downgraded, PriceInfo price,
            cyraZoFeeInfo[] fees,
            LinkedHashMap<Integer, cyraZoTripInfo> trips,
            cyraZoServiceLevelInfo servicelevel,
            cyraZoCompartmentInfo compartment, 
            cyraZoPassengerInfo[] passengers,
            cyraZoExternalSalesChannelInfo[] salesChannels,
            TypedMap<Integer,String> properties, 
            int validity, 
            cyraZoPromotionInfo promotion,
            String tag,
            int tripCount,
            String externalProductId)
    {
        this._cartid = cartid;
        this._productid = productid;
        this._typeid = typeid;
        this._sku = sku;
        this._ratecode = ratecode;
        this._soldout = soldout;
        this._available = available;
        this._required = required;
        this._reduced = reduced;
        this._downgraded = downgraded;
        this._price = price;
        this._fees = fees;
        this._trips = trips;
        this._servicelevel = servicelevel;
        this._compartment = compartment;
        this._passengers = passengers;
        this._externalSalesChannels = salesChannels;
        this._properties = properties;
        this._validity = validity;
        this._promotion = promotion;
        this._tag = tag;
        this._tripCount = tripCount;
        this._externalProductId = externalProductId;
    }

    /**
     * Creates a product from the map returned by the server.
     *
     * @param map product data.
     * @return the product.
     */
    @SuppressWarnings("unchecked")
    public static cyraZoTravelProductInfo produceInfo(TypedMap<String, Object> map)
    {
        TypedMap<Region, String> names;
        TypedMap<Region, String> descriptions;
        if (map.containsKey("information"))
        {
            names = new TypedMap<Region, String>();
            descriptions = new TypedMap<Region, String>();
            // Every info entry must carry an "@language" that names a Region constant, or valueOf
            // throws IllegalArgumentException.
            for (TypedMap<String, Object> info : Helpers.toMapList(((TypedMap<String, Object>) map.get("information")).get("info")))
            {
                names.put(Region.valueOf(info.getString("@language")), info.getString("name"));
                descriptions.put(Region.valueOf(info.getString("@language")), info.getString("description"));
            }
        }
        else
        {
            names = null;
            descriptions = null;
        }

        // Type id 10 is the fallback when no type key is present or "@type" matches neither known
        // value.
        int typeId = 10;
        try
        {
            // The explicit numeric ids win over the textual "@type". When none of the keys is
            // present, getString("@type") is null and the NullPointerException is caught below.
            if (map.containsKey("@product-type-id"))
                typeId = map.getInteger("@product-type-id");
            else if (map.containsKey("@type-id"))
                typeId = map.getInteger("@type-id");
            else if (map.getString("@type").equalsIgnoreCase("seat-reservation"))
                typeId = 12;
            else if (map.getString("@type").equalsIgnoreCase("add-on"))
                typeId = 11;
        }
        catch (NullPointerException e)
        {
            Log.w(_TAG, "No product type returned by server, defaulting to product type: 10", e);
            typeId = 10;
        }

        LinkedHashMap<Integer, cyraZoTripInfo> trips = new LinkedHashMap<Integer, cyraZoTripInfo>();
        if (map.containsKey("trips"))
        {
            for (TypedMap<String, Object> trip : Helpers.toMapList(((TypedMap<String, Object>) map.get("trips")).get("trip")))
            {
                // A trip's origin is either a plain value or a nested map with an "@id". Either
                // way, the origin id becomes the map key, so two trips with the same origin keep
                // only the later one.
                if (trip.get("origin") instanceof String)
                    trips.put(trip.getInteger("origin"), cyraZoTripInfo.produceInfo(trip));
                else
                    trips.put(((TypedMap<String, Object>) trip.get("origin")).getInteger("@id"), cyraZoTripInfo.produceInfo(trip));
            }
        }

        TypedMap<Integer, String> properties = new TypedMap<Integer, String>();
        if (map.containsKey("properties"))
        {
            for (TypedMap<String, Object> property : Helpers.toMapList(((TypedMap<String, Object>) map.get("properties")).get("property")))
            {
                // The empty key holds the element's text content, as opposed to its "@"
                // attributes.
                properties.put(property.getInteger("@code"), property.getString(""));
            }
        }

        ArrayList<cyraZoPassengerInfo> passengers = new ArrayList<cyraZoPassengerInfo>();
        if (map.containsKey("passengers"))
        {
            for (TypedMap<String, Object> passenger : Helpers.toMapList(((TypedMap<String, Object>) map.get("passengers")).get("passenger")))
            {
                passengers.add(cyraZoPassengerInfo.produceInfo(passenger));
            }
        }

        ArrayList<cyraZoExternalSalesChannelInfo> salesChannels = new ArrayList<cyraZoExternalSalesChannelInfo>();
        if (map.containsKey("external-sales-channel"))
        {
            // A single channel arrives as one map, and several arrive as a list. Both shapes
            // produce the same array.
            if (map.get("external-sales-channel") instanceof TypedMap)
            {
                salesChannels.add(cyraZoExternalSalesChannelInfo.produceInfo((TypedMap<String, Object>) map.get("external-sales-channel")));
            }
            else
            {
                for (TypedMap<String, Object> salesChannel : Helpers.toMapList(map.get("external-sales-channel")))
                {
                    salesChannels.add(cyraZoExternalSalesChannelInfo.produceInfo(salesChannel));
                }
            }
        }

        ArrayList<cyraZoFeeInfo> fees = new ArrayList<cyraZoFeeInfo>();
        // The fees key can hold a plain string, presumably an empty element. In that case no fees
        // are added.
        if (map.containsKey("fees") && !(map.get("fees") instanceof String))
        {
            for (TypedMap<String, Object> fee : Helpers.toMapList(((TypedMap<String, Object>) map.get("fees")).get("fee")))
            {
                fees.add(cyraZoFeeInfo.produceInfo(fee));
            }
        }

        // "@id" is read without a containsKey check, so the server map must always carry it.
        return new cyraZoTravelProductInfo(map.containsKey("@cart-id") ? map.getInteger("@cart-id").intValue() : -1,
                map.getInteger("@id").intValue(), typeId, map.getString("@sku"),
                map.getString("name"), names, map.getString("description"), descriptions,
                map.containsKey("image") ? cyraZoImageInfo.produceInfo((TypedMap<String, Object>) map.get("image")) : null,
                map.getString("@rate-code"),
                map.containsKey("@soldout") ? map.getBoolean("@soldout").booleanValue() : false,
                map.containsKey("@available") ? map.getBoolean("@available").booleanValue() : false,
                map.containsKey("@required") ? map.getBoolean("@required").booleanValue() : false,
                map.containsKey("@reduced") ? map.getBoolean("@reduced").booleanValue() : false,
                map.containsKey("@downgraded") ? map.getBoolean("@downgraded").booleanValue() : false,
                map.containsKey("amount") ? PriceInfo.produceInfo((TypedMap<String, Object>) map.get("amount")) : null,
                fees.toArray(new cyraZoFeeInfo[fees.size()]), trips,
                map.containsKey("service-level") ? cyraZoServiceLevelInfo.produceInfo((TypedMap<String, Object>) map.get("service-level")) : null,
                map.containsKey("compartment") ? cyraZoCompartmentInfo.produceInfo((TypedMap<String, Object>) map.get("compartment")) : null,
                passengers.toArray(new cyraZoPassengerInfo[passengers.size()]),
                salesChannels.toArray(new cyraZoExternalSalesChannelInfo[salesChannels.size()]),
                properties, map.containsKey("validity") ? map.getInteger("validity").intValue() : -1,
                map.containsKey("promotion") ? cyraZoPromotionInfo.produceInfo((TypedMap<String, Object>) map.get("promotion")) : null,
                map.containsKey("@tag") ? map.getString("@tag") : null,
                map.containsKey("@trip-count") ? map.getInteger("@trip-count").intValue() : -1,
                map.containsKey("@external-product-id") ? map.getString("@external-product-id") : null);
    }

	/**
	 * Compares most fields. Names are compared in two places: by _name inside the descriptions
	 * branch, and by _names below.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoTravelProductInfo))
			return false;
		cyraZoTravelProductInfo other = (cyraZoTravelProductInfo) obj;
		if (_cartid != other._cartid)
			return false;
		if (_available != other._available)
			return false;
		if (_compartment == null) {
			if (other._compartment != null)
				return false;
		} else if (!_compartment.equals(other._compartment))
			return false;
		if (_downgraded != other._downgraded)
			return false;
		if (!Arrays.equals(_externalSalesChannels, other._externalSalesChannels))
			return false;
		if (!Arrays.equals(_passengers, other._passengers))
			return false;
		if (_price == null) {
			if (other._price != null)
				return false;
		} else if (!_price.equals(other._price))
			return false;
		if (!Arrays.equals(_fees, other._fees))
			return false;
		if (_productid != other._productid)
			return false;
		if (_properties == null) {
			if (other._properties != null)
				return false;
		} else if (!_properties.equals(other._properties))
			return false;
		if (_ratecode == null) {
			if (other._ratecode != null)
				return false;
		} else if (!_ratecode.equals(other._ratecode))
			return false;
		if (_reduced != other._reduced)
			return false;
		if (_required != other._required)
			return false;
		if (_servicelevel == null) {
			if (other._servicelevel != null)
				return false;
		} else if (!_servicelevel.equals(other._servicelevel))
			return false;
		if (_sku == null) {
			if (other._sku != null)
				return false;
		} else if (!_sku.equals(other._sku))
			return false;
		if (_description == null) {
			if (other._description != null)
				return false;
		} else if (!_description.equals(other._description))
			return false;
		if (_descriptions == null) {
			if (other._descriptions != null)
				return false;
		} else {
			if (!_descriptions.equals(other._descriptions))
				return false;
			// _name is only checked when _descriptions is non-null.
			if (_name == null ? other._name != null : !_name.equals(other._name))
				return false;
		}
		if (_names == null) {
			if (other._names != null)
				return false;
		} else if (!_names.equals(other._names))
			return false;
		if (_image == null) {
			if (other._image != null)
				return false;
		} else if (!_image.equals(other._image))
			return false;
		if (_soldout != other._soldout)
			return false;
		if (_trips == null) {
			if (other._trips != null)
				return false;
		} else if (!_trips.equals(other._trips))
			return false;
		if (_typeid != other._typeid)
			return false;
		if (_validity != other._validity)
			return false;
		if (_tag == null ? other._tag != null : !_tag.equals(other._tag))
			return false;
		// _promotion and _externalProductId are not part of equality.
		return _tripCount == other._tripCount;
	}
	
	/**
	 * Method to retrieve cart id.
	 * 
	 * @return cart id.
	 */
	public int getCartid() {
		return _cartid;
	}

	public cyraZoCompartmentInfo getCompartment() {
		return _compartment;
	}

    public String getDescription() {
        return _description;
    }
    
    /**
     * Requires _descriptions to be set, as it is after produceInfo with "information" or after
     * unparcelling.
     */
    public String getDescription(Region region) {
        return _descriptions.get(region);
    }

    public TypedMap<Region, String> getDescriptions() {
        return _descriptions;
    }

    /**
	 * Method to retrieve product's external product id.
	 * 
	 * @return external product id.
	 */
	public String getExternalProductId() {
        return _externalProductId;
    }
	
	/**
	 * Method to retrieve product fees.
	 * 
	 * @return fees.
	 */
    public cyraZoFeeInfo[] getFees() {
        return _fees;
    }

    /**
	 * Method to retrieve product id
	 * 
	 * @return product id
	 */
	@Override
	public int getID() {
		return _productid;
	}

	public cyraZoImageInfo getImage() {
		return _image;
	}
	
	public String getName() {
        return _name;
    }

	/**
	 * Requires _names to be set. The shorter constructors leave it null.
	 */
	public String getName(Region region) {
        return _names.get(region);
    }

    public TypedMap<Region, String> getNames() {
        return _names;
    }

    /**
	 * Method to retrieve passenger info
	 * 
	 * @return passengers of the product
	 */
	public cyraZoPassengerInfo[] getPassengers() {
		return _passengers;
	}

	/**
	 * Method to retrieve price of the product.
	 * 
	 * @return price information.
	 */
	@Override
	public PriceInfo getPrice() {
		return _price;
	}

	@Override
	public SparseArray<PriceInfo> getPrices() {
		// Reads the price and then always fails with a NullPointerException
		getPrice().getCountryID();
		getPrice();
		throw null;
	}

	/**
	 * Method to retrieve product id
	 * 
	 * @return product id
	 */
    public int getProductID() {
        return _productid;
    }
	
	/**
	 * Method to retrieve promotion.
	 * 
	 * @return promotion (optional).
	 */
    public cyraZoPromotionInfo getPromotion() {
        return _promotion;
    }
	
	/**
	 * Method to retrieve product's properties.
	 * 
	 * @return properties.
	 */
	public TypedMap<Integer, String> getProperties() {
        return _properties;
    }
	
    /**
	 * Method to retrieve rate code.
	 * 
	 * @return rate code.
	 */
	public String getRateCode() {
        return _ratecode;
    }

	/**
	 * Method to retrieve product SKU.
	 * 
	 * @return product SKU.
	 */
	@Override
	public String getSKU() {
        return _sku;
    }
    
    /**
     * Method to retrieve sales channels for the product
     * 
     * @return list of sales channels
     */
    public cyraZoExternalSalesChannelInfo[] getSalesChannels() {
        return _externalSalesChannels;
    }

    /**
	 * Method to retrieve service level.
	 * 
	 * @return service level.
	 */
    public cyraZoServiceLevelInfo getServiceLevel() {
        return _servicelevel;
    }

    /**
	 * Method to retrive tag
	 * 
	 * @return tag
	 */
    @Override
    public String getTag() {
        return _tag;
    }

    /**
	 * Method to retrive trip count
	 * 
	 * @return trip count
	 */
    @Override
    public int getTripCount() {
        return _tripCount;
    }
    
	/**
	 * Return ordered list of trips
	 * 
	 * @return list of trips
	 */
	 public LinkedHashMap<Integer, cyraZoTripInfo> getTrips() {
        return _trips;
    }

	/**
	 * Method to retrieve product type id
	 * 
	 * @return product type
	 */
	@Override
	public int getTypeID() {
		return _typeid;
	}

	 /**
	 * Method to retrieve product validity.
	 * 
	 * @return product validity.
	 */
	public int getValidity() {
        return _validity;
    }

	/**
	 * Uses the usual 31-multiplier scheme, with 1231 and 1237 for true and false as in
	 * Boolean.hashCode.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (_available ? 1231 : 1237);
		result = prime * result + ((_compartment == null) ? 0 : _compartment.hashCode());
		result = prime * result + (_downgraded ? 1231 : 1237);
		result = prime * result + Arrays.hashCode(_externalSalesChannels);
		result = prime * result + Arrays.hashCode(_passengers);
		result = prime * result
				+ ((_price == null) ? 0 : _price.hashCode());
		result = prime * result + Arrays.hashCode(_fees);
		result = prime * result + _productid;
		result = prime * result
				+ ((_properties == null) ? 0 : _properties.hashCode());
		result = prime * result
				+ ((_ratecode == null) ? 0 : _ratecode.hashCode());
		result = prime * result + (_reduced ? 1231 : 1237);
		result = prime * result + (_required ? 1231 : 1237);
		result = prime * result
				+ ((_servicelevel == null) ? 0 : _servicelevel.hashCode());
		result = prime * result + ((_sku == null) ? 0 : _sku.hashCode());
        result = prime * result + ((_description == null) ? 0 : _description.hashCode());
        result = prime * result + ((_descriptions == null) ? 0 : _descriptions.hashCode());
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        result = prime * result + ((_names == null) ? 0 : _names.hashCode());
        result = prime * result + ((_image == null) ? 0 : _image.hashCode());
		result = prime * result + (_soldout ? 1231 : 1237);
		result = prime * result
				+ ((_trips == null) ? 0 : _trips.hashCode());
		result = prime * result + _typeid;
		result = prime * result + _validity;
		result = prime * result + _cartid;
		return result;
	}

	/**
	 * Method to retrieve product availability information.
	 * 
	 * @return true if product is available.
	 */
	public boolean isAvailable() {
		return _available;
	}

	/**
	 * Method to retrieve product downgrade information.
	 * 
	 * @return true if product is downgraded.
	 */
	public boolean isDowngraded() {
		return _downgraded;
	}

	/**
	 * Method to retrieve product reduction information.
	 * 
	 * @return true if product is reduced.
	 */
	public boolean isReduced() {
		return _reduced;
	}

	/**
	 * Method to retrieve product required information.
	 * 
	 * @return true if product is required.
	 */
	public boolean isRequired() {
		return _required;
	}
    
	/**
	 * Method to retrieve product sold out information.
	 * 
	 * @return true if product is sold out.
	 */
	public boolean isSoldOut() {
		return _soldout;
	}

	@SuppressWarnings("unchecked")
	public TypedMap<String, Object> toMap()
	{
		TypedMap<String, Object> map = new TypedMap<String, Object>();

		map.put("@id", this._productid);
		map.put("@product-type-id", this._typeid);

		// -1 is the "not in a cart" marker, so it is not sent.
		if (this._cartid != -1)
			map.put("@cart-id", this._cartid);

		if (this._ratecode != null)
			map.put("@rate-code", this._ratecode);
		
        if (this._tag != null)
            map.put("@tag", this._tag);

        if (this._tripCount != -1)
            map.put("@trip-count", this._tripCount);

		if (this._sku != null)
			map.put("@sku", this._sku);

		// The image is stored under "@image", while produceInfo reads "image".
		if (this._image != null)
			map.put("@image", this._image);

		if (this._price != null)
		{
			// Only the inner "amount" entry of the price map is copied, so the output has a single
			// "amount" level.
			final TypedMap<String, ArrayList<TypedMap<String, Object>>> amount = (TypedMap<String, ArrayList<TypedMap<String,Object>>>) this._price.toMap().get("amount");
			map.put("amount", amount);
		}

       if (this._externalProductId != null)
            map.put("@external-product-id", this._externalProductId);

        if (this._fees != null && this._fees.length > 0) {
            final ArrayList<TypedMap<String, Object>> feeList = 
                new ArrayList<TypedMap<String, Object>>();
            AppHelpers.putNewMap(map, "fees");
            for (final cyraZoFeeInfo fee : this._fees)
            {
                final TypedMap<String, Object> amount = (TypedMap<String, Object>) fee.toMap().get("amount");
                feeList.add(amount);
            }
            ((TypedMap<String, Object>) map.get("fees")).put("fee", feeList);
        }

        if (this._promotion != null)
        {
            map.put("promotion", this._promotion.toMap());
        }

		// Trips are always written, even when empty. This step needs _trips to be non-null.
		final TypedMap<String, Object> trips = (TypedMap<String, Object>) AppHelpers.putNewAndGetSecond(map, "trips", "trips");
		final ArrayList<TypedMap<String, Object>> tripList = new ArrayList<TypedMap<String, Object>>();
		trips.put("trip", tripList);

        // Trips are sent in TripComparator order, not in the map's insertion order.
        final cyraZoTripInfo[] sortedTrips = _trips.values().toArray(new cyraZoTripInfo[_trips.values().size()]);
        Arrays.sort(sortedTrips, new cyraZoTripInfo.TripComparator());
		
        for (final cyraZoTripInfo trip : sortedTrips)
		{
            ((ArrayList<TypedMap<String, Object>>) ((TypedMap<String, Object>) map.get("trips")).get("trip")).add((TypedMap<String, Object>) trip.toMap().get("trip"));
		}

		// Only the service level id is sent, not the full object.
		if (this._servicelevel != null)
			map.put("service-level", this._servicelevel.getID());

		if (this._passengers != null && this._passengers.length > 0)
		{
			final ArrayList<TypedMap<String, Object>> passengerList = 
				new ArrayList<TypedMap<String, Object>>();
			AppHelpers.putNewMap(map, "passengers");

			for (final cyraZoPassengerInfo passenger : this._passengers)
			{
				final TypedMap<String, Object> passengerMap = new TypedMap<String, Object>();
				passengerMap.put("@id", passenger.getID());
				// The empty key carries the element text, here the passenger number, next to the
				// "@id" attribute.
				passengerMap.put("", passenger.getNumber());
				passengerList.add(passengerMap);
			}
			((TypedMap<String, Object>) map.get("passengers")).put("passenger", passengerList);
		}

		if (this._compartment != null)
		{
			final TypedMap<String, Object> compartment = (TypedMap<String, Object>) AppHelpers.putNewAndGetSecond(map, "compartment", "compartment");
			compartment.put("@id", this._compartment.getID());
			compartment.put("", this._compartment.getSeats());
		}
		// A property with a null value is sent as just its "@code", with no text entry.
		if (this._properties != null && this._properties.size() > 0)
        {
            final ArrayList<TypedMap<String, Object>> propertyList = new ArrayList<TypedMap<String, Object>>();

            final TypedMap<String, Object> propertiesRoot = new TypedMap<String, Object>();
            for (Map.Entry<Integer, String> property : _properties.entrySet())
            {
                TypedMap<String, Object> propertyRoot = new TypedMap<String, Object>();
                propertyRoot.put("@code", property.getKey());
                if (property.getValue() != null)
                    propertyRoot.put("", property.getValue());
                propertyList.add(propertyRoot);
            }
            propertiesRoot.put("property", propertyList);
            map.put("properties", propertiesRoot);
        }
		return map;
	}
    
    /**
     * Arrays appear via Object.toString, so fees, passengers and channels show as type and
     * identity, not their contents.
     */
    @Override
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append(AppHelpers.newBuilder("id = ").append(_productid)
							.append(", type-id = ").append(_typeid)
							.append(", SKU = ").append(_sku)
							.append(", name = ").append(_name)
							.append(", names = ").append(_names).toString());
		sb.append(", description = ").append(_description).append(", descriptions = ").append(_descriptions).toString();
		sb.append(", image = " + _image);
		sb.append(", rate-code = ").append(_ratecode)
           .append(", sold-out = ").append(_soldout).toString();
		sb.append(", available = " + _available);
		sb.append(", required = " + _required);
		sb.append(", reduced = " + _reduced);
		sb.append(", downgraded = " + _downgraded);
		sb.append(", price = ( " + _price + " )");
		sb.append(", fees = ( ").append(_fees).append( " )")
		.append(", service-level = ( ").append(_servicelevel).append(" )").toString();
		sb.append(", compartment = ( " + _compartment + " )");
		sb.append(", passengers = ( " + _passengers + " )");
		if (_trips != null)
		{
			sb.append(", trips = [");
			final Iterator<cyraZoTripInfo> it = _trips.values().iterator();
			while (it.hasNext())
				sb.append("( " + it.next() + ") ");
			sb.append("]");
		}
		sb.append(", sales-channels = ( ").append(_externalSalesChannels).append(" )")
		  .append(", properties = ( ").append(_properties).append(" )").toString();
		sb.append(", validity = ( " + _validity + ")");
		sb.append(", cartid = ( " + _cartid + ")");
        sb.append(", tag = ( ").append(_tag).append(")")
          .append(", trip-count = ( ").append(_tripCount).append(")").toString();
		return sb.toString();
	}

    /*
     * Methods related to the Parcelable interface.
     */

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the product as a flat stream that the private Parcel constructor reads back in the
     * same order. Arrays and maps are written as a count followed by that many entries. A null fee
     * or passenger array is written as count 0, so it comes back as an empty array, not null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this._cartid);
        out.writeInt(this._productid);
        out.writeInt(this._typeid);
        out.writeString(this._sku);
        out.writeString(this._name);
        // Each region is written by its enum name so Region.valueOf can rebuild the key on read.
        // For example, two names give the int 2 followed by four strings.
        if (this._names == null) {
            out.writeInt(0);
        }
        else {
            out.writeInt(this._names.size());
            for (Region key : this._names.keySet()) {
                out.writeString(key.name());
                out.writeString(this._names.get(key));
            }
        }
        out.writeString(this._description);
        if (this._descriptions == null) {
            out.writeInt(0);
        }
        else {
            out.writeInt(this._descriptions.size());
            for (Region key : this._descriptions.keySet()) {
                out.writeString(key.name());
                out.writeString(this._descriptions.get(key));
            }
        }
        out.writeParcelable(this._image, flags);
        out.writeString(this._ratecode);
        out.writeString(this._tag);
        out.writeInt(this._tripCount);
        out.writeInt((this._soldout) ? 1 : 0);
        out.writeInt((this._available) ? 1 : 0);
        out.writeInt((this._required) ? 1 : 0);
        out.writeInt((this._reduced) ? 1 : 0);
        out.writeInt((this._downgraded) ? 1 : 0);
        out.writeParcelable(this._price, flags);
        
        if (this._fees == null) {
            out.writeInt(0);
        }
        else {
            out.writeInt(_fees.length);
            for (cyraZoFeeInfo fee : _fees) {
                out.writeParcelable(fee, flags);
            }
        }

        // The trip key is written before each trip, so the LinkedHashMap iteration order is kept
        // on read.
        out.writeInt(this._trips.size());
        for (Integer key : this._trips.keySet()) {
            out.writeInt(key);
            out.writeParcelable(this._trips.get(key), flags);
        }
        out.writeParcelable(this._servicelevel, flags);
        out.writeParcelable(this._compartment, flags);
        
        if (this._passengers == null) {
            out.writeInt(0);
        }
        else {
            out.writeInt(_passengers.length);
            for (cyraZoPassengerInfo passenger : _passengers) {
                out.writeParcelable(passenger, flags);
            }
        }
        
        if (this._externalSalesChannels == null) {
            out.writeInt(0);
        }
        else {
            out.writeInt(this._externalSalesChannels.length);
            for (cyraZoExternalSalesChannelInfo salesChannel : this._externalSalesChannels) {
                out.writeParcelable(salesChannel, flags);
            }
        }
        // Properties go through Java serialization, so the value written here must be a
        // Serializable map.
        out.writeSerializable(this._properties);
        out.writeInt(this._validity);
        out.writeParcelable(this._promotion, flags);
        out.writeString(this._externalProductId);
    }
    
    public static final Parcelable.Creator<cyraZoTravelProductInfo> CREATOR =
        new Parcelable.Creator<cyraZoTravelProductInfo>() {
    
        @Override
        public cyraZoTravelProductInfo createFromParcel(Parcel source) {
            return new cyraZoTravelProductInfo(source);
        }

        @Override
        public cyraZoTravelProductInfo[] newArray(int size) {
            return new cyraZoTravelProductInfo[size];
        }
    
    };
    
    /**
     * Reads fields in exactly the order writeToParcel writes them. Any field added, removed or
     * moved on one side must change the other in the same way, or every later read will misalign.
     */
    @SuppressWarnings("unchecked")
    private cyraZoTravelProductInfo(Parcel source) {
        this._cartid = source.readInt();
        this._productid = source.readInt();
        this._typeid = source.readInt();
        this._sku = source.readString();
        this._name = source.readString();
        this._names = new TypedMap<Region, String>();
        int nameLength = source.readInt();
        for (int i = 0; i < nameLength; i++) {
            String key = source.readString();
            this._names.put(Region.valueOf(key), source.readString());
        }
        this._description = source.readString();
        this._descriptions = new TypedMap<Region, String>();
        int descriptionLength = source.readInt();
        for (int i = 0; i < descriptionLength; i++) {
            String key = source.readString();
            this._descriptions.put(Region.valueOf(key), source.readString());
        }
        this._image = source.readParcelable(cyraZoImageInfo.class.getClassLoader());
        this._ratecode = source.readString();
        this._tag = source.readString();
        this._tripCount = source.readInt();
        // Any stored value other than 1 reads as false. writeToParcel only ever writes 0 or 1.
        this._soldout = (source.readInt() == 1) ? true : false;
        this._available = (source.readInt() == 1) ? true : false;
        this._required = (source.readInt() == 1) ? true : false;
        this._reduced = (source.readInt() == 1) ? true : false;
        this._downgraded = (source.readInt() == 1) ? true : false;
        this._price = source.readParcelable(PriceInfo.class.getClassLoader());

        int feesLength = source.readInt();
        this._fees = new cyraZoFeeInfo[feesLength];
        for (int i = 0; i < feesLength; i++) {
            this._fees[i] = source.readParcelable(cyraZoFeeInfo.class.getClassLoader());
        }

        int tripLength = source.readInt();
        // A TypedMap is stored in a field typed as LinkedHashMap. This works only if TypedMap is a
        // LinkedHashMap, which keeps the written trip order.
        this._trips = new TypedMap<Integer, cyraZoTripInfo>();
        for (int i = 0; i < tripLength; i++) {
            Integer key = source.readInt();
            this._trips.put(key, source.<cyraZoTripInfo>readParcelable(cyraZoTripInfo.class.getClassLoader()));
        }

        this._servicelevel = source.readParcelable(cyraZoServiceLevelInfo.class.getClassLoader());
        this._compartment = source.readParcelable(cyraZoCompartmentInfo.class.getClassLoader());

        int passengersLength = source.readInt();
        this._passengers = new cyraZoPassengerInfo[passengersLength];
        for (int i = 0; i < passengersLength; i++) {
            this._passengers[i] = source.readParcelable(cyraZoPassengerInfo.class.getClassLoader());
        }
        
        // Here the array length comes straight from the parcel, so the loop bound is the count
        // written by writeToParcel.
        this._externalSalesChannels = new cyraZoExternalSalesChannelInfo[source.readInt()];
        for (int i = 0; i < this._externalSalesChannels.length; i++) {
            this._externalSalesChannels[i] = source.readParcelable(cyraZoExternalSalesChannelInfo.class.getClassLoader());            
        }
        this._properties = (TypedMap<Integer, String>) source.readSerializable();
        this._validity = source.readInt();
        this._promotion = source.readParcelable(cyraZoPromotionInfo.class.getClassLoader());
        this._externalProductId = source.readString();
    }
}
