/*
 * Maps the gender enum to its ordinal and back by indexing values(); an ordinal outside the enum's
 * range throws ArrayIndexOutOfBoundsException.
 */
package com.caltetia.mprofile.database.converters;

import com.caltetia.mprofile.dao.mProfileTravelerInfo;

public class EnumTypeConverter {

    public static mProfileTravelerInfo.genderType toStatus(int ordinal) {
        return mProfileTravelerInfo.genderType.values()[ordinal];
    }

    public static int toOrdinal(mProfileTravelerInfo.genderType genderType) {
        return genderType.ordinal();

    }
}
