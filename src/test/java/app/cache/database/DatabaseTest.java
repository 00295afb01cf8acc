package app.cache.database;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The cache database on Android's SQLite: rows come back typed under upper-case names, changes are counted. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Test public void rowsKeepTheirTypesAndUpdatesReportTheRowsTheyChanged() {
        Database db = new Database(SQLiteDatabase.create(null), Database.LogLevel.NONE);
        db.execute("CREATE TABLE Fare_Tbl (id INTEGER, total INTEGER, tax REAL, name TEXT, note TEXT)");
        SqlStatement insert = db.prepare("INSERT INTO Fare_Tbl VALUES (?, ?, ?, ?, ?)");
        for (int id = 1; id <= 2; id++) {
            insert.bindInt(1, id);
            insert.bindLong(2, 5000000000L * id);
            insert.bindFloat(3, 1.5f);
            insert.bindString(4, id == 1 ? "Saver" : "Flexi");
            insert.bindString(5, null);
            assertEquals(id, insert.execute());
        }
        Map<String, Object> row = db.queryFirstRowWithArgs("SELECT id, total, tax, name, note FROM Fare_Tbl WHERE name = ?", new String[]{"Saver"});
        assertEquals(1, row.get("ID"));
        assertEquals(5000000000L, row.get("TOTAL"));
        assertEquals(1.5f, row.get("TAX"));
        assertTrue(row.containsKey("NOTE"));
        assertNull(row.get("NOTE"));
        assertNull(db.queryFirstRowWithArgs("SELECT id FROM Fare_Tbl WHERE name = ?", new String[]{"Business"}));

        SqlStatement update = db.prepare("UPDATE Fare_Tbl SET note = ? WHERE id > ?");
        update.bindString(1, "sold out");
        update.bindInt(2, 0);
        assertEquals(2, update.execute());
        assertEquals(2, db.queryAllWithArgs("SELECT note FROM Fare_Tbl WHERE note = ?", new String[]{"sold out"}).size());
    }
}
