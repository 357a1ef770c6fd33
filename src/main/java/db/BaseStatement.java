/*
 * Base for SQLite statements bound to a SupportSQLiteDatabase and one SQL string. It has a public
 * closed flag that guarded calls check before doing any work.
 */
package db;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class BaseStatement implements SQLiteStatement {
    public final String sql;
    public final SupportSQLiteDatabase connection;
    public boolean closed;

    public BaseStatement(SupportSQLiteDatabase connection, String sql) {
        this.connection = connection;
        this.sql = sql;
    }

    /**
     * Throws through SQLite.throwSQLiteException with code 21 once closed is true; reset does
     * nothing beyond this check.
     */
    public final void checkNotClosed() {
        if (closed) SQLite.throwSQLiteException(21, "statement is closed");
    }

    @Override
    public void reset() {
        checkNotClosed();
    }
}
