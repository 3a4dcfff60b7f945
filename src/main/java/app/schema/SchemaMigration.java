/*
 * Base for upgrade steps: each subclass fixes its two versions and applies its schema change in
 * migrate on the open database.
 */
package app.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of a database schema upgrade, from startVersion to endVersion.
 */
public abstract class SchemaMigration {
    public final int startVersion;
    public final int endVersion;

    public SchemaMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SQLiteDatabase database);
}
