/*
 * One class serves two enqueue-related column additions to requests, picked by the constructor
 * argument.
 */
package app.db.migration;

import kotlin.jvm.internal.Intrinsics;
import android.database.sqlite.SQLiteDatabase;

public final class RequestEnqueueMigration
		extends RequestMigration {

	public final int variant;

	public RequestEnqueueMigration(int i) {
		// i=1 spans versions 2 to 3 and, through the default branch, adds _enqueue_action; any
		// other i spans 4 to 5, and only i=0 adds _download_on_enqueue.
		super(i == 1 ? 2 : 4, i == 1 ? 3 : 5);
		variant = i;
	}

	@Override
	public final void migrate (SQLiteDatabase database) {
		switch (variant) {
			case 0: {
				Intrinsics.checkParameterIsNotNull(database, "database");
				database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_download_on_enqueue' INTEGER NOT NULL DEFAULT 1");
				break;
			}
			default: {
				Intrinsics.checkParameterIsNotNull(database, "database");
				database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_enqueue_action' INTEGER NOT NULL DEFAULT 0");
				break;
			}
		}
	}
}
