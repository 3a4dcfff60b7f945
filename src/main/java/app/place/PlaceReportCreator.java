package app.place;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.PlaceReport;

import app.parcel.SafeParcelReader;

/**
 * Reads a PlaceReport from a safe parcel whose fields are tagged with numeric ids.
 */
public final class PlaceReportCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the end position of this object, which bounds the loop.
        int header = SafeParcelReader.readHeader(parcel);
        int intField1 = 0;
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        while (parcel.dataPosition() < header) {
            int field = parcel.readInt();
            // The field id is the low 16 bits of the header int; the remaining bits carry the
            // size.
            char fieldId = (char) field;
            if (fieldId == 1) {
                intField1 = SafeParcelReader.readInt(field, parcel);
            } else if (fieldId == 2) {
                stringField2 = SafeParcelReader.createString(field, parcel);
            } else if (fieldId == 3) {
                stringField3 = SafeParcelReader.createString(field, parcel);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(field, parcel);
            } else {
                stringField4 = SafeParcelReader.createString(field, parcel);
            }
        }
        // Fails when reading stopped somewhere other than the recorded end.
        SafeParcelReader.ensureAtEnd(header, parcel);
        return new PlaceReport(intField1, stringField2, stringField3, stringField4);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceReport[size];
    }
}
