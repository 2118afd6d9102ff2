/*
 * Pools reusable SQL query objects that record bound arguments in typed arrays and replay them
 * onto another binder. acquire takes the smallest pooled instance whose capacity covers the
 * argument count, or allocates one. The bind calls store a type code and a value per index, and
 * bindTo copies them to the target binder. release returns the instance to the pool and trims the
 * pool, and every pool access in acquire and release runs under the queryPool lock.
 */
package db.sqlite;

import sqlite.SqliteProgram;
import sqlite.SqliteProgramBinder;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RoomSqliteQuery implements SqliteProgram, SqliteProgramBinder {
    private volatile String sql;
    /**
     * The value arrays are indexed by 1-based parameter position, each sized capacity + 1, so
     * index 0 goes unused.
     */
    final long[] longs;
    final double[] doubles;
    final String[] strings;
    final byte[][] blobs;
    /**
     * Largest parameter index this instance can hold, and also its key in the pool.
     */
    final int capacity;
    /**
     * Number of parameters bindTo replays; after reuse it may be smaller than capacity.
     */
    int argCount;
    /**
     * Type code per index: 1 null, 2 long, 3 double, 4 string, 5 blob; the initial 0 is skipped by
     * bindTo.
     */
    private final int[] bindingTypes;
    /**
     * Keyed by capacity and sorted, so ceilingEntry can find the smallest adequate instance.
     */
    static final TreeMap<Integer, RoomSqliteQuery> queryPool = new TreeMap<>();

    private RoomSqliteQuery(int n) {
        this.capacity = n;
        n++;
        this.bindingTypes = new int[n];
        this.longs = new long[n];
        this.doubles = new double[n];
        this.strings = new String[n];
        this.blobs = new byte[n][];
    }

    public static RoomSqliteQuery acquire(String sql, int argCount) {
        synchronized (RoomSqliteQuery.queryPool) {
            // For example, with pooled capacities 4 and 8 and argCount 5, the capacity-8 instance
            // is taken; with argCount 9 nothing matches and a new one is built.
            final Map.Entry<Integer, RoomSqliteQuery> entry = RoomSqliteQuery.queryPool.ceilingEntry(argCount);
            if (entry != null) {
                // Removing the entry before use keeps two callers from receiving the same
                // instance.
                RoomSqliteQuery.queryPool.remove(entry.getKey());
                final RoomSqliteQuery instance = entry.getValue();
                instance.init(sql, argCount);
                return instance;
            }
        }
        // Allocation happens outside the lock; the new instance enters the pool only when it is
        // released.
        final RoomSqliteQuery roomSqliteQuery = new RoomSqliteQuery(argCount);
        roomSqliteQuery.init(sql, argCount);
        return roomSqliteQuery;
    }

    // Drops the largest pooled queries once the pool grows past 15 entries, keeping 10.
    private static void prune() {
        // Reached only from release while the lock is held; for example, 18 entries trims the 8
        // highest capacities.
        if (RoomSqliteQuery.queryPool.size() > 15) {
            final Iterator<Integer> iterator = RoomSqliteQuery.queryPool.descendingKeySet().iterator();
            for (int n = RoomSqliteQuery.queryPool.size() - 10, n2 = 0; n2 < n; ++n2) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    @Override
    public void bindTo(final SqliteProgramBinder c) {
        // Positions run from 1 to argCount, matching SQLite's 1-based parameter numbering.
        for (int i = 1; i <= this.argCount; ++i) {
            final int n = this.bindingTypes[i];
            if (n == 1) {
                c.bindNull(i);
            } else if (n == 2) {
                c.bindLong(i, this.longs[i]);
            } else if (n == 3) {
                c.bindDouble(i, this.doubles[i]);
            } else if (n == 4) {
                c.bindString(i, this.strings[i]);
            } else if (n == 5) {
                c.bindBlob(i, this.blobs[i]);
            }
        }
    }

    /**
     * Sets only sql and argCount; values bound during an earlier use stay in the arrays until
     * overwritten.
     */
    void init(final String sql, final int argCount) {
        this.sql = sql;
        this.argCount = argCount;
    }

    @Override
    public String getSql() {
        return this.sql;
    }

    @Override
    public void close() {
    }

    @Override
    public void bindNull(final int n) {
        // The index must be at most capacity, or an ArrayIndexOutOfBoundsException is thrown; the
        // same holds for every bind method.
        this.bindingTypes[n] = 1;
    }

    @Override
    public void bindLong(final int n, final long n2) {
        this.bindingTypes[n] = 2;
        this.longs[n] = n2;
    }

    @Override
    public void bindDouble(final int n, final double n2) {
        this.bindingTypes[n] = 3;
        this.doubles[n] = n2;
    }

    @Override
    public void bindString(final int n, final String s) {
        this.bindingTypes[n] = 4;
        this.strings[n] = s;
    }

    @Override
    public void bindBlob(final int n, final byte[] array) {
        this.bindingTypes[n] = 5;
        this.blobs[n] = array;
    }

    public void release() {
        synchronized (RoomSqliteQuery.queryPool) {
            // TreeMap.put replaces any instance already pooled under the same capacity, so at most
            // one query per capacity is kept.
            RoomSqliteQuery.queryPool.put(this.capacity, this);
            prune();
        }
    }
}
