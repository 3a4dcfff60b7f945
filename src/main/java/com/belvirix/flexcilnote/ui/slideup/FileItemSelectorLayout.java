/*
 * Slide-up picker that shows documents and folders as a tree for the user to choose from.
 * onFinishInflate finds the child views, passes this layout to a new FileTreeAdapter and builds
 * the tree. refreshItems rebuilds the tree from TemplateCache.documentItems, including when the
 * single-folder mode changes. onSelectionChanged reads the adapter's selected keys to set the
 * title and enable the action button. FileItemSelectorCallback later closes the host and hands
 * keys to the ActionListener. View fields stay null until inflation, so the methods that use them
 * check for null first.
 */
package com.belvirix.flexcilnote.ui.slideup;

import app.analytics.CacheUtils;
import app.audio.share.CheckClickListener;
import app.audio.share.ClickDispatcher;
import app.settings.ui.SelectionChangeListener;
import app.settings.ui.SlideUpHost;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;
import app.constants.LayoutMetrics;
import app.pdf.TemplateCache;
import app.document.DocumentManager;
import norrilor.PopupClickListener;

import android.content.Context;
import android.util.ArraySet;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.dmc.R;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import ui.tree.OutlineUtils;

public final class FileItemSelectorLayout extends LinearLayout implements SelectionChangeListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Content container resized by updateLayoutSize. It is null before onFinishInflate, or when
     * the view under that id is not a ViewGroup.
     */
    public ViewGroup contentsLayout = null;

    public Button actionButton = null;

    public ImageButton addFolderButton = null;

    public RecyclerView itemList = null;

    /**
     * Holds the tree and the selected key set. It is created in onFinishInflate; while it is null,
     * refreshItems and onSelectionChanged do nothing.
     */
    public FileTreeAdapter adapter = null;

    public GridLayoutManager layoutManager = null;

    /**
     * Host that FileItemSelectorCallback.onReset closes. If it stays null, closing is skipped.
     */
    public SlideUpHost slideActionController = null;

    /**
     * Receives the chosen keys through onConfirm. While it is null, the confirmation is dropped.
     */
    public ActionListener actionListener = null;

    /**
     * When true, documents are left out of the tree and any non-empty selection enables the action
     * button. When false, at least one selected document is needed.
     */
    public boolean isSingleFolderSelect = false;

    // A folder was created from the picker (FileSelectorEditCallback); whoever opened it refreshes
    // its own folder list when it closes.
    public boolean isEdited = false;

    /**
     * Size limits and popup texts returned by ActionListener.getOptions. Every field starts null
     * except defaultSize, which is 400 by 300.
     */
    public static final class LayoutOptions {

        public Integer maxWidth = null;

        public Integer maxHeight = null;

        public Integer minHeight = null;

        public SizeF defaultSize = new SizeF(400.0f, 300.0f);

        // The confirm popup shown when the selection can't be used as it is (title, message and
        // its OK button).
        public Integer titleResId = null;

        public Integer messageResId = null;

        public Integer positiveButtonResId = null;
    }

    public interface ActionListener {
        boolean canSelect(ArraySet<String> selectedKeys);

        void onCancel();

        void onConfirm(Set<String> selectedKeys);

        LayoutOptions getOptions();
    }

    public FileItemSelectorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Rebuilds the tree from TemplateCache.documentItems, then clears the selection so no old
     * key points into a replaced tree. With no adapter, every step is skipped.
     */
    public final void refreshItems() {
        FileTreeAdapter.DisableInfoList disableInfoList = new FileTreeAdapter.DisableInfoList();
        FileTreeAdapter fileTreeAdapter = this.adapter;
        if (fileTreeAdapter != null) {
            boolean singleFolderSelect = this.isSingleFolderSelect;
            // The adapter's flag is set from the same local copy that drives the loop below, so
            // tree and adapter agree on the mode for this rebuild.
            fileTreeAdapter.singleFolderSelect = singleFolderSelect;
            OutlineUtils outlineUtils = new OutlineUtils();
            // The root entry carries no file item. Every top-level document and folder is added
            // under it.
            OutlineUtils.OutlineItem root = outlineUtils.addItem(null, new FileTreeAdapter.TreeItemData(true, null, false));
            List<ParentInfoItem> trashedItems = DocumentManager.trashedItems;
            // toList copies documentItems, so the loop walks a snapshot even if the shared list
            // changes meanwhile.
            for (Object element : CollectionsKt.toList((Iterable) TemplateCache.documentItems)) {
                FileItem fileItem = (FileItem) element;
                // Each key is looked up in this rebuild's own disable list to set the item's
                // disabled flag.
                FileTreeAdapter.DisableInfo disableInfo = disableInfoList.findDisableInfo(fileItem.getKey());
                boolean disabled = disableInfo != null;
                // Documents become direct leaves of the root only outside single-folder mode.
                // Folders are built recursively in both modes, with addNodeRecursive given the
                // mode and the disable list for nested items. Items that are neither a document
                // nor a folder are skipped.
                if (!singleFolderSelect && fileItem.isDocument()) {
                    outlineUtils.addItem(root, new FileTreeAdapter.TreeItemData(false, fileItem, disabled));
                } else if (fileItem.isFolder()) {
                    FileTreeAdapter.addNodeRecursive(outlineUtils, root, fileItem, singleFolderSelect, disabled && disableInfo != null ? false : disabled, disableInfoList);
                }
            }
            // The root is opened after all children are added and before the tree is handed to the
            // adapter, so the top-level items show.
            outlineUtils.expand(root);
            fileTreeAdapter.tree = outlineUtils;
        }
        FileTreeAdapter fileTreeAdapter2 = this.adapter;
        if (fileTreeAdapter2 != null) {
            fileTreeAdapter2.selectItemByKey(null);
        }
        FileTreeAdapter fileTreeAdapter3 = this.adapter;
        if (fileTreeAdapter3 != null) {
            fileTreeAdapter3.selectedKeys = new ArraySet<>();
        }
        // Rows are redrawn once, after both the tree and the selection set have been replaced.
        RecyclerView.Adapter<?> recyclerAdapter = this.adapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when the title view is missing or is not a TextView. setTitleTextString behaves
     * the same with a plain string.
     */
    public final void setTitleText(int resId) {
        View viewFindViewById = findViewById(R.id.id_title_textview);
        TextView textView = viewFindViewById instanceof TextView ? (TextView) viewFindViewById : null;
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public final void setTitleTextString(String title) {
        View viewFindViewById = findViewById(R.id.id_title_textview);
        TextView textView = viewFindViewById instanceof TextView ? (TextView) viewFindViewById : null;
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Fits the content to the shorter usable screen side. Width is 85% of min(screen width minus
     * status bar, screen height). Height is 95% of min(screen width minus status bar, screen
     * height minus status bar). For a 1200 by 1920 screen with a 50 px bar: width = min(1150,
     * 1920) * 0.85 = 977 after truncation, and height = min(1150, 1870) * 0.95 = 1092.
     */
    public final void updateLayoutSize() {
        int width = (int) (Math.min(LayoutMetrics.screenSize.getWidth() - LayoutMetrics.statusBarHeight, LayoutMetrics.screenSize.getHeight()) * 0.85f);
        int height = (int) (Math.min(LayoutMetrics.screenSize.getWidth() - LayoutMetrics.statusBarHeight, LayoutMetrics.screenSize.getHeight() - LayoutMetrics.statusBarHeight) * 0.95f);
        ViewGroup viewGroup = this.contentsLayout;
        ViewGroup.LayoutParams layoutParams = viewGroup != null ? viewGroup.getLayoutParams() : null;
        if (layoutParams != null) {
            layoutParams.width = width;
        }
        ViewGroup viewGroup2 = this.contentsLayout;
        ViewGroup.LayoutParams layoutParams2 = viewGroup2 != null ? viewGroup2.getLayoutParams() : null;
        if (layoutParams2 != null) {
            layoutParams2.height = height;
        }
    }

    /**
     * The one-column GridLayoutManager shows the tree as a single list. It is created before the
     * adapter because the adapter's constructor takes it.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View viewFindViewById = findViewById(R.id.id_contents_layout);
        this.contentsLayout = viewFindViewById instanceof ViewGroup ? (ViewGroup) viewFindViewById : null;
        View viewFindViewById2 = findViewById(R.id.id_add_folder);
        ImageButton imageButton = viewFindViewById2 instanceof ImageButton ? (ImageButton) viewFindViewById2 : null;
        this.addFolderButton = imageButton;
        if (imageButton != null) {
            imageButton.setOnClickListener(new PopupClickListener(15, this));
        }
        View viewFindViewById3 = findViewById(R.id.id_cancelbtn);
        Button button = viewFindViewById3 instanceof Button ? (Button) viewFindViewById3 : null;
        if (button != null) {
            button.setOnClickListener(new ClickDispatcher(20, this));
        }
        View viewFindViewById4 = findViewById(R.id.id_selecteditem_actionbtn);
        Button button2 = viewFindViewById4 instanceof Button ? (Button) viewFindViewById4 : null;
        this.actionButton = button2;
        if (button2 != null) {
            button2.setOnClickListener(new CheckClickListener(21, this));
        }
        View viewFindViewById5 = findViewById(R.id.id_itemlist_recyclerview);
        this.itemList = viewFindViewById5 instanceof RecyclerView ? (RecyclerView) viewFindViewById5 : null;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        this.layoutManager = gridLayoutManager;
        Context context = getContext();
        FileTreeAdapter fileTreeAdapter = new FileTreeAdapter(context, gridLayoutManager, this);
        this.adapter = fileTreeAdapter;
        // Row height is 40 dp converted to pixels and truncated, for example 80 px at density 2.0.
        fileTreeAdapter.itemHeight = (int) (LayoutMetrics.density * 40);
        RecyclerView recyclerView = this.itemList;
        if (recyclerView != null) {
            recyclerView.setAdapter(fileTreeAdapter);
        }
        RecyclerView recyclerView2 = this.itemList;
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(this.layoutManager);
        }
        // The first tree is built here with the current mode flag, which is false unless set
        // earlier. The adapter must already exist, or refreshItems would skip everything.
        refreshItems();
    }

    public final void setActionButtonText(int resId) {
        TextView textView = this.actionButton;
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public final void setActionButtonTextString(String text) {
        TextView textView = this.actionButton;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public final void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Changing the mode rebuilds the tree at once, which also drops the current selection.
     */
    public final void setIsSingleFolderSelect(boolean isSingleFolderSelect) {
        this.isSingleFolderSelect = isSingleFolderSelect;
        refreshItems();
    }

    public final void setSlideActionController(SlideUpHost slideUpHost) {
        this.slideActionController = slideUpHost;
    }

    /**
     * The global CacheUtils.addFolderDisabled flag overrides the argument. When it is set, the
     * button is hidden; otherwise the button is shown only if useAddFolder is true.
     */
    public final void setUseAddFolder(boolean useAddFolder) {
        if (CacheUtils.addFolderDisabled) {
            ImageButton imageButton = this.addFolderButton;
            if (imageButton != null) {
                imageButton.setVisibility(View.GONE);
            }
        } else if (useAddFolder) {
            ImageButton imageButton2 = this.addFolderButton;
            if (imageButton2 != null) {
                imageButton2.setVisibility(View.VISIBLE);
            }
        } else {
            ImageButton imageButton3 = this.addFolderButton;
            if (imageButton3 != null) {
                imageButton3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns without touching the title or the button when there is no adapter or no selected-key
     * set.
     */
    @Override
    public final void onSelectionChanged() {
        boolean actionEnabled;
        ArraySet<String> selectedKeys;
        FileTreeAdapter fileTreeAdapter = this.adapter;
        if (fileTreeAdapter == null || (selectedKeys = fileTreeAdapter.selectedKeys) == null) {
            return;
        }
        if (this.isSingleFolderSelect) {
            actionEnabled = !selectedKeys.isEmpty();
        } else {
            // Without single folder selection, at least one selected key must be a document
            actionEnabled = false;
            Iterator<String> it = selectedKeys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (key != null) {
                    // Keys are resolved through DocumentManager.findItemRecursive. Keys that no
                    // longer resolve, or that resolve to folders, don't count, and the scan stops
                    // at the first document.
                    FileItem item = DocumentManager.findItemRecursive(key);
                    if (item != null && item.isDocument()) {
                        actionEnabled = true;
                        break;
                    }
                }
            }
        }
        // The title shows the name of the first key, in set order, that the adapter still reports
        // as selected. It falls back to the documents string when the item is gone or has no name.
        // If no key passes, the title is left as it was.
        if (!selectedKeys.isEmpty()) {
            for (String key : selectedKeys) {
                FileTreeAdapter fileTreeAdapter2 = this.adapter;
                if (fileTreeAdapter2 != null && key != null && fileTreeAdapter2.isKeySelected(key)) {
                    FileItem item = DocumentManager.findItemRecursive(key);
                    String name = item != null ? item.getName() : null;
                    if (name == null) {
                        name = getContext().getResources().getString(R.string.documents);
                    }
                    setTitleTextString(name);
                    break;
                }
            }
        } else {
            // An empty selection resets the title to the documents string.
            setTitleText(R.string.documents);
        }
        Button button = this.actionButton;
        if (button != null) {
            // Example: with only a folder key selected in multi-select mode, no document is found.
            // The button stays disabled while the title shows that folder's name.
            button.setEnabled(actionEnabled);
        }
    }
}
