/*
 * Rebuilds an ApiFeatureRequest from a Parcel in the SafeParcelable layout. Each field header is
 * read and dispatched by field number, and the collected values go to the constructor once the
 * object's end is reached.
 */
package app.api.request;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.ArrayList;

public final class ApiFeatureRequestCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these null or false defaults.
        ArrayList featureList = null;
        String secondString = null;
        boolean flag = false;
        String firstString = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field number is the header's low 16 bits. Numbers 1 to 4 select the feature
            // list, the boolean and the two strings, and any other field is skipped.
            char fieldId = (char)header;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            secondString = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        firstString = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    flag = SafeParcelReader.readBoolean(parcel, header);
                }
            } else {
                featureList = SafeParcelReader.createTypedList(parcel, header, Feature.CREATOR);
            }
        }

        // Throws unless reading stopped exactly at the declared end, so a malformed parcel fails
        // instead of yielding a partial object.
        SafeParcelReader.ensureAtEnd(parcel, end);

        return new ApiFeatureRequest(featureList, flag, firstString, secondString);
    }

    public final Object[] newArray(int size) {
        return new ApiFeatureRequest[size];
    }
}
