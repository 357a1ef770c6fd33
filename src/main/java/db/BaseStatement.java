package db;

import sqlite.Statement;
import sqlitedb.Database;
import util.EmojiLoadCallback;

public abstract class BaseStatement implements Statement {
    public final String sql;
    public final Database connection;
    public boolean closed;

    public BaseStatement(Database connection, String sql) {
        this.connection = connection;
        this.sql = sql;
    }

    /**
     * Every operation on a closed statement must go through this guard; it reports failure with
     * code 21 instead of returning.
     */
    public final void checkNotClosed() {
        if (closed) EmojiLoadCallback.fail(21, "statement is closed");
    }

    @Override
    public void reset() {
        checkNotClosed();
    }
}
