/*
 * Holds one image record: an id, a TYPES kind, a MIME type and raw bytes. It is built from a
 * parsed JSON map carrying Base64 image data, from database values by the category code, or from a
 * Parcel. The category code reads getType and getImage to store the image, and getBitmap turns the
 * stored bytes into an Android Bitmap. Equality and hashing cover all four fields and compare
 * image bytes by content.
 */
package com.caltetia.sdk.dao.mlookup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import app.cyrazo.TypedMap;

import java.util.Arrays;

public class cyraZoImageInfo implements Parcelable {

    // Constants
    // --------------------------------------------------------------------------------------------
    public enum TYPES {
        /** UNKNOWN = 0 */
        UNKNOWN,
        /** CATEGORY_ICON = 1 */
        CATEGORY_ICON,
        /** CATEGORY_LOGO = 2 */
        CATEGORY_LOGO,
        /** PRODUCT_IMAGE = 3 */
        PRODUCT_IMAGE,
        /** PRODUCT_THUMBNAIL = 4 */
        PRODUCT_THUMBNAIL;
    }

    // Fields
    // ---------------------------------------------------------------------------------------------
    private int _id;
    private String _mimetype;
    private TYPES _type;
    /**
     * Holds the raw image bytes after Base64 decoding; equals and hashCode compare them by
     * content, and getImage hands out this same array.
     */
    private byte[] _image;

    // Constructors
    // ------------------------------------------------------------------------------------------
    public static cyraZoImageInfo produceInfo(TypedMap<String, Object> jsonResponse) {
        // Parse ImageInfo
        if (jsonResponse != null && jsonResponse.get("@id") != null
                && jsonResponse.getString("@id").length() > 0) {
            // Returns null rather than throwing when the map is null or its @id is absent or
            // empty. Otherwise the type is chosen by ordinal from @type-id, and the payload is
            // decoded with Base64.DEFAULT, which throws IllegalArgumentException on bad Base64.
            return new cyraZoImageInfo(jsonResponse.getInteger("@id"),
                    jsonResponse.getInteger("@type-id"), jsonResponse.getString("@mimetype"),
                    Base64.decode(jsonResponse.getString(""), Base64.DEFAULT));
        } else {
            return null;
        }
    }

    public static final Parcelable.Creator<cyraZoImageInfo> CREATOR =
            new Parcelable.Creator<cyraZoImageInfo>() {
                @Override
                public cyraZoImageInfo createFromParcel(Parcel in) {
                    return new cyraZoImageInfo(in);
                }

                @Override
                public cyraZoImageInfo[] newArray(int size) {
                    return new cyraZoImageInfo[size];
                }
            };

    // Equality & Hashing
    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof cyraZoImageInfo)) {
            return false;
        }
        cyraZoImageInfo other = (cyraZoImageInfo) obj;
        if (_id != other._id) {
            return false;
        }
        // Arrays.equals compares contents, so two images with equal bytes in separate arrays are
        // equal; hashCode uses Arrays.hashCode to match.
        if (!Arrays.equals(_image, other._image)) {
            return false;
        }

        if (_mimetype == null) {
            if (other._mimetype != null) {
                return false;
            }
        } else if (!_mimetype.equals(other._mimetype)) {
            return false;
        }
        if (_type != other._type) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + _id;
        result = prime * result + Arrays.hashCode(_image);

        result = prime * result + ((_mimetype == null) ? 0 : _mimetype.hashCode());
        result = prime * result + ((_type == null) ? 0 : _type.hashCode());
        return result;
    }

    // Override Methods
    // ---------------------------------------------------------------------------------------------
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("id = ").append(_id).toString();
        buf.append(", type = ").append(_type).toString();
        // Appending the array prints its type and identity hash, not the bytes.
        buf.append(", mime-type = ").append(_mimetype).append(", image = ").append(_image)
                .toString();
        return buf.toString();
    }

    // Getters & Setters
    // -----------------------------------------------------------------------------------------
    public Bitmap getBitmap() {
        // Decodes the bytes again on each call; BitmapFactory returns null when they are not a
        // decodable image.
        return BitmapFactory.decodeByteArray(_image, 0, _image.length);
    }

    public int getID() {
        return _id;
    }

    public byte[] getImage() {
        return _image;
    }

    public String getMimeType() {
        return _mimetype;
    }

    public TYPES getType() {
        return _type;
    }

    // -----------------------------------------------------------------------------------------
    public cyraZoImageInfo(int id, int type, String mimetype, byte[] image) {
        // Type 1 gives CATEGORY_ICON; values outside 0 to 4 throw ArrayIndexOutOfBoundsException.
        this(id, TYPES.values()[type], mimetype, image);
    }

    public cyraZoImageInfo(int id, TYPES type, String mimetype, byte[] image) {
        super();
        _id = id;
        _mimetype = mimetype;
        _type = type;
        _image = image;
    }

    // ---------------------------------------------------------------------------------------------
    private cyraZoImageInfo(Parcel in) {
        _id = in.readInt();
        _type = TYPES.valueOf(in.readString());
        _mimetype = in.readString();

        // The length written first sizes the array, because readByteArray fills an existing array
        // and throws if that array's length differs from the length Parcel stored with the bytes.
        int imageArrayLength = in.readInt();
        _image = new byte[imageArrayLength];
        in.readByteArray(_image);
    }

    // Parcelable Methods
    // --------------------------------------------------------------------------------------------
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(_id);
        out.writeString(_type.name());
        out.writeString(_mimetype);

        // The order must match the Parcel constructor: id, type name, MIME type, length, then
        // bytes.
        out.writeInt(_image.length);
        out.writeByteArray(_image);
    }
}
