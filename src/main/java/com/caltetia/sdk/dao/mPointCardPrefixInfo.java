/*
 * Describes one card-number prefix range, with an inclusive minimum and maximum and the id of the
 * card type it belongs to. checkRange tests a card number against the range by comparing only its
 * leading digits. getRangeDifference gives the width of the range on a common nine-digit scale,
 * and CardPrefixComparator sorts ranges by their minimum. Instances are created by
 * mPointCardInfo.produceInfo and parcelled inside its prefix list.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class mPointCardPrefixInfo implements Parcelable {
    private int _minRange, _maxRange;
    private int _cardType;

    public mPointCardPrefixInfo(int p_min, int p_max, int cardType) {
        this._minRange = p_min;
        this._maxRange = p_max;
        this._cardType = cardType;
    }

    // returns whether or not number is within range of prefix values.
    public boolean checkRange(long p_cardnumber) {
        long l_tocheck;
        // The number of leading digits compared is the digit count of the minimum: with min 51,
        // max 55 and card 5412345678901234, the digits 54 are compared and fall in range. A card
        // number shorter than the minimum is compared whole.
        if (Integer.toString(_minRange).length() > Long.toString(p_cardnumber).length()) {
            l_tocheck = Long.parseLong(Long.toString(p_cardnumber));
        } else {
            l_tocheck = Long.parseLong(Long.toString(p_cardnumber).substring(0, Integer.toString(_minRange).length()));
        }
        return (l_tocheck >= _minRange && l_tocheck <= _maxRange);

    }

    public int getMinRange() {
        return this._minRange;
    }

    public int getMaxRange() {
        return this._maxRange;
    }

    public int getCardType() {
        return this._cardType;
    }

    // returns the range difference between max and min values, both scaled to nine digits.
    public int getRangeDifference() {
        // Scales both bounds by 10 to the power of nine minus the minimum's digit count; e.g. min
        // 51 and max 55 give a factor of 10,000,000, so 550,000,000 minus 510,000,000 is
        // 40,000,000.
        int exp = Integer.toString(_minRange).length();
        int pow10_exp = 9 - exp;
        int pow10_fact = (int) Math.pow(10d, Double.parseDouble(Integer.toString(pow10_exp)));
        int a = pow10_fact * _maxRange;
        int b = pow10_fact * _minRange;

        return (a - b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_minRange);
        dest.writeInt(_maxRange);
        dest.writeInt(_cardType);
    }

    public static final Parcelable.Creator<mPointCardPrefixInfo> CREATOR
            = new Parcelable.Creator<mPointCardPrefixInfo>() {
        public mPointCardPrefixInfo createFromParcel(Parcel in) {
            return new mPointCardPrefixInfo(in);
        }

        public mPointCardPrefixInfo[] newArray(int size) {
            return new mPointCardPrefixInfo[size];
        }
    };

    public mPointCardPrefixInfo(Parcel in) {
        this._minRange = in.readInt();
        this._maxRange = in.readInt();
        this._cardType = in.readInt();
    }

    // Orders prefixes by descending minimum range.
    public static class CardPrefixComparator implements Comparator<mPointCardPrefixInfo> {

        @Override
        public int compare(mPointCardPrefixInfo x, mPointCardPrefixInfo y) {
            // Returning 1 when x has the smaller minimum puts x after y, so 6011 sorts before 51
            // and 4 comes last.
            if (x.getMinRange() < y.getMinRange()) {
                return 1;
            } else if (x.getMinRange() > y.getMinRange()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
