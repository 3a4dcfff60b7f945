/*
 * Rebuilds a place report from a safe-parcel stream. It reads each field header up to the object's
 * end, keeps fields 1 to 4 and skips any other id, then builds the report from fields 2 and 3.
 */
package app.place;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.PlaceReport;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PlaceReportCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the end position of this object, which bounds the field
        // loop below.
        int header = SafeParcelReader.validateObjectHeader(parcel);
        int intField1 = 0;
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        while (parcel.dataPosition() < header) {
            int field = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which hold the field id; each
            // reader still gets the full header so it can find the field's size.
            char fieldId = (char) field;
            if (fieldId == 1) {
                intField1 = SafeParcelReader.readInt(parcel, field);
            } else if (fieldId == 2) {
                stringField2 = SafeParcelReader.createString(parcel, field);
            } else if (fieldId == 3) {
                stringField3 = SafeParcelReader.createString(parcel, field);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, field);
            } else {
                stringField4 = SafeParcelReader.createString(parcel, field);
            }
        }
        // ensureAtEnd throws when reading stopped anywhere other than the object's end, so a
        // malformed parcel fails here.
        SafeParcelReader.ensureAtEnd(parcel, header);
        // The library builds reports only through its factory, from the place id and tag; it sets
        // the version and source itself.
        return PlaceReport.create(stringField2, stringField3);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array so that parcel array reads get PlaceReport elements; its entries start out
        // null.
        return new PlaceReport[size];
    }
}
