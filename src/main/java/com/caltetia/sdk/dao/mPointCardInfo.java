/*
 * Models one payment method or card type offered for checkout, with its type, PSP id, name,
 * card-number prefixes, length limits, state, processor type and optional list of display methods.
 * produceInfo turns a parsed map into an instance: it resolves numeric ids into the nested enums
 * through their getValues lookups and builds the prefix and payment-method lists. The constructors
 * form a chain that ends in the five-argument one, and the longest overload fills in the remaining
 * fields. Instances pass between Android components as Parcelables, so writeToParcel and the
 * Parcel constructor must write and read fields in the same order.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import app.cyrazo.TypedMap;
import app.helpers.AppHelpers;
import app.util.Helpers;

import java.util.ArrayList;

public class mPointCardInfo implements Parcelable {
    public static final int NAME_MIN_LENGTH = 2;
    public static final int NAME_MAX_LENGTH = 50;
    public static final int CARD_NUMBER_MIN_LENGTH = 13;
    public static final int CARD_NUMBER_MAX_LENGTH = 19;
    public static final int EXPIRY_LENGTH = 2;
    private static final String _TAG = "com.caltetia.mpoint.sdk.mPointCardInfo";
    public static final int CVC_LENGTH = 3;
    public static final int CVC_LENGTH_AMEX = 4;
    /**
     * The deprecated int constants carry the same ids as the matching TYPES values, so 8 is
     * TYPES.VISA, while 11 is named MY_ACCOUNT here and WALLET in TYPES.
     */
    @Deprecated
    public static final int AMEX = 1;
    @Deprecated
    public static final int DANKORT = 2;
    @Deprecated
    public static final int DINERS = 3;
    @Deprecated
    public static final int EUROCARD = 4;
    @Deprecated
    public static final int JCB = 5;
    @Deprecated
    public static final int MAESTRO = 6;
    @Deprecated
    public static final int MASTERCARD = 7;
    @Deprecated
    public static final int VISA = 8;
    @Deprecated
    public static final int VISA_ELECTRON = 9;
    @Deprecated
    public static final int PREMIUM_SMS = 10;
    @Deprecated
    public static final int MY_ACCOUNT = 11;
    @Deprecated
    public static final int APPLEPAY = 15;
    @Deprecated
    public static final int VISA_CHECKOUT = 16;
    @Deprecated
    public static final int MOBILEPAY = 17;
    private TYPES _type;
    private int _pspid;
    private String _token;
    private String _paymentmethod;
    private String _name;
    private boolean _storecard;
    private ArrayList<mPointCardPrefixInfo> _prefixes;
    /**
     * The three length fields hold -1 when no limit was supplied, which is what produceInfo passes
     * when the key is missing or its value is an empty string.
     */
    private int _minlength = -1;
    private int _maxlength = -1;
    private int _cvclength = -1;
    private STATES _state;

    public enum STATES {
        ENABLED(1),
        DISABLED_BY_MERCHANT(2),
        DISABLED_BY_PSP(3),
        PREREQUISITE_NOT_MET(4),
        TEMPORARILY_UNAVAILABLE(5);

        private int _id;

        STATES(int id) {
            _id = id;
        }

        public int getID() {
            return _id;
        }

        /**
         * Builds a fresh id-to-state map on every call so a state can be looked up by its numeric
         * id; an unknown id gives null from get, or the default passed to get(id, default) as
         * produceInfo does.
         */
        public static SparseArray<STATES> getValues() {
            SparseArray<STATES> psp_methods = new SparseArray<STATES>();
            for (STATES method : STATES.values()) {
                psp_methods.put(method.getID(), method);
            }
            return psp_methods;
        }
    }


    public enum PAYMENT_TYPES {
        UNDEFINED(-1),
        CARD(1),
        VOUCHER(2),
        WALLET(3),
        APM(4),
        CARD_TOKEN(5),
        VIRTUAL(6),
        AGGREGATOR(7);

        private int _id;

        PAYMENT_TYPES(int id) {
            _id = id;
        }

        public int getID() {
            return _id;
        }

        /**
         * Same id lookup as STATES.getValues, with UNDEFINED stored under -1.
         */
        public static SparseArray<PAYMENT_TYPES> getValues() {
            SparseArray<PAYMENT_TYPES> payment_methods = new SparseArray<PAYMENT_TYPES>();
            for (PAYMENT_TYPES method : PAYMENT_TYPES.values()) {
                payment_methods.put(method.getID(), method);
            }
            return payment_methods;
        }
    }

    public enum TYPES {
        AMEX(1),
        DANKORT(2),
        DINERS(3),
        EUROCARD(4),
        JCB(5),
        MAESTRO(6),
        MASTERCARD(7),
        VISA(8),
        VISA_ELECTRON(9),
        PREMIUM_SMS(10),
        WALLET(11),
        APPLEPAY(15),
        VISA_CHECKOUT(16),
        MOBILEPAY(17),
        CARTEBLUE(18),
        POSTEPAY_VISA(19),
        POSTEPAY_MASTERCARD(20),
        UATP(21),
        DISCOVER(22),
        MASTERPASS(23),
        INVOICE(24),
        AMEX_EXPRESS_CHECKOUT(25),
        VOUCHER(26),
        @Deprecated
        ANDROIDPAY(27),
        PAYPAL(28),
        MOBILEPAY_ONLINE(30),
        SADAD(31),
        ALIPAY(32),
        POLI(34),
        MVAULT(35),
        KLARNA(36),
        TRUSTLY(38),
        WECHAT_PAY(39),
        ALIPAY_CHINESE(40),
        GOOGLEPAY(41),
        DRAGONPAY(47),
        UNIONPAY(67),
        KNET(69),
        BENEFIT(70),
        MADA(71),
        SADADV2(72),
        FPX(73),
        DRAGONPAY_OFFLINE(88);

        private int _id;

        TYPES(int id) {
            _id = id;
        }

        public int getID() {
            return _id;
        }

        @Override
        public String toString() {
            // Gives the enum name followed by its id, e.g. VISA (8), which is what
            // mPointCardInfo.toString shows for the type.
            return this.name() + " (" + _id + ")";
        }

        /**
         * Used by produceInfo, the int-type constructors and the Parcel constructor to turn a
         * stored id back into a constant; an id with no entry, such as -1, yields null.
         */
        public static SparseArray<TYPES> getValues() {
            SparseArray<TYPES> payment_methods = new SparseArray<TYPES>();
            for (TYPES method : TYPES.values()) {
                payment_methods.put(method.getID(), method);
            }
            return payment_methods;
        }
    }

    public enum PROCESSOR_TYPES {
        UNDEFINED(-1),
        PSP(1),
        ACQUIRER(2),
        WALLET(3),
        APM(4),
        VIRTUAL(5),
        MERCHANT_PLUG_IN(6),
        GATEWAY(7),
        TOKENIZE(8);


        private int _id;

        PROCESSOR_TYPES(int id) {
            _id = id;
        }

        public int getID() {
            return _id;
        }

        public static SparseArray<PROCESSOR_TYPES> getValues() {
            SparseArray<PROCESSOR_TYPES> processor_types = new SparseArray<PROCESSOR_TYPES>();
            for (PROCESSOR_TYPES method : PROCESSOR_TYPES.values()) {
                processor_types.put(method.getID(), method);
            }
            return processor_types;
        }
    }


    private PAYMENT_TYPES _payment_type;

    private PROCESSOR_TYPES _processor_type;


    private ArrayList<mPointCardPaymentMethod> _paymentMethods;


    /**
     * Get a new instance of the object, produced from the given card info map.
     *
     * @param jobjCardInfo
     */
    public static mPointCardInfo produceInfo(TypedMap<String, Object> jobjCardInfo) {
        // Each entry under prefixes/prefix becomes a range whose min and max come from that entry,
        // tagged with the card's own @type-id; when prefixes is missing or not a map, the card
        // gets an empty list.
        ArrayList<mPointCardPrefixInfo> l_prefixes = new ArrayList<mPointCardPrefixInfo>();
        ArrayList<mPointCardPrefixInfo> l_prefixes2 = new ArrayList<mPointCardPrefixInfo>();
        if (jobjCardInfo.containsKey("prefixes") && jobjCardInfo.get("prefixes") instanceof TypedMap) {
            TypedMap<String, Object> jobjPrefix = (TypedMap<String, Object>) jobjCardInfo.get("prefixes");
            for (TypedMap<String, Object> kprefix : Helpers.toJsonObjectList(jobjPrefix.get("prefix"))) {
                l_prefixes.add(new mPointCardPrefixInfo(kprefix.getInteger("min"),
                        kprefix.getInteger("max"), jobjCardInfo.getInteger("@type-id")));
                l_prefixes2.add(new mPointCardPrefixInfo(kprefix.getInteger("min"),
                        kprefix.getInteger("max"), jobjCardInfo.getInteger("@type-id")));
            }
        }

        // The payment-method list stays null unless active-payment-menthods is present as a map,
        // so getPaymentMethods can return null for cards built here.
        ArrayList<mPointCardPaymentMethod> l_paymentMenthods = null;
        if (jobjCardInfo.containsKey("active-payment-menthods") && jobjCardInfo.get("active-payment-menthods") instanceof TypedMap) {
            l_paymentMenthods = new ArrayList<mPointCardPaymentMethod>();
            TypedMap<String, Object> jobjPaymentMethods = (TypedMap<String, Object>) jobjCardInfo.get("active-payment-menthods");
            for (TypedMap<String, Object> activePaymentMethod : Helpers.toJsonObjectList(jobjPaymentMethods.get("payment-method"))) {
                l_paymentMenthods.add(new mPointCardPaymentMethod(
                        activePaymentMethod.getString("logoName"),
                        activePaymentMethod.getString("logoURL"),
                        activePaymentMethod.getString("displayName"),
                        activePaymentMethod.getString("issuingBank")
                ));
            }
        }

        // An unknown @type-id is only logged; the card is still built below, with a null type.
        if (AppHelpers.getSparseByKey(jobjCardInfo, "@type-id", TYPES.getValues()) == null) {
            // Type is not supported
            Log.w(_TAG, AppHelpers.newBuilder("Unsupported payment method: ").append(jobjCardInfo.getString("name")).append(" (").append(jobjCardInfo.getInteger("@type-id")).append(")").toString());
        }


        mPointCardInfo cardinfo;

        // Lengths fall back to -1 when the key is absent or its string value is empty, a missing
        // or unknown @state-id gives ENABLED, and a missing @processor-type gives UNDEFINED. The
        // card is never marked as stored here and gets no token.
        cardinfo = new mPointCardInfo((TYPES) AppHelpers.getSparseByKey(jobjCardInfo, "@type-id", TYPES.getValues()),
                jobjCardInfo.getString("name"),
                jobjCardInfo.getInteger("@psp-id"),
                false,
                l_prefixes2,
                jobjCardInfo.containsKey("@min-length") && jobjCardInfo.getString("@min-length").length() > 0 ? jobjCardInfo.getInteger("@min-length") : -1,
                jobjCardInfo.containsKey("@max-length") && jobjCardInfo.getString("@max-length").length() > 0 ? jobjCardInfo.getInteger("@max-length") : -1,
                jobjCardInfo.containsKey("@cvc-length") && jobjCardInfo.getString("@cvc-length").length() > 0 ? jobjCardInfo.getInteger("@cvc-length") : -1,
                jobjCardInfo.containsKey("@state-id") ? STATES.getValues().get(jobjCardInfo.getInteger("@state-id"), STATES.ENABLED) : STATES.ENABLED,
                null,
                jobjCardInfo.containsKey("@processor-type") ? (PROCESSOR_TYPES) AppHelpers.getSparseByKey(jobjCardInfo, "@processor-type", PROCESSOR_TYPES.getValues()) : PROCESSOR_TYPES.UNDEFINED,
                l_paymentMenthods

        );
        return cardinfo;
    }


    /**
     * The integer-type overloads look the id up in TYPES.getValues, so an id with no TYPES entry
     * produces a card whose type is null; they default the state to ENABLED.
     */
    public mPointCardInfo(int type, String name, int pspid, boolean savedcard, ArrayList<mPointCardPrefixInfo> prefixes, int minlength, int maxlength, int cvclength) {
        this(type, name, pspid, savedcard, prefixes, minlength, maxlength, cvclength, STATES.ENABLED);
    }

    public mPointCardInfo(int type, String name, int pspid, boolean savedcard, ArrayList<mPointCardPrefixInfo> prefixes, int minlength, int maxlength, int cvclength, STATES state) {
        this(TYPES.getValues().get(type), name, pspid, savedcard, prefixes, minlength, maxlength, cvclength, state);
    }


    /**
     * Base of the constructor chain: sets only type, name, PSP id, stored flag and token, leaving
     * the lengths at -1 and the lists, state and processor type null.
     */
    public mPointCardInfo(TYPES type, String name, int pspid, boolean savedcard, String token) {
        _type = type;
        _name = name;
        _pspid = pspid;
        _storecard = savedcard;
        _token = token;
    }

    public mPointCardInfo(TYPES type, String name, int pspid, boolean savedcard, ArrayList<mPointCardPrefixInfo> prefixes, int minlength, int maxlength, int cvclength) {
        this(type, name, pspid, savedcard, prefixes, minlength, maxlength, cvclength, STATES.ENABLED);
    }

    public mPointCardInfo(TYPES type, String name, int pspid, boolean savedcard, ArrayList<mPointCardPrefixInfo> prefixes, int minlength, int maxlength, int cvclength, STATES state) {
        this(type, name, pspid, savedcard, prefixes, minlength, maxlength, cvclength, state, null /*_token*/);
    }

    public mPointCardInfo(TYPES type, String name, int pspid, boolean savedcard, ArrayList<mPointCardPrefixInfo> prefixes, int minlength, int maxlength, int cvclength, STATES state, String token) {
        this(type, name, pspid, savedcard, prefixes, minlength, maxlength, cvclength, state, token, null/*proccessorType*/);
    }


    @Deprecated
    public mPointCardInfo(TYPES type, String name, int pspid, boolean savedcard, ArrayList<mPointCardPrefixInfo> prefixes, int minlength, int maxlength, int cvclength, STATES state, String token, PROCESSOR_TYPES proccessor) {
        this(type, name, pspid, savedcard, prefixes, minlength, maxlength, cvclength, state, token, proccessor, null /*paymentMethods*/);
    }

    /**
     * Fullest constructor; the prefix and payment-method lists are kept by reference and not
     * copied, so later changes the caller makes to them show up in this card.
     */
    public mPointCardInfo(TYPES type, String name, int pspid, boolean savedcard, ArrayList<mPointCardPrefixInfo> prefixes, int minlength, int maxlength, int cvclength, STATES state, String token, PROCESSOR_TYPES proccessor, ArrayList<mPointCardPaymentMethod> paymentMethods) {
        this(type, name, pspid, savedcard, token, null/*paymentMethod*/);
        _prefixes = prefixes;
        _minlength = minlength;
        _maxlength = maxlength;
        _cvclength = cvclength;
        _state = state;
        _token = token;
        _processor_type = proccessor;
        _paymentMethods = paymentMethods;
    }

    /**
     * Adds the payment-method string on top of the base constructor; the full constructor passes
     * null here.
     */
    public mPointCardInfo(TYPES type, String name, int pspid, boolean savedcard, String token, String paymentMethod) {
        this(type, name, pspid, savedcard, token);
        _paymentmethod = paymentMethod;
    }


    /**
     * Gets the length of the CVC field.
     */
    public int getCVCLength() {
        // Derived from the type alone, 4 digits for AMEX and 3 for every other type, not from the
        // cvc length stored at construction.
        return _type == TYPES.AMEX ? CVC_LENGTH_AMEX : CVC_LENGTH;
    }

    public int getMaxLength() {
        return _maxlength;
    }

    public int getMinLength() {
        return _minlength;
    }

    public String getName() {
        return _name;
    }

    public int getPSPID() {
        return _pspid;
    }

    public String getPaymentMethod() {
        return _paymentmethod;
    }

    public ArrayList<mPointCardPrefixInfo> getPrefixes() {
        return _prefixes;
    }

    public STATES getState() {
        return _state;
    }

    public String getToken() {
        return _token;
    }

    public TYPES getType() {
        return _type;
    }

    @Deprecated
    public int getTypeID() {
        // Requires a non-null type; cards built from an unknown id have none, and this call then
        // throws a NullPointerException.
        return _type.getID();
    }

    public void setToken(String token) {
        _token = token;
    }


    public ArrayList<mPointCardPaymentMethod> getPaymentMethods() {
        return _paymentMethods;
    }

    public PROCESSOR_TYPES getProcessorType() {
        return _processor_type;
    }

    @Override
    public mPointCardInfo clone() {
        // Rebuilds the card through the full constructor, so the clone shares the same prefix and
        // payment-method list objects with the original.
        return new mPointCardInfo(_type, _name, _pspid, _storecard, _prefixes, _minlength, _maxlength, _cvclength, _state, _token, _processor_type, _paymentMethods);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The type prints through TYPES.toString, e.g. Type ID = VISA (8).
        builder.append(AppHelpers.newBuilder("Type ID = ").append(_type).append("\n").toString());
        // each helper call finishes the pending entry into builder and starts the next label
        StringBuilder pending = AppHelpers.appendToBuilders(new StringBuilder().append("PSP ID = "), _pspid, "\n", builder, "Name = ");
        pending = AppHelpers.appendPairToBuilder(pending, _name, "\n", builder, "Token = ");
        pending = AppHelpers.appendPairToBuilder(pending, _token, "\n", builder, "PaymentMethod = ");
        pending = AppHelpers.appendPairToBuilder(pending, _paymentmethod, "\n", builder, "Min Length = ");
        pending = AppHelpers.appendToBuilders(pending, _minlength, "\n", builder, "Max Length = ");
        pending = AppHelpers.appendToBuilders(pending, _maxlength, "\n", builder, "CVC Length = ");
        // The last pending label is CVC Length, completed with getCVCLength rather than the stored
        // cvc length.
        builder.append(pending.append(getCVCLength()).append("\n").toString());
        // Prefixes are reported by count only, and Payment Methods counts a null list as 0.
        builder.append("Prefixes = " + _prefixes.size() + "\n");
        builder.append("Store Card = " + _storecard + "\n");
        builder.append("State = " + _state.name() + "\n");
        builder.append("processor_type = " + _processor_type + "\n");
        builder.append("Payment Methods = " + (_paymentMethods == null ? 0 : _paymentMethods.size()));
        return builder.toString();
    }

    public boolean storeCard() {
        return _storecard;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as -1, which TYPES.getValues has no entry for, so it reads back
        // as null.
        dest.writeInt(_type != null ? _type.getID() : -1);
        dest.writeInt(_pspid);
        dest.writeString(_name);
        dest.writeByte((byte) (_storecard == true ? 1 : 0));
        dest.writeTypedList(_prefixes);
        dest.writeInt(_minlength);
        dest.writeInt(_maxlength);
        dest.writeInt(_cvclength);

        // Processor type and state are written by enum name rather than id and restored with
        // valueOf; a null processor type is written as UNDEFINED, so it comes back as UNDEFINED
        // rather than null.
        dest.writeString(_processor_type != null ? _processor_type.name() : PROCESSOR_TYPES.UNDEFINED.name());
        dest.writeString(_state.name());
        dest.writeTypedList(_paymentMethods);
    }

    public static final Creator<mPointCardInfo> CREATOR
            = new Creator<mPointCardInfo>() {
        public mPointCardInfo createFromParcel(Parcel in) {
            return new mPointCardInfo(in);
        }

        public mPointCardInfo[] newArray(int size) {
            return new mPointCardInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any field added to one method
     * must be added at the same position in the other.
     */
    public mPointCardInfo(Parcel in) {
        this._type = TYPES.getValues().get(in.readInt());
        this._pspid = in.readInt();
        this._name = in.readString();
        this._storecard = in.readByte() == 1;
        // Lists are read into fresh ArrayLists, so an unparcelled card owns its own prefix and
        // payment-method lists.
        this._prefixes = new ArrayList<mPointCardPrefixInfo>();
        in.readTypedList(this._prefixes, mPointCardPrefixInfo.CREATOR);
        this._minlength = in.readInt();
        this._maxlength = in.readInt();
        this._cvclength = in.readInt();

        this._processor_type = PROCESSOR_TYPES.valueOf(in.readString());
        this._state = STATES.valueOf(in.readString());
        this._paymentMethods = new ArrayList<mPointCardPaymentMethod>();
        in.readTypedList(this._paymentMethods, mPointCardPaymentMethod.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
