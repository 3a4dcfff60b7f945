package app.gms.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import app.gms.parcel.ParcelReader;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

/**
 * Rebuilds a ModuleInstallResponse: field 1 is the status, field 2 the flag.
 */
public final class ModuleInstallResponseCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ModuleInstallResponse[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int length = ParcelReader.readHeaderEnd(parcel);
        int status = 0;
        boolean flag = false;
        while (parcel.dataPosition() < length) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId == 1) {
                status = ParcelReader.readIntField(header, parcel);
            } else if (fieldId != 2) {
                ParcelReader.skipField(header, parcel);
            } else {
                flag = ParcelReader.readBooleanField(header, parcel);
            }
        }
        // Fails if the parsed data does not end exactly at the header's end offset.
        ParcelReader.checkAtEnd(length, parcel);
        return new ModuleInstallResponse(status, flag);
    }
}
