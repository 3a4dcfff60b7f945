/*
 * Binds one RecyclerView to a list of categories, switching between category rows and the course
 * rows of a single category according to mode. In course mode the shown category is the index
 * returned by selection.count(), read through getCurrentCourses on every count, id and bind.
 * Thumbnails are loaded by a coroutine on the IO dispatcher that builds a Glide request and hands
 * the bitmap to ThumbnailTarget, which sets it on the view from the main thread.
 * updateDownloadStatus and updateDownloadState change the download state kept on the course models
 * in place, and onBindViewHolder turns that state into the visibility of the progress bar, cancel
 * button and completion icon.
 */
package app.audio.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvirix.flexcilnote.dmc.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import response.ApiCourseMe;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Shows either the category list or the courses of one category, chosen by mode; the same
 * items list backs both modes.
 */
public final class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for the Glide request in LoadThumbnailTask and to load the fade-out animation when a
     * finished download is bound.
     */
    public Context context;
    /**
     * Course mode shows the courses of the entry at selection.count(). Download updates change the
     * course objects inside this list directly rather than replacing entries.
     */
    public List<ApiCourseMe.Category> items;

    /**
     * Gives the chosen category index, whether selection mode is on, and the selected state of
     * each course row; when null, course rows are bound outside selection mode with nothing
     * selected.
     */
    public PopupCallback selection;

    /**
     * getItemCount, getItemId and getItemViewType treat any value other than ItemInfo.CATEGORY as
     * course mode, while the download updates notify only when it equals ItemInfo.COURSE.
     */
    public ItemInfo mode;

    /**
     * Holder for category rows (view type 0); its views are looked up on every bind rather than
     * kept here.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for course rows (view type 1); like the category holder it keeps no view references.
     */
    public static final class CourseViewHolder extends RecyclerView.ViewHolder {
        public CourseViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Coroutine body launched by loadThumbnail on the IO dispatcher; it only builds and starts the
     * Glide request, and the bitmap reaches the view later through ThumbnailTarget.
     */
    @DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListItemAdapter$loadThumbnail$1", f = "DMCCourseListItemAdapter.kt", l = {}, m = "invokeSuspend")
    final class LoadThumbnailTask extends SuspendLambda implements Function2<Object, Object, Object> {
        // Holds the thumbnail when it is a valid URL and null otherwise; that null is what selects
        // Base64 decoding in invokeSuspend.
        private final ObjectRef<String> urlRef;
        private final String thumbnail;
        private final ImageView imageView;

        LoadThumbnailTask(ObjectRef<String> urlRef, String thumbnail, ImageView imageView, Continuation<? super LoadThumbnailTask> completion) {
            super(2, (Continuation) completion);
            this.urlRef = urlRef;
            this.thumbnail = thumbnail;
            this.imageView = imageView;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            // Makes a new task with the same captured values, since each start of the coroutine
            // runs on its own instance.
            return (Continuation<Unit>) (Continuation) new LoadThumbnailTask(this.urlRef, this.thumbnail, this.imageView, (Continuation) completion);
        }

        @Override
        public final Object invoke(Object scope, Object completion) {
            // Runs the new instance at once with Unit as its starting result.
            return ((LoadThumbnailTask) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the coroutine was resumed with a failure; a normal start passes Unit.
            ResultKt.throwOnFailure(result);
            // Uses the enclosing adapter's context.
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            Object url = this.urlRef.element;
            // Without a valid URL the thumbnail string is taken as Base64 image data
            RequestBuilder<Bitmap> options;
            try {
                // Base64.decode with flag 0 throws IllegalArgumentException on malformed input,
                // which ends the task with nothing loaded. Either source bypasses the memory
                // cache, is kept in the disk cache and is center-cropped.
                options = builder.load(url == null ? Base64.decode(this.thumbnail, 0) : url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
            } catch (IllegalArgumentException e) {
                return Unit.INSTANCE;
            }
            // dontAnimate turns off Glide's transition, and the result goes to ThumbnailTarget
            // instead of straight into the ImageView.
            RequestBuilder<Bitmap> request = options.dontAnimate();
            request.into(new ThumbnailTarget(this.imageView));
            return Unit.INSTANCE;
        }
    }

    /**
     * The category index comes from selection.count(); with no selection it stays -1 and items.get
     * throws, so a selection callback must be set before course mode is shown.
     */
    public final List<ApiCourseMe.Category.Course> getCurrentCourses() {
        int categoryIndex = -1;
        PopupCallback popupCallback = this.selection;
        if (popupCallback != null) {
            categoryIndex = popupCallback.count();
        }
        return this.items.get(categoryIndex).getCourses();
    }

    /**
     * Starts a thumbnail load for imageView: a string URLUtil accepts as a valid URL is loaded
     * from that URL, any other non-empty string is treated as image data. A null or empty string
     * starts nothing and leaves the view unchanged.
     */
    public final void loadThumbnail(String thumbnail, ImageView imageView) {
        if (thumbnail != null) {
            if (!(thumbnail.length() == 0)) {
                try {
                    // ObjectRef carries this URL decision into the coroutine; its element stays
                    // null when the string is not a valid URL.
                    ObjectRef<String> urlRef = new ObjectRef<>();
                    if (URLUtil.isValidUrl(thumbnail)) {
                        urlRef.element = thumbnail;
                    }
                    // Each call launches in a new scope on the IO dispatcher; any Throwable raised
                    // while launching is caught so it does not reach onBindViewHolder.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadThumbnailTask(urlRef, thumbnail, imageView, null));
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Sets the status of the course with id courseId in category categoryIndex and resets
     * contentLength and progress to -1, so the row binds with no known size or progress until
     * updateDownloadState supplies new values. An unknown category index or course id changes
     * nothing.
     */
    public final void updateDownloadStatus(int categoryIndex, int courseId, ApiCourseMe.Category.Course.DownloadStatus downloadStatus) {
        ApiCourseMe.Category category = CollectionsKt.getOrNull(this.items, categoryIndex);
        if (category != null) {
            Iterator<ApiCourseMe.Category.Course> it = category.getCourses().iterator();
            // Linear search for the first course with a matching id: ids [7, 12, 30] with courseId
            // 12 give courseIndex 1, while courseId 99 runs off the end and gives -1.
            int courseIndex = 0;
            while (true) {
                if (it.hasNext()) {
                    if (it.next().getId() == courseId) {
                        break;
                    } else {
                        courseIndex++;
                    }
                } else {
                    courseIndex = -1;
                    break;
                }
            }
            if (courseIndex < 0) {
                return;
            }
            ApiCourseMe.Category.Course.DownloadState downloadState = null;
            // Read again by index from the same list, so this is the course just matched; if its
            // downloadState is null nothing is changed, though the row is still notified.
            ApiCourseMe.Category.Course course = CollectionsKt.getOrNull(category.getCourses(), courseIndex);
            if (course != null) {
                downloadState = course.downloadState;
            }
            if (downloadState != null) {
                downloadState.contentLength = -1;
            }
            if (downloadState != null) {
                downloadState.progress = -1;
            }
            if (downloadState != null) {
                downloadState.status = downloadStatus;
            }
            if (this.mode == ItemInfo.COURSE) {
                // courseIndex serves as the adapter position, which lines up with the shown rows
                // only when categoryIndex is the category selection.count() points to.
                notifyItemChanged(courseIndex);
            }
        }
    }

    /**
     * Replaces the matched course's whole download state object, where updateDownloadStatus edits
     * the existing one; lookup and notify follow the same rules. A null state makes the row bind
     * with every download view hidden.
     */
    public final void updateDownloadState(int categoryIndex, int courseId, ApiCourseMe.Category.Course.DownloadState downloadState) {
        ApiCourseMe.Category category = CollectionsKt.getOrNull(this.items, categoryIndex);
        if (category != null) {
            Iterator<ApiCourseMe.Category.Course> it = category.getCourses().iterator();
            int courseIndex = 0;
            while (true) {
                if (it.hasNext()) {
                    if (it.next().getId() == courseId) {
                        break;
                    } else {
                        courseIndex++;
                    }
                } else {
                    courseIndex = -1;
                    break;
                }
            }
            if (courseIndex < 0) {
                return;
            }
            ApiCourseMe.Category.Course course = CollectionsKt.getOrNull(category.getCourses(), courseIndex);
            if (course != null) {
                course.downloadState = downloadState;
            }
            if (this.mode == ItemInfo.COURSE) {
                notifyItemChanged(courseIndex);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // In course mode the count comes from getCurrentCourses, so it follows selection.count()
        // and fails under the same conditions.
        return this.mode == ItemInfo.CATEGORY ? this.items.size() : getCurrentCourses().size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final long getItemId(int position) {
        try {
            // Ids are the hashCode of the category or course model. Any exception, such as a
            // position past the end, is printed and gives id 0.
            return this.mode == ItemInfo.CATEGORY ? this.items.get(position).hashCode() : getCurrentCourses().get(position).hashCode();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // 0: category row, 1: course row
        return this.mode == ItemInfo.CATEGORY ? 0 : 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView reuses holders, so each view this method touches is set explicitly on every
        // bind.
        View view = holder.itemView;
        // The holder class, fixed by the view type in onCreateViewHolder, decides which row layout
        // is filled.
        if (holder instanceof CategoryViewHolder) {
            ImageView imageView = (ImageView) view.findViewById(R.id.id_categoryitem_thumbnail);
            TextView textView = (TextView) view.findViewById(R.id.id_categoryitem_title);
            ApiCourseMe.Category category = this.items.get(position);
            if (textView != null) {
                textView.setText(category.getTitle());
            }
            // Category rows show the thumbnail of their first course; a category with no courses
            // loads no thumbnail.
            ApiCourseMe.Category.Course firstCourse = CollectionsKt.firstOrNull(category.getCourses());
            loadThumbnail(firstCourse != null ? firstCourse.getThumbnail() : null, imageView);
            // The listener receives the adapter, this bind's position and 0.
            view.setOnClickListener(new ItemClickListener(this, position, 0));
            // Category rows are always shown unselected, clearing any selected state left from an
            // earlier bind of the holder.
            holder.itemView.setSelected(false);
            return;
        }
        ImageView imageView2 = (ImageView) view.findViewById(R.id.id_courseitem_thumbnail);
        TextView textView2 = (TextView) view.findViewById(R.id.id_courseitem_title);
        ImageView imageView3 = (ImageView) view.findViewById(R.id.id_course_select_btn);
        LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) view.findViewById(R.id.id_download_indicator);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.id_courseitem_cancel_btn);
        ImageView imageView4 = (ImageView) view.findViewById(R.id.id_courseItem_complete_btn);
        ApiCourseMe.Category.Course course = getCurrentCourses().get(position);
        textView2.setText(course.getTitle());
        // Cancel button, completion icon and progress bar start hidden so a recycled row does not
        // keep the download views of the course it showed before.
        viewGroup.setVisibility(View.INVISIBLE);
        imageView4.setVisibility(View.INVISIBLE);
        linearProgressIndicator.setVisibility(View.INVISIBLE);
        loadThumbnail(course.getThumbnail(), imageView2);
        PopupCallback popupCallback = this.selection;
        boolean isSelectionMode = popupCallback != null ? popupCallback.isEnabled() : false;
        PopupCallback popupCallback2 = this.selection;
        boolean isSelected = popupCallback2 != null ? popupCallback2.canSelect(position) : false;
        // In selection mode the select button and the row both take the value of
        // canSelect(position); outside it the button is set GONE so it takes no space.
        if (isSelectionMode) {
            imageView3.setSelected(isSelected);
            holder.itemView.setSelected(isSelected);
            imageView3.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setSelected(false);
            imageView3.setVisibility(View.GONE);
        }
        viewGroup.setOnClickListener(new MultiClickListener(this, 0, course));
        // isSelectionMode is passed by value, so the listener keeps the mode seen at this bind
        // until the row is bound again.
        view.setOnClickListener(new ToggleClickListener(isSelectionMode, this, position));
        ApiCourseMe.Category.Course.DownloadState downloadState = course.downloadState;
        // With no download state or no status the row keeps every download view hidden.
        if ((downloadState != null ? downloadState.status : null) == null) {
            return;
        }
        ApiCourseMe.Category.Course.DownloadStatus downloadStatus = downloadState.status;
        // Branches on the status's declaration order: 0 hides every download view, 1 and 2 show
        // the cancel button with a progress bar, 3 shows the completion icon, and any other
        // ordinal keeps the hidden defaults.
        int ordinal = downloadStatus.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    // Ordinal 2: a determinate bar filled to downloadState.progress, shown next to
                    // the cancel button.
                    viewGroup.setVisibility(View.VISIBLE);
                    imageView4.setVisibility(View.INVISIBLE);
                    linearProgressIndicator.setIndeterminate(false);
                    linearProgressIndicator.setVisibility(View.VISIBLE);
                    linearProgressIndicator.setProgress(downloadState.progress);
                    return;
                }
                if (ordinal != 3) {
                    return;
                }
                linearProgressIndicator.setVisibility(View.INVISIBLE);
                viewGroup.setVisibility(View.INVISIBLE);
                imageView4.setVisibility(View.VISIBLE);
                // Ordinal 3: the completion icon appears and fades out over 2500 ms.
                Animation fadeOut = AnimationUtils.loadAnimation(this.context, R.anim.fade_out);
                fadeOut.setDuration(2500L);
                // The stored status becomes NONE before the animation starts; HideOnAnimationEnd
                // then sets the icon INVISIBLE, since a view animation alone does not change
                // visibility.
                downloadState.status = ApiCourseMe.Category.Course.DownloadStatus.NONE;
                fadeOut.setAnimationListener(new HideOnAnimationEnd(imageView4));
                imageView4.startAnimation(fadeOut);
                return;
            }
            // Ordinal 1: a contentLength of -1, as set by updateDownloadStatus, hides the bar and
            // makes it indeterminate; any other length shows the bar without changing its
            // indeterminate flag.
            if (downloadState.contentLength == -1) {
                linearProgressIndicator.setVisibility(View.INVISIBLE);
            } else {
                linearProgressIndicator.setVisibility(View.VISIBLE);
            }
            if (linearProgressIndicator.getVisibility() == View.INVISIBLE) {
                linearProgressIndicator.setIndeterminate(true);
            }
            viewGroup.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.INVISIBLE);
            return;
        }
        // Ordinal 0 hides all three download views, matching the defaults set above.
        linearProgressIndicator.setVisibility(View.INVISIBLE);
        viewGroup.setVisibility(View.INVISIBLE);
        imageView4.setVisibility(View.INVISIBLE);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 inflates the category row and any other value the course row; both inflate
        // without attaching, as RecyclerView adds the view itself.
        return viewType == 0 ? new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_norrilor_category_listitem, parent, false)) : new CourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_norrilor_course_listitem, parent, false));
    }

}
