/*
 * Holds one image record (id, type, MIME type and raw bytes) built from a parsed map whose payload
 * is Base64 text, and carries it across Android parcels; the bytes are turned into a Bitmap only
 * when asked.
 */
package com.caltetia.sdk.dao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import android.util.Base64;

public class mPointImageInfo implements Parcelable {
    private int _id;
    private TYPES _type;
    private byte[] _image;
    private String _mimetype;

    /**
     * Decodes the whole byte array on each call; BitmapFactory returns null when the bytes are not
     * a decodable image.
     */
    public Bitmap getBitmap() {
        return BitmapFactory.decodeByteArray(this._image, 0,
                this._image.length);
    }

    public int getID() {
        return this._id;
    }

    public byte[] getImage() {
        return this._image;
    }

    public String getMimeType() {
        return this._mimetype;
    }

    public TYPES getType() {
        return this._type;
    }

    public static mPointImageInfo produceInfo(TypedMap<String, Object> data) {
        if (data != null && data.get("@id") != null
                && String.valueOf(data.get("@id")).length() > 0) {
            return new mPointImageInfo(data.getInteger("@id").intValue(),
                    data.getInteger("@type-id").intValue(),
                    data.getString("@mimetype"), Base64
                    .decode(data.getString(""), 0));
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppHelpers
                .appendToBuffer(AppHelpers.newBuilder("id = "), this._id,
                        buffer, ", type = ").append(this._type)
                .toString());
        buffer.append(
                AppHelpers.appendToBufferSingle(
                        new StringBuilder(", mime-type = "),
                        this._mimetype, buffer, ", image = ")
                        .append(this._image).toString()).toString();
        return buffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order; type and image
        // must be non-null here, and the length is written first so the reader can size its array.
        dest.writeInt(this._id);
        dest.writeString(this._type.name());
        dest.writeString(this._mimetype);
        dest.writeInt(this._image.length);
        dest.writeByteArray(this._image);
    }

    public static final Parcelable.Creator<mPointImageInfo> CREATOR = new Creator<mPointImageInfo>() {
        public mPointImageInfo createFromParcel(Parcel source) {
            return new mPointImageInfo(source);
        }

        public mPointImageInfo[] newArray(int size) {
            return new mPointImageInfo[size];
        }
    };

    /**
     * The int is used as an ordinal: 0 gives UNKNOWN, 3 gives PRODUCT_IMAGE, and anything outside
     * 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public mPointImageInfo(int id, int type, String mime, byte[] image) {
        this(id, TYPES.values()[type], mime, image);
    }

    public mPointImageInfo(int id, TYPES type, String mime, byte[] image) {
        this._id = id;
        this._mimetype = mime;
        this._type = type;
        this._image = image;
    }

    private mPointImageInfo(Parcel source) {
        this._id = source.readInt();
        this._type = TYPES.valueOf(source.readString());
        this._mimetype = source.readString();
        // Allocates exactly the written length, which readByteArray requires to match the stored
        // array.
        this._image = new byte[source.readInt()];
        source.readByteArray(this._image);
    }

    public static enum TYPES {
        UNKNOWN, CATEGORY_ICON, CATEGORY_LOGO, PRODUCT_IMAGE, PRODUCT_THUMBNAIL;

        private TYPES() {
        }
    }
}
