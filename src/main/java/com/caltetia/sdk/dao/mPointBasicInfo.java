/*
 * Pairs an integer id with a name and carries the pair between Android components as a Parcelable.
 * It can be built directly, from a Parcel, or from a parsed map through produceInfo. writeToParcel
 * and the Parcel constructor handle the id first and then the name, and that order must match on
 * both sides.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

public class mPointBasicInfo implements Parcelable {
    
    private int _id;
    private String _name;
    
    public static final Parcelable.Creator<mPointBasicInfo> CREATOR = new Parcelable.Creator<mPointBasicInfo>() {
        @Override
        public mPointBasicInfo createFromParcel(Parcel source) {
            return new mPointBasicInfo(source);
        }

        @Override
        public mPointBasicInfo[] newArray(int size) {
            return new mPointBasicInfo[size];
        }
    };
    
    public mPointBasicInfo(int id, String name) {
        _id = id;
        _name = name;
    }
    
    public mPointBasicInfo(Parcel source) {
        _id = source.readInt();
        _name = source.readString();
    }

    public static mPointBasicInfo produceInfo(TypedMap<String,Object> map) {
        // Both map values pass through toString. The @id value must parse as an int, or
        // Integer.parseInt throws NumberFormatException.
        return new mPointBasicInfo(Integer.parseInt(map.get("@id").toString()), map.get("").toString());
    }

    public int getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    @Override
    public String toString() {
        // Produces text such as "id = 3, name = Main".
        StringBuilder sb = new StringBuilder();

        sb.append("id = ")
                .append(_id);

        sb.append(", name = ")
                .append(_name);

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(_name);
    }

}
