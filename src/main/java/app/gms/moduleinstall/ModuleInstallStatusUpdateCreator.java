package app.gms.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import app.gms.parcel.ParcelReader;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

/**
 * Rebuilds a ModuleInstallStatusUpdate; absent int fields default to 0 and absent byte counts stay
 * null.
 */
public final class ModuleInstallStatusUpdateCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ModuleInstallStatusUpdate[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int length = ParcelReader.readHeaderEnd(parcel);
        int sessionId = 0;
        int errorCode = 0;
        int installState = 0;
        Long totalBytes = null;
        Long bytesDownloaded = null;
        while (parcel.dataPosition() < length) {
            int header = parcel.readInt();
            // Field ids come from the low 16 bits; fields may arrive in any order.
            switch ((char) header) {
                case 1:
                    sessionId = ParcelReader.readIntField(header, parcel);
                    break;
                case 2:
                    installState = ParcelReader.readIntField(header, parcel);
                    break;
                case 3:
                    // Byte counts are nullable Longs so a missing field can be told apart from
                    // zero.
                    bytesDownloaded = ParcelReader.readLongObjectField(header, parcel);
                    break;
                case 4:
                    totalBytes = ParcelReader.readLongObjectField(header, parcel);
                    break;
                case 5:
                    errorCode = ParcelReader.readIntField(header, parcel);
                    break;
                default:
                    ParcelReader.skipField(header, parcel);
                    break;
            }
        }
        ParcelReader.checkAtEnd(length, parcel);
        // Constructor order differs from field-id order: bytes downloaded comes before total
        // bytes.
        return new ModuleInstallStatusUpdate(sessionId, installState, bytesDownloaded, totalBytes, errorCode);
    }
}
