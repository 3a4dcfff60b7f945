/*
 * Wraps a cursor but sends every CrossProcessCursor call, and getWrappedCursor, to the public
 * windowedCursor field rather than the cursor passed to the constructor. The constructor never
 * sets that field, so it must be assigned before these methods run or they throw
 * NullPointerException. All other Cursor calls go to the constructor's cursor.
 */
package app.database;

import android.database.AbstractWindowedCursor;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public final class WindowedCursorWrapper extends CursorWrapper implements CrossProcessCursor {
    public AbstractWindowedCursor windowedCursor;

    public WindowedCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    @Override
    public final void fillWindow(int i, CursorWindow cursorWindow) {
        this.windowedCursor.fillWindow(i, cursorWindow);
    }

    @Override
    @ResultIgnorabilityUnspecified
    public final CursorWindow getWindow() {
        return this.windowedCursor.getWindow();
    }

    @Override
    public final Cursor getWrappedCursor() {
        return this.windowedCursor;
    }

    @Override
    @ResultIgnorabilityUnspecified
    public final boolean onMove(int i, int i2) {
        return this.windowedCursor.onMove(i, i2);
    }
}
