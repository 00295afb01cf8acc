package app.cache.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SqlScriptLoaderTest {

    private final SqlScriptLoader loader = new SqlScriptLoader(RuntimeEnvironment.getApplication());

    @Test
    public void splitsOnSemicolonsOutsideQuotesCommentsAndBlocks() {
        ArrayList<String> statements = loader.splitStatements(
                "-- cache tables\nCREATE TABLE a (x TEXT);\n/* note; here */INSERT INTO a VALUES ('1;2');\n"
                        + "CREATE TRIGGER t AFTER INSERT ON a BEGIN\nDELETE FROM a; END;\nSELECT 1");
        assertEquals(4, statements.size());
        assertEquals("CREATE TABLE a (x TEXT);", statements.get(0).trim());
        assertEquals("INSERT INTO a VALUES ('1;2');", statements.get(1).trim());
        assertEquals("CREATE TRIGGER t AFTER INSERT ON a BEGIN\nDELETE FROM a; END;", statements.get(2).trim());
        assertEquals("SELECT 1", statements.get(3).trim());
    }

    @Test
    public void aTransactionBeginIsAStatementOfItsOwn() {
        ArrayList<String> statements = loader.splitStatements(
                "BEGIN TRANSACTION;\nCREATE TABLE a (x TEXT);\nINSERT INTO a VALUES ('1');\nCOMMIT;");
        assertEquals(4, statements.size());
        assertEquals("BEGIN TRANSACTION;", statements.get(0).trim());
        assertEquals("COMMIT;", statements.get(3).trim());
    }
}
