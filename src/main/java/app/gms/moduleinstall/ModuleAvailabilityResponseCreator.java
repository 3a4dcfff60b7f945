/*
 * Rebuilds a ModuleAvailabilityResponse from a SafeParcel-encoded Parcel. It reads field headers
 * until the object's end position. Field 1 is read as the availability flag, field 2 as the status
 * int, and any other field is skipped. A field that never appears keeps its default of false or 0.
 */
package app.gms.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;

public final class ModuleAvailabilityResponseCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ModuleAvailabilityResponse[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int availabilityStatus = 0;
        int length = SafeParcelReader.validateObjectHeader(parcel);
        boolean modulesAvailable = false;
        // validateObjectHeader returns the absolute end position, so the loop stops exactly at
        // this object's last byte.
        while (parcel.dataPosition() < length) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits as the field id: a header of 0x00040002 gives
            // field 2.
            char fieldId = (char) header;
            if (fieldId == 1) {
                modulesAvailable = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                availabilityStatus = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if the reads did not finish exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, length);
        return new ModuleAvailabilityResponse(modulesAvailable, availabilityStatus);
    }
}
