/*
 * Keeps a single lazily built Room database for traveler records: the first getDatabase call
 * creates it from the application context, and later calls return that same instance.
 */
package com.caltetia.mprofile.database.db;

import android.content.Context;

import com.caltetia.mprofile.database.dao.mProfileTravelerInfoDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class mProfileDatabase extends RoomDatabase {

	public abstract mProfileTravelerInfoDao mProfileTravelerInfoDao();

	private static mProfileDatabase INSTANCE;

	public static mProfileDatabase getDatabase(final Context context){
		if (INSTANCE == null) {
			synchronized (mProfileDatabase.class) {
				if (INSTANCE == null) {
					// The application context is passed so the static instance does not keep the
					// caller's own context, such as an activity, reachable.
					RoomDatabase.Builder builder = Room.databaseBuilder(
							context.getApplicationContext(),
							mProfileDatabase.class,
							"mprofiledatabase");
					// Queries on this database are allowed on the main thread.
					builder.allowMainThreadQueries();
					INSTANCE = (mProfileDatabase) builder.build();
				}
			}
		}
		return INSTANCE;
	}
}
