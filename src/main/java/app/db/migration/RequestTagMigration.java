/*
 * Adds a nullable text column, _tag, to the requests table.
 */
package app.db.migration;

import kotlin.jvm.internal.Intrinsics;
import android.database.sqlite.SQLiteDatabase;

public final class RequestTagMigration
		extends RequestMigration {

	public RequestTagMigration (int startVersion, int endVersion) {
		super(startVersion, endVersion);
	}

	@Override
	public final void migrate (SQLiteDatabase database) {
		Intrinsics.checkParameterIsNotNull(database, "database");
		// Because the column allows NULL and defaults to NULL, existing rows need no backfill and
		// read back as null.
		database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_tag' TEXT NULL DEFAULT NULL");
	}
}
