/*
 * Copies a traveler record into a database entity and saves it, updating a stored row when one has
 * the same full name and inserting otherwise. The database handle is opened once in the
 * constructor, and every save reads all stored travelers before writing.
 */
package com.caltetia.mprofile.database.converters;

import android.content.Context;

import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.database.db.mProfileDatabase;
import com.caltetia.mprofile.database.entity.TravelerInfoEntity;

import java.util.List;

public class EntityConverter {

    /**
     * Opened from the given context in the constructor and used for both the lookup and the write.
     */
    public mProfileDatabase db;

    public EntityConverter(Context context) {
        db = mProfileDatabase.getDatabase(context);
    }

    public void travelerInfoTOEntityObjConverter(mProfileTravelerInfo mProfileTravelerInfo) {
        TravelerInfoEntity travelerInfoEntity = new TravelerInfoEntity();
        travelerInfoEntity.setContacts(mProfileTravelerInfo.getContacts());
        travelerInfoEntity.setFirstName(mProfileTravelerInfo.getFirstName());
        travelerInfoEntity.setLastName(mProfileTravelerInfo.getLastName());
        // The full name is first and last name joined by one space, so "Ana" and "Lee" give "Ana
        // Lee"; a null part appears as the text null.
        travelerInfoEntity.setFullName(mProfileTravelerInfo.getFirstName() + " " + mProfileTravelerInfo.getLastName());
        travelerInfoEntity.setCountryId(mProfileTravelerInfo.getCountryId());
        travelerInfoEntity.setDateOfBirth(mProfileTravelerInfo.getDateOfBirth());
        travelerInfoEntity.setDocuments(mProfileTravelerInfo.getDocuments());
        travelerInfoEntity.setExternalId(mProfileTravelerInfo.getExternalId());
        travelerInfoEntity.setGender(mProfileTravelerInfo.getGender());
        travelerInfoEntity.setGuest(mProfileTravelerInfo.getGuest());
        travelerInfoEntity.setId(mProfileTravelerInfo.getId());
        travelerInfoEntity.setPreferences(mProfileTravelerInfo.getPreferences());
        travelerInfoEntity.setProfileId(mProfileTravelerInfo.getProfileId());
        travelerInfoEntity.setTitle(mProfileTravelerInfo.getTitle());

        // Check if a traveler info already exists in DB
        boolean isPresent = false;
        // The full list is scanned linearly because the match is by full name and not by id, which
        // agrees with the DAO update, whose WHERE clause also keys on fullName.
        List<TravelerInfoEntity> travelerInfoList = db.mProfileTravelerInfoDao().getAllTravelers();
        for (int i = 0; i < travelerInfoList.size(); i++) {
            if (travelerInfoList.get(i).getFullName().equals(travelerInfoEntity.getFullName())) {
                isPresent = true;
                break;
            }
        }
        if (isPresent) {
            db.mProfileTravelerInfoDao().updateTraveler(travelerInfoEntity);
        } else {
            db.mProfileTravelerInfoDao().insert(travelerInfoEntity);
        }
    }
}
