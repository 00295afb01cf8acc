/*
 * Holds one linked social account: a type from a fixed set of numbered constants, an account id
 * and a token. The nested enum maps stored numbers to constants through a lookup table, and
 * isEnumAvailable matches constant names ignoring case; produceInfo in the personal-info class
 * combines the two. toMap turns an instance into a key-value map, and writeToParcel with the
 * Parcel constructor carries the three fields through Android parcels in a fixed order.
 */
package com.caltetia.mprofile.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

import java.util.HashMap;
import java.util.Map;

public class mProfileSocialProfileInfo implements Parcelable {

    //--------------- Static Properties ---------------
    private static final String _TAG = "com.caltetia.mprofile.dao.mProfileSocialProfileInfo";

    /**
     * Each constant carries a stored number that differs from its position, and no constant has
     * the number 1.
     */
    public static enum socialProfileType {
        UNKNOWN(0),
        FACEBOOK(2),
        GOOGLE(3),
        CRIS(4),
        INSPIRENETZ(5),
        TWITTER(6);

        private int value;
        /**
         * Filled once by the static block below. It is declared before that block, so the map
         * already exists when the block runs.
         */
        private static Map map = new HashMap();

        private socialProfileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        static {
            // The keys are the stored numbers boxed to Integer, so lookups must use the same type.
            for (socialProfileType pageType : socialProfileType.values()) {
                map.put(pageType.value, pageType);
            }
        }

        /**
         * Overloads the built-in valueOf(String) and returns null for a number with no constant: 6
         * gives TWITTER, while 1 or 7 gives null.
         */
        public static socialProfileType valueOf(int pageType) {
            return (socialProfileType) map.get(pageType);
        }
    }

    //--------------- Static Methods ---------------
    private int _marshall(Boolean value) {
        if (value == null)
            return -1;
        else
        if (value == true)
            return 1;
        else
            return 0;
    }

    private Boolean _unmarshall(int value) {
        switch (value) {
            case -1:
                return null;
            case 1:
                return true;
            case 0:
            default:
                return false;
        }
    }

    public static socialProfileType isEnumAvailable(String item){
        // Compares names ignoring case, so "twitter" gives TWITTER; any other text, including
        // null, gives null.
        for (socialProfileType singleEnum : socialProfileType.values()) {
            if (singleEnum.name().equalsIgnoreCase(item))
                return singleEnum;
        }

        return null;
    }

    //--------------- Member - Properties ---------------
    private String 	 			socialId = null;
    private socialProfileType
            type = null;
    private String   	 		token = null;

    //--------------- Getter ---------------
    public String getSocialId() {
        // An empty id is reported as null, so callers see a single absent value.
        return (this.socialId == null || this.socialId.length()<=0) ? null : this.socialId;
    }
    public String getToken() {
        return token;
    }
    public socialProfileType getType() {
        return (this.type == null) ? null : this.type;
    }

    /**
     * Serializes the object to a TypedMap<String, Object>
     *
     * @return TypedMap<String,Object>
     */
    public TypedMap<String, Object> toMap() {
        TypedMap<String,Object> socialProfileInfoMap = new TypedMap<String, Object>();

        // Writes the type's position in the declaration, its ordinal, rather than its stored
        // number: GOOGLE gives 2, not 3.
        socialProfileInfoMap.put("type" 	 	, socialProfileType.valueOf(this.type.toString()).ordinal());
        socialProfileInfoMap.put("socialId" 	, this.socialId);
        socialProfileInfoMap.put("token" 		, this.token);

        return socialProfileInfoMap;
    }

    //--------------- Internal - Methods ---------------
    @Override
    public String toString() {
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append(new StringBuilder("type = ").append(this.type.name()).toString());
        resultBuffer.append(new StringBuilder(", socialId = ").append(this.socialId).toString());
        resultBuffer.append(new StringBuilder(", token = ").append(this.token).toString());

        return resultBuffer.toString();

    }

    //--------------- Parcelable Interface Methods ---------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The type goes by name and is read back with the enum's valueOf(String). The order type,
        // id, token must match the Parcel constructor.
        dest.writeString(this.type.name());
        dest.writeString(this.socialId);
        dest.writeString(this.token);
    }

    /**
     * Android looks up this static field to rebuild instances; createFromParcel hands the parcel
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<mProfileSocialProfileInfo> CREATOR = new Parcelable.Creator<mProfileSocialProfileInfo>() {

        @Override
        public mProfileSocialProfileInfo createFromParcel(Parcel source) {
            return new mProfileSocialProfileInfo(source);
        }

        @Override
        public mProfileSocialProfileInfo[] newArray(int size) {
            return new mProfileSocialProfileInfo[size];
        }

    };

    //--------------- Constructors & Destructors ---------------
    public mProfileSocialProfileInfo(socialProfileType type, String socialId, String token) {
        // Values are stored as given. produceInfo never passes a null type, because it replaces
        // unmatched numbers with UNKNOWN.
        this.type		= type;
        this.socialId		= socialId;
        this.token		= token;

    }

    public mProfileSocialProfileInfo(final Parcel src) {
        // Reads in the order writeToParcel wrote. This valueOf is the built-in lookup by name,
        // chosen because the argument is a String.
        this.type			= socialProfileType.valueOf(src.readString());
        this.socialId		= src.readString();
        this.token			= src.readString();
    }

}
