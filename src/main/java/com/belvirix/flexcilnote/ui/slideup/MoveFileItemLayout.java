/*
 * Slide-up view for moving file items to a new place. A SettingItem given to
 * setMoveFileItemSrcInfo describes the move: its title is the source key and its items are the
 * keys being moved. Its selected flag picks documents as targets when true, folders when false.
 * From it the view builds a tree of TemplateCache.documentItems with those keys marked disabled.
 * onConfirm then checks the selected node as a target and updates the target title and move
 * button. The tree is built only once onFinishInflate has created the adapter.
 */
package com.belvirix.flexcilnote.ui.slideup;

import app.audio.share.CheckClickListener;
import app.audio.share.ClickDispatcher;
import app.clicks.IndexedClickListener;
import app.settings.ui.SettingActionHandler;
import app.settings.ui.SettingItem;
import app.settings.ui.SlideUpHost;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.pdf.TemplateCache;
import app.document.DocumentManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.dmc.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import ui.tree.OutlineUtils;

public final class MoveFileItemLayout extends LinearLayout implements SettingActionHandler {

    public static final int DEFAULT_VALUE = 0;

    public ViewGroup contentsLayout = null;

    public TextView srcTitle = null;

    public TextView targetTitle = null;

    public Button moveButton = null;

    public ImageButton addFolderButton = null;

    public RecyclerView itemList = null;

    public FileTreeAdapter2 adapter = null;

    public GridLayoutManager layoutManager = null;

    public SlideUpHost slideActionController = null;

    /**
     * Null until setMoveFileItemSrcInfo is called. While it is null, isFolderOnlyMode reports
     * false.
     */
    public SettingItem srcInfo = null;

    public MoveFileItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Folder-only when a source is set and its selected flag is false, that is, when folders are
     * the targets.
     */
    @Override
    public final boolean isFolderOnlyMode() {
        SettingItem settingItem = this.srcInfo;
        return settingItem != null && !settingItem.selected;
    }

    /**
     * Recomputes the move button state from the selected node. With srcInfo.selected true, the
     * target must be a non-expanded document whose key differs from srcInfo.title. Otherwise, an
     * expanded node is valid exactly when srcInfo.title is non-null. A non-expanded node must be a
     * folder that is not disabled and whose key differs from srcInfo.title. With no node selected,
     * the button is disabled and the target title is left as it was.
     */
    @Override
    public final void onConfirm() {
        boolean validTarget = false;
        FileTreeAdapter2 fileTreeAdapter2 = this.adapter;
        FileTreeAdapter2.NodeInfo selectedNodeInfo = fileTreeAdapter2 != null ? fileTreeAdapter2.getSelectedNodeInfo() : null;
        if (selectedNodeInfo != null) {
            SettingItem settingItem = this.srcInfo;
            boolean srcSelected = settingItem != null && settingItem.selected;
            boolean targetExpanded = selectedNodeInfo.expanded;
            FileItem fileItem = selectedNodeInfo.item;
            if (srcSelected) {
                if (!targetExpanded && fileItem != null && fileItem.isDocument()) {
                    SettingItem settingItem2 = this.srcInfo;
                    if (!Objects.equals(settingItem2 != null ? settingItem2.title : null, fileItem.getKey())) {
                        validTarget = true;
                    }
                }
            } else if (targetExpanded) {
                SettingItem settingItem3 = this.srcInfo;
                validTarget = (settingItem3 != null ? settingItem3.title : null) != null;
            } else {
                if (fileItem != null && fileItem.isFolder()) {
                    SettingItem settingItem4 = this.srcInfo;
                    if (!Objects.equals(settingItem4 != null ? settingItem4.title : null, fileItem.getKey())) {
                        validTarget = !selectedNodeInfo.disabled;
                    }
                }
            }
            String targetName;
            // The root and nameless items show the documents string as the target name.
            if (fileItem == null || (targetName = fileItem.getName()) == null) {
                targetName = getContext().getResources().getString(R.string.documents);
            }
            TextView textView = this.targetTitle;
            if (textView != null) {
                textView.setText(targetName);
            }
        }
        Button button = this.moveButton;
        if (button != null) {
            button.setEnabled(validTarget);
        }
    }

    /**
     * Takes a new move description and rebuilds everything from it. The add-folder button is
     * offered only when folders are the targets.
     */
    public final void setMoveFileItemSrcInfo(SettingItem settingItem) {
        this.srcInfo = settingItem;
        if (settingItem.selected) {
            ImageButton imageButton = this.addFolderButton;
            if (imageButton != null) {
                imageButton.setVisibility(View.GONE);
            }
        } else {
            ImageButton imageButton2 = this.addFolderButton;
            if (imageButton2 != null) {
                imageButton2.setVisibility(View.VISIBLE);
            }
        }
        TextView textView = this.srcTitle;
        if (textView != null) {
            // The source title is built from AppResources.moveFileItemSourceTitleFormat and the
            // count of moved items, which is 0 when items is null.
            int size = 0;
            String titleFormat = AppResources.moveFileItemSourceTitleFormat;
            Object[] formatArgs = new Object[1];
            List<String> items = settingItem.items;
            if (items != null) {
                size = items.size();
            }
            formatArgs[0] = Integer.valueOf(size);
            android.support.v4.media.session.b_2.C(formatArgs, 1, titleFormat, "format(...)", textView);
        }
        FileTreeAdapter2.DisableInfoList disableInfoList = new FileTreeAdapter2.DisableInfoList();
        String srcKey = settingItem.title;
        ArrayList disableInfos = disableInfoList.list;
        // With no source key, the root node itself is created disabled.
        boolean rootDisabled = srcKey == null;
        if (srcKey != null) {
            // The source key is added with false as its second argument and each moved key with
            // true. findByKey hands these entries back below, where disableSubDir decides whether
            // a folder's subtree is disabled.
            disableInfos.add(new FileTreeAdapter2.DisableInfo(srcKey, false));
        }
        List<String> items = settingItem.items;
        if (items != null) {
            Iterator<String> it = items.iterator();
            while (it.hasNext()) {
                disableInfos.add(new FileTreeAdapter2.DisableInfo(it.next(), true));
            }
        }
        FileTreeAdapter2 fileTreeAdapter2 = this.adapter;
        if (fileTreeAdapter2 != null) {
            boolean folderOnly = false;
            // The mode is read through the adapter's listener, not from srcInfo directly. With no
            // listener, documents are included.
            SettingActionHandler settingActionHandler = fileTreeAdapter2.listener;
            if (settingActionHandler != null) {
                folderOnly = settingActionHandler.isFolderOnlyMode();
            }
            OutlineUtils outlineUtils = new OutlineUtils();
            OutlineUtils.OutlineItem root = outlineUtils.addItem(null, new FileTreeAdapter2.NodeInfo(true, null, rootDisabled));
            List<ParentInfoItem> parentInfoItems = DocumentManager.trashedItems;
            // Same shape as FileItemSelectorLayout.refreshItems: a snapshot of documentItems, with
            // top-level documents as leaves unless folder-only, and folders built by populateNode.
            for (Object element : CollectionsKt.toList((Iterable) TemplateCache.documentItems)) {
                FileItem fileItem = (FileItem) element;
                FileTreeAdapter2.DisableInfo disableInfo = disableInfoList.findByKey(fileItem.getKey());
                boolean disabled = disableInfo != null;
                if (!folderOnly && fileItem.isDocument()) {
                    outlineUtils.addItem(root, new FileTreeAdapter2.NodeInfo(false, fileItem, disabled));
                } else if (fileItem.isFolder()) {
                    // A folder's subtree is passed as disabled only when the folder's own key
                    // matched an entry whose disableSubDir is set, so a moved folder's contents
                    // are disabled as well.
                    FileTreeAdapter2.populateNode(outlineUtils, root, fileItem, folderOnly, disabled && disableInfo != null && disableInfo.disableSubDir, disableInfoList);
                }
            }
            outlineUtils.expand(root);
            fileTreeAdapter2.tree = outlineUtils;
        }
        FileTreeAdapter2 fileTreeAdapter22 = this.adapter;
        if (fileTreeAdapter22 != null) {
            // Runs after the new tree is installed so the source location is opened. srcKey may be
            // null here.
            fileTreeAdapter22.expandToKey(srcKey);
        }
        RecyclerView.Adapter<?> recyclerAdapter = this.adapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only wires the views and creates the adapter. Nothing is listed until setMoveFileItemSrcInfo
     * builds a tree.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View viewFindViewById = findViewById(R.id.id_contents_layout);
        this.contentsLayout = viewFindViewById instanceof ViewGroup ? (ViewGroup) viewFindViewById : null;
        View viewFindViewById2 = findViewById(R.id.id_move_item_srctitle);
        this.srcTitle = viewFindViewById2 instanceof TextView ? (TextView) viewFindViewById2 : null;
        View viewFindViewById3 = findViewById(R.id.id_move_item_target_title);
        this.targetTitle = viewFindViewById3 instanceof TextView ? (TextView) viewFindViewById3 : null;
        View viewFindViewById4 = findViewById(R.id.id_move_item_cancelbtn);
        Button button = viewFindViewById4 instanceof Button ? (Button) viewFindViewById4 : null;
        if (button != null) {
            button.setOnClickListener(new ClickDispatcher(21, this));
        }
        View viewFindViewById5 = findViewById(R.id.id_move_item_movebtn);
        Button button2 = viewFindViewById5 instanceof Button ? (Button) viewFindViewById5 : null;
        this.moveButton = button2;
        if (button2 != null) {
            button2.setOnClickListener(new CheckClickListener(22, this));
        }
        View viewFindViewById6 = findViewById(R.id.id_add_folder);
        ImageButton imageButton = viewFindViewById6 instanceof ImageButton ? (ImageButton) viewFindViewById6 : null;
        this.addFolderButton = imageButton;
        if (imageButton != null) {
            imageButton.setOnClickListener(new IndexedClickListener(21, this));
        }
        View viewFindViewById7 = findViewById(R.id.id_itemlist_recyclerview);
        this.itemList = viewFindViewById7 instanceof RecyclerView ? (RecyclerView) viewFindViewById7 : null;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        this.layoutManager = gridLayoutManager;
        Context context = getContext();
        FileTreeAdapter2 fileTreeAdapter2 = new FileTreeAdapter2(context, gridLayoutManager, this);
        this.adapter = fileTreeAdapter2;
        // 40 dp per row, as in FileItemSelectorLayout.
        fileTreeAdapter2.itemHeight = (int) (LayoutMetrics.density * 40);
        RecyclerView recyclerView = this.itemList;
        if (recyclerView != null) {
            recyclerView.setAdapter(fileTreeAdapter2);
        }
        RecyclerView recyclerView2 = this.itemList;
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(this.layoutManager);
        }
    }

    public final void setSlideActionController(SlideUpHost slideUpHost) {
        this.slideActionController = slideUpHost;
    }

    /**
     * Same width rule as FileItemSelectorLayout, for example 977 px on a 1200 by 1920 screen with
     * a 50 px status bar. Here the 95% value is only a minimum height, so the content may grow
     * taller.
     */
    public final void updateLayoutSize() {
        int width = (int) (Math.min(LayoutMetrics.screenSize.getWidth() - LayoutMetrics.statusBarHeight, LayoutMetrics.screenSize.getHeight()) * 0.85f);
        int minHeight = (int) (Math.min(LayoutMetrics.screenSize.getWidth() - LayoutMetrics.statusBarHeight, LayoutMetrics.screenSize.getHeight() - LayoutMetrics.statusBarHeight) * 0.95f);
        ViewGroup viewGroup = this.contentsLayout;
        ViewGroup.LayoutParams layoutParams = viewGroup != null ? viewGroup.getLayoutParams() : null;
        if (layoutParams != null) {
            layoutParams.width = width;
        }
        ViewGroup viewGroup2 = this.contentsLayout;
        if (viewGroup2 != null) {
            viewGroup2.setMinimumHeight(minHeight);
        }
    }
}
