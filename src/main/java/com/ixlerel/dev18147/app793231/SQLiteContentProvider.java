/*
 * An abstract ContentProvider that runs a subclass's insertInternal, updateInternal and
 * deleteInternal inside SQLite transactions on the database from createOpenHelper. Each standalone
 * insert, update or delete opens its own transaction. applyBatch runs all operations in one
 * transaction and sets a thread-local flag, so the nested calls made by each operation skip their
 * own transaction. Subclasses record changed URIs with addPendingUri, and notifyPendingChanges
 * sends one notification per URI after the transaction ends. onCreate must run first, because it
 * creates openHelper and pendingUris.
 */
package com.ixlerel.dev18147.app793231;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class SQLiteContentProvider extends ContentProvider {
    /**
     * Set only in onCreate. Every write path calls getWritableDatabase on it.
     */
    SQLiteOpenHelper openHelper;
    protected SQLiteDatabase database;

    /**
     * Thread-local, so a batch running on one thread does not stop another thread's calls from
     * opening their own transactions.
     */
    private final ThreadLocal<Boolean> applyingBatch = new ThreadLocal<Boolean>();
    /**
     * A set, so a URI recorded several times before a flush is notified only once.
     */
    private Set<Uri> pendingUris;

    public abstract Uri insertInternal(Uri uri, ContentValues values);

    public abstract int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    public abstract int deleteInternal(Uri uri, String selection, String[] selectionArgs);

    public abstract SQLiteOpenHelper createOpenHelper(Context context);

    private boolean isApplyingBatch() {
        // get() is null on any thread that has never started a batch, and that case counts as
        // false.
        return applyingBatch.get() != null && applyingBatch.get().booleanValue();
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        database = openHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            applyingBatch.set(true);
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            int yieldAllowedCounter = 0;
            int yieldCounterAfterYield = 0;
            for (int i = 0; i < numOperations; i++) {
                // Counts operations since the last yield point, checked before this operation's
                // own yield flag. With no yield-allowed operations, indexes 0 to 498 bring the
                // counter to 499, and index 499 reaches 500 and throws. yieldAllowedCounter
                // reports how many yields actually happened.
                if (++yieldCounterAfterYield >= 500) {
                    throw new OperationApplicationException(
                            "Too many content provider operations between yield points. "
                                    + "The maximum number of operations per yield point is "
                                    + 500, yieldAllowedCounter);
                }
                final ContentProviderOperation operation = operations.get(i);
                final Uri uri = operation.getUri();
                // The first operation's yield flag is ignored. yieldIfContendedSafely commits the
                // work so far and starts a new transaction only when another thread is waiting, so
                // operations before a yield stay committed even if a later one fails.
                if (i > 0 && operation.isYieldAllowed()) {
                    if (database.yieldIfContendedSafely(4000L)) {
                        yieldAllowedCounter += 1;
                    }
                    yieldCounterAfterYield = 0;
                }
                // apply calls back into this provider's insert, update or delete, which see
                // applyingBatch and skip their own transactions. Passing results lets an operation
                // use earlier results as back-references.
                results[i] = operation.apply(this, results, i);
            }
            // Reached only if every operation succeeded. If one throws, endTransaction rolls back
            // everything since the last yield.
            database.setTransactionSuccessful();
            return results;
        } finally {
            // This runs whether or not the batch failed. The flag is cleared first, then the
            // transaction ends, and only then are notifications sent.
            applyingBatch.set(false);
            database.endTransaction();
            notifyPendingChanges();
        }
    }

    /**
     * Overrides to use a single transaction for all inserts.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // A null values array throws here, before any transaction begins.
        final int length = values.length;
        database = openHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            for (int i = 0; i < length; i++) {
                insertInternal(uri, values[i]);
                // Called without a delay, so a waiting thread can take the lock between rows.
                database.yieldIfContendedSafely();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Sits outside the finally, so a failed bulk insert leaves its pending URIs for the next
        // flush.
        notifyPendingChanges();
        // Returns the input count, not a count of rows that insertInternal reported.
        return length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deletedRows;
        // Inside a batch, the enclosing applyBatch owns the transaction and sends notifications,
        // so this call only delegates.
        if (isApplyingBatch()) {
            deletedRows = deleteInternal(uri, selection, selectionArgs);
        } else {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                deletedRows = deleteInternal(uri, selection, selectionArgs);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            notifyPendingChanges();
        }
        return deletedRows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result;
        if (isApplyingBatch()) {
            result = insertInternal(uri, values);
        } else {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                result = insertInternal(uri, values);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            notifyPendingChanges();
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        openHelper = createOpenHelper(getContext());
        pendingUris = new HashSet<Uri>();
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int updateCount = 0;
        if (isApplyingBatch()) {
            updateCount = updateInternal(uri, values, selection, selectionArgs);
        } else {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                updateCount = updateInternal(uri, values, selection, selectionArgs);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            notifyPendingChanges();
        }
        return updateCount;
    }

    /**
     * The set is copied and cleared under the lock, and notifications go out after the lock is
     * released, so addPendingUri is not blocked while the resolver is called. With nothing
     * pending, no notification is sent.
     */
    private void notifyPendingChanges() {
        final Set<Uri> changed;
        synchronized (pendingUris) {
            changed = new HashSet<Uri>(pendingUris);
            pendingUris.clear();
        }

        final ContentResolver resolver = getContext().getContentResolver();
        for (Uri uri : changed) {
            // A null observer and false for syncToNetwork, so no network sync is requested.
            resolver.notifyChange(uri, null, false);
        }
    }

    /**
     * Synchronised on the same set as notifyPendingChanges. It throws if called before onCreate
     * has created pendingUris.
     */
    protected final void addPendingUri(Uri uri) {
        synchronized (pendingUris) {
            pendingUris.add(uri);
        }
    }

}
