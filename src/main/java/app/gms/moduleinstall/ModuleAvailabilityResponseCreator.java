package app.gms.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import app.gms.parcel.ParcelReader;

import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;

/**
 * Rebuilds a ModuleAvailabilityResponse from its parcel; fields left unread keep false and 0.
 */
public final class ModuleAvailabilityResponseCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ModuleAvailabilityResponse[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int availabilityStatus = 0;
        int length = ParcelReader.readHeaderEnd(parcel);
        boolean modulesAvailable = false;
        while (parcel.dataPosition() < length) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id; the rest encodes size.
            char fieldId = (char) header;
            if (fieldId == 1) {
                modulesAvailable = ParcelReader.readBooleanField(header, parcel);
            } else if (fieldId != 2) {
                // Unknown ids are skipped so newer writers with extra fields still parse.
                ParcelReader.skipField(header, parcel);
            } else {
                availabilityStatus = ParcelReader.readIntField(header, parcel);
            }
        }
        // Throws if reading did not land exactly on the recorded end of the object.
        ParcelReader.checkAtEnd(length, parcel);
        return new ModuleAvailabilityResponse(modulesAvailable, availabilityStatus);
    }
}
