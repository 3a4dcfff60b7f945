package app.store.register;

import kotlin.jvm.internal.Intrinsics;
import android.support.v4.media.session.b_2;

public final class SampleDiaryRegister {
    public final String encPassword;
    public final String filePath;
    public final String noteName;
    public final String copyRight;

    public SampleDiaryRegister(String filePath, String encPassword, String noteName) {
        // filePath and encPassword must not be null, or the constructor throws; noteName is not
        // checked and may be null.
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(encPassword, "encPassword");
        this.filePath = filePath;
        this.encPassword = encPassword;
        this.noteName = noteName;
        this.copyRight = "";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SampleDiaryRegister)) {
            return false;
        }
        SampleDiaryRegister sampleDiaryRegister = (SampleDiaryRegister) obj;
        // Intrinsics.areEqual treats two nulls as equal, so a null noteName matches another null
        // noteName.
        if (!Intrinsics.areEqual(this.filePath, sampleDiaryRegister.filePath) || !Intrinsics.areEqual(this.encPassword, sampleDiaryRegister.encPassword) || !Intrinsics.areEqual(this.noteName, sampleDiaryRegister.noteName) || !Intrinsics.areEqual(this.copyRight, sampleDiaryRegister.copyRight)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.copyRight.hashCode() + b_2.l(this.noteName, b_2.l(this.encPassword, this.filePath.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SampleDiaryRegister(filePath=");
        builder.append(this.filePath);
        builder.append(", encPassword=");
        builder.append(this.encPassword);
        builder.append(", noteName=");
        builder.append(this.noteName);
        builder.append(", copyRight=");
        builder.append(this.copyRight);
        builder.append(")");
        return builder.toString();
    }
}
