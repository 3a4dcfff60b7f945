/*
 * Drives a file-navigation panel that shows one of three lists, chosen by the ordinal of
 * NavigationType: a folder's sorted children, the open documents, or the flagged items. All three
 * go through one FileNavAdapter in a single-column SwipeRecyclerView. onFinishInflate binds the
 * child views, wires the click listeners and the adapter, and then calls updateTabVisibility and
 * reloadListByType. setType, setEditMode and setCurrentDocumentListRootKey later refresh the
 * toolbars and the list through the same path. These methods share the state in
 * currentDocumentListRootKey, selectedItemKey, type and editMode, while the adapter's
 * selectedItems and selectedKey hold the multi-selection and the single highlight. Moves from
 * onMessage act on getActionTargetList, removal goes through RemoveListCallback, and both end by
 * leaving edit mode.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import app.analytics.CacheUtils;
import app.audio.more.ClickActionListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.annotation.AnnotationRecord;
import app.braronor.DocumentFilterClickListener;
import app.braronor.FavoriteClickListener;
import app.braronor.FileNavActionClickListener;
import app.braronor.NavigationType;
import app.braronor.RecentFilterClickListener;
import app.settings.ui.SettingEventListener;
import app.settings.ui.SettingItem;
import menus.ItemMenuClickListener;
import swipemenu.SwipeMenuProvider;
import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.belvirix.flexcilnote.ui.IconTextButton;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeRecyclerView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;

/**
 * Implements SettingEventListener so a settings popup can report back: onMessage's string is
 * handed to DocumentManager.moveItems with the current targets, onItemSelected is forwarded to
 * ActionListener.onItemMenuClick, and onDismiss does nothing.
 */
public final class PDFFilesNavigationLayout extends LinearLayout implements SettingEventListener {
    public static final int INITIAL_INDEX = 0;
    public static final int DEFAULT_VALUE = 0;

    /**
     * True while in multi-select edit mode; the adapter reads it through isEditMode, and while it
     * is set the swipe menu is disabled.
     */
    public boolean editMode;
    public Button clearAllButton;
    public Button parentFolderButton;
    /**
     * Which list is shown; its ordinal drives every switch here: 0 the documents folder view, 1
     * open documents, 2 flagged items, matching the titles the adapter callback returns.
     */
    public NavigationType type = NavigationType.DOCUMENT;

    public SwipeRecyclerView fileRecyclerView;
    public GridLayoutManager layoutManager;
    public FileNavAdapter adapter;

    public ViewGroup recentFavoriteToolbar;
    public ViewGroup documentToolbar;
    public LinearLayout editModeLayout;
    public ViewGroup bottomEditLayout;
    public LinearLayout noneEditLayout;
    public ViewGroup tabButtonsContainer;

    public ViewGroup documentsBtnContainer;
    public ViewGroup recentBtnContainer;
    public ViewGroup favoriteBtnContainer;

    public IconTextButton documentsTabButton;
    public IconTextButton recentTabButton;
    public IconTextButton favoriteTabButton;

    /**
     * Key of the single highlighted item, kept in step with the adapter's selectedKey by
     * selectItemKey; null means none.
     */
    public String selectedItemKey;
    /**
     * Key of the folder whose children the documents view lists; when it resolves to no item, the
     * parent-folder button is hidden.
     */
    public String currentDocumentListRootKey;

    public ActionListener actionListener;

    /**
     * Delay before the runnable posted by scheduleToButtonRunnable clicks its anchor view.
     */
    public final long toButtonDelayMillis = 1100;
    public final long fileItemDelayMillis = 250;
    public final long menuDelayMillis = 1200;

    /**
     * Both handlers are bound to the main looper, so their runnables run on the UI thread;
     * resetHoverState empties fileItemDelayHandler.
     */
    public final Handler toButtonDelayHandler = new Handler(Looper.getMainLooper());
    public final Handler fileItemDelayHandler = new Handler(Looper.getMainLooper());

    /**
     * Key of the row currently hovered; cleared together with the pending hover action in
     * resetHoverState.
     */
    public String curHoverFileItemKey;

    public Runnable fileItemSelectActionRunnable;
    /**
     * Non-null while a delayed anchor click is pending; scheduleToButtonRunnable uses it to allow
     * only one at a time, and the runnable's callback sets it back to null.
     */
    public DelayedClickRunnable toButtonRunnable;

    /**
     * Callbacks to the host; each call here is guarded by a null check, so an unset listener
     * silently drops events.
     */
    public interface ActionListener {
        void onDismiss();
        void onRefresh();
        void onFolderChanged(String currentFolderKey);

        /**
         * Receives the key of a clicked row; RemoveListCallback also calls it with null when the
         * highlighted item is removed.
         */
        void onItemSelected(String itemKey);
        void onItemLongPress(String itemKey);

        void onNavigateToFolder(SettingItem item);
        void onItemMenuClick(CacheUtils item);
        /**
         * Receives a RemoveListCallback that performs the trash, plus the item's name only when
         * exactly one key is being removed, otherwise null.
         */
        void onRemoveRequested(RemoveListCallback callback, String filename);

        void onVisibleRectChanged(Rect rect);
    }

    /**
     * When run, clicks anchorView if there is one, then always reports completion so the owner can
     * clear its pending reference.
     */
    public static final class DelayedClickRunnable implements Runnable {
        public interface OnFinishedCallback { void onFinished(); }
        public final View anchorView;
        public final OnFinishedCallback callback;
        public DelayedClickRunnable(View anchorView, OnFinishedCallback callback) {
            this.anchorView = anchorView; this.callback = callback;
        }
        @Override public final void run() {
            if (anchorView != null) anchorView.performClick();
            if (callback != null) callback.onFinished();
        }
    }

    /**
     * Handed to the recycler view in onFinishInflate as its swipe-menu creator.
     */
    public final SwipeMenuProvider swipeMenuCreator = new SwipeMenuProvider(3, this);

    public PDFFilesNavigationLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public final void setActionListener(ActionListener listener) { this.actionListener = listener; }

    /**
     * Moves the current action targets using the message string, then leaves edit mode on a later
     * UI-thread pass via post, which also reloads the list.
     */
    @Override public final void onMessage(String message) {
        List<String> targets = getActionTargetList();
        // With no selection the targets are every listed key; an empty list (no adapter or no
        // items) skips the move, but edit mode is still left.
        if (!targets.isEmpty()) DocumentManager.moveItems(message, targets);
        post(() -> { setEditMode(false); });
    }
    @Override public final void onItemSelected(CacheUtils item) { if (actionListener != null) actionListener.onItemMenuClick(item); }
    @Override public final void onDismiss() {}

    /**
     * Moves the documents view up one level: the root becomes the current root's parent, or null
     * when that parent is missing or not a FileItem, and setCurrentDocumentListRootKey reloads the
     * list.
     */
    public static void reloadRootFolder(PDFFilesNavigationLayout layout) {
        AnnotationRecord rootItem = layout.getRootParentItem();
        layout.setCurrentDocumentListRootKey(rootItem != null ? rootItem.getKey() : null);
    }

    /**
     * Looks up the current root by key, then follows its parent Reference; returns null if there
     * is no root key, the item is not found, the reference is empty or cleared, or the parent is
     * not a FileItem.
     */
    private FileItem getRootParentItem() {
        FileItem ref1 = null;
        if (currentDocumentListRootKey != null) ref1 = DocumentManager.findItemRecursive(currentDocumentListRootKey);
        Reference<?> ref2 = ref1 != null ? ref1.getParent() : null;
        AnnotationRecord parentItem = ref2 != null ? (AnnotationRecord) ref2.get() : null;
        return parentItem instanceof FileItem ? (FileItem) parentItem : null;
    }

    /**
     * Title for the documents view: the root folder's name, or the localized documents string when
     * no root is set or the root cannot be found.
     */
    private String getRootItemTitle() {
        FileItem fi = null;
        if (currentDocumentListRootKey != null) fi = DocumentManager.findItemRecursive(currentDocumentListRootKey);
        if (fi != null) return fi.getName();
        return getContext().getResources().getString(com.belvirix.flexcilnote.dmc.R.string.documents);
    }

    /**
     * Drops any pending hover action and resets the background of every visible row, so no row
     * keeps a hover highlight.
     */
    public final void resetHoverState() {
        fileItemSelectActionRunnable = null;
        curHoverFileItemKey = null;
        // A null token removes every queued runnable and message on this handler, not only the
        // hover action.
        fileItemDelayHandler.removeCallbacksAndMessages(null);
        Integer s = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : null;
        Integer e = layoutManager != null ? layoutManager.findLastVisibleItemPosition() : null;
        // For example, visible positions 3 to 7 give five passes (3, 4, 5, 6, 7); a position with
        // no attached view is skipped.
        if (s != null && e != null) {
            int start = s;
            int end = e;
            if (start <= end) {
                int i = start;
                while (true) {
                    View v = layoutManager != null ? layoutManager.findViewByPosition(i) : null;
                    if (v != null) v.setBackgroundResource(com.belvirix.flexcilnote.dmc.R.drawable.bg_nav_fileitem);
                    // Compares before incrementing so that the last visible position is included.
                    if (i == end) break; else i++;
                }
            }
        }
    }

    /**
     * Builds a removal request for the listener; the items are removed only when the passed
     * callback's onReset runs.
     */
    public final void confirmRemoveItems(List<String> keys) {
        String first = null;
        // The name is looked up only for a single key; for two or more keys, or when the lookup
        // fails, null is passed.
        if (keys.size() == 1) {
            String firstKey = CollectionsKt.firstOrNull(keys);
            if (firstKey != null) {
                FileItem firstItem = DocumentManager.findItemRecursive(firstKey);
                if (firstItem != null) first = firstItem.getName();
            }
        }
        if (actionListener != null) actionListener.onRemoveRequested(new RemoveListCallback(this, keys), first);
    }

    /**
     * Finds the selected key among the sorted children of the current documents root and scrolls
     * there after 200 ms; nothing happens without a selected key or when the key is not in that
     * list.
     */
    public final void scrollToSelectedItem() {
        String key = selectedItemKey; if (key == null) return;
        String root = currentDocumentListRootKey;
        FileItem ref = root != null ? DocumentManager.findItemRecursive(root) : null;
        ArrayList<FileItem> sorted = DocumentManager.getSortedChildren(ref);
        // The holder lets the delayed lambda read an index assigned in the loop; it stays null
        // when no match is found, and then no scroll happens.
        final ObjectRef<Integer> index = new ObjectRef<>();
        for (int i = 0, n = sorted.size(); i < n; i++) {
            FileItem item = CollectionsKt.getOrNull(sorted, i);
            if (item != null && Intrinsics.areEqual(selectedItemKey, item.getKey())) { index.element = i; break; }
        }
        postDelayed(() -> {
            Integer position = index.element;
            if (position != null && fileRecyclerView != null) fileRecyclerView.smoothScrollToPosition(position);
        }, 200L);
    }

    /**
     * Sets the single highlighted item, moves the selected state from the old row view to the new
     * one, closes any open swipe menu, and optionally refreshes and scrolls.
     */
    public final void selectItemKey(String key, boolean scroll, boolean refresh) {
        // The same key as now, including null to null, returns before the swipe menu is closed or
        // anything scrolls.
        if (Intrinsics.areEqual(selectedItemKey, key)) return;
        // Stores its own copy of the key string.
        String newKey = key == null ? null : new String(key.toCharArray());
        selectedItemKey = newKey;

        // A null key clears selectedItemKey but leaves the adapter's selectedKey and the row
        // highlight as they were.
        FileNavAdapter a = adapter;
        if (a != null && newKey != null && !Intrinsics.areEqual(a.selectedKey, newKey)) {
            a.selectedKey = newKey;
            int idx = a.indexOfKey(newKey);
            // The previous row view is held weakly; if it has been collected, nothing is
            // unselected here.
            View prev = a.selectedViewRef != null ? (View) a.selectedViewRef.get() : null;
            if (prev != null) prev.setSelected(false);
            GridLayoutManager lm = a.layoutManager;
            // findViewByPosition returns null for a row that is not currently laid out, so an
            // off-screen target is not marked and selectedViewRef keeps the old view.
            View itemView = lm.findViewByPosition(idx);
            View curView = itemView != null ? lm.findContainingItemView(itemView) : null;
            if (curView != null) {
                curView.setSelected(true);
                curView.invalidate();
                a.selectedViewRef = new WeakReference<>(curView);
            }
        }

        if (fileRecyclerView != null) fileRecyclerView.smoothCloseMenu();
        if (scroll) {
            FileNavAdapter ga = adapter;
            // With refresh, every row is rebound before the scroll is scheduled.
            if (ga != null && refresh) ga.notifyDataSetChanged();
            scrollToSelectedItem();
        }
    }

    /**
     * Updates the tab buttons' selected state for the new type; the list and toolbars reload only
     * when reload is true and the type actually changed.
     */
    public final void setType(NavigationType type, boolean reload) {
        // 1 means the type changed; for example, switching from ordinal 0 to 2 with reload true
        // reloads, while setting 2 again changes only the button states.
        int before = this.type == type ? 0 : 1;
        this.type = type;
        switch (type.ordinal()) {
            case 0:
                IconTextButton db = documentsTabButton; if (db != null) db.setSelect(true);
                IconTextButton rb = recentTabButton; if (rb != null) rb.setSelect(false);
                IconTextButton fb = favoriteTabButton; if (fb != null) fb.setSelect(false);
                break;
            case 1:
                IconTextButton db1 = documentsTabButton; if (db1 != null) db1.setSelect(false);
                IconTextButton rb1 = recentTabButton; if (rb1 != null) rb1.setSelect(true);
                IconTextButton fb1 = favoriteTabButton; if (fb1 != null) fb1.setSelect(false);
                break;
            case 2:
                IconTextButton db2 = documentsTabButton; if (db2 != null) db2.setSelect(false);
                IconTextButton rb2 = recentTabButton; if (rb2 != null) rb2.setSelect(false);
                IconTextButton fb2 = favoriteTabButton; if (fb2 != null) fb2.setSelect(true);
                break;
        }
        if (reload && before != 0) {
            updateTabVisibility();
            reloadListByType();
        }
    }

    /**
     * Returns the keys an edit action applies to: the adapter's selectedItems when any are
     * selected, otherwise copies of every listed item's key, or an empty list when there is no
     * adapter.
     */
    public final List<String> getActionTargetList() {
        FileNavAdapter a = adapter;
        if (a != null && a.selectedItems.size() != 0) {
            ArrayList list;
            FileNavAdapter ga = adapter;
            if (ga == null || (list = ga.selectedItems) == null) list = new ArrayList();
            // This is the adapter's own list, not a copy, so clearing selectedItems later also
            // empties what the caller holds.
            return (List<String>) list;
        } else {
            ArrayList list = adapter != null ? new ArrayList<String>() : new ArrayList<String>();
            FileNavAdapter ga = adapter;
            if (ga != null) {
                List<FileItem> items = ga.items;
                if (items != null) {
                    for (FileItem it : items) {
                        list.add(new String(it.getKey().toCharArray()));
                    }
                }
            }
            return list;
        }
    }

    public final String getCurHoverFileItemKey() { return curHoverFileItemKey; }
    public final String getCurrentDocumentListRootKey() { return currentDocumentListRootKey; }
    public final String getCurrentSelectedItemKey() { return selectedItemKey; }
    public final Handler getFileItemDelayHandler() { return fileItemDelayHandler; }
    public final Runnable getFileItemSelectActionRunnableForDelay() { return fileItemSelectActionRunnable; }
    public final Handler getToButtonDelayHandler() { return toButtonDelayHandler; }
    public final DelayedClickRunnable getToButtonRunnableForDelay() { return toButtonRunnable; }
    public final NavigationType getType() { return type; }

    /**
     * Posts a click on anchorView after toButtonDelayMillis and ignores calls while one is still
     * pending.
     */
    public final void scheduleToButtonRunnable(final View anchorView) {
        if (toButtonRunnable != null) return;
        DelayedClickRunnable r = new DelayedClickRunnable(anchorView, new DelayedClickRunnable.OnFinishedCallback() {
            // Clearing the field after the click lets the next call schedule again.
            @Override public void onFinished() { setToButtonRunnableForDelay(null); }
        });
        toButtonRunnable = r;
        toButtonDelayHandler.postDelayed(r, toButtonDelayMillis);
    }

    /**
     * Labels the move and remove buttons: with nothing selected they read as the all-items
     * variants, which matches getActionTargetList targeting every listed key in that case.
     */
    public final void updateEditButtonLabels() {
        FileNavAdapter a = adapter; if (a == null) return;
        int size = a.selectedItems.size();
        if (size == 0) {
            View v1 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_filenav_edit_moveaction);
            Button btn1 = v1 instanceof Button ? (Button) v1 : null;
            View v2 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_filenav_edit_removeaction);
            Button btn2 = v2 instanceof Button ? (Button) v2 : null;
            if (btn1 != null) btn1.setText(com.belvirix.flexcilnote.dmc.R.string.nav_files_moveall);
            if (btn2 != null) btn2.setText(com.belvirix.flexcilnote.dmc.R.string.nav_files_removeall);
        } else {
            View v1 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_filenav_edit_moveaction);
            Button btn1 = v1 instanceof Button ? (Button) v1 : null;
            View v2 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_filenav_edit_removeaction);
            Button btn2 = v2 instanceof Button ? (Button) v2 : null;
            if (btn1 != null) btn1.setText(com.belvirix.flexcilnote.dmc.R.string.nav_files_move);
            if (btn2 != null) btn2.setText(com.belvirix.flexcilnote.dmc.R.string.nav_files_remove);
        }
    }

    /**
     * Re-enables the swipe menu unless edit mode is on. The recent and favorite tabs turn it off
     * again after calling this.
     */
    public final void setCurrentDocumentListRootKey(String key) {
        // Stores the new root, reloads the adapter with its sorted children, scrolls to the
        // selection and updates the parent-folder button; reloadListByType calls this with the
        // unchanged key to refresh the documents view.
        currentDocumentListRootKey = key;
        if (fileRecyclerView != null) fileRecyclerView.setSwipeItemMenuEnabled(!editMode);

        String root = currentDocumentListRootKey;
        FileItem ref = root != null ? DocumentManager.findItemRecursive(root) : null;
        // The root is looked up by key on each call; a key that resolves to nothing passes null
        // here.
        ArrayList<FileItem> sorted = DocumentManager.getSortedChildren(ref);

        FileNavAdapter a = adapter;
        if (a != null) a.setItems(sorted);
        scrollToSelectedItem();

        String root2 = currentDocumentListRootKey;
        FileItem ref2 = root2 != null ? DocumentManager.findItemRecursive(root2) : null;
        // The parent-folder button is shown only when the root key resolves to an item; its label
        // is the parent's name, or AppResources.documentsFolderName when the parent is missing or
        // not a FileItem.
        boolean hasTail = ref2 != null;
        if (!hasTail) {
            if (parentFolderButton != null) parentFolderButton.setVisibility(View.GONE);
        } else {
            if (parentFolderButton != null) parentFolderButton.setVisibility(View.VISIBLE);
            FileItem parent = getRootParentItem();
            if (parent != null) {
                if (parentFolderButton != null) parentFolderButton.setText(parent.getName());
            } else {
                if (parentFolderButton != null) parentFolderButton.setText(AppResources.documentsFolderName);
            }
        }
    }

    /**
     * Closes any open swipe menu and fills the adapter for the current type: ordinal 0 reloads the
     * documents folder, 1 the open documents, 2 the flagged items.
     */
    public final void reloadListByType() {
        if (fileRecyclerView != null) fileRecyclerView.smoothCloseMenu();
        switch (type.ordinal()) {
            case 0:
                setCurrentDocumentListRootKey(currentDocumentListRootKey);
                break;
            case 1: {
                // Swipe menus stay off on this list whatever the edit mode.
                if (fileRecyclerView != null) fileRecyclerView.setSwipeItemMenuEnabled(false);
                ArrayList<FileItem> items = DocumentManager.getOpenDocuments();
                FileNavAdapter a = adapter; if (a != null) a.setItems(items);
                break;
            }
            case 2: {
                if (fileRecyclerView != null) fileRecyclerView.setSwipeItemMenuEnabled(false);
                ArrayList<FileItem> items = DocumentManager.getFlaggedItems();
                FileNavAdapter a = adapter; if (a != null) a.setItems(items);
                break;
            }
        }
    }

    /**
     * Leaving edit mode on the documents tab
     * also clears the adapter's selection.
     */
    public final void updateTabVisibility() {
        // The documents tab swaps between the normal and the edit layouts; edit mode also hides
        // the tab buttons and shows the bottom action bar.
        switch (type.ordinal()) {
            case 0:
                if (documentToolbar != null) documentToolbar.setVisibility(View.VISIBLE);
                if (recentFavoriteToolbar != null) recentFavoriteToolbar.setVisibility(View.GONE);
                if (editMode) {
                    if (noneEditLayout != null) noneEditLayout.setVisibility(View.GONE);
                    if (editModeLayout != null) editModeLayout.setVisibility(View.VISIBLE);
                    if (tabButtonsContainer != null) tabButtonsContainer.setVisibility(View.GONE);
                    if (bottomEditLayout != null) bottomEditLayout.setVisibility(View.VISIBLE);
                } else {
                    FileNavAdapter a = adapter;
                    if (a != null) a.selectedItems.clear();
                    if (noneEditLayout != null) noneEditLayout.setVisibility(View.VISIBLE);
                    if (editModeLayout != null) editModeLayout.setVisibility(View.GONE);
                    if (tabButtonsContainer != null) tabButtonsContainer.setVisibility(View.VISIBLE);
                    if (bottomEditLayout != null) bottomEditLayout.setVisibility(View.GONE);
                }
                break;
            // The recent and favorite tabs share one toolbar; only the clear-all button's text and
            // color differ.
            case 1:
                if (documentToolbar != null) documentToolbar.setVisibility(View.GONE);
                if (recentFavoriteToolbar != null) recentFavoriteToolbar.setVisibility(View.VISIBLE);
                if (clearAllButton != null) clearAllButton.setText(com.belvirix.flexcilnote.dmc.R.string.nav_files_recent_clearall);
                Resources r1 = getContext().getResources();
                Integer c1 = r1 != null ? r1.getColor(com.belvirix.flexcilnote.dmc.R.color.color_nav_toolbar_recent_clear_text, null) : null;
                if (c1 != null && clearAllButton != null) clearAllButton.setTextColor(c1.intValue());
                break;
            case 2:
                if (documentToolbar != null) documentToolbar.setVisibility(View.GONE);
                if (recentFavoriteToolbar != null) recentFavoriteToolbar.setVisibility(View.VISIBLE);
                if (clearAllButton != null) clearAllButton.setText(com.belvirix.flexcilnote.dmc.R.string.nav_files_favorite_clearall);
                Resources r2 = getContext().getResources();
                Integer c2 = r2 != null ? r2.getColor(com.belvirix.flexcilnote.dmc.R.color.color_nav_toolbar_favorite_clear_text, null) : null;
                if (c2 != null && clearAllButton != null) clearAllButton.setTextColor(c2.intValue());
                break;
        }

        // In the compact layout, the close button is hidden only while editing on the documents
        // tab.
        if (LayoutMetrics.isCompactLayout()) {
            View v = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_close_btn);
            Button closeBtn = v instanceof Button ? (Button) v : null;
            if (editMode && type == NavigationType.DOCUMENT) {
                if (closeBtn != null) closeBtn.setVisibility(View.GONE);
            } else {
                if (closeBtn != null) closeBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs once the XML children exist: looks up each view by id (a missing or differently typed
     * view leaves its field null and its listener unset), wires the click handlers, builds the
     * adapter and layout manager, then shows the initial tab and list.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        editMode = false;

        View v1 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_navfile_noneditmode_layout);
        noneEditLayout = v1 instanceof LinearLayout ? (LinearLayout) v1 : null;

        View v2 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_navfile_editmode_layout);
        editModeLayout = v2 instanceof LinearLayout ? (LinearLayout) v2 : null;

        View v3 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_files_toolbar_docset);
        documentToolbar = v3 instanceof ViewGroup ? (ViewGroup) v3 : null;

        View v4 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_files_toolbar_recentfavoritset);
        recentFavoriteToolbar = v4 instanceof ViewGroup ? (ViewGroup) v4 : null;

        View v5 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_tabbuttons_container);
        tabButtonsContainer = v5 instanceof ViewGroup ? (ViewGroup) v5 : null;

        View v6 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_filenav_bottom_editlayout);
        bottomEditLayout = v6 instanceof ViewGroup ? (ViewGroup) v6 : null;

        View a1 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_filenav_edit_moveaction);
        Button btn1 = a1 instanceof Button ? (Button) a1 : null;
        View a2 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_filenav_edit_removeaction);
        Button btn2 = a2 instanceof Button ? (Button) a2 : null;
        if (btn1 != null) btn1.setOnClickListener(new FileNavActionClickListener(this, 0));
        if (btn2 != null) btn2.setOnClickListener(new FileNavActionClickListener(this, 1));

        View d = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_documents_btn_container);
        documentsBtnContainer = d instanceof ViewGroup ? (ViewGroup) d : null;

        View r = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_recent_btn_container);
        recentBtnContainer = r instanceof ViewGroup ? (ViewGroup) r : null;

        View f = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_favorite_btn_container);
        favoriteBtnContainer = f instanceof ViewGroup ? (ViewGroup) f : null;

        // The normal and per-tab selected text colors, resolved once and handed to the three tab
        // buttons.
        int nCol = getResources().getColor(com.belvirix.flexcilnote.dmc.R.color.color_nav_files_tab_text_normal, null);
        int dSel   = getResources().getColor(com.belvirix.flexcilnote.dmc.R.color.color_nav_files_doctab_text_sel, null);
        int rSel   = getResources().getColor(com.belvirix.flexcilnote.dmc.R.color.color_nav_files_recenttab_text_sel, null);
        int fSel   = getResources().getColor(com.belvirix.flexcilnote.dmc.R.color.color_nav_files_favtab_text_sel, null);

        View dbBtn = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_navtab_documents_btn);
        documentsTabButton = dbBtn instanceof IconTextButton ? (IconTextButton) dbBtn : null;
        if (documentsTabButton != null) documentsTabButton.setIcon(com.belvirix.flexcilnote.dmc.R.drawable.ic_innernav_document_btn);
        if (documentsTabButton != null) documentsTabButton.setTextAndColors(com.belvirix.flexcilnote.dmc.R.string.documents, nCol, dSel);
        if (documentsTabButton != null) documentsTabButton.setOnClickListener(new DocumentFilterClickListener(this, 1));

        View rbBtn = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_navtab_recent_btn);
        recentTabButton = rbBtn instanceof IconTextButton ? (IconTextButton) rbBtn : null;
        if (recentTabButton != null) recentTabButton.setIcon(com.belvirix.flexcilnote.dmc.R.drawable.ic_sidemenu_recent_btn);
        if (recentTabButton != null) recentTabButton.setTextAndColors(com.belvirix.flexcilnote.dmc.R.string.recents, nCol, rSel);
        if (recentTabButton != null) recentTabButton.setOnClickListener(new RecentFilterClickListener(this, 1));

        View favBtn = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_navtab_favorite_btn);
        favoriteTabButton = favBtn instanceof IconTextButton ? (IconTextButton) favBtn : null;
        if (favoriteTabButton != null) favoriteTabButton.setIcon(com.belvirix.flexcilnote.dmc.R.drawable.ic_sidemenu_favorite_btn);
        if (favoriteTabButton != null) favoriteTabButton.setTextAndColors(com.belvirix.flexcilnote.dmc.R.string.favorite, nCol, fSel);
        if (favoriteTabButton != null) favoriteTabButton.setOnClickListener(new FavoriteClickListener(this, 0));

        View pf = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_back_parentfolder_btn);
        parentFolderButton = pf instanceof Button ? (Button) pf : null;
        if (parentFolderButton != null) parentFolderButton.setOnClickListener(new FileNavActionClickListener(this, 2));

        View addBtn = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_filenav_addbtn);
        ImageButton addButton = addBtn instanceof ImageButton ? (ImageButton) addBtn : null;
        if (addButton != null) addButton.setOnClickListener(new ClickActionListener(addButton, 2, this));

        View editBtn = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_filenav_edit);
        ImageButton editButton = editBtn instanceof ImageButton ? (ImageButton) editBtn : null;
        if (editButton != null) editButton.setOnClickListener(new RecentFilterClickListener(this, 2));

        View doneBtn = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_navfile_done_btn);
        Button doneButton = doneBtn instanceof Button ? (Button) doneBtn : null;
        if (doneButton != null) doneButton.setOnClickListener(new FavoriteClickListener(this, 1));

        View clearBtn = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_clear_all_recent_favorite);
        clearAllButton = clearBtn instanceof Button ? (Button) clearBtn : null;
        if (clearAllButton != null) clearAllButton.setOnClickListener(new FileNavActionClickListener(this, 3));

        View close1 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_close_btn);
        Button closeButton1 = close1 instanceof Button ? (Button) close1 : null;
        if (closeButton1 != null) closeButton1.setOnClickListener(new DocumentFilterClickListener(this, 0));

        View close2 = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_close_btn2);
        Button closeButton2 = close2 instanceof Button ? (Button) close2 : null;
        if (closeButton2 != null) closeButton2.setOnClickListener(new RecentFilterClickListener(this, 0));

        View rv = findViewById(com.belvirix.flexcilnote.dmc.R.id.id_files_recyclerview);
        fileRecyclerView = rv instanceof SwipeRecyclerView ? (SwipeRecyclerView) rv : null;
        getContext();
        // One span, so the grid lays items out as a single column.
        GridLayoutManager lm = new GridLayoutManager(getContext(), 1);
        Context ctx = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        FileNavAdapter a = new FileNavAdapter(ctx, lm);
        // The adapter calls back for item clicks, its header title, selection changes and the
        // edit-mode flag.
        a.callbacks = new FileNavAdapter.FileNavAdapterCallbacks() {
            @Override public void onItemClick(String key) {
                Intrinsics.checkNotNullParameter(key, "fileItemKey");
                if (actionListener != null) actionListener.onItemSelected(key);
            }
            @Override public String getTitle() {
                // The title follows the tab ordinal; an ordinal outside 0 to 2 throws
                // NoWhenBranchMatchedException.
                int i = getType().ordinal();
                String res;
                if (i == 0) res = PDFFilesNavigationLayout.this.getRootItemTitle();
                else if (i == 1) res = getContext().getResources().getString(com.belvirix.flexcilnote.dmc.R.string.recents);
                else if (i == 2) res = getContext().getResources().getString(com.belvirix.flexcilnote.dmc.R.string.favorite);
                else throw new NoWhenBranchMatchedException();
                return res;
            }
            // Relabels the edit buttons whenever the selection count changes.
            @Override public void onSelectionChanged() {
                // selection changed callback
                int index = INITIAL_INDEX; updateEditButtonLabels();
            }
            @Override public boolean isEditMode() { return editMode; }
        };
        // The fields are set before the recycler is configured and before updateTabVisibility and
        // reloadListByType, both of which read adapter.
        adapter = a;
        layoutManager = lm;
        if (fileRecyclerView != null) fileRecyclerView.setLayoutManager(lm);
        if (fileRecyclerView != null) fileRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        if (fileRecyclerView != null) fileRecyclerView.setOnItemMenuClickListener(new ItemMenuClickListener(2, this));
        if (fileRecyclerView != null) fileRecyclerView.setAdapter(adapter);

        // editMode was reset to false above, so the first pass shows the non-edit layout for the
        // current type.
        updateTabVisibility();
        reloadListByType();
    }

    public final void setCurHoverFileItemKey(String key) { this.curHoverFileItemKey = key; }
    /**
     * Entering or leaving edit mode toggles the swipe menus, relabels the edit buttons, updates
     * the layouts and reloads the list; leaving it on the documents tab also clears the selection
     * via updateTabVisibility.
     */
    public final void setEditMode(boolean on) {
        editMode = on;
        if (fileRecyclerView != null) fileRecyclerView.setSwipeItemMenuEnabled(!on);
        updateEditButtonLabels();
        updateTabVisibility();
        reloadListByType();
    }

    public final void setFileItemSelectActionRunnableForDelay(Runnable r) { this.fileItemSelectActionRunnable = r; }
    public final void setToButtonRunnableForDelay(DelayedClickRunnable r) { this.toButtonRunnable = r; }
}
