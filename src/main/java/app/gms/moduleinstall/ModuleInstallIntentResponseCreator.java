/*
 * Rebuilds a ModuleInstallIntentResponse from a SafeParcel-encoded Parcel. Field 1 is read as a
 * PendingIntent through its CREATOR and every other field is skipped. The intent stays null when
 * field 1 is absent, and ensureAtEnd rejects data whose length does not match the header.
 */
package app.gms.moduleinstall;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;

public final class ModuleInstallIntentResponseCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ModuleInstallIntentResponse[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int length = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < length) {
            int header = parcel.readInt();
            // Skipping unknown ids keeps parcels that carry extra fields readable.
            if ((char) header != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, length);
        return new ModuleInstallIntentResponse(pendingIntent);
    }
}
