/*
 * Common base for requests-table migrations that only forwards start and end versions.
 */
package app.db.migration;

import app.schema.SchemaMigration;

public abstract class RequestMigration extends SchemaMigration {

	public RequestMigration(int startVersion, int endVersion) {
		super(startVersion, endVersion);
	}
}
