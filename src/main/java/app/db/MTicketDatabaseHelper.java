/*
 * Database helper for the ticket store that passes the file name mticket.sqlite, version 24 and an
 * error-and-warning log level to DatabaseHelper.
 */
package app.db;

import android.content.Context;

import app.cache.database.Database;
import app.cache.database.DatabaseHelper;

public class MTicketDatabaseHelper extends DatabaseHelper {
    private static final String DB_NAME = "mticket.sqlite";

    private static final int LASTUPGRADEVERSION = 24;


    public MTicketDatabaseHelper(Context context) {
        super(context, DB_NAME, LASTUPGRADEVERSION, Database.LogLevel.ERROR_AND_WARNING);
    }
}
