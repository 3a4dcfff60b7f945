/*
 * Gson models for a course-list response: categories hold courses, and courses hold files. Each
 * course also carries a download state that exists only on the client. JSON keys map through
 * @SerializedName. Every nested constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor for each nested class, and Gson can use it so that keys missing from the
 * JSON keep those defaults.
 */
package response

import com.google.gson.annotations.SerializedName

/**
 * The user's course list (wp-json/study/v2/course/me/): categories, each with its classes and
 * the class PDFs to download. A class's download state is kept on the client only.
 */
class ApiCourseMe(val courses: List<Category>) {

    class Category(
        @SerializedName("title") val title: String? = null,
        @SerializedName("courses") val courses: List<Course> = ArrayList()
    ) {

        class Course(
            @SerializedName("id") val id: Int = 0,
            @SerializedName("group_id") val groupId: Int = 0,
            @SerializedName("title") val title: String? = null,
            @SerializedName("thumbnail") val thumbnail: String? = null,
            @SerializedName("files") val files: List<File> = ArrayList()
        ) {
            @Transient
            @JvmField
            var downloadState: DownloadState? = null

            class File(
                @SerializedName("url") val url: String? = null,
                @SerializedName("file_name") val fileName: String? = null,
                @SerializedName("display_name") val displayName: String? = null,
                @SerializedName("password") val password: String? = null
            )

            class DownloadState {
                @JvmField var downloadId: Int = 0
                @JvmField var status: DownloadStatus? = null
                @JvmField var progress: Int = 0
                /**
                 * contentLength is a Long, so sizes beyond the Int range still fit.
                 */
                @JvmField var contentLength: Long = 0
            }

            /** In the order the course list draws them: nothing, waiting, progress, done. */
            enum class DownloadStatus { NONE, QUEUED, DOWNLOADING, COMPLETED }
        }
    }
}
