/*
 * Adds two auto-retry counter columns to requests, for whatever versions the caller passes.
 */
package app.db.migration;

import kotlin.jvm.internal.Intrinsics;
import android.database.sqlite.SQLiteDatabase;

public final class RequestAutoRetryMigration
		extends RequestMigration {

	public RequestAutoRetryMigration (int startVersion, int endVersion) {
		super(startVersion, endVersion);
	}

	@Override
	public final void migrate (SQLiteDatabase database) {
		Intrinsics.checkParameterIsNotNull(database, "database");
		// SQLite only allows adding a NOT NULL column that has a non-null default; existing rows
		// receive 0.
		database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_auto_retry_max_attempts' INTEGER NOT NULL DEFAULT '0'");
		database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_auto_retry_attempts' INTEGER NOT NULL DEFAULT '0'");
	}
}
