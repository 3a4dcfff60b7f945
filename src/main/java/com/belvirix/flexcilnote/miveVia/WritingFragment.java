/*
 * Builds the editor's view tree in onCreateView, keeps its views in public fields and wires them
 * together. The page view reports its document and selection events back here; the gesture layer
 * sends drags, pinches, taps and pen touches here; toolbars, menus and the audio player call the
 * fragment's methods. A document opens through openFileItem, which posts an open task to the page
 * view; onPagesShown then ends loading, re-indexes the side panels, loads the recordings and
 * applies any pending annotation selection. Much state lives in static singletons such as
 * AppSettings, PenManager, AudioLibrary and EditTextSelectionManager, so onDestroyView undoes the
 * registrations onCreateView made.
 */
package com.belvirix.flexcilnote.miveVia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.gesture.GestureConnectorView;
import com.belvirix.flexcilnote.miveVia.toolbar.WritingToolbarLayout;
import com.belvirix.flexcilnote.miveVia.toolbar.doctabbar.DocTabListViewLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.belvirix.flexcilnote.miveVia.writingContent.HenaDrawingSurfaceView;
import com.belvirix.flexcilnote.miveVia.writingContent.annotation.PDFLoadingProgressLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.DropHereBottomPopupContainer;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.PopupNoteContainerLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayerControlLayout;
import com.belvirix.flexcilnote.recording.RecordingToolbarSetLayout;
import com.google.android.gms.cloudmessaging.RecordingError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.copyright.CopyrightRegistry;
import app.document.DocumentManager;
import app.document.OpenedDocumentStore;
import app.fileitem.FileItem;
import app.modal.ResultCallback;
import audio.NoteSyncService;
import app.audio.AudioLibrary;
import app.audio.model.RecordedPage;
import app.pdf.render.SearchCallback;
import app.pdf.PdfDocumentModel;
import app.pdf.TemplateCache;
import app.settings.AppSettings;
import app.settings.MiveViaSettings;
import app.share.ProcessTextSender;
import app.editor.text.AnnotationTextBox;
import app.editor.text.EditTextSelectionManager;
import app.viewer.EraserEditorState;
import android.graphics.RectF;
import app.annotation.AnnotatedObjectGroup;
import app.annotation.AnnotationEvent;
import app.cache.page.PageRenderer;
import app.copyright.ItemKind;
import app.drawing2.DrawingView;
import app.edit.RemoveObjectsAction;
import app.pagemodel.PageObject;
import app.pdftext.AnnotationBase;
import app.writing.popup.ObjectMenuActionListener;
import color.picker.TrialRequestEvent;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.ColorChangeForwarder;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupObjectMenuContainerLayout;
import rendering.RenderTarget;
import app.drawing2.PenManager;
import app.writing.PenMode;
import app.writing.callbacks.AnnotationPageClick;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.AnnotationPopupCallback;
import app.writing.callbacks.DelayedFadeTask;
import app.writing.callbacks.DragListener;
import app.writing.callbacks.DelayedWritingTask;
import app.writing.callbacks.ErrorToastCoroutine;
import app.writing.callbacks.FileItemOpenTask;
import app.writing.callbacks.FragmentActionRunnable;
import app.writing.callbacks.PopupNoteToggleClick;
import app.writing.callbacks.RectCallbackClick;
import app.writing.callbacks.ToolbarClickListener;
import app.writing.callbacks.ToolbarRectClick;
import app.writing.callbacks.WritingMenuClick;
import gesture.TouchEventSink;
import gesture2.PivotInfo;
import gesture3.CanvasGestureListener;
import recorder.ViewClickListener;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import pdfview.PdfView;
import popup.PopupNoteContainerListener;
import app.settingsview.SettingsCallback;
import app.writing.annotation.AnnotationSelection;
import app.picker.PickerCallback;
import app.writing.callbacks.ExportCallback;
import app.pdf.render.BitmapRenderCallback;
import android.graphics.Bitmap;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.RectF;
import app.annotation.LongPressEvent;
import app.pdftext.AnnotationBase;
import app.writing.popup.NoneSelectionMenuListener;
import app.writing.popup.TextSelectionActionListener;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupNoneSelectionMenuContainerLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupPdfTextMenuContainerLayout;
import android.widget.LinearLayout;
import app.brivatec.DragStartEvent;
import app.constants.LayoutMetrics;
import com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonListView;
import toolbar.ToolbarListener;
import dralelix.DraleLixCallback;
import gesture.StrokeListener;

/**
 * The editor's content (R.id.id_writing_fragment_main of MiveViaActivity): the docked toolbar,
 * the document tab bar, the page view of the open document with its drawing surface and gesture
 * layer, the popup note and the floating toolbar. It opens documents in the page view, follows
 * the page view's events, and routes drag and pinch gestures to it.
 */
public final class WritingFragment extends Fragment implements PdfView.PdfViewListener, CanvasGestureListener,
        PopupNoteContainerListener, SettingsCallback, TouchEventSink, EditTextSelectionManager.EditTextListener {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_STATE = 0;

    /**
     * The inflated root. Later button lookups and FragmentActionRunnable posts go through it, so
     * they do nothing before onCreateView.
     */
    public View rootView;
    public View contentContainer;
    /**
     * The page area. Its size bounds where the selection menus may sit, and its layout changes
     * reposition the floating toolbar.
     */
    public FrameLayout pdfContainer;
    public WritingToolbarLayout toolbarLayout;
    /** The docked toolbar's pen list (BrivaTecAdapter's docked variant); shown while the toolbar is docked. */
    public PenButtonListView dockedPenList;
    /**
     * Typed as View. bindFloatingToolbar wires it only when it is a DraleLixContainer, but
     * applyToolbarMode shows or hides it in every case.
     */
    public View floatingView;
    public DocTabListViewLayout docTabListLayout;
    /**
     * The main page view. Nearly every method checks it for null, since it is set only once
     * onCreateView runs.
     */
    public AnnotationPDFView pdfView;
    /**
     * Receives only laser-pointer strokes, given in the gesture layer's coordinates.
     */
    public HenaDrawingSurfaceView drawingSurface;
    public GestureConnectorView gestureView;
    public PopupNoteContainerLayout popupNoteContainer;
    public DropHereBottomPopupContainer dropHereBottomContainer;
    public ImageView dragImageView;
    public PDFLoadingProgressLayout loadingProgressLayout;
    public View progressView;
    public View placeholderView;
    public ImageView penPreviewImage;
    public TextView titleView;
    /** The floating audio player over the page view, with its recordings list. */
    public AudioPlayerControlLayout audioPlayerLayout;
    /** The recording toolset the toolbar's record button shows (time, start/stop, close). */
    public RecordingToolbarSetLayout recordingToolbar;
    /** Shows the player while the open document has recordings. */
    public final AudioLibrary.AudioLibraryListener audioLibraryListener = new AudioLibrary.AudioLibraryListener() {
        @Override
        public void onAudioChanged() {
            updateAudioPlayer();
        }
    };
    /**
     * Bound to the main looper; onDestroyView drops all its pending callbacks and messages.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set in onAttach when the context is a FragmentActivity; getHostActivity falls back to
     * getActivity while it is null.
     */
    public FragmentActivity hostActivity;
    public NoteSyncService audioPlayer;
    public SearchCallback searchCallback;
    public AnnotationPopupCallback popupCallback;
    /**
     * True from onAttach until onDetach.
     */
    public boolean attached;
    public boolean layoutPending;
    /**
     * Mirrors the argument of the last updateLoadingState call.
     */
    public boolean contentLoading;
    public boolean popupShowing;
    /**
     * Starts true. While it is false, applyToolbarMode hides both toolbars whatever the floating
     * setting says.
     */
    public boolean toolbarVisible = true;
    public boolean sideMenuVisible;
    /**
     * The content's upward shift set by updateContentOffset; bottomBarOffset truncates it to int.
     */
    public float bottomOffset;
    public int sideContentWidth;
    /**
     * The page layout mode last applied to the page view. It starts as ONE_PAGE and is updated
     * whenever applySettings or onPageModeChanged changes the mode.
     */
    public EraserEditorState eraserEditorState = EraserEditorState.ONE_PAGE;
    /**
     * The key of the main view's current page, kept by onPageChanged; it is null until the first
     * page change.
     */
    public String pageKey;
    /**
     * Used when the host is not MiveViaActivity. onPagesShown re-indexes it as well as the host's
     * store.
     */
    public final AnnotationPageIndex annotationPageIndex = new AnnotationPageIndex();
    {
        // The instance initializer runs before any method of the fragment, so the map and list
        // exist before any callback reads them.
        annotationPageIndex.indexByKey = new ArrayMap<>();
        annotationPageIndex.pageSlots = new ArrayList<>();
    }
    /** What to mark once the document being opened shows: in the page view and in the popup note. */
    public AnnotationSelection pendingCallback;
    public AnnotationSelection pendingPopupCallback;
    /** The annotation to select once the document being opened shows (openDocumentAtAnnotation). */
    public Integer pendingAnnotationPage;
    public String pendingAnnotationKey;

    /**
     * Put back to 1 when a gesture ends in onReset.
     */
    private float lastPinchScale = 1f;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cleared again in onDetach, before the superclass detaches.
        attached = true;
        if (context instanceof FragmentActivity) {
            hostActivity = (FragmentActivity) context;
        }
        // Can also be set later, in onActivityReady; both read it from the host context.
        if (context instanceof AnnotationPopupCallback) {
            popupCallback = (AnnotationPopupCallback) context;
        }
    }

    @Override
    public void onDetach() {
        attached = false;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned root to the
        // container.
        View root = inflater.inflate(R.layout.fragment_writing, container, false);
        rootView = root;
        contentContainer = root.findViewById(R.id.id_writing_content_container);
        pdfContainer = root.findViewById(R.id.id_writing_fragment_contentviewlayout);
        toolbarLayout = root.findViewById(R.id.id_writing_toolbar);
        floatingView = root.findViewById(R.id.id_writing_floating_toolbar);
        docTabListLayout = root.findViewById(R.id.id_writing_doctab_list);
        pdfView = root.findViewById(R.id.id_writing_pdfview);
        drawingSurface = root.findViewById(R.id.id_writing_drawing_surface);
        gestureView = root.findViewById(R.id.id_writing_gesture_view);
        popupNoteContainer = root.findViewById(R.id.id_writing_popupnote_container);
        dropHereBottomContainer = root.findViewById(R.id.id_writing_drophere_bottom_container);
        dragImageView = root.findViewById(R.id.id_writing_drag_image);
        loadingProgressLayout = root.findViewById(R.id.id_writing_loading_progress);
        // progressView and loadingProgressLayout name the same object, so both see the same
        // visibility.
        progressView = loadingProgressLayout;
        placeholderView = root.findViewById(R.id.id_writing_placeholder);
        penPreviewImage = root.findViewById(R.id.id_writing_pen_preview);
        titleView = root.findViewById(R.id.id_writing_toolbar_title);
        audioPlayerLayout = root.findViewById(R.id.id_writing_audioplayer);
        recordingToolbar = root.findViewById(R.id.id_writing_recording_toolbar);
        // The activity runs the recorder; the toolset's start/stop/pause go to it.
        if (recordingToolbar != null && hostActivity instanceof ViewClickListener) {
            recordingToolbar.setRecordingControlInterface((ViewClickListener) hostActivity);
        }

        // The page view's listener is this fragment, so the PdfViewListener methods below receive
        // its document and selection events.
        if (pdfView != null) {
            pdfView.setPdfViewListener(this);
        }
        // The edited text boxes' selection menu (TextActionModeCallback) reports to the editor.
        EditTextSelectionManager.listener = this;
        // Both the drag/pinch listener and the drawing listener are this fragment, so pans,
        // pinches and pen touches all arrive here.
        if (gestureView != null) {
            gestureView.setDragPinchGestureListener(this);
            gestureView.setDrawingGestureListener(this);
        }
        // Each bind method looks up its own views in root and skips any that are missing.
        bindObjectMenu(root);
        if (popupNoteContainer != null) {
            popupNoteContainer.setPDFViewListener(this);
            popupNoteContainer.setPopupNoteContainerListener(this);
        }
        // Tab drags go to a DragListener built with this fragment.
        if (docTabListLayout != null) {
            docTabListLayout.setDocTabDragListener(new DragListener(this));
        }
        if (audioPlayerLayout != null && hostActivity instanceof MiveViaActivity) {
            // The recordings list's rename, delete, share and play go to the editor.
            audioPlayerLayout.setAudioItemEditListener(new AudioItemEditListener((MiveViaActivity) hostActivity, audioPlayerLayout));
        }
        // This order matters: applyToolbarMode needs dockedPenList, which bindToolbar looks up.
        // bindFloatingToolbar needs floatingView, gestureView and pdfContainer from above.
        bindToolbar(root);
        bindFloatingToolbar();
        bindSelectionMenus(root);
        applyToolbarMode();
        // bindAudioPlayer adds a listener to a static list, which onDestroyView removes again.
        bindAudioPlayer();
        return root;
    }

    /**
     * The player bar tells playback only to its own layout (AudioPlayerControlLayout keeps no
     * PlayingControlListener), so its listener is wrapped: each start, pause and end also brings
     * the page views into or out of playing mode (DelayedFadeTask 1), in which a tap on a synced
     * stroke plays its moment.
     */
    private void bindAudioPlayer() {
        // The field instance is added so onDestroyView removes exactly this one from the static
        // list. Each newly created view adds it again.
        AudioLibrary.listeners.add(audioLibraryListener);
        // Without a controller or a listener of its own the wrapping is skipped, but the library
        // listener above stays registered.
        final AudioPlayController controller = audioPlayerLayout != null ? audioPlayerLayout.playController : null;
        final AudioPlayController.AudioPlayListener layoutListener = controller != null ? controller.listener : null;
        if (layoutListener == null) {
            return;
        }
        // Every wrapper method calls the layout's own listener first and then adds the fragment's
        // part, so the player bar still behaves as before.
        controller.setListener(new AudioPlayController.AudioPlayListener() {
            @Override
            public void onSyncInfoSelected(RecordingError syncInfo) {
                layoutListener.onSyncInfoSelected(syncInfo);
            }

            @Override
            public void onPlaybackStopped() {
                layoutListener.onPlaybackStopped();
                // The fade task is posted to the controller view, so it runs on the UI thread
                // after this playback callback returns.
                controller.post(new DelayedFadeTask(WritingFragment.this, 1));
            }

            @Override
            public void onPlaybackPaused() {
                layoutListener.onPlaybackPaused();
                controller.post(new DelayedFadeTask(WritingFragment.this, 1));
            }

            @Override
            public void onPlaybackStarted() {
                layoutListener.onPlaybackStarted();
                controller.post(new DelayedFadeTask(WritingFragment.this, 1));
            }

            @Override
            public void onPlaybackCompleted() {
                layoutListener.onPlaybackCompleted();
                controller.post(new DelayedFadeTask(WritingFragment.this, 1));
            }

            @Override
            public void onAudioSeeked(String audioKey, double position) {
                layoutListener.onAudioSeeked(audioKey, position);
                // The sync-link button: the page written at this moment is shown with its sync drawing.
                Integer page = pdfView != null ? pdfView.findAudioSyncPage(audioKey, position) : null;
                // A null page means no page was written at that moment, and the view stays where
                // it is.
                if (page != null) {
                    // The page is moved into view before its sync drawing is rendered.
                    pdfView.moveToPage(page, false);
                    // The double position is scaled by 1000 and truncated to a long; for example,
                    // 12.5 becomes 12500.
                    pdfView.renderAudioSyncPages(audioKey, (long) (position * 1000.0d), true, false);
                }
            }

            @Override
            public void onPositionChanged(long position) {
                layoutListener.onPositionChanged(position);
            }

            @Override
            public void onExpandRequested() {
                layoutListener.onExpandRequested();
            }

            @Override
            public void onSettingsToggled() {
                layoutListener.onSettingsToggled();
            }

            @Override
            public void onSeekRequested(long position) {
                layoutListener.onSeekRequested(position);
            }
        });
    }

    /** The player shows while the document's recordings are loaded and there is one. */
    public final void updateAudioPlayer() {
        if (audioPlayerLayout != null) {
            // A null audioTracks (nothing loaded) and an empty one both hide the player; one track
            // or more shows it.
            boolean hasAudio = AudioLibrary.audioTracks != null && !AudioLibrary.audioTracks.isEmpty();
            audioPlayerLayout.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        }
    }

    /** Wires the docked toolbar's buttons to their actions. */
    private void bindToolbar(View root) {
        // The same listener classes serve several buttons and are told apart by the number each is
        // built with.
        bindClick(root, R.id.id_writing_toolbar_back, new PopupNoteToggleClick(this, 1));
        bindClick(root, R.id.id_writing_toolbar_undo, new AnnotationPageClick(this, 0));
        bindClick(root, R.id.id_writing_toolbar_redo, new AnnotationPageClick(this, 1));
        bindClick(root, R.id.id_writing_toolbar_popupnote, new PopupNoteToggleClick(this, 2));
        bindClick(root, R.id.id_writing_toolbar_course, new ToolbarClickListener(this, 0));
        bindClick(root, R.id.id_writing_toolbar_page, new WritingMenuClick(this, 3));
        bindClick(root, R.id.id_writing_toolbar_settings, new ToolbarClickListener(this, 4));
        bindClick(root, R.id.id_writing_toolbar_more, new ToolbarClickListener(this, 5));
        bindClick(root, R.id.id_writing_toolbar_menu, new WritingMenuClick(this, 2));
        // Only the record button calls a fragment method directly.
        bindClick(root, R.id.id_writing_toolbar_record, v -> onRecordClick());
        // Looked up by hand rather than through bindClick, because its listener needs the button
        // itself as the anchor.
        ImageButton side = root.findViewById(R.id.id_writing_toolbar_sidemenu);
        if (side != null) {
            side.setOnClickListener(new ToolbarRectClick(this, side, 2));
        }
        ImageButton tools = root.findViewById(R.id.id_writing_toolbar_tools);
        if (tools != null) {
            tools.setOnClickListener(new RectCallbackClick(tools, this));
        }
        ImageButton tabs = root.findViewById(R.id.id_writing_toolbar_tabmenu);
        if (tabs != null) {
            tabs.setOnClickListener(new RectCallbackClick(this, tabs, 2));
        }
        // A tap on a pen picks it (BrivaTecAdapter.onPenButtonClicked); the pen changes PenManager
        // reports reach the list through WritingToolbarLayout's ToolbarListener (set by nothing before).
        dockedPenList = root.findViewById(R.id.id_writing_toolbar_pentoollistView);
        // Wired only when both views exist. Every pen callback funnels into onViewRedraw, which
        // redraws the pen buttons.
        if (toolbarLayout != null && dockedPenList != null) {
            toolbarLayout.setToolbarListener(new ToolbarListener() {
                @Override public void onPenSelected(int index) { onViewRedraw(); }
                @Override public void onPenUpdated(int index) { onViewRedraw(); }
                @Override public void onPenRemoved() { onViewRedraw(); }
                @Override public void onModeChanged() { onViewRedraw(); }
                @Override public void onViewClear() { onViewRedraw(); }
                // updatePenButtons receives true in portrait and false in landscape.
                @Override public void onViewRedraw() { dockedPenList.updatePenButtons(!LayoutMetrics.isLandscape()); }
            });
        }
    }

    /**
     * The floating toolbar (DraleLixContainer) takes no touch itself: a touch that starts on it
     * falls through to the gesture layer, which hands it to the toolbar it hits
     * (MovableHitesterListener, set by nothing before), and the toolbar reports its tap to
     * DraleLixCallback (implemented by nothing before). Its tap switches the mode its icon shows:
     * in gesture mode to pen mode, in pen mode back to gesture mode. The toolbar lies over the
     * pages below the docked toolbar (toolbarAreaHeight, its drag limit) at the saved position.
     */
    private void bindFloatingToolbar() {
        // All three views are needed: the toolbar to wire, the gesture layer that routes its
        // touches and the container whose layout places it. If any is missing, nothing is wired.
        if (!(floatingView instanceof DraleLixContainer) || gestureView == null || pdfContainer == null) {
            return;
        }
        DraleLixContainer floating = (DraleLixContainer) floatingView;
        floating.floatingToolbarListener = new DraleLixCallback() {
            @Override
            public void onFloatingClose() {
                // Close leads to pen mode and open leads to gesture mode; these are the two halves
                // of the icon's mode switch.
                enterPenMode();
            }

            @Override
            public void onFloatingOpen() {
                enterSelectionMode();
            }

            /** Released 30dp above its top limit (its attach offset), the toolbar docks. */
            @Override
            public boolean onFloatingDrag(float offset) {
                if (offset < floating.getFloatingToolbarAttachOffset()) {
                    // togglePenToolbar flips and saves the floating setting, then applyToolbarMode
                    // hides this toolbar and shows the docked pen list; true reports the drop as a
                    // dock.
                    togglePenToolbar();
                    return true;
                }
                return false;
            }

            // The pen list's drags and the toolbar's moves are not joined here.
            @Override public void onDragStart(DragStartEvent event) { }
            @Override public void onFloatingMove(float offset) { }

            /** The text button: the next tap on a page starts a text box. */
            @Override
            public void onActionClick() {
                PenManager.switchToTextbox();
            }

            /** The lasso button. */
            @Override
            public void onOptionButtonClick(ImageButton button) {
                PenManager.switchToLaso();
            }

            /** The image button: the add-image balloon; the picked image goes where the next tap is. */
            @Override
            public void onSettingButtonClick(ImageButton button) {
                // Image mode starts only when the activity exists and allows the feature and a
                // popup host exists; otherwise the tap does nothing.
                MiveViaActivity activity = miveViaActivity();
                if (activity != null && popupCallback != null && activity.isFeatureAllowed()) {
                    PenManager.switchToImageMode();
                    // getCurrentTool gives the picker a callback that stores the picked bitmap in
                    // PenManager.pendingImage.
                    popupCallback.showPopup(rectOf(button), getCurrentTool());
                }
            }

            /** The eraser: a first tap erases, a tap on the active eraser opens its settings. */
            @Override
            public void onEraserLayoutClick(LinearLayout layout) {
                if (PenManager.isEraserActive()) {
                    openEraserSettings(rectOf(layout));
                } else {
                    enterEraserMode();
                }
            }

            /** The laser pointer button; on the active laser, its settings (as the eraser's). */
            @Override
            public void onMenuButtonClick(ImageButton button) {
                // Without a popup host, a tap on the active laser switches to the laser again
                // instead of opening its settings.
                if (PenManager.isLaserMode() && popupCallback != null) {
                    popupCallback.showAt(rectOf(button));
                } else {
                    PenManager.switchToLaser(true);
                }
            }

            /** The add-pen button: the pen editor for a new pen (index -1). */
            @Override
            public void onToolClick() {
                MiveViaActivity activity = miveViaActivity();
                // The add-pen button's rect comes from the toolbar; if it or the activity is null,
                // the editor does not open.
                Rect rect = floating.getAddPenButtonGlobalRect();
                if (activity != null && rect != null) {
                    activity.setCurrentPen(-1, rect);
                }
            }

            // The triangle (ruler) button: nothing sets PenManager.modeLocked, the state it shows.
            @Override public void onToggleClick() { }
        };
        // The gesture layer asks findGestureAt about a touch point; a non-null StrokeListener gets
        // that touch instead of the pages.
        gestureView.setMovableHitesterListener(new GestureConnectorView.MovableHitesterListener() {
            @Override
            public StrokeListener findGestureAt(PointF point) {
                // A toolbar that is not VISIBLE never takes a touch.
                if (floating.getVisibility() != View.VISIBLE) {
                    return null;
                }
                int[] layer = new int[2];
                int[] bar = new int[2];
                gestureView.getLocationInWindow(layer);
                floating.getLocationInWindow(bar);
                // Converts the gesture-layer point to toolbar-local coordinates. With the layer at
                // (0,100), the toolbar at (40,300) and the point at (60,230), the result is
                // (20,30), which lies inside a 200x80 toolbar.
                float x = layer[0] + point.x - bar[0];
                float y = layer[1] + point.y - bar[1];
                // The left and top edges count as inside; the right and bottom edges do not.
                return x >= 0 && y >= 0 && x < floating.getWidth() && y < floating.getHeight() ? floating : null;
            }

            @Override
            public void onUnhandledTouch(PointF point) {
            }
        });
        // Runs after every layout of the page container, so the toolbar's drag limit and position
        // follow rotations and resizes.
        pdfContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int[] content = new int[2];
            int[] parent = new int[2];
            v.getLocationInWindow(content);
            ((View) floating.getParent()).getLocationInWindow(parent);
            // The drag limit is the container's top measured from the toolbar's parent; a
            // container at y 180 with the parent at y 60 gives 120.
            floating.setToolbarAreaHeight(content[1] - parent[1]);
            // When no position has been saved yet, the default is stored first, so the ratio read
            // below exists.
            if (!AppSettings.uiSettings.hasFloatingPenToolbarPos()) {
                AppSettings.uiSettings.resetFloatingPenToolbarPos();
            }
            // The position is saved as fractions of the screen size. A ratio of (0.5, 0.25) on a
            // 1600x2560 screen gives (800, 640), which is then clamped between the toolbar's min
            // and max offsets.
            PointF ratio = AppSettings.uiSettings.getFloatingPenToolbarPosRatio();
            floating.setX(Math.max(floating.getMinXOffset(), Math.min(floating.getMaxXOffset(), ratio.x * LayoutMetrics.screenSize.getWidth())));
            floating.setY(Math.max(floating.getMinYOffset(), Math.min(floating.getMaxYOffset(), ratio.y * LayoutMetrics.screenSize.getHeight())));
        });
        // The toolbar hides its laser after inflation; its sub-tools are laid out for the current mode.
        floating.updatePenSubtoolLayouts(false);
    }

    /**
     * A missing id is ignored, so a layout variant without a button is wired without failing.
     */
    private static void bindClick(View root, int id, View.OnClickListener listener) {
        View v = root.findViewById(id);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * Called by the activity once its own views are set up.
     */
    public final void onActivityReady() {
        // Takes popupCallback from hostActivity again, then applies all viewer settings and
        // reloads the tabs.
        if (hostActivity instanceof AnnotationPopupCallback) {
            popupCallback = (AnnotationPopupCallback) hostActivity;
        }
        applySettings(null);
        reloadTabs();
    }

    public final FragmentActivity getHostActivity() {
        // Prefers the activity kept from onAttach; getActivity, the fallback, is null while
        // detached.
        return hostActivity != null ? hostActivity : getActivity();
    }

    private MiveViaActivity miveViaActivity() {
        FragmentActivity activity = getActivity();
        // Null when the host is another activity or the fragment is detached; callers treat null
        // as nothing to do.
        return activity instanceof MiveViaActivity ? (MiveViaActivity) activity : null;
    }

    // ---- opening documents --------------------------------------------------------------------

    /**
     * Opens the document of a file item in the page view; the key and the entry-size flag are
     * passed on to the open task.
     */
    public final void openFileItem(String fileItemKey, Integer pageIndex, String key, boolean isEntrySmall) {
        // A null key skips the lookup. The item is searched for through the whole tree, and a
        // missing one ends in onError's toast and exit.
        FileItem fileItem = fileItemKey != null ? DocumentManager.findItemRecursive(fileItemKey) : null;
        if (fileItem == null) {
            onError();
            return;
        }
        if (fileItem.getDocumentObject() != null
                && !CopyrightRegistry.isRegistered(fileItem.getDocumentObject().getCopyright())) {
            View root = rootView;
            if (root != null) {
                root.post(new FragmentActionRunnable(this, 5));
            }
            return;
        }
        // The open-documents list is reordered before loading starts, so the document is at the
        // front even if the open task fails later.
        DocumentManager.openDocuments.moveToFront(fileItemKey);
        // The loading state set here is cleared in onPagesShown or in onLoadError.
        updateLoadingState(true);
        // The task is posted, not run, so it runs on the UI thread after the current work.
        FileItemOpenTask task = new FileItemOpenTask(fileItem, this, pageIndex, key, isEntrySmall);
        if (pdfView != null) {
            pdfView.post(task);
        }
    }

    /**
     * Opens a document by its document key, optionally at a page.
     */
    public final void openDocument(Integer tabIndex, String docKey, Integer pageIndex) {
        // A null key is ignored silently, unlike a key with no source item, which shows the error.
        if (docKey == null) {
            return;
        }
        // TemplateCache gives the file item behind the document key; docKey is then passed on as
        // openFileItem's key.
        FileItem fileItem = TemplateCache.findSource(docKey);
        if (fileItem == null) {
            onError();
            return;
        }
        openFileItem(fileItem.getKey(), pageIndex, docKey, false);
    }

    /** Opens a document at the page of one of its annotations. */
    public final void openDocumentAtAnnotation(int pageIndex, String docKey, String annotationKey) {
        // The pending fields are set before opening and consumed in onPagesShown, which clears
        // them whether or not the selection succeeds.
        pendingAnnotationPage = pageIndex;
        pendingAnnotationKey = annotationKey;
        openDocument(null, docKey, pageIndex);
    }

    /** The document could not be opened: a toast, then back out of the editor. */
    public final void onError() {
        // Launched on the main dispatcher, so the toast and exit run on the UI thread whichever
        // thread reported the failure.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ErrorToastCoroutine(this, null));
    }

    public final String getPageKey() {
        return pageKey;
    }

    public final PdfDocumentModel getDocumentModel() {
        return pdfView != null ? pdfView.getPdfDocumentItem() : null;
    }

    public final PdfDocumentModel getCurrentDocumentData() {
        return getDocumentModel();
    }

    public final AnnotationPDFView getPopupPdfView() {
        return popupNoteContainer != null ? popupNoteContainer.getPopupNotePDFView() : null;
    }

    /** The page view the user works in: the popup note's while it is shown, else the main one. */
    public final AnnotationPDFView getActivePdfView() {
        AnnotationPDFView popup = getPopupPdfView();
        return isPopupNoteVisible() && popup != null ? popup : pdfView;
    }

    public final int getCurrentPageIndex() {
        // Gives 0 without a page view, the same as the first page.
        return pdfView != null ? pdfView.getCurrentPage() : 0;
    }

    /** The page index the side panels listen on: the host editor's store. */
    public final AnnotationPageIndex getAnnotationPageIndex() {
        // Falls back to this fragment's own index only when the host is not MiveViaActivity.
        MiveViaActivity host = miveViaActivity();
        return host != null ? host.bookmarkStore : annotationPageIndex;
    }

    /** Closes a document's tab; when it is the one shown, the next open document is shown. */
    public final void closeDocument(String documentKey) {
        // The store is closed and the tabs reloaded before the check, so keyAt(0) below reads the
        // updated store.
        OpenedDocumentStore.close(documentKey);
        reloadTabs();
        // documentKey must not be null, since equals is called on it. Only closing the shown
        // document moves the view.
        if (pdfView != null && documentKey.equals(pdfView.getCurDocumentKey())) {
            // The first remaining document opens; when none is left, the activity handles it as a
            // back press.
            String next = OpenedDocumentStore.keyAt(0);
            if (next != null) {
                openDocument(null, next, null);
            } else {
                MiveViaActivity activity = miveViaActivity();
                if (activity != null) {
                    activity.handleBackPressed();
                }
            }
        }
    }

    public final void closeDocumentTab(String documentKey) {
        closeDocument(documentKey);
    }

    /** Reloads the document shown, keeping its page. */
    public final void reloadContent() {
        // The current page is passed so the reopened document lands where it was; the key argument
        // is null.
        if (pdfView != null && pdfView.getCurFileItemKey() != null) {
            openFileItem(pdfView.getCurFileItemKey(), pdfView.getCurrentPage(), null, false);
        }
    }

    /** Re-lays out the pages after pages were added, moved or removed elsewhere. */
    public final void refreshPages(List<String> documentKeys, String documentKey) {
        if (pdfView == null) {
            return;
        }
        // A null documentKey means any document and reloads the one shown.
        if (documentKey == null || documentKey.equals(pdfView.getCurDocumentKey())) {
            reloadContent();
        }
    }

    public final void refreshPages() {
        refreshPages(null, null);
    }

    public final void updateLoadingState(boolean loading) {
        // The flag changes at once. The view change is posted as FragmentActionRunnable 1 when
        // loading and 0 when not.
        contentLoading = loading;
        View progress = loadingProgressLayout;
        if (progress != null) {
            if (loading) {
                progress.post(new FragmentActionRunnable(this, 1));
            } else {
                progress.post(new FragmentActionRunnable(this, 0));
            }
        }
    }

    // ---- tabs and toolbar ---------------------------------------------------------------------

    /** Shows the open documents as tabs. */
    public final void reloadTabs() {
        if (docTabListLayout != null) {
            // The current document key marks the active tab; it is null without a page view.
            docTabListLayout.refreshTabs(pdfView != null ? pdfView.getCurDocumentKey() : null);
        }
        updateDocTabBar(false);
    }

    public final void refreshDocumentTabs() {
        reloadTabs();
    }

    /** Shows or hides the tab bar as the viewer setting says. */
    public final void updateDocTabBar(boolean animate) {
        View bar = docTabListLayout;
        if (bar != null) {
            // Only the hide setting decides; the number of open tabs does not.
            boolean hidden = AppSettings.viewSettings.getHideDocumentTabBar();
            bar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateLabel(String label) {
        if (titleView != null) {
            titleView.setText(label);
        }
    }

    /**
     * Shows the docked toolbar or the floating one, as the toolbar setting says.
     */
    public final void refreshToolbar(boolean animate) {
        applyToolbarMode();
        if (pdfView != null) {
            // The label is the file item's name, or null when no document or file item is loaded.
            updateLabel(pdfView.getPdfDocumentItem() != null && pdfView.getPdfDocumentItem().getFileItem() != null
                    ? pdfView.getPdfDocumentItem().getFileItem().getName() : null);
        }
    }

    private void applyToolbarMode() {
        // With the toolbar visible and floating, the docked toolbar and the floating one show
        // while the pen list goes. Visible and docked, the docked toolbar and the pen list show
        // while the floating one goes. Not visible, both toolbars go.
        boolean floating = AppSettings.uiSettings.isFloatingBrivaTec();
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(toolbarVisible ? View.VISIBLE : View.GONE);
        }
        if (floatingView != null) {
            floatingView.setVisibility(floating && toolbarVisible ? View.VISIBLE : View.GONE);
        }
        if (dockedPenList != null) {
            dockedPenList.setVisibility(floating ? View.GONE : View.VISIBLE);
        }
    }

    /** Recording started, stopped or failed: the toolbar redraws its recording state. */
    public final void updateRecordingButton() {
        refreshToolbar(false);
        if (recordingToolbar != null) {
            recordingToolbar.resetUi();
        }
    }

    /**
     * The toolbar's record button: shows the recording toolset and starts recording, once the
     * microphone may be used (MiveViaActivity.requestRecordingPermission).
     */
    public final void onRecordClick() {
        if (recordingToolbar != null) {
            recordingToolbar.setVisibility(View.VISIBLE);
        }
        MiveViaActivity activity = miveViaActivity();
        if (activity != null) {
            activity.requestRecordingPermission();
        }
    }

    public final void setToolbarVisible(boolean visible) {
        toolbarVisible = visible;
        applyToolbarMode();
    }

    /** Switches between the docked and the floating toolbar. */
    public final void togglePenToolbar() {
        // Saved at once, so the choice persists before the views change.
        AppSettings.uiSettings.setFloatingBrivaTec(!AppSettings.uiSettings.isFloatingBrivaTec());
        AppSettings.uiSettings.saveConfig();
        refreshToolbar(true);
    }

    public final void setSideMenuVisible(boolean visible) {
        sideMenuVisible = visible;
    }

    public final boolean hasSidePanel() {
        return sideMenuVisible;
    }

    public final void onSideMenuOpened() {
        sideMenuVisible = true;
    }

    public final void setSideContentWidth(int width) {
        sideContentWidth = width;
    }

    public final int sideContentWidth() {
        return sideContentWidth;
    }

    public final void showSideMenu(ImageButton button) {
        MiveViaActivity activity = miveViaActivity();
        if (activity != null) {
            activity.toggleSideContainer(!activity.isSideContainerWideEnough(), true);
        }
    }

    public final void showToolbarMenu() {
        // Without the tools button the rect stays empty and is still passed on.
        View anchor = rootView != null ? rootView.findViewById(R.id.id_writing_toolbar_tools) : null;
        Rect rect = new Rect();
        if (anchor != null) {
            anchor.getGlobalVisibleRect(rect);
        }
        if (popupCallback != null) {
            popupCallback.hidePopup(rect);
        }
    }

    // ---- popup note ---------------------------------------------------------------------------

    public final boolean isPopupNoteVisible() {
        // INVISIBLE counts as hidden, just like GONE.
        return popupNoteContainer != null && popupNoteContainer.getVisibility() == View.VISIBLE;
    }

    public final void onPopupClosed() {
        popupShowing = false;
    }

    /** The popup note's title: choose the document it shows. */
    @Override
    public void onTitleClick(Rect guideRect, String documentKey) {
        if (popupCallback != null) {
            popupCallback.showLabel(guideRect, documentKey);
        }
    }

    /** The popup note's document opens in the main page view. */
    @Override
    public void onFullScreen() {
        String key = popupNoteContainer != null ? popupNoteContainer.getCurrentDocKey() : null;
        if (key != null) {
            // The popup hides before the document opens in the main view, so getActivePdfView then
            // returns the main view.
            popupNoteContainer.setVisibleWithAnimation(false);
            openDocument(null, key, null);
        }
    }

    @Override
    public void onNavigate(String fileItemKey, String pageKey) {
        MiveViaActivity activity = miveViaActivity();
        if (activity != null) {
            activity.setupPdfNavigation(fileItemKey, pageKey, true);
        }
    }

    @Override
    public int getContainerHeight() {
        // Gives 0 before layout or without the container.
        return pdfContainer != null ? pdfContainer.getHeight() : 0;
    }

    @Override
    public boolean isRightPanelVisible() {
        return hasSidePanel();
    }

    @Override
    public void onShown() {
        if (rootView != null) {
            // The popup note button shows the popup's state through its selected flag, set here
            // and cleared in onHidden.
            View button = rootView.findViewById(R.id.id_writing_toolbar_popupnote);
            if (button != null) {
                button.setSelected(true);
            }
        }
    }

    @Override
    public void onHidden() {
        if (rootView != null) {
            View button = rootView.findViewById(R.id.id_writing_toolbar_popupnote);
            if (button != null) {
                button.setSelected(false);
            }
        }
    }

    // ---- scrolling and zooming ----------------------------------------------------------------

    private AnnotationPDFView viewFor(boolean inPopup) {
        return inPopup ? getPopupPdfView() : pdfView;
    }

    /**
     * loadPages follows every move, so pages brought into view are rendered.
     */
    private void scrollBy(boolean inPopup, float dx, float dy) {
        AnnotationPDFView view = viewFor(inPopup);
        if (view != null) {
            view.moveRelativeTo(dx, dy);
            view.loadPages();
        }
    }

    public final void scrollUp(boolean inPopup) {
        AnnotationPDFView view = viewFor(inPopup);
        if (view != null) {
            // Each step moves a quarter of the view; a 2000-pixel-high view moves 500. A positive
            // dy moves the content down, showing what lies above.
            scrollBy(inPopup, 0f, view.getHeight() / 4f);
        }
    }

    public final void scrollDown(boolean inPopup) {
        AnnotationPDFView view = viewFor(inPopup);
        if (view != null) {
            scrollBy(inPopup, 0f, -view.getHeight() / 4f);
        }
    }

    public final void scrollLeft(boolean inPopup) {
        AnnotationPDFView view = viewFor(inPopup);
        if (view != null) {
            // A positive dx moves the content right, showing what lies to its left, a quarter of
            // the width per call.
            scrollBy(inPopup, view.getWidth() / 4f, 0f);
        }
    }

    public final void scrollRight(boolean inPopup) {
        AnnotationPDFView view = viewFor(inPopup);
        if (view != null) {
            scrollBy(inPopup, -view.getWidth() / 4f, 0f);
        }
    }

    /** Zooms by a factor about the middle of the view. */
    public final void zoomBy(float factor, boolean inPopup) {
        AnnotationPDFView view = viewFor(inPopup);
        if (view != null) {
            // The factor is relative to the current zoom: 2 doubles it and 0.5 halves it, about
            // the view's centre.
            view.zoomCenteredRelativeTo(factor, new PointF(view.getWidth() / 2f, view.getHeight() / 2f));
            view.loadPages();
        }
    }

    public final float getCurrentScale() {
        // Gives 1 without a page view.
        return pdfView != null ? pdfView.getZoom() : 1f;
    }

    // ---- viewer settings ----------------------------------------------------------------------

    /**
     * Applies the viewer settings to the page view: page layout, scroll direction and colour mode.
     */
    public final void applySettings(String key) {
        MiveViaSettings settings = AppSettings.viewSettings;
        AnnotationPDFView view = pdfView;
        // Without a page view nothing is applied, not even the tab bar or the screen-on state.
        if (view == null) {
            return;
        }
        EraserEditorState mode = settings.getPageViewMode();
        // The mode is set only when it differs from the view's, so an unchanged mode makes no
        // setViewMode call.
        if (mode != null && mode != view.getLayoutOptions().layoutMode) {
            eraserEditorState = mode;
            view.setViewMode(mode, false, false, false, null);
        }
        // Horizontal scroll is set on every pass, whether it changed or not.
        view.setHorizontalScroll(settings.getHorzScroll());
        updateDocTabBar(false);
        view.invalidate();
        MiveViaActivity activity = miveViaActivity();
        if (activity != null) {
            // The activity re-evaluates keep-screen-on after each settings pass.
            activity.updateKeepScreenOn();
        }
    }

    // ---- viewer settings panel ----------------------------------------------------------------

    /** The colour mode changed: the pages are drawn again through the new filter. */
    @Override
    public void onColorModeChanged() {
        refreshAnnotations();
        if (pdfView != null) {
            pdfView.invalidate();
        }
    }

    @Override
    public void onDisplayChanged() {
        refreshAnnotations();
    }

    /** The navigation bar setting changed. */
    @Override
    public void onGrayscaleChanged() {
        MiveViaActivity activity = miveViaActivity();
        if (activity != null) {
            activity.updateSystemBars();
        }
    }

    /** The show-all-annotations setting changed: the pages are drawn again with or without them. */
    @Override
    public void onInvertChanged() {
        refreshAnnotations();
    }

    /** The scroll direction changed; the given page stays in view. */
    @Override
    public void onLayoutChanged(Integer pageIndex) {
        if (pdfView != null) {
            pdfView.setHorizontalScroll(AppSettings.viewSettings.getHorzScroll());
            if (pageIndex != null) {
                // goToPage after the direction change keeps the given page in view; null leaves
                // the position to the view.
                pdfView.goToPage(pageIndex, false);
            }
        }
    }

    /** The popup note's scroll direction changed. */
    @Override
    public void onOptionChanged(Integer pageIndex) {
        AnnotationPDFView popup = getPopupPdfView();
        if (popup != null) {
            popup.setHorizontalScroll(AppSettings.viewSettings.getPopupHorzScroll());
        }
    }

    /** The page layout changed; the given page stays in view. */
    @Override
    public void onPageModeChanged(Integer pageIndex) {
        EraserEditorState mode = AppSettings.viewSettings.getPageViewMode();
        if (pdfView != null && mode != null) {
            eraserEditorState = mode;
            // The page index goes to setViewMode so the new layout opens at that page.
            pdfView.setViewMode(mode, false, false, false, pageIndex);
        }
    }

    @Override
    public void onRefresh() {
        // Redraws the pages and refreshes the system bars, covering both kinds of setting at once.
        refreshAnnotations();
        onGrayscaleChanged();
    }

    @Override
    public void onToggleChanged() {
        refreshAnnotations();
    }

    // ---- layout -------------------------------------------------------------------------------

    public final View getContentView() {
        return contentContainer;
    }

    public final int getContentOffsetX() {
        // Returns the left edge of the container's global visible rect, or 0 when the container is
        // missing and the rect stays empty.
        Rect rect = new Rect();
        if (contentContainer != null) {
            contentContainer.getGlobalVisibleRect(rect);
        }
        return rect.left;
    }

    public final int getContentOffsetY() {
        Rect rect = new Rect();
        if (contentContainer != null) {
            contentContainer.getGlobalVisibleRect(rect);
        }
        return rect.top;
    }

    public final int getTopOffset() {
        return getContentOffsetY();
    }

    public final float getBottomBarHeight() {
        return 0f;
    }

    public final int bottomBarOffset() {
        return (int) bottomOffset;
    }

    public final void updateLayout(boolean animate) {
        // The popup note is laid out again only while it is shown.
        if (popupNoteContainer != null && isPopupNoteVisible()) {
            popupNoteContainer.updateLayout();
        }
        if (pdfView != null) {
            pdfView.requestLayout();
        }
    }

    public final void refreshPageLayout(boolean keepPage) {
        if (pdfView != null) {
            pdfView.refreshPages();
        }
    }

    public final void clearPageCache() {
        if (pdfView != null) {
            // The page cache is recycled before loadPages, so every page in view is rendered anew.
            pdfView.getPdfCacheManager().recycle();
            pdfView.loadPages();
        }
    }

    // ---- page view events ---------------------------------------------------------------------

    @Override
    public void onPageCountLoaded(int pageCount) {
        // Settings and the toolbar are applied as soon as the page count is known, before the
        // pages show.
        applySettings(null);
        refreshToolbar(false);
    }

    @Override
    public void onPagesShown(int pageCount) {
        // Loading ends and the tabs refresh first, so the new document's tab is marked before its
        // index and recordings load.
        updateLoadingState(false);
        reloadTabs();
        MiveViaActivity host = miveViaActivity();
        // Both indexes are pointed at the new document: the fragment's own and the host's store.
        indexPages(annotationPageIndex);
        if (host != null) {
            indexPages(host.bookmarkStore);
        }
        // The shown document's recordings go to the player.
        String documentKey = pdfView != null ? pdfView.getCurDocumentKey() : null;
        if (documentKey != null) {
            // The library is loaded for the shown document, and updateAudioPlayer then reads its
            // audioTracks.
            AudioLibrary.load(documentKey);
        }
        updateAudioPlayer();
        // The pending values are copied to locals and cleared before use, so each pending
        // selection is applied at most once.
        String annotationKey = pendingAnnotationKey;
        Integer annotationPage = pendingAnnotationPage;
        AnnotationSelection selection = pendingCallback;
        pendingAnnotationKey = null;
        pendingAnnotationPage = null;
        pendingCallback = null;
        if (annotationKey != null && pdfView != null) {
            // Without a pending page the current page is searched. The stored selection callback
            // is passed on and may be null.
            pdfView.selectAnnotationById(annotationPage != null ? annotationPage : pdfView.getCurrentPage(),
                    annotationKey, true, selection);
        }
    }

    /**
     * The page index follows the shown document (the side panels' thumbnails, bookmarks, outline and
     * annotations read it); the panel that listens to it is redrawn.
     */
    private void indexPages(AnnotationPageIndex index) {
        // A weak reference, so the index does not keep the document model alive once the view
        // drops it.
        index.pdfRef = new WeakReference<>(getDocumentModel());
        // The index is rebuilt before its listeners are told, so each listener reads the new
        // document; any listener that is null is skipped.
        index.rebuildIndex();
        if (index.selectionListener != null) {
            index.selectionListener.onEnd();
        }
        if (index.errorListener != null) {
            index.errorListener.onReset();
        }
        if (index.state != null) {
            index.state.onDone();
        }
        if (index.pageListener != null) {
            index.pageListener.onClose();
        }
    }

    @Override
    public void onPasswordRequired(String name, String subPath) {
        AnnotationPopupCallback callback = popupCallback;
        // Without a popup host or a current file item the request is dropped and nothing opens.
        final String fileItemKey = pdfView != null ? pdfView.getCurFileItemKey() : null;
        if (callback == null || fileItemKey == null) {
            return;
        }
        callback.updateAnnotation(fileItemKey, subPath, true, new ResultCallback() {
            @Override
            public void onResult(String result) {
                // The file item is opened again from the start, with no page or key.
                openFileItem(fileItemKey, null, null, false);
            }

            @Override
            public void onConfirm() {
                // Confirming leaves the editor as a back press would.
                MiveViaActivity activity = miveViaActivity();
                if (activity != null) {
                    activity.handleBackPressed();
                }
            }
        });
    }

    @Override
    public void onLoadError() {
        // Loading ends before the error, so the progress view hides even though the editor then
        // exits.
        updateLoadingState(false);
        onError();
    }

    @Override
    public void onPageChanged(PdfView view, int pageIndex) {
        // Only the main view's changes are tracked; page changes in the popup note leave pageKey
        // alone.
        if (view == pdfView && view.getPdfDocumentItem() != null) {
            pageKey = view.getPdfDocumentItem().getPageKey(pageIndex);
        }
    }

    @Override
    public boolean onPageBoundaryReached(int pageIndex) {
        return false;
    }

    @Override
    public void onPageReloadRequested() {
    }

    @Override
    public void onDocumentModified(String documentKey) {
    }

    /** An object was added to or taken from a page: the annotation panel lists the page again. */
    @Override
    public void onPageModified(String documentKey, String pageKey) {
        // Uses the host's index when there is one, else this fragment's own.
        getAnnotationPageIndex().reloadPage(pageKey);
    }

    @Override
    public void onHistoryChanged(String documentKey, String pageKey) {
    }

    @Override
    public void onHistoryActionApplied(boolean redo, Object action) {
    }

    @Override
    public void onCommandChanged(boolean undoable, Object command) {
    }

    @Override
    public void onSelectionChanged(PdfView view, boolean selected) {
        // The text menus and the object menu take disjoint selection types, so at most one of them
        // shows for any selection.
        updateSelectionMenus();
        updateObjectMenu();
    }

    @Override
    public void onDragStateChanged(PdfView view, boolean dragging) {
    }

    @Override
    public void onGestureTap() {
    }

    @Override
    public void onEditingBlocked() {
    }

    @Override
    public void onViewUpdated() {
    }

    @Override
    public void onScrollHandlePageRange(int firstPage, int lastPage, int pageCount) {
    }

    @Override
    public void onScrollHandleTouchEnd() {
    }

    @Override
    public void onScrollHandleClicked(Object scrollHandle) {
    }

    @Override
    public boolean shouldRefreshPage(Integer pageIndex) {
        // Every page may refresh.
        return true;
    }

    @Override
    public void showToast(int messageId) {
        Context context = getContext();
        // Without a context, while detached, the message is dropped.
        if (context != null) {
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessage(int messageId) {
        showToast(messageId);
    }

    @Override
    public void openExternalLink(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        try {
            // When no app handles the intent, the failure is only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("WritingFragment", "no app opens " + url);
        }
    }

    @Override
    public boolean hasPageOverlay(int pageIndex) {
        return false;
    }

    @Override
    public void showPopupMenu(ImageButton anchor, BitmapRenderCallback callback) {
        AnnotationPopupCallback callbackHost = popupCallback;
        if (callbackHost == null) {
            return;
        }
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // ExportCallback wraps the given render callback together with this fragment.
        callbackHost.showPopup(rect, new ExportCallback(this, callback));
    }

    // ---- long press: the note menu at a pressed point, the text menu over selected PDF text ----

    /** The menu of a long press on the page (add text, image, bookmark, outline; capture; paste). */
    public PopupNoneSelectionMenuContainerLayout noneSelectionMenu;
    /** The menu of selected PDF text (highlight, underline, copy, bookmark, outline ...). */
    public PopupPdfTextMenuContainerLayout pdfTextMenu;

    private void bindSelectionMenus(View root) {
        noneSelectionMenu = root.findViewById(R.id.id_writing_noneselection_menu);
        // The listener methods use pdfView without a null check. The menus show only for a
        // selection type read from an existing page view.
        if (noneSelectionMenu != null) {
            noneSelectionMenu.setActionListener(new NoneSelectionMenuListener() {
                @Override
                public void onAddTextbox() {
                    // Uses the long-press event the page view keeps as its selection; when there
                    // is none, the tap is ignored.
                    LongPressEvent press = longPressEvent();
                    if (press != null) {
                        // The box starts on the pressed page, at a copy of the pressed point.
                        pdfView.startNewTextBox(press.pageIndex, press.getPointCopy());
                    }
                }

                @Override
                public void onAddImage(ImageButton anchor) {
                    pdfView.showNoteMenu(anchor);
                }

                @Override
                public void onAddBookmark() {
                    showBookmarkEdit();
                }

                @Override
                public void onAddOutline() {
                    MiveViaActivity activity = miveViaActivity();
                    if (activity != null) {
                        // All nulls open the outline editor for a new entry with no name or page.
                        activity.showOutlineEdit(null, null, null, null);
                    }
                }

                @Override
                public void onCaptureGesture() {
                    pdfView.scrollToSelection();
                }

                @Override
                public void onPaste() {
                    // Reads what the object menu's copy put on the clipboard.
                    pdfView.pasteFromClipboard();
                }
            });
        }
        pdfTextMenu = root.findViewById(R.id.id_writing_pdftext_menu);
        if (pdfTextMenu != null) {
            pdfTextMenu.setActionListener(new TextSelectionActionListener() {
                @Override
                public void onColorChanged(int color) {
                    // The chosen colour becomes a highlight over the selected text.
                    pdfView.addHighlightInfoFromSelection(color);
                }

                @Override
                public void onStrokeChanged(float width, int color, int dashType) {
                    // The width, colour and dash type go to a ball-pen stroke over the selection.
                    pdfView.applyBallPenToSelection(width, color, dashType);
                }

                @Override
                public void onCopyText() {
                    // A null text or a missing clipboard service copies nothing, but the selection
                    // is reset either way.
                    String text = pdfView.getTextInSelection();
                    ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (text != null && clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                    }
                    pdfView.resetSelectionState("onCopyText", true);
                }

                @Override
                public void onLookupText() {
                }

                @Override
                public void onAddBookmark() {
                    showBookmarkEdit();
                }

                @Override
                public void onAddOutline() {
                    MiveViaActivity activity = miveViaActivity();
                    if (activity != null) {
                        // The entry is named after the selected text and points at its page.
                        activity.showOutlineEdit(null, pdfView.getTextInSelection(),
                                pdfView.selectedItem != null ? pdfView.selectedItem.pageIndex : null, null);
                    }
                }

                @Override
                public void onSearchText() {
                    MiveViaActivity activity = miveViaActivity();
                    if (activity != null) {
                        activity.searchDocument(pdfView.getTextInSelection());
                    }
                }

                @Override
                public void onTranslateText() {
                    // A sender is created for each use; requireActivity throws when the fragment
                    // is detached.
                    new ProcessTextSender(requireActivity()).sendText(pdfView.getTextInSelection());
                }
            });
        }
    }

    // ---- the edited text box's selection menu (EditTextSelectionManager) ----------------------

    /** Its translate item hands the selected text to HiTouch, as the PDF text menu's translate does. */
    @Override
    public void onTranslateRequested(String text) {
        // requireActivity throws if the fragment is detached when the item is chosen.
        new ProcessTextSender(requireActivity()).sendText(text);
    }

    /**
     * The keyboard menu follows the edited box itself (AnnotationPDFView.showKeyboardMenu) and the
     * selection's toolbar is the system's: a moved cursor, a release or a new box needs nothing here.
     */
    @Override
    public void onCursorRectChanged(AnnotationTextBox annotationTextBox, Rect rect) {
    }

    @Override
    public void onEditTextAttached(AnnotationTextBox annotationTextBox) {
    }

    @Override
    public void onSelectionCleared() {
    }

    private LongPressEvent longPressEvent() {
        // Null unless the page view's selection is a LongPressEvent, so text, image and object
        // selections give null.
        return pdfView != null && pdfView.selectedItem instanceof LongPressEvent ? (LongPressEvent) pdfView.selectedItem : null;
    }

    /**
     * The gesture layer's long press: the page view selects the text box or image under it, or
     * marks the pressed point (the note menu's place); on PDF text the word under it is selected.
     */
    private boolean onLongPress(PointF point) {
        if (pdfView == null) {
            return false;
        }
        // handled goes back to the gesture layer whatever the menu logic below decides.
        boolean handled = pdfView.handleLongPress(point);
        // The conditions are evaluated left to right, so resetAnnotationsAtHelper runs only when a
        // long-press event exists and long-press text selection applies.
        if (longPressEvent() != null && pdfView.getLongPressTextSelection() && pdfView.resetAnnotationsAtHelper()) {
            updateSelectionMenus();
        }
        return handled;
    }

    /** Each menu shows beside the selection it acts on, and hides when the selection goes. */
    /** The bookmark editor for a new bookmark, from either long-press menu. */
    private void showBookmarkEdit() {
        MiveViaActivity activity = miveViaActivity();
        if (activity != null) {
            activity.showBookmarkEdit(null, null);
        }
    }

    private void updateSelectionMenus() {
        // Without a page view the type is NONE, and both menus hide.
        AnnotationBase.ContentType type = pdfView != null ? pdfView.getSelectionType() : AnnotationBase.ContentType.NONE;
        showAtSelection(noneSelectionMenu, type == AnnotationBase.ContentType.LONGPRESSED);
        showAtSelection(pdfTextMenu, type == AnnotationBase.ContentType.PDFTEXT_OBJECT);
    }

    private void showAtSelection(View menu, boolean show) {
        // rect is read only when showing; pdfView is non-null then, since show is true only for a
        // type read from it.
        RectF rect = show ? pdfView.getSelectionGlobalRectForPopupMenu() : null;
        if (menu == null) {
            return;
        }
        // A selection with no rect, or no container to place the menu against, hides the menu.
        if (rect == null || pdfContainer == null) {
            menu.setVisibility(View.GONE);
            return;
        }
        int[] origin = new int[2];
        pdfContainer.getLocationOnScreen(origin);
        // Below the selection, or above it where the page area ends; within the page area either way.
        int width = pdfContainer.getWidth();
        int height = pdfContainer.getHeight();
        // AT_MOST specs let the menu size itself, up to the page area, before its height decides
        // which side it goes on.
        menu.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        float below = rect.bottom - origin[1];
        // Take a page area 1000 high, a selection bottom 900 below the area's top and a menu 150
        // high: 1050 exceeds 1000, so the menu goes above, at the selection's top minus 150.
        float y = below + menu.getMeasuredHeight() <= height ? below : rect.top - origin[1] - menu.getMeasuredHeight();
        menu.setAlpha(1f);
        // Clamped to 0..width minus the menu's width; a menu wider than the area makes that bound
        // negative, so max picks 0 and the menu starts at the left edge.
        menu.setX(Math.max(0f, Math.min(rect.left - origin[0], width - menu.getMeasuredWidth())));
        menu.setY(Math.max(0f, Math.min(y, height - menu.getMeasuredHeight())));
        menu.setVisibility(View.VISIBLE);
    }

    // ---- gestures: drag moves the pages, pinch zooms them -------------------------------------

    @Override
    public boolean handleDrag(PointF start, PointF current, float distanceX, float distanceY) {
        AnnotationPDFView view = pdfView;
        if (view == null) {
            return false;
        }
        // isScrolling makes isEnabled true, so pen moves are ignored during the drag. onTouchUp
        // checks it to settle the view.
        view.isScrolling = true;
        view.moveRelativeTo(-distanceX, -distanceY);
        return true;
    }

    @Override
    public boolean handleFling(PointF start, PointF end, float velocityX, float velocityY) {
        AnnotationPDFView view = pdfView;
        if (view == null) {
            return false;
        }
        // The offsets run from the view size minus the zoomed document size up to 0. A 1000-wide
        // view with a 3000-wide document at zoom 1 allows x from -2000 to 0; a smaller document
        // gives a minimum of 0, so no fling room.
        int minX = (int) Math.min(0f, view.getWidth() - view.documentWidth * view.getZoom());
        int minY = (int) Math.min(0f, view.getHeight() - view.documentHeight * view.getZoom());
        // The offsets and velocities are truncated to int for the fling.
        view.getAnimationManager().startFling((int) view.getCurrentXOffset(), (int) view.getCurrentYOffset(),
                (int) velocityX, (int) velocityY, minX, 0, minY, 0);
        return true;
    }

    /** The gesture layer takes touches once the document shows. */
    @Override
    public boolean isGestureActive() {
        return pdfView != null && pdfView.getState() == PdfView.ViewState.SHOWN;
    }

    /** A drag or pinch owns the touch: the page view ignores pen moves. */
    @Override
    public boolean isEnabled() {
        return pdfView != null && (pdfView.isScrolling || pdfView.isZooming);
    }

    @Override
    public boolean isZooming() {
        return pdfView != null && pdfView.isZooming;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        if (pdfView != null) {
            // A new touch stops any running fling and marks the touch active before any move.
            pdfView.getAnimationManager().stopFling();
            pdfView.isTouchActive = true;
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        AnnotationPDFView view = pdfView;
        if (view == null) {
            return false;
        }
        // Above 1.5x, the factor 1/zoom returns to 1x (at 3x it is 1/3); otherwise the zoom
        // doubles at the tap point.
        float target = view.getZoom() > 1.5f ? 1f / view.getZoom() : 2f;
        view.zoomCenteredRelativeTo(target, new PointF(motionEvent.getX(), motionEvent.getY()));
        view.loadPages();
        return true;
    }

    @Override
    public boolean onPinch(PointF center, PointF previousCenter, float scale, float previousScale) {
        AnnotationPDFView view = pdfView;
        // A previous scale of 0 would divide by zero, so that step is refused.
        if (view == null || previousScale == 0f) {
            return false;
        }
        view.isZooming = true;
        // The step factor is the ratio of scales, so 1.2 after 1.0 zooms by 1.2. The content then
        // follows the shift of the fingers' centre.
        view.zoomCenteredRelativeTo(scale / previousScale, center);
        view.moveRelativeTo(center.x - previousCenter.x, center.y - previousCenter.y);
        return true;
    }

    @Override
    public boolean onPointDown(PointF point) {
        // A point down is handled as a long press.
        return onLongPress(point);
    }

    @Override
    public boolean onPointTap(PointF point) {
        return false;
    }

    @Override
    public boolean onRotateGesture(PointF center, PointF first, PointF second) {
        return false;
    }

    /** A pinch step from the scale detector: the scale factor and the focus point. */
    @Override
    public boolean onScroll(float scaleFactor, float focusX, float focusY, int pointerCount) {
        AnnotationPDFView view = pdfView;
        if (view == null) {
            return false;
        }
        view.isZooming = true;
        // Unlike onPinch, no centre shift is applied, only the zoom about the focus.
        view.zoomCenteredRelativeTo(scaleFactor, new PointF(focusX, focusY));
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // The event's coordinates, in the gesture layer's frame, go to the page view's tap
        // handler.
        return pdfView != null && pdfView.onSingleTapUp(new PointF(motionEvent.getX(), motionEvent.getY()));
    }

    @Override
    public boolean onSingleTapUp(PointF point) {
        return false;
    }

    @Override
    public boolean onStrokeDrag(PointF start, PointF end) {
        return false;
    }

    @Override
    public boolean onSwipeAt(int direction, float distance) {
        return false;
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    /** The gesture ended: settle the view and render the pages now shown. */
    @Override
    public void onReset() {
        AnnotationPDFView view = pdfView;
        if (view == null) {
            return;
        }
        // The zoom flag is read before it is cleared, so onZoomEnd runs only when this gesture
        // zoomed; onScrollEnd always runs.
        boolean zoomed = view.isZooming;
        view.isZooming = false;
        view.notifyTouchEnd("gesture");
        if (zoomed) {
            view.onZoomEnd();
        }
        view.onScrollEnd();
        lastPinchScale = 1f;
    }

    @Override
    public void setSwipeAt(int direction, float distance) {
    }

    // ---- touches that write: the gesture layer hands them to the page view's pen ---------------

    /** A pen stroke went down on the page and is not lifted yet. */
    private boolean penTouching;

    /**
     * Whether a touch of this tool writes: a stylus (or its eraser end) unless reading, a finger
     * only in pen mode when it neither pans nor is left to gestures by the stylus-only setting;
     * and only while a pen, the eraser, the lasso or the laser pointer is the tool.
     */
    private static boolean writesWith(int toolType) {
        // The eraser end of a stylus counts as a stylus.
        boolean stylus = toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER;
        // A finger writes only in pen mode, with the stylus-only setting off and single-finger
        // panning off; turning either setting on stops it writing.
        boolean allowed = stylus ? AppSettings.uiSettings.getMode() != PenMode.READING
                : AppSettings.isPenMode() && !AppSettings.viewSettings.getUseStylus() && !AppSettings.viewSettings.isSingleFingerPanningActive();
        // Even an allowed tool writes only while pen drawing, the eraser, the lasso or the laser
        // is the current tool; otherwise onTouchDown ignores the touch.
        return allowed && (PenManager.isDrawingMode() || PenManager.isEraserActive() || PenManager.isLasoMode() || PenManager.isLaserMode());
    }

    private static float pressureOf(MotionEvent event, float pressure) {
        // Only pointer 0 decides. A stylus with pressure off, and any finger or eraser end, writes
        // at full pressure 1.
        boolean stylus = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
        return stylus && AppSettings.viewSettings.getUseStylusPressure() ? pressure : 1f;
    }

    /** The view's zoom and offset: a two-finger double tap counts only if neither changed. */
    @Override
    public PivotInfo createTouchEvent(MotionEvent event) {
        if (pdfView == null) {
            return null;
        }
        // A snapshot of the zoom and offset at touch time.
        PivotInfo info = new PivotInfo();
        info.scale = pdfView.getZoom();
        info.pivot = new PointF(pdfView.getCurrentXOffset(), pdfView.getCurrentYOffset());
        return info;
    }

    @Override
    public boolean isTouchActive() {
        // True only between a writing touch's down and its lift.
        return penTouching;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        // Only pointer 0's tool type decides. A touch that does not write leaves penTouching
        // false, so its moves are ignored here.
        if (pdfView != null && writesWith(event.getToolType(0))) {
            // Set before the tool split, so the move and lift handlers follow this touch whichever
            // tool took it.
            penTouching = true;
            // Lasso mode takes precedence over the laser and the pen.
            if (PenManager.isLasoMode()) {
                beginLasso(new PointF(event.getX(), event.getY()));
                return;
            }
            // The laser pointer draws on the drawing surface over the pages, on no page.
            if (PenManager.isLaserMode() && drawingSurface != null) {
                // Laser strokes use a constant pressure of 1.
                drawingSurface.beginStroke(1f, new PointF(event.getX(), event.getY()));
                return;
            }
            pdfView.onPenDown(pressureOf(event, event.getPressure()), new PointF(event.getX(), event.getY()));
        }
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        if (!penTouching || pdfView == null) {
            return;
        }
        // A lasso in progress collects every point in the page's local coordinates, the batched
        // history first.
        if (lassoView != null) {
            for (int i = 0; i < event.getHistorySize(); i++) {
                lassoPoints.add(lassoView.toLocalPoint(new PointF(event.getHistoricalX(i), event.getHistoricalY(i))));
            }
            lassoPoints.add(lassoView.toLocalPoint(new PointF(event.getX(), event.getY())));
            return;
        }
        if (PenManager.isLaserMode() && drawingSurface != null) {
            drawingSurface.extendStroke(1f, new PointF(event.getX(), event.getY()));
            return;
        }
        // The historical samples come first and then the current one, so a fast stroke keeps every
        // point batched into one event.
        for (int i = 0; i < event.getHistorySize(); i++) {
            pdfView.onDrawMove(pressureOf(event, event.getHistoricalPressure(i)), new PointF(event.getHistoricalX(i), event.getHistoricalY(i)));
        }
        pdfView.onDrawMove(pressureOf(event, event.getPressure()), new PointF(event.getX(), event.getY()));
    }

    /** The touch is lifted: the stroke is committed, or a drag or pinch settles. */
    @Override
    public void onPointerChanged(MotionEvent event, int toolType) {
        // A writing touch ends here. Any other pointer change is handled as the lift of a touch
        // that scrolled or zoomed.
        if (penTouching && pdfView != null) {
            penTouching = false;
            if (lassoView != null) {
                // The lift point closes the lasso and selects what it encircles.
                endLasso(new PointF(event.getX(), event.getY()));
                return;
            }
            // The laser's trail fades once the pointer rests (extendStroke schedules it).
            if (PenManager.isLaserMode() && drawingSurface != null) {
                // The lift adds a final laser point rather than ending the stroke.
                drawingSurface.extendStroke(1f, new PointF(event.getX(), event.getY()));
                return;
            }
            pdfView.onPenUp(pressureOf(event, event.getPressure()), new PointF(event.getX(), event.getY()));
        } else {
            onTouchUp(event);
        }
    }

    /** A touch that scrolled or zoomed is lifted. */
    @Override
    public void onTouchUp(MotionEvent event) {
        // Clears both the pen flag and any unfinished lasso, so the next touch starts fresh.
        penTouching = false;
        lassoView = null;
        // onReset settles only a touch that scrolled or zoomed.
        if (pdfView != null && (pdfView.isScrolling || pdfView.isZooming)) {
            onReset();
        }
    }

    // ---- the object menu of a lasso selection, an image or a text box ---------------------------

    /** The menu over selected objects: pen colours, kind filters, text edit, crop, copy, delete. */
    public PopupObjectMenuContainerLayout objectMenu;

    /** The menu's buttons call these (PopupObjectMenuLayout.setupClickListeners names which). */
    private void bindObjectMenu(View root) {
        objectMenu = root.findViewById(R.id.id_writing_object_menu);
        if (objectMenu == null) {
            return;
        }
        objectMenu.setActionListener(new ObjectMenuActionListener() {
            /**
             * The copy button: the selection goes to the clipboard files, and the clip's intent of
             * type belvirix/clipboardatas tells paste (pasteFromClipboard) to read them.
             */
            @Override
            public void onMore() {
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is set only when the selection converts to page items. It carries no
                // data, only the marker type paste looks for.
                if (pdfView.convertSelectionToPageItems() && clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newIntent("objects", new Intent().setType("belvirix/clipboardatas")));
                }
            }

            /** The crop button. */
            @Override
            public void onCopy() {
                pdfView.startCropInSelection();
            }

            /** The delete button. */
            @Override
            public void onCut() {
                deleteSelectedObjects();
            }

            /** The text edit button. */
            @Override
            public void onDelete() {
                pdfView.updateTextBoxFromSelection();
            }

            /** The pen, highlighter, image and text box filter buttons. */
            @Override
            public void onToolSelected(ItemKind itemKind) {
                pdfView.toggleObjectFilter(itemKind);
            }

            /** A pen colour button: the selected strokes take its colour (undoable). */
            @Override
            public void onIndexChanged(int color) {
                pdfView.commitSelectionChange(color, null);
            }

            @Override
            public void onObjectSelected(TrialRequestEvent trialRequestEvent) {
            }

            /** More colours: the colour picker, previewing on the selection and committing to it. */
            @Override
            public void showMenu(Rect rect, int color, boolean highlighterOnly, ColorChangeForwarder colorChangeForwarder) {
                if (popupCallback != null) {
                    // The page view is handed over in a Ref holder, the form
                    // AnnotationColorChangeListener takes.
                    Ref.ObjectRef<AnnotationPDFView> view = new Ref.ObjectRef<>();
                    view.element = pdfView;
                    popupCallback.showColorPicker(rect, color, false, 0f, highlighterOnly, null,
                            new AnnotationColorChangeListener(view, colorChangeForwarder, WritingFragment.this));
                }
            }
        });
    }

    /** The menu shows beside selected objects and hides when they are no longer selected. */
    private void updateObjectMenu() {
        AnnotationBase.ContentType type = pdfView != null ? pdfView.getSelectionType() : AnnotationBase.ContentType.NONE;
        // Image, text box and both multiple kinds show the menu; any other type, NONE included,
        // dismisses it.
        boolean objects = type == AnnotationBase.ContentType.IMAGE_OBJECT || type == AnnotationBase.ContentType.TEXTBOX_OBJECT
                || type == AnnotationBase.ContentType.MULTIPLE_OBJECT || type == AnnotationBase.ContentType.MULTIPLE_OBJECT_MIXEDTYPE;
        RectF rect = objects ? pdfView.getSelectionGlobalRectForPopupMenu() : null;
        if (objectMenu == null) {
            return;
        }
        if (rect == null) {
            objectMenu.dismiss(false);
            return;
        }
        // The view's width and the multi-selection's kind info let the menu lay itself out for
        // what is selected.
        objectMenu.showForSelection(rect, pdfView.getWidth(), type, pdfView.getMultiSelectionObjectTypeInfo());
    }

    /** The selected objects leave their page as one undoable removal, and the selection goes. */
    private void deleteSelectedObjects() {
        AnnotationBase selection = pdfView.selectedItem;
        List<PageObject> objects;
        // A group gives its filtered annotations and a single AnnotationEvent gives its one
        // object; any other selection deletes nothing.
        if (selection instanceof AnnotatedObjectGroup) {
            objects = ((AnnotatedObjectGroup) selection).getFilteredAnnotations();
        } else if (selection instanceof AnnotationEvent) {
            objects = Collections.singletonList(((AnnotationEvent) selection).pageObject);
        } else {
            return;
        }
        int pageIndex = selection.pageIndex;
        PageRenderer page = pdfView.getPageRenderer(pageIndex);
        // A missing page renderer or an empty list stops before the selection is reset.
        if (page == null || objects.isEmpty()) {
            return;
        }
        ArrayList<String> keys = new ArrayList<>();
        for (PageObject object : objects) {
            keys.add(object.getKey());
        }
        // The steps go in this order: the selection is reset, one removal holding every key is
        // recorded, then the whole page re-renders without the objects.
        pdfView.resetSelectionState("onDeleteObjects", true);
        pdfView.recordAction(new RemoveObjectsAction(keys, pdfView.getCurDocumentKey(), page.pageKey));
        pdfView.refreshPageAfterChange(pageIndex, RenderTarget.ALL, true, true);
    }

    // ---- the lasso: a stroke around objects selects them ----------------------------------------

    /** The page the lasso is drawn on and its points in that page's view; null when no lasso. */
    private DrawingView lassoView;
    /**
     * Created fresh by beginLasso for each lasso; endLasso adds the lift point.
     */
    private ArrayList<PointF> lassoPoints;

    /** A lasso starts on the page under the touch (none off the pages). */
    private void beginLasso(PointF point) {
        // Cleared first, so a touch outside every page leaves no lasso.
        lassoView = null;
        for (DrawingView view : pdfView.pageViews.values()) {
            // The first page view containing the point, in the map's order, wins; the bounds are
            // inclusive on all four sides.
            if (view != null && point.x >= view.getX() && point.x <= view.getX() + view.getWidth()
                    && point.y >= view.getY() && point.y <= view.getY() + view.getHeight()) {
                lassoView = view;
                lassoPoints = new ArrayList<>();
                lassoPoints.add(view.toLocalPoint(point));
                return;
            }
        }
    }

    /**
     * The lasso is lifted: its path, in page-width units as the page's objects are kept, selects
     * what it goes around (checkLassoSelection, within the lasso settings' kinds).
     */
    private void endLasso(PointF point) {
        // lassoView is non-null here, since onPointerChanged checks it before calling.
        DrawingView view = lassoView;
        lassoView = null;
        lassoPoints.add(view.toLocalPoint(point));
        // Both coordinates are divided by the page width, not its height; on a 1000-wide page,
        // (500, 1300) becomes (0.5, 1.3).
        float width = view.getWidth();
        ArrayList<PointF> path = new ArrayList<>();
        for (PointF p : lassoPoints) {
            path.add(new PointF(p.x / width, p.y / width));
        }
        pdfView.checkLassoSelection(view.getPageIndex(), path, false);
    }

    // ---- tools and modes ----------------------------------------------------------------------

    /** Writing with the selected pen. */
    public final void enterPenMode() {
        // The mode is saved before the last tool is restored and the views reset, so it persists
        // across restarts.
        AppSettings.uiSettings.setMode(PenMode.PEN);
        AppSettings.uiSettings.saveConfig();
        PenManager.restoreLastTool();
        refreshToolbar(false);
        PenManager.notifyViewsReset();
    }

    /** Panning and selecting with the finger; the pen still writes. */
    public final void enterSelectionMode() {
        // Unlike enterPenMode, the last tool is not restored.
        AppSettings.uiSettings.setMode(PenMode.GESTURE);
        AppSettings.uiSettings.saveConfig();
        refreshToolbar(false);
        PenManager.notifyViewsReset();
    }

    public final void enterEraserMode() {
        PenManager.switchToEraser();
        refreshToolbar(false);
    }

    /** Reading mode shows the pages without the pen tools; switching again restores writing. */
    public final void toggleReadingMode() {
        // Leaving reading mode always goes to pen mode, not to the mode used before reading.
        if (AppSettings.uiSettings.getMode() == PenMode.READING) {
            enterPenMode();
        } else {
            AppSettings.uiSettings.setMode(PenMode.READING);
            AppSettings.uiSettings.saveConfig();
            refreshToolbar(false);
        }
    }

    /** Annotation mode lets a tap on the page pick annotations instead of writing. */
    public final void setAnnotationMode(boolean on) {
        if (on) {
            enterSelectionMode();
        } else {
            enterPenMode();
        }
    }

    /** Switches a toolbar button on or off. */
    public final void toggleToolbarButton(ImageButton button) {
        if (button != null) {
            button.setSelected(!button.isSelected());
        }
    }

    private static Rect rectOf(View view) {
        // A null view gives an empty rect at the origin.
        Rect rect = new Rect();
        if (view != null) {
            view.getGlobalVisibleRect(rect);
        }
        return rect;
    }

    /** The toolbar menu (move or edit the toolbar, tool settings, pen and eraser mode) at a button. */
    public final void showToolbarPopup(ImageButton button) {
        if (popupCallback != null) {
            popupCallback.hidePopup(rectOf(button));
        }
    }

    /** The page clearing menu at a button. */
    public final void toggleRectMenu(ImageButton button) {
        if (popupCallback != null) {
            popupCallback.showMenu(rectOf(button));
        }
    }

    /** The docked and the floating toolbar change places. */
    public final void onToolbarButtonClick() {
        togglePenToolbar();
    }

    /** The popup note's document choice at the option button. */
    public final void onToolbarOptionClick() {
        if (popupCallback != null && rootView != null) {
            popupCallback.showLabel(rectOf(rootView.findViewById(R.id.id_writing_toolbar_popupnote)),
                    popupNoteContainer != null ? popupNoteContainer.getCurrentDocKey() : null);
        }
    }

    /** The viewer settings at the settings button. */
    public final void onToolbarSettingClick() {
        if (popupCallback != null && rootView != null) {
            popupCallback.showBounds(rectOf(rootView.findViewById(R.id.id_writing_toolbar_settings)));
        }
    }

    /** The toolbar menu at the more button. */
    public final void onToolbarMoreClick() {
        if (popupCallback != null && rootView != null) {
            popupCallback.hidePopup(rectOf(rootView.findViewById(R.id.id_writing_toolbar_more)));
        }
    }

    public final void editPenToolbar() {
        setToolbarVisible(true);
        refreshToolbar(true);
    }

    public final void openToolSettings(Rect rect) {
        MiveViaActivity activity = miveViaActivity();
        if (activity != null) {
            // Falls back to the docked toolbar's rect when no rect is given.
            activity.setCurrentPen(PenManager.selectedIndex, rect != null ? rect : rectOf(toolbarLayout));
        }
    }

    public final void openEraserSettings(Rect rect) {
        if (popupCallback != null) {
            popupCallback.showMenu(rect != null ? rect : rectOf(toolbarLayout));
        }
    }

    public final void onShowAnimationEnd(boolean shown) {
        setToolbarVisible(shown);
    }

    public final void closePopupMenus() {
        // The flag clears even when there is no balloon container to hide.
        popupShowing = false;
        MiveViaActivity activity = miveViaActivity();
        if (activity != null && activity.ballonPopupContainer != null) {
            activity.ballonPopupContainer.hide();
        }
    }

    /** Hides the soft keyboard of the text being edited. */
    public final void dismissEditText() {
        hideKeyboardState();
    }

    public final void hideKeyboardState() {
        View root = rootView;
        Context context = getContext();
        if (root != null && context != null) {
            // Uses the root's window token, so whichever field in the window has focus loses its
            // keyboard.
            android.view.inputmethod.InputMethodManager imm =
                    (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
            }
        }
    }

    public final void showRestrictedDocumentNotice(String reason) {
        if (rootView != null) {
            rootView.post(new FragmentActionRunnable(this, 5));
        }
    }

    /** The page view under a point of the content, and whether it is the popup note's. */
    public final Pair<AnnotationPDFView, Boolean> findPdfViewAt(PointF point) {
        AnnotationPDFView popup = getPopupPdfView();
        // The popup wins only when it is shown and the point lies inside its view rect. Otherwise
        // the main view is returned, even when it is null, with false.
        if (isPopupNoteVisible() && popup != null && popupNoteContainer.getPopupNoteViewRect().contains(point.x, point.y)) {
            return new Pair<>(popup, true);
        }
        return new Pair<>(pdfView, false);
    }

    /** Documents whose references changed are shown again when one of them is open. */
    public final void updateReferences(List references) {
        // The panels refresh for every change. The document reloads at most once, for the first
        // reference whose destination is the open document.
        refreshPanels();
        String openKey = pdfView != null ? pdfView.getCurDocumentKey() : null;
        for (Object reference : references) {
            // Items that are not a ReferenceModel, or have no destination, are skipped.
            RecordedPage destination = reference instanceof ReferenceModel ? ((ReferenceModel) reference).getDestination() : null;
            if (openKey != null && destination != null && openKey.equals(destination.getDocumentKey())) {
                reloadContent();
                return;
            }
        }
    }

    public final void refreshPanels() {
        reloadTabs();
        if (pdfView != null) {
            pdfView.invalidate();
        }
    }

    public final void refreshAnnotations() {
        if (pdfView != null) {
            // Both page views redraw, the popup note's even while it is hidden.
            pdfView.redrawPages();
        }
        AnnotationPDFView popup = getPopupPdfView();
        if (popup != null) {
            popup.redrawPages();
        }
    }

    public final void refreshBookmarks() {
        refreshPanels();
    }

    public final void updateContentOffset(float offset) {
        bottomOffset = offset;
        if (contentContainer != null) {
            // Translates the content up by the offset: 300 moves it 300 pixels up, and 0 puts it
            // back.
            contentContainer.setTranslationY(-offset);
        }
    }

    // ---- picker extras ------------------------------------------------------------------------

    /** Where a picked image goes: the document and page shown. */
    public static Bundle createPickerExtras(WritingFragment fragment) {
        // Without a page view the bundle is empty, holding neither docKey nor pageIndex.
        Bundle bundle = new Bundle();
        AnnotationPDFView view = fragment.pdfView;
        if (view != null) {
            bundle.putString("docKey", view.getCurDocumentKey());
            bundle.putInt("pageIndex", view.getCurrentPage());
        }
        return bundle;
    }

    /**
     * The picker callback of the add-image tool: the picked image becomes the one the page view
     * places at the next tap (PenManager.pendingImage).
     */
    public final PickerCallback getCurrentTool() {
        // Each call returns a new callback; its onRenderStarted does nothing.
        return new ExportCallback(this, new BitmapRenderCallback() {
            @Override
            public void onBitmapRendered(Bitmap bitmap) {
                // The bitmap replaces any image still waiting from an earlier pick.
                PenManager.pendingImage = bitmap;
            }

            @Override
            public void onRenderStarted() {
            }
        });
    }

    /** Stops the page views' render threads; the activity calls it before closing the PDF engine. */
    public final void releaseResources() {
        if (pdfView != null) {
            pdfView.release();
        }
        AnnotationPDFView popup = getPopupPdfView();
        if (popup != null) {
            popup.release();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending posts to the handler are dropped first, so none of them runs against released
        // views.
        handler.removeCallbacksAndMessages(null);
        // Undoes onCreateView's registrations. The selection listener is cleared only if it is
        // still this fragment, so a newer editor's registration stays.
        AudioLibrary.listeners.remove(audioLibraryListener);
        if (EditTextSelectionManager.listener == this) {
            EditTextSelectionManager.listener = null;
        }
        if (pdfView != null) {
            // Only the main page view is released here; releaseResources also releases the popup
            // note's.
            pdfView.release();
        }
        super.onDestroyView();
    }
}
