/*
 * Holds a user's profile as Gson reads it: login, email, display name, avatar, a list of recent
 * lessons, class progress and a date, each under the JSON key in its annotation. The nested
 * ClassProgress and RecentList types have their own equals and hashCode, and the outer methods use
 * them, so comparing two responses compares the nested values field by field. currentDate is left
 * out of equals, hashCode and toString, so two responses that differ only in their date are equal
 * and print alike.
 */
package response;

import android.support.v4.media.session.b_2;

import androidx.activity.h_2;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class UserInfoResponse {
    @SerializedName("user_login") private final String userLogin;
    @SerializedName("user_email") private final String userEmail;
    @SerializedName("display_name") private final String displayName;
    @SerializedName("user_avatar") private final String userAvatar;
    @SerializedName("recent_list") private final RecentList recentList;
    @SerializedName("class_progress") private final ClassProgress classProgress;
    /** The platform's date when it answered; null when the response has none. */
    @SerializedName("current_date") private final String currentDate;

    public final String getCurrentDate() {
        return currentDate;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final ClassProgress getClassProgress() {
        return classProgress;
    }

    public final String getUserAvatar() {
        return userAvatar;
    }

    public final String getUserEmail() {
        return userEmail;
    }

    public final String getUserLogin() {
        return userLogin;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserInfoResponse)) return false;

        UserInfoResponse otherUserInfoResponse = (UserInfoResponse)o;

        // Six of the seven fields are compared here. Each goes through Intrinsics.areEqual, so a
        // null on both sides counts as a match.
        if (!Intrinsics.areEqual(this.userLogin, otherUserInfoResponse.userLogin)) return false;
        if (!Intrinsics.areEqual(this.userEmail, otherUserInfoResponse.userEmail)) return false;
        if (!Intrinsics.areEqual(this.displayName, otherUserInfoResponse.displayName)) return false;
        if (!Intrinsics.areEqual(this.userAvatar, otherUserInfoResponse.userAvatar)) return false;
        if (!Intrinsics.areEqual(this.recentList, otherUserInfoResponse.recentList)) return false;
        return Intrinsics.areEqual(this.classProgress, otherUserInfoResponse.classProgress);
    }

    @Override
    public final int hashCode() {
        // Fields are hashed in the same order equals compares them, with currentDate left out as
        // it is there.
        int hc = this.userLogin.hashCode() * 31;
        hc = b_2.l(this.userEmail, hc, 31);
        hc = b_2.l(this.displayName, hc, 31);
        hc = b_2.l(this.userAvatar, hc, 31);
        // Hashing items directly gives the same number as recentList.hashCode(), because
        // RecentList.hashCode returns the hash of its items.
        hc = (this.recentList.items.hashCode() + hc) * 31;
        return this.classProgress.hashCode() + hc;
    }

    @Override
    public final String toString() {
        return "DMCUserInfoResponse(userLogin=" + this.userLogin + ", userEmail=" + this.userEmail + ", displayName=" + this.displayName + ", userAvartar=" + this.userAvatar + ", recentList=" + this.recentList + ", progress=" + this.classProgress + ")";
    }

    /**
     * currentDate comes last among the parameters. Assignment order does not matter, since each
     * final field is set exactly once here.
     */
    public UserInfoResponse(String userLogin,
                            String userEmail,
                            String displayName,
                            String userAvatar,
                            RecentList recentList,
                            ClassProgress classProgress,
                            String currentDate) {
        this.currentDate = currentDate;
        this.userLogin = userLogin;
        this.userEmail = userEmail;
        this.displayName = displayName;
        this.userAvatar = userAvatar;
        this.recentList = recentList;
        this.classProgress = classProgress;
    }

    /**
     * Holds counts of steps and completed steps plus a progress value; only progress has a getter.
     */
    public final static class ClassProgress {
        @SerializedName("steps") private final int steps;
        @SerializedName("completed") private final int completed;
        @SerializedName("progress") private final int progress;

        /**
         * Defaults are 1 step, 0 completed and 0 progress. When Gson builds the object through
         * this no-argument constructor, keys missing from the JSON keep these values.
         */
        public ClassProgress() {
            this.steps = 1;
            this.completed = 0;
            this.progress = 0;
        }

        public final int getProgress() {
            return progress;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ClassProgress)) return false;

            ClassProgress otherClassProgress = (ClassProgress)o;

            if (this.steps != otherClassProgress.steps) return false;
            if (this.completed != otherClassProgress.completed) return false;
            return this.progress == otherClassProgress.progress;
        }

        @Override
        public final int hashCode() {
            // Folds steps, completed and progress in the order equals checks them.
            int hc = Integer.hashCode(this.steps) * 31;
            hc = b_2.i(this.completed, hc, 31);
            return Integer.hashCode(this.progress) + hc;
        }

        @Override
        public final String toString() {
            return h_2.l(new StringBuilder("ClassProgress(steps=").append(this.steps).append(", completed=").append(this.completed).append(", progress="), this.progress, ")");
        }
    }

    /**
     * Holds the recent-lessons list; its equality and hashing delegate entirely to items.
     */
    public static final class RecentList {
        public final List<Item> items;

        /**
         * One recent entry, holding a course id, its title and a lesson id.
         */
        public final static class Item {
            @SerializedName("course_id") private String courseId;
            @SerializedName("title") private String title;
            @SerializedName("lesson_id") private int lessonId;

            @Override
            public final boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof Item)) return false;

                Item otherItem = (Item)o;

                if (!Intrinsics.areEqual(this.courseId, otherItem.courseId)) return false;
                if (!Intrinsics.areEqual(this.title, otherItem.title)) return false;
                return this.lessonId == otherItem.lessonId;
            }

            @Override
            public final int hashCode() {
                // Hashes the three fields equals compares, in the same order.
                int hc = this.courseId.hashCode() * 31;
                hc = b_2.l(this.title, hc, 31);
                return Integer.hashCode(this.lessonId) + hc;
            }

            @Override
            public final String toString() {
                return h_2.l(new StringBuilder("Item(courseId=").append(this.courseId).append(", title=").append(this.title).append(", lessonId="), this.lessonId, ")");
            }
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RecentList)) return false;

            RecentList otherRecentList = (RecentList)o;

            // Order matters here: the same items in a different order make two lists unequal.
            return Intrinsics.areEqual(this.items, otherRecentList.items);
        }

        @Override
        public final int hashCode() {
            int hc = this.items.hashCode();
            return hc;
        }

        @Override
        public final String toString() {
            return "RecentList(items=" + this.items + ")";
        }

        /**
         * Stores the given list itself rather than a copy, so later changes to it show through
         * items.
         */
        public RecentList(ArrayList<Item> items) {
            this.items = items;
        }
    }
}
