/*
 * Rebuilds a ModuleInstallResponse from a SafeParcel-encoded Parcel. Field 1 is read as the status
 * int and field 2 as a boolean, and any other id is skipped. Absent fields stay 0 and false, and
 * ensureAtEnd checks that reading stopped at the declared end.
 */
package app.gms.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public final class ModuleInstallResponseCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ModuleInstallResponse[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int length = SafeParcelReader.validateObjectHeader(parcel);
        int status = 0;
        boolean flag = false;
        while (parcel.dataPosition() < length) {
            int header = parcel.readInt();
            // Low 16 bits of the header are the field id, so 0x00040001 selects field 1.
            char fieldId = (char) header;
            if (fieldId == 1) {
                status = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                flag = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, length);
        return new ModuleInstallResponse(status, flag);
    }
}
