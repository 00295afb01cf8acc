/*
 * Gathers what a 3-D Secure challenge for a card payment needs: the masked card number, merchant,
 * price, a PAM entry, the card scheme, the member logo bytes, session cookies and headers, and the
 * offered actions keyed by action type. produceInfo builds the full object from a parsed response
 * map. It downloads the member logo over the network and turns each "action" entry into an
 * mPoint3DSecureActionInfo. The two shorter constructors build a minimal form that carries only
 * the card, cookies and headers. writeToParcel and the Parcel constructor keep the same field
 * order.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.cyrazo.TypedMap;

import java.io.DataInputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class mPoint3DSecureInfo implements Parcelable
{
    /**
     * Card scheme programmes. produceInfo maps the integer "scheme-logo" value to a constant by
     * these ids.
     */
    public enum SCHEMES
    {
        VERIFIED_BY_VISA        (1),
        MASTERCARD_SECURECODE   (2),
        AMEX_SAFEKEY            (3),
        J_SECURE                (4),
        DANKORT_SECURE_BY_NETS  (5);

        private int _id;

        private SCHEMES(int id)
        {
            _id = id;
        }

        public int getID()
        {
            return _id;
        }

        /**
         * Builds a new table on each call. An id outside 1 to 5 looks up as null.
         */
        public static SparseArray<SCHEMES> getValues()
        {
            SparseArray<SCHEMES> ret = new SparseArray<SCHEMES>();

            for (SCHEMES type : SCHEMES.values())
                ret.put(type.getID(), type);

            return ret;
        }
    };

    public static final Parcelable.Creator<mPoint3DSecureInfo> CREATOR = new Parcelable.Creator<mPoint3DSecureInfo>()
    {
        public mPoint3DSecureInfo createFromParcel(Parcel in)
        {
            return new mPoint3DSecureInfo(in);
        }

        public mPoint3DSecureInfo[] newArray(int size)
        {
            return new mPoint3DSecureInfo[size];
        }
    };

    private mPointCardInfo							  	_card;
    private String 								        _cardNoMask;
    private String 								        _merchant;
    private String 								        _price;
    private mPoint3DSecurePAMInfo 				        _pam;
    private String                                      _cookies;
    private SCHEMES                                     _scheme;
    private byte[] 								        _memberLogo;
    /**
     * One value per header name; see _normalizeHeaders.
     */
    private TypedMap<String, String>                    _headers;
    /**
     * Left null by the minimal constructors. produceInfo and the Parcel constructor always set a
     * map here.
     */
    private TypedMap<mPoint3DSecureActionInfo.TYPES, mPoint3DSecureActionInfo> _actions;
    private String                                      _date;
    private TypedMap<String, String>                    _hiddenFields;

    /**
     * Flattens a multi-valued header map by keeping only the first value for each name. Example:
     * Set-Cookie mapped to [a, b] becomes Set-Cookie mapped to a. A key whose list is empty makes
     * get(0) throw.
     */
    private static TypedMap<String, String>             _normalizeHeaders(Map<String, List<String>> headers)
    {
        TypedMap<String, String> ret = new TypedMap<String, String>();

        for (String key : headers.keySet())
            ret.put(key, headers.get(key).get(0));

        return ret;
    }

    /**
     * Normalizes the raw header map first, then delegates to the minimal constructor.
     */
    public mPoint3DSecureInfo(mPointCardInfo					   card,
                              String 										    cookies,
                              Map<String, List<String>> headers)
    {
        this(card,
                cookies,
                _normalizeHeaders(headers));
    }

    /**
     * The minimal form: it holds only the card, cookies and headers. Every other field is null
     * except hidden fields, which start empty. toString dereferences the scheme, so it throws
     * on an object built this way.
     */
    public mPoint3DSecureInfo(mPointCardInfo					   card,
                              String 										    cookies,
                              TypedMap<String, String> headers)
    {
        this(card,
                null,
                null,
                null,
                null,
                cookies,
                null,
                null,
                headers,
                null,
                null,
                new TypedMap<String, String>());
    }

    /**
     * Turns a parsed response map into a full object. The card, cookies and headers come from the
     * caller, not from the map. Missing "pam", "scheme-logo" or "hidden-fields" entries become
     * null, null and an empty map. The mask, merchant, price and date strings are taken from the
     * map as they are.
     */
    @SuppressWarnings("boxing")
    public static mPoint3DSecureInfo produceInfo(TypedMap<String, Object> info,
                                                 mPointCardInfo                                               card,
                                                 String 													  cookies,
                                                 TypedMap<String, String>                                     headers)
    {
        byte[] image = null;

        // The logo download is a blocking network read on the calling thread. Any exception inside
        // the try, including one caused by a missing "url" entry, leaves image null, and parsing
        // of the other fields continues.
        if (info.containsKey("member-logo"))
        {
            try {
                URLConnection urlConnection = ((TypedMap<String, Object>)info.get("member-logo")).getUrl("url").openConnection();

                // The buffer is sized from Content-Length. A length of -1, meaning unknown, makes
                // the array allocation throw and leaves the logo null. The stream is read until
                // the whole buffer is filled.
                image = new byte[urlConnection.getContentLength()];

                new DataInputStream(urlConnection.getInputStream()).readFully(image);
            } catch (Exception e) {}
        }

        TypedMap<mPoint3DSecureActionInfo.TYPES, mPoint3DSecureActionInfo> actions = new TypedMap<mPoint3DSecureActionInfo.TYPES, mPoint3DSecureActionInfo>();

        // The list cast is tried first. When "action" holds a single map, the cast fails before
        // any action is stored, and the catch below handles that shape.
        try {
            for (TypedMap<String, Object> action : (ArrayList<TypedMap<String, Object>>)info.get("action"))
            {
                mPoint3DSecureActionInfo actionInfo = mPoint3DSecureActionInfo.produceInfo(action);

                // Actions are keyed by their own type, so when two actions share a type only the
                // last one is kept.
                actions.put(actionInfo.getType(), actionInfo);
            }
        } catch (ClassCastException cce) {
            // A single action is not wrapped in a list
            mPoint3DSecureActionInfo actionInfo = mPoint3DSecureActionInfo.produceInfo((TypedMap<String, Object>)info.get("action"));

            actions.put(actionInfo.getType(), actionInfo);
        }

        // The "scheme-logo" value is read as a scheme id. For example, 2 gives
        // MASTERCARD_SECURECODE, and an id with no constant gives null.
        return new mPoint3DSecureInfo(card,
                                      info.getString("card-number-mask"), 
                                      info.getString("merchant"), 
                                      info.getString("price"),
                                      info.containsKey("pam") ? mPoint3DSecurePAMInfo.produceInfo((TypedMap<String, Object>)info.get("pam")) : null,
                                      cookies,
                                      info.containsKey("scheme-logo") ? SCHEMES.getValues().get(info.getInteger("scheme-logo").intValue()) : null,
                                      image,
                                      headers,
                                      actions,
                                      info.getString("date"),
                                      info.containsKey("hidden-fields") ? (TypedMap<String, String>)info.get("hidden-fields") : new TypedMap<String, String>());
    }
    
    /**
     * Assigns each reference as given; the logo array and the maps are stored as they are, without
     * copying.
     */
    public mPoint3DSecureInfo(mPointCardInfo                                                card,
                              String 										                cardNoMask,
                              String 											            merchant,
                              String 											            price,
                              mPoint3DSecurePAMInfo 						                pam,
                              String 					                                    cookies,
                              SCHEMES                                                       scheme,
                              byte[] 										                memberLogo,
                              TypedMap<String, String>                                      headers,
                              TypedMap<mPoint3DSecureActionInfo.TYPES, mPoint3DSecureActionInfo> actions,
                              String                                                        date,
                              TypedMap<String, String>                                      hiddenFields)
    {
        _card 		 = card;
        _cardNoMask	 = cardNoMask;
        _merchant 	 = merchant;
        _price 		 = price;
        _pam 		 = pam;
        _cookies     = cookies;
        _scheme      = scheme;
        _memberLogo  = memberLogo;
        _headers     = headers;
        _actions     = actions;
        _date        = date;
        _hiddenFields = hiddenFields;
    }

    /**
     * Returns null when the response offered no action of that type.
     */
    public mPoint3DSecureActionInfo             getAction(mPoint3DSecureActionInfo.TYPES     key)
    {
        return _actions.get(key);
    }

    public TypedMap<mPoint3DSecureActionInfo.TYPES, mPoint3DSecureActionInfo> getActions()
    {
        return _actions;
    }

    public mPointCardInfo							            getCard()
    {
        return _card;
    }

    public String 										        getCardNumberMask()
    {
        return _cardNoMask;
    }

    public String 									            getCookies()
    {
        return _cookies;
    }

    public String                                               getDate()
    {
        return _date;
    }

    public TypedMap<String, String>                             getHeaders()
    {
        return _headers;
    }

    public TypedMap<String, String>                             getHiddenFields()
    {
        return _hiddenFields;
    }

    public byte[] 										        getMemberLogo()
    {
        return _memberLogo;
    }

    public String 										        getMerchant()
    {
        return _merchant;
    }

    public mPoint3DSecurePAMInfo 								getPAM()
    {
        return _pam;
    }

    /**
     * Returns the price text exactly as it was received.
     */
    public String 										        getPayment()
    {
        return _price;
    }

    public SCHEMES                                              getScheme()
    {
        return _scheme;
    }

    @Override
    public String 												toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("Card = " + _card);

        builder.append(", Card Number Mask = " + _cardNoMask);
        builder.append(", Merchant = " + _merchant);
        builder.append(", Price = " + _price);
        builder.append(", PAM = ( " + _pam + " )");

        builder.append(", Cookies = " + _cookies);
        builder.append(", Scheme = " + _scheme.name());

        builder.append(", Member Logo = " + _memberLogo);
        builder.append(", Headers = ( " + _headers + " )\n");
        builder.append(", Actions = ( " + _actions + " )\n");

        builder.append(", Date = " + _date);
        builder.append(", Hidden Fields = ( " + _hiddenFields + " )\n");

        return builder.toString();
    }

    @Override
    public int													describeContents()
    {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly. The card and PAM objects are
     * written through their own Parcelable code.
     */
    @Override
    public void													writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(_card, flags);
        dest.writeString(_cardNoMask);
        dest.writeString(_merchant);
        dest.writeString(_price);
        dest.writeParcelable(_pam, flags);
        dest.writeString(_cookies);
        // A null scheme, as when "scheme-logo" was absent, is written as 0 and read back as null.
        dest.writeInt(_scheme != null ? _scheme.getID() : 0);
        // Parcel's writeByteArray accepts null, and createByteArray then returns null, so a
        // missing logo survives the round trip as null.
        dest.writeByteArray(_memberLogo);
        dest.writeMap(_headers);
        dest.writeMap(_actions);
        dest.writeString(_date);
        dest.writeMap(_hiddenFields);
    }

    /**
     * Reads fields in writeToParcel's order. A scheme written as 0 finds no constant and comes
     * back null. Each map is created empty before readMap fills it, so all three maps are non-null
     * afterwards.
     */
    public									            		mPoint3DSecureInfo(Parcel in)
    {
        // Class loaders are passed so Parcel can find the card and PAM classes when it rebuilds
        // them.
        _card 	     = in.readParcelable(mPointCardInfo.class.getClassLoader());
        _cardNoMask	 = in.readString();
        _merchant 	 = in.readString();
        _price		 = in.readString();
        _pam 		 = in.readParcelable(mPoint3DSecurePAMInfo.class.getClassLoader());
        _cookies     = in.readString();
        _scheme      = SCHEMES.getValues().get(in.readInt());
        _memberLogo  = in.createByteArray();
        _headers     = new TypedMap<String, String>();
        in.readMap(_headers, TypedMap.class.getClassLoader());
        _actions     = new TypedMap<mPoint3DSecureActionInfo.TYPES, mPoint3DSecureActionInfo>();
        in.readMap(_actions, TypedMap.class.getClassLoader());
        _date        = in.readString();
        _hiddenFields = new TypedMap<String, String>();
        in.readMap(_hiddenFields, TypedMap.class.getClassLoader());
    }
}
