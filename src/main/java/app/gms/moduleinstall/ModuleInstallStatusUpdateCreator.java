/*
 * Rebuilds a ModuleInstallStatusUpdate from a SafeParcel-encoded Parcel. Fields 1, 2 and 5 are
 * ints for the session id, install state and error code. Fields 3 and 4 are boxed longs for bytes
 * downloaded and total bytes. Unknown ids are skipped, and ensureAtEnd checks that reading stopped
 * at the declared end.
 */
package app.gms.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public final class ModuleInstallStatusUpdateCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ModuleInstallStatusUpdate[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int length = SafeParcelReader.validateObjectHeader(parcel);
        int sessionId = 0;
        int errorCode = 0;
        int installState = 0;
        // Boxed so that an absent field, or one written as null, stays null rather than becoming
        // 0.
        Long totalBytes = null;
        Long bytesDownloaded = null;
        while (parcel.dataPosition() < length) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits as the id: 0x00080003 selects case 3,
            // bytesDownloaded.
            switch ((char) header) {
                case 1:
                    sessionId = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    installState = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    bytesDownloaded = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 4:
                    totalBytes = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 5:
                    errorCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, length);
        // Constructor order differs from field-id order: errorCode is field 5 but goes last here
        // after the two byte counts.
        return new ModuleInstallStatusUpdate(sessionId, installState, bytesDownloaded, totalBytes, errorCode);
    }
}
