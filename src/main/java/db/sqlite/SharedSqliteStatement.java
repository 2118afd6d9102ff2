/*
 * Hands out a compiled statement for the subclass's SQL and reuses one cached statement for one
 * caller at a time. acquire first runs the database's thread check, then tries to claim the
 * running flag. The claimant gets the cached statement, created lazily; any concurrent caller gets
 * a fresh one. release frees the flag only when it is given the cached statement.
 */
package db.sqlite;

import androidx.room.h_2;

import sqlite.SqliteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSqliteStatement {
    private final h_2 database;
    private volatile SqliteStatement cachedStatement;
    private final AtomicBoolean running;

    public SharedSqliteStatement(final h_2 database) {
        this.running = new AtomicBoolean(false);
        this.database = database;
    }

    private SqliteStatement createNewStatement() {
        return this.database.d(this.createQuery());
    }

    private SqliteStatement getStatement(final boolean b) {
        if (b) {
            if (this.cachedStatement == null) {
                this.cachedStatement = this.createNewStatement();
            }
            return this.cachedStatement;
        }
        return this.createNewStatement();
    }

    public SqliteStatement acquire() {
        this.assertNotMainThread();
        // compareAndSet succeeds only while no one holds the cached statement, so a second acquire
        // before release gets a new statement.
        return this.getStatement(this.running.compareAndSet(false, true));
    }

    protected abstract String createQuery();

    protected void assertNotMainThread() {
        this.database.a();
    }

    public void release(final SqliteStatement sqliteStatement) {
        // Fresh statements handed to overlapping callers fail this identity check and leave the
        // flag untouched.
        if (sqliteStatement == this.cachedStatement) {
            this.running.set(false);
        }
    }
}
