/*
 * Builds addresses whose country is an mPointCountryConfig on top of AddressInfo. Both produceInfo
 * variants let AddressInfo parse the address, either from a response map or from a database row by
 * id. They then read its non-public "country" field by reflection and copy that country data into
 * a new mPointCountryConfig. The result goes through the constructor chain, which only fills in a
 * null state and a false modified flag as defaults before handing everything to AddressInfo.
 * getCountry casts the inherited country back to mPointCountryConfig.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.CountryCode;
import app.cyrazo.TypedMap;
import app.cache.database.Database;

import java.lang.reflect.Field;
import java.util.HashMap;

public class mPointAddressInfo extends AddressInfo implements Parcelable
{
    public static final Parcelable.Creator<mPointAddressInfo> CREATOR = new Parcelable.Creator<mPointAddressInfo>()
    {
        public mPointAddressInfo createFromParcel(Parcel in)
        {
            return new mPointAddressInfo(in);
        }

        public mPointAddressInfo[] newArray(int size)
        {
            return new mPointAddressInfo[size];
        }
    };

    /**
     * Restores the address entirely through AddressInfo's Parcel constructor; this class adds no
     * fields of its own.
     */
    @SuppressWarnings("synthetic-access")
    public mPointAddressInfo(Parcel in)
    {
        super(in);
    }

    /**
     * Uses null for the state.
     */
    public mPointAddressInfo(mPointCountryConfig country,
                             String 						   fullname,
                             String 						   street,
                             String 						   postalCode,
                             String 						   city)
    {
        this(country, fullname, street, postalCode, city, null);
    }

    /**
     * Uses null for the state and keeps the given modified flag.
     */
    @SuppressWarnings("boxing")
    public mPointAddressInfo(mPointCountryConfig country,
                             String 						   fullname,
                             String 						   street,
                             String 						   postalCode,
                             String 						   city,
                             boolean 					   modified)
    {
        this(country, fullname, street, postalCode, city, null, modified);
    }

    /**
     * Uses false for the modified flag.
     */
    public mPointAddressInfo(mPointCountryConfig country,
                             String 						   fullname,
                             String 						   street,
                             String 						   postalCode,
                             String 						   city,
                             String 						   state)
    {
        this(country, fullname, street, postalCode, city, state, false);
    }

    public mPointAddressInfo(mPointCountryConfig country,
                             String 						   fullname,
                             String 						   street,
                             String 						   postalCode,
                             String 						   city,
                             String 						   state,
                             boolean 					   modified)
    {
        super(country, fullname, street, postalCode, city, state, modified);
    }

    /**
     * getDeclaredField looks only at the runtime class itself. This lookup therefore depends on
     * AddressInfo.produceInfo returning an object whose own class declares "country".
     */
    @SuppressWarnings("boxing")
    public static mPointAddressInfo produceInfo(TypedMap<String, Object> info)
    {
        AddressInfo addressInfo = AddressInfo.produceInfo(info);

        CountryConfig countryConfig = null;
        try
        {
            Field   country;
            country = addressInfo.getClass().getDeclaredField("country");
            country.setAccessible(true);
            countryConfig = (CountryConfig)country.get(addressInfo);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Copies only the id and the name. The database variant copies the full country data.
        mPointCountryConfig mPointCountryConfig = new mPointCountryConfig(countryConfig.getID(), countryConfig.getName());

        return new mPointAddressInfo(mPointCountryConfig,
                                  addressInfo.getFullname(),
                          addressInfo.getStreet(),
                          addressInfo.getPostalCode(),
                          addressInfo.getCity(),
                          addressInfo.getState(),
                          addressInfo.isModified());
    }

    /**
     * The inherited field holds an mPointCountryConfig when the object was built through this
     * class's constructors or produceInfo methods.
     */
    public mPointCountryConfig getCountry()
    {
        return (mPointCountryConfig) this.country;
    }

    /**
     * Loads the address by id from the database. It then reads both the address's "country" field
     * and that country's "names" map by reflection, using the same own-class-only lookup.
     */
    public static mPointAddressInfo produceInfo(int id, Database database)
    {
        AddressInfo addressInfo = AddressInfo.produceInfo(id, database);

        CountryConfig countryConfig = null;
        HashMap<CountryCode, String> namesCountry = null;
        try
        {
            Field   country, names;
            country = addressInfo.getClass().getDeclaredField("country");
            country.setAccessible(true);
            countryConfig = (CountryConfig)country.get(addressInfo);
            names = countryConfig.getClass().getDeclaredField("names");
            names.setAccessible(true);
            namesCountry = (HashMap<CountryCode, String>)names.get(countryConfig);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Copies the id, name, converted per-language names, currency, symbol, price format,
        // decimals, minimum and maximum mobile values, and the address lookup flag into the new
        // config.
        mPointCountryConfig mPointConfig = new mPointCountryConfig(countryConfig.getID(), countryConfig.getName(), mPointCountryConfig.hashmapToSpecifcLanguage(namesCountry), countryConfig.getCurrency(), countryConfig.getSymbol(), countryConfig.getPriceFormat(), countryConfig.getDecimals(), countryConfig.getMinMobile(), countryConfig.getMaxMobile(), countryConfig.hasAddressLookpup());

        return new mPointAddressInfo(mPointConfig,
                                  addressInfo.getFullname(),
                          addressInfo.getStreet(),
                          addressInfo.getPostalCode(),
                          addressInfo.getCity(),
                          addressInfo.getState(),
                          addressInfo.isModified());
    }
}
