/*
 * Abstract Room database type that MyBookingRoomDB_Impl extends with the MyBookings schema.
 */
package com.valrelor.od.app.utils;

import androidx.room.RoomDatabase;

public abstract class MyBookingRoomDB extends RoomDatabase {
}
