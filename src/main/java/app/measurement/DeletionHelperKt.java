/*
 * Creates a DeletionRequest.Builder and discards it; reset has an empty body.
 */
package app.measurement;

import android.adservices.measurement.DeletionRequest;

public final class DeletionHelperKt {
    public static void createDeletionRequestBuilder() {
        new DeletionRequest.Builder();
    }

    public static void reset() {
    }
}
