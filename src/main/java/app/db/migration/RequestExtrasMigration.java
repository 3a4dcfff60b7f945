/*
 * Follows the same pattern for the extras and identifier columns of requests.
 */
package app.db.migration;

import kotlin.jvm.internal.Intrinsics;
import android.database.sqlite.SQLiteDatabase;

public final class RequestExtrasMigration extends RequestMigration {

	public final int variant;

	public RequestExtrasMigration(int i) {
		// i=1 spans versions 3 to 4 and adds _identifier through the default branch; any other i
		// spans 5 to 6, and only i=0 adds _extras, whose existing rows get the text {}.
		super(i == 1 ? 3 : 5, i == 1 ? 4 : 6);
		variant = i;
	}

	@Override
	public final void migrate (SQLiteDatabase database) {
		switch (variant) {
			case 0: {
				Intrinsics.checkParameterIsNotNull(database, "database");
				database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_extras' TEXT NOT NULL DEFAULT '{}'");
				break;
			}
			default: {
				Intrinsics.checkParameterIsNotNull(database, "database");
				database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_identifier' INTEGER NOT NULL DEFAULT 0");
				break;
			}
		}
	}
}
