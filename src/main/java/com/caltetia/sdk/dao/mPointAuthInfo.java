/*
 * Holds the card and payment details gathered for one authorization and carries them between
 * Android components as a Parcelable. Each card constructor funnels into the eight-argument one,
 * and values are read back only through getters, since nothing here changes them afterwards.
 * writeToParcel and the Parcel constructor must stay in lockstep: they handle the same fields in
 * the same order, with an int flag ahead of the optional wallet and payment method. The Activity
 * delegate is never written, so a copy rebuilt from a Parcel has a null delegate.
 */
package com.caltetia.sdk.dao;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.MaskedWallet;

public class mPointAuthInfo implements Parcelable {

    private mPointCardInfo _card;
    private long _cardNo;
    private int _expiryMonth;
    private int _expiryYear;
    private int _cvc;
    private String _name;
    private boolean _storeCard;
    private Activity _delegate;
    private int _validFromMonth;
    private int _validFromYear;
    private com.google.android.gms.wallet.MaskedWallet _wallet;
    private mPointCardPaymentMethod _paymentMethod;
    
    
    /**
     * Lets Android rebuild instances from a Parcel; newArray only allocates the array and fills no
     * elements.
     */
    public static final Parcelable.Creator<mPointAuthInfo> CREATOR = new Parcelable.Creator<mPointAuthInfo>() {
        @Override
        public mPointAuthInfo createFromParcel(Parcel source) {
            return new mPointAuthInfo(source);
        }
        @Override
        public mPointAuthInfo[] newArray(int size) {
            return new mPointAuthInfo[size];
        }
    };
    
    
    /**
     * Card-only form with no delegate; the valid-from month and year stay 0, and the wallet and
     * payment method stay null.
     */
    public mPointAuthInfo(mPointCardInfo card, long cardNo, int expiryMonth, int expiryYear, int cvc, String name,
            boolean storeCard) {
        this(card, cardNo, expiryMonth, expiryYear, cvc, name, storeCard, (Activity) null);
    }
    /**
     * Base constructor that the other card constructors delegate to; it sets only the core card
     * fields, leaving valid-from at 0 and wallet and payment method null.
     */
    public mPointAuthInfo(mPointCardInfo card, long cardNo, int expiryMonth, int expiryYear, int cvc, String name,
            boolean storeCard, Activity delegate) {
        _card = card;
        _cardNo = cardNo;
        _expiryMonth = expiryMonth;
        _expiryYear = expiryYear;
        _cvc = cvc;
        _name = name;
        _storeCard = storeCard;
        _delegate = delegate;
    }
    
    public mPointAuthInfo(mPointCardInfo card, long cardNo, int expiryMonth, int expiryYear, int cvc, String name,
            boolean storeCard, Activity delegate, int validFromMonth, int validFromYear) {
        this(card, cardNo, expiryMonth, expiryYear, cvc, name, storeCard, delegate);
        _validFromMonth = validFromMonth;
        _validFromYear = validFromYear;
        
    }
    
    public mPointAuthInfo(mPointCardInfo card, long cardNo, int expiryMonth, int expiryYear, int cvc, String name,
            boolean storeCard, Activity delegate, int validFromMonth, int validFromYear, mPointCardPaymentMethod paymentMethod) {
        this(card, cardNo, expiryMonth, expiryYear, cvc, name, storeCard, delegate);
        _validFromMonth = validFromMonth;
        _validFromYear = validFromYear;
        _paymentMethod = paymentMethod;
        
    }

    
    
    /**
     * Wallet form: it passes a null delegate, then attaches the masked wallet, which writeToParcel
     * will flag as present when it is non-null.
     */
    public mPointAuthInfo(mPointCardInfo card, long cardNo, int expiryMonth, int expiryYear, int cvc, String name,
            boolean storeCard, com.google.android.gms.wallet.MaskedWallet wallet) {
        this(card, cardNo, expiryMonth, expiryYear, cvc, name, storeCard, (Activity) null);
        _wallet = wallet;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side without the other shifts every later read.
     */
    public mPointAuthInfo(Parcel source) {
        _card = source.readParcelable(mPointCardInfo.class.getClassLoader());
        _cardNo = source.readLong();
        _expiryMonth = source.readInt();
        _expiryYear = source.readInt();
        _cvc = source.readInt();
        _name = source.readString();
        // readValue returns an Object; the cast and unboxing depend on writeToParcel having
        // written the flag as a boxed Boolean through writeValue.
        _storeCard = (Boolean) source.readValue(Boolean.class.getClassLoader());

        // A 1 means a wallet follows; any other value leaves _wallet null, which matches the lone
        // 0 written when there was no wallet.
        boolean hasWallet = source.readInt() == 1 ? true : false;
        if (hasWallet) {
            _wallet = source.readParcelable(com.google.android.gms.wallet.MaskedWallet.class.getClassLoader());
        }
        
        _validFromMonth = source.readInt();
        _validFromYear = source.readInt();

        // Same presence-flag scheme as the wallet: the payment method is read only after a 1.
        boolean hasPaymentMethod = source.readInt() == 1 ? true : false;
        if (hasPaymentMethod) {
            _paymentMethod = source.readParcelable(mPointCardPaymentMethod.class.getClassLoader());
        }
        
        
    }

    public mPointCardInfo getCard() {
        return _card;
    }

    

    public long getCardNo() {
        return _cardNo;
    }

    public int getCvc() {
        return _cvc;
    }

    public Activity getDelegate() {
        return _delegate;
    }

    public int getExpiryMonth() {
        return _expiryMonth;
    }

    public int getExpiryYear() {
        return _expiryYear;
    }

    public com.google.android.gms.wallet.MaskedWallet getMaskedWallet() {
        return _wallet;
    }

    public String getName() {
        return _name;
    }

    public mPointCardPaymentMethod getPaymentMethod() {
        return _paymentMethod;
    }
    
    public int getValidFromMonth() {
        return _validFromMonth;
    }

    public int getValidFromYear() {
        return _validFromYear;
    }
    
    public boolean isStoreCard() {
        return _storeCard;
    }
    
 
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each optional parcelable is preceded by 1 for present or 0 for absent. For example, a null
     * wallet writes just a 0, and the reader then goes straight on to the valid-from month.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(_card, flags);
        dest.writeLong(_cardNo);
        dest.writeInt(_expiryMonth);
        dest.writeInt(_expiryYear);
        dest.writeInt(_cvc);
        dest.writeString(_name);
        dest.writeValue(_storeCard);

        if (_wallet == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeParcelable(_wallet, flags);
        }
        
        dest.writeInt(_validFromMonth);
        dest.writeInt(_validFromYear);
        
        if (_paymentMethod == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeParcelable(_paymentMethod, flags);
        }

        
        
    }

}
