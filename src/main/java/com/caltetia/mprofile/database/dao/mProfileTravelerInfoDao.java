/*
 * Declares the storage operations for traveler entities: insert, list all, update and delete all.
 */
package com.caltetia.mprofile.database.dao;

import com.caltetia.mprofile.database.entity.TravelerInfoEntity;

import java.util.List;

public interface mProfileTravelerInfoDao {

    void insert(TravelerInfoEntity travelerInfoEntity);

    List<TravelerInfoEntity> getAllTravelers();

    void updateTraveler(TravelerInfoEntity travelerInfoEntity);

    void deleteAll();

}
