/*
 * Wraps a list of DownloadUrl entries, each holding a file, a name and a password read from the
 * JSON keys of the same names. Equality and hashing of the wrapper defer to the list, which in
 * turn relies on each entry's own equals and hashCode.
 */
package response;

import android.support.v4.media.session.b_2;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class DownloadResponse {
    public final List<DownloadUrl> downloadUrls;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadResponse)) return false;

        DownloadResponse otherDownloadResponse = (DownloadResponse)o;

        // Intrinsics is element-wise and order-sensitive through the list's own equals.
        return Intrinsics.areEqual(this.downloadUrls, otherDownloadResponse.downloadUrls);

    }

    @Override
    public final int hashCode() {
        // List.hashCode combines element hashes in order, so it agrees with the list comparison
        // that equals uses.
        int hc = this.downloadUrls.hashCode();
        return hc;
    }

    @Override
    public final String toString() {
        return "DMCDownloadResponse(downloadUrls=" + this.downloadUrls + ")";
    }

    /**
     * The list passed in is stored itself, so later changes to it show up in this response.
     */
    public DownloadResponse(ArrayList<DownloadUrl> downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public final static class DownloadUrl {
        @SerializedName("file") private String file;
        @SerializedName("name") private String name;
        @SerializedName("password") private String password;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DownloadUrl)) return false;

            DownloadUrl otherDownloadUrl = (DownloadUrl)o;

            if (!Intrinsics.areEqual(this.file, otherDownloadUrl.file)) return false;
            if (!Intrinsics.areEqual(this.name, otherDownloadUrl.name)) return false;
            return Intrinsics.areEqual(this.password, otherDownloadUrl.password);
        }

        @Override
        public final int hashCode() {
            // Folds file, name and password in the order equals checks them, each step using the
            // 31 multiplier.
            int hc = this.file.hashCode() * 31;
            hc = b_2.l(this.name, hc, 31);
            return this.password.hashCode() + hc;
        }

        @Override
        public final String toString() {
            return b_2.w(new StringBuilder("DownloadUrl(file=").append(this.file).append(", name=").append(this.name).append(", password="), this.password, ")");
        }
    }
}
