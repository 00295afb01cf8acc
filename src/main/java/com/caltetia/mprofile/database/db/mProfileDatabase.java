package com.caltetia.mprofile.database.db;

import android.content.Context;

import com.caltetia.mprofile.database.dao.mProfileTravelerInfoDao;

import e.x.h_2;

public abstract class mProfileDatabase extends h_2 {

	public abstract mProfileTravelerInfoDao mProfileTravelerInfoDao();

	private static mProfileDatabase INSTANCE;

	/**
	 * Lazily creates one shared instance with double-checked locking; the builder is given the
	 * application context so the singleton does not hold an activity.
	 */
	public static mProfileDatabase getDatabase(final Context context){
		if (INSTANCE == null) {
			synchronized (mProfileDatabase.class) {
				if (INSTANCE == null) {
					h_2.a builder = d.a.a.a.a.t(
							context.getApplicationContext(),
							mProfileDatabase.class,
							"mprofiledatabase");
					// Sets builder flag h before building; its effect is decided by the builder
					// class.
					builder.h = true;
					INSTANCE = (mProfileDatabase) builder.b();
				}
			}
		}
		return INSTANCE;
	}
}
