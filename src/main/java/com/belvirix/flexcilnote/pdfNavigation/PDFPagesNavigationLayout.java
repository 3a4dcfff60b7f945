/*
 * Page-thumbnail navigation panel for one PDF file. On inflate it binds the toolbar buttons and a
 * grid of page items. It loads a file's pages into PdfNavigationAdapter by key and filter,
 * switches between browse and edit (selection) modes, and drives page moves, copies and opens.
 * Longer work is posted to the view's queue as runnables after a progress message is shown, and
 * nearly every outcome goes through the single PageActionListener, which may be null. The
 * CacheUtils.enabled flag gates moves and opens, with pinned or special-type items partly exempt,
 * and editMode, filterMode and fileKey are the state that reloadFile and updateToolbar read.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import app.analytics.CacheUtils;
import app.audio.model.AudioPlaylist;
import app.cache.page.DocumentKeys;
import kotlin.collections.CollectionsKt;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.copyright.CopyrightRegistry;
import app.copyright.PageFlags;
import app.document.DocumentManager;
import app.audio.more.PdfDragSelectTouchListener;
import app.audio.more.PdfSelectionListener;
import app.fileitem.FileItem;
import app.braronor.PageEditClickListener;
import app.braronor.PageFilterMode;
import app.braronor.PageItem;
import pagenav.PageMoveRunnable;
import app.braronor.PageMovingInfo;
import pagenav.PageNavActionListener;
import app.braronor.PageNavClickListener;
import pagenav.PageNavRefreshRunnable;
import app.braronor.PageNavRunnable;
import app.braronor.PageNavToggleListener;
import pagenav.PageReorderRunnable;
import app.pdf.PdfDocumentModel;
import app.popup.EditCallback;
import app.audio.data.RecordingSyncInfo;
import kotlin.jvm.internal.Ref.BooleanRef;
import app.settings.ui.SettingEventListener;
import app.settings.ui.SettingItem;
import app.sidemenu.MultiActionClickListener;
import ui.PageOpenRunnable;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.GridRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class PDFPagesNavigationLayout extends FrameLayout implements SettingEventListener {
   public static final int ZERO_INDEX = 0;
   public ImageButton editingButton;
   public View unselectedToolset;
   public View selectedToolset;
   /**
    * True while pages can be selected; loadFile resets it to false, and setEditMode keeps
    * adapter.selectionMode in step with it.
    */
   public boolean editMode;
   public PdfSelectionListener selectionHandler;
   public ImageButton slideToggleButton;
   public TextView titleView;
   public GridRecyclerView recyclerView;
   public GridLayoutManager layoutManager;
   public PdfNavigationAdapter adapter;
   public Button actionButton;
   /**
    * Receives every page action and progress request. It is null until setPageActionListener is
    * called, and each use checks for null, so those calls are simply dropped until then.
    */
   public PageActionListener listener;
   /**
    * Key of the shown file item, stored by loadFile as a fresh String copy; null means no file is
    * loaded, and setFilterMode then does nothing.
    */
   public String fileKey;
   public Button selectAllButton;
   /**
    * Which pages the adapter lists; it survives file loads and is changed only by setFilterMode.
    */
   public PageFilterMode filterMode = PageFilterMode.All;

   public PDFPagesNavigationLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Static wrappers for switching the filter; the change is ignored when no file is loaded or the
    * mode is already active.
    */
   public static void setFilterAll(PDFPagesNavigationLayout layout) {
      layout.setFilterMode(PageFilterMode.All);
   }

   public static void setFilterAnnotated(PDFPagesNavigationLayout layout) {
      layout.setFilterMode(PageFilterMode.Annotated);
   }

   /**
    * Shows the adding message and posts a PageOpenRunnable for pageIndex of docKey, unless the
    * CacheUtils.enabled gate stops it. With the gate on, a pinned or special-type item is blocked
    * only when its document has 50 or more pages, and any other item, including an unknown key, is
    * blocked because checkLockedState returns true. Example: with the gate on, a pinned item with
    * 12 pages goes ahead; with 50 pages the listener gets onPageLimitChanged(null) and nothing is
    * posted.
    */
   public static final void openPage(int pageIndex, PDFPagesNavigationLayout layout, String docKey) {
      if (CacheUtils.enabled) {
         FileItem fileItem = DocumentManager.findItemByKey(docKey);
         // A pinned item whose document data can't be found falls through and is opened.
         if (fileItem != null && fileItem.isPinned() || fileItem != null && fileItem.isSpecialType()) {
            PdfDocumentModel documentData = DocumentManager.findDocumentItem(docKey);
            if (documentData != null && documentData.getPageCount() >= 50) {
               layout.checkLockedState();
               return;
            }
         } else if (layout.checkLockedState()) {
            return;
         }
      }

      String message = layout.getResources().getString(R.string.progressing_msg_nav_pageedit_adding);
      layout.showProgress(message);
      layout.post(new PageOpenRunnable(pageIndex, 1, docKey, layout));
   }

   /**
    * Stores the mode and forces a reload. With no file loaded, the mode is not stored at all, so
    * the next load still uses the old filter.
    */
   private final void setFilterMode(PageFilterMode mode) {
      if (this.fileKey == null) {
         return;
      }

      if (mode == this.filterMode) {
         return;
      }

      this.filterMode = mode;
      this.reloadFile();
   }

   @Override
   public final void onDismiss() {
   }

   /**
    * A settings selection is passed on unchanged as a page-limit change.
    */
   @Override
   public final void onItemSelected(CacheUtils item) {
      PageActionListener listener = this.listener;
      if (listener != null) {
         listener.onPageLimitChanged(item);
      }
   }

   /**
    * Shows the moving message and posts a PageMoveRunnable with every move parameter plus the same
    * message text. fileItem and documentData must be non-null, because their keys are read before
    * anything else.
    */
   public final void movePages(FileItem fileItem, PdfDocumentModel documentData, PageMovingInfo movingInfo, String targetKey, int insertIndex) {
      String itemKey = fileItem.getKey();
      String documentKey = documentData.getDocumentKey();
      String message = this.getResources().getString(R.string.progressing_msg_nav_pageedit_moving);
      this.showProgress(message);
      this.post(new PageMoveRunnable(itemKey, movingInfo, this, message, targetKey, documentData, insertIndex, documentKey, fileItem));
   }

   /**
    * Reports whether the CacheUtils.enabled gate blocks an action and, when it does, sends
    * onPageLimitChanged(null) to the listener. Some callers test the result; others call it only
    * for the notification and return anyway.
    */
   public final boolean checkLockedState() {
      if (CacheUtils.enabled) {
         PageActionListener listener = this.listener;
         if (listener != null) {
            listener.onPageLimitChanged(null);
         }

         return true;
      }

      return false;
   }

   /**
    * Walks only the visible grid positions, deselecting each item's add-page ImageButton and
    * hiding it: outside edit mode every visible one is hidden, and in edit mode only the button on
    * the last adapter item is. Nothing here makes a button visible again. Example: with 10 items
    * in edit mode and positions 6 to 9 visible, only position 9's button is hidden.
    */
   public final void updateAddPageButtons() {
      LinearLayoutManager manager = this.layoutManager;
      Integer firstPosition = manager != null ? manager.findFirstVisibleItemPosition() : null;
      manager = this.layoutManager;
      Integer lastPosition = manager != null ? manager.findLastVisibleItemPosition() : null;

      if (firstPosition != null && lastPosition != null) {
         int position = firstPosition;
         int last = lastPosition;
         if (position <= last) {
            while (true) {
               manager = this.layoutManager;
               View itemView = manager != null ? manager.findViewByPosition(position) : null;

               View addButton = itemView != null ? itemView.findViewById(R.id.id_addpage_btn) : null;
               if (!(addButton instanceof ImageButton)) {
                  addButton = null;
               }

               if (addButton != null) {
                  addButton.setSelected(false);
                  if (editMode) {
                     // in edit mode only the last item's add button is hidden
                     PdfNavigationAdapter adapter = this.adapter;
                     if (adapter != null && position + 1 == adapter.getItemCount()) {
                        addButton.setVisibility(View.INVISIBLE);
                     }
                  } else {
                     addButton.setVisibility(View.INVISIBLE);
                  }
               }

               if (position == last) {
                  return;
               }

               ++position;
            }
         }
      }
   }

   /**
    * Maps a point in this layout's coordinates to the adapter position whose add-page button it
    * hits, or -1. The point is shifted into the recycler's frame, then into each visible item's
    * frame, and tested against the button's hit rect widened on each side by the button's own
    * width plus the neighbouring spacer width, or 6 dp when a spacer is missing. The first visible
    * item that matches wins.
    */
   public final int getPageIndexAt(PointF point) {
      Rect listRect = new Rect();
      GridRecyclerView recyclerView = this.recyclerView;
      if (recyclerView != null) {
         recyclerView.getHitRect(listRect);
      }

      // With no recycler, the rect stays empty, contains fails and the result is -1.
      if (listRect.contains((int) point.x, (int) point.y)) {
         PointF listPoint = new PointF(point.x - listRect.left, point.y - listRect.top);
         LinearLayoutManager manager = this.layoutManager;
         Integer firstPosition = manager != null ? manager.findFirstVisibleItemPosition() : null;
         manager = this.layoutManager;
         Integer lastPosition = manager != null ? manager.findLastVisibleItemPosition() : null;

         if (firstPosition != null && lastPosition != null) {
            int position = firstPosition;
            int last = lastPosition;
            if (position <= last) {
               while (true) {
                  manager = this.layoutManager;
                  View itemView = manager != null ? manager.findViewByPosition(position) : null;

                  if (itemView != null) {
                     Rect itemRect = new Rect();
                     itemView.getHitRect(itemRect);
                     PointF itemPoint = new PointF(listPoint.x - itemRect.left, listPoint.y - itemRect.top);
                     View found = itemView.findViewById(R.id.id_addpage_btn);
                     ImageButton addButton = found instanceof ImageButton ? (ImageButton) found : null;

                     if (addButton != null) {
                        View leftSpace = itemView.findViewById(R.id.id_space1);
                        int leftWidth = leftSpace != null ? leftSpace.getWidth() : (int) (LayoutMetrics.density * 6);

                        View rightSpace = itemView.findViewById(R.id.id_space2);
                        int rightWidth = rightSpace != null ? rightSpace.getWidth() : (int) (LayoutMetrics.density * 6);

                        // widen the add button's hit area by its own width plus the spacing on each side
                        Rect buttonRect = new Rect();
                        addButton.getHitRect(buttonRect);
                        int width = buttonRect.width();
                        // Example: a 20 px button at left 100 with 8 px spacers becomes 72 to 148,
                        // so item x from 72 up to, but not including, 148 counts as a hit.
                        buttonRect.left = buttonRect.left - width - leftWidth;
                        buttonRect.right = buttonRect.right + width + rightWidth;
                        if (buttonRect.contains((int) itemPoint.x, (int) itemPoint.y)) {
                           return position;
                        }
                     }
                  }

                  if (position == last) {
                     return -1;
                  }

                  ++position;
               }
            }
         }
      }

      return -1;
   }

   /**
    * Returns a new String with the same characters as fileKey, or null when no file is loaded.
    */
   public final String getFileItemKey() {
      String fileKey = this.fileKey;
      if (fileKey == null) {
         return null;
      }

      char[] chars = fileKey.toCharArray();
      return new String(chars);
   }

   /**
    * Returns an empty list until onFinishInflate has created the adapter.
    */
   public final List<String> getSelectedPageKeys() {
      PdfNavigationAdapter adapter = this.adapter;
      return adapter != null ? adapter.getSelectedPageKeys() : new ArrayList<>();
   }

   /**
    * Moves the selected pages named in movingInfo into targetKey at insertIndex. When source and
    * target are the same, the pages are reordered through PageReorderRunnable; a different target
    * goes through movePages after a check for recording bookmarks. With the CacheUtils.enabled
    * gate on, only a move within one pinned or special-type file is allowed.
    */
   public final void movePagesToDocument(PageMovingInfo movingInfo, String targetKey, int insertIndex) {
      if (CacheUtils.enabled) {
         // Gate on and a different target: checkLockedState notifies the listener, and the call
         // stops whatever it returns.
         if (!Objects.equals(movingInfo.fileItemKey, targetKey)) {
            this.checkLockedState();
            return;
         }

         // A target key with no item ends the call without any notification.
         FileItem targetItem = DocumentManager.findItemRecursive(targetKey);
         if (targetItem == null) {
            return;
         }

         if (!targetItem.isPinned() && !targetItem.isSpecialType()) {
            this.checkLockedState();
            return;
         }
      }

      // From here on, any missing source key, source item, document key or document data ends the
      // call without feedback.
      String sourceKey = movingInfo.fileItemKey;
      if (sourceKey == null) {
         return;
      }

      FileItem sourceItem = DocumentManager.findItemRecursive(sourceKey);
      if (sourceItem == null) {
         return;
      }

      String documentKey = sourceItem.getDocument();
      if (documentKey == null) {
         return;
      }

      PdfDocumentModel documentData = DocumentManager.findDocumentItem(documentKey);
      if (documentData == null) {
         return;
      }

      // Same file: the reorder runnable gets the document key, and the move confirmation below is
      // skipped.
      if (Objects.equals(sourceKey, targetKey)) {
         String message = this.getResources().getString(R.string.progressing_msg_nav_pageedit_moving);
         this.showProgress(message);
         this.post(new PageReorderRunnable(insertIndex, movingInfo, this, documentKey));
      } else {
         String docKey = sourceItem.getDocument();
         if (docKey != null) {
            List<String> checkPageKeys = movingInfo.selectedPageKeys;
            // Each recording referenced by the source document's playlist is checked for bookmarks
            // on that document; one bookmarked selected page is enough to require confirmation.
            AudioPlaylist playlist = AudioPlaylist.Companion.load(docKey);
            if (playlist != null) {
               ArrayList fileKeys = playlist.refs;
               if (fileKeys != null) {
                  for (String recordingKey : (ArrayList<String>) fileKeys) {
                     RecordingSyncInfo syncInfo = RecordingSyncInfo.SyncFiles.loadInfo(recordingKey, true);
                     if (syncInfo == null) {
                        continue;
                     }

                     Set<String> bookmarkedPages = syncInfo.pageBookmarks.get(docKey);
                     if (bookmarkedPages == null) {
                        continue;
                     }

                     for (String pageKey : bookmarkedPages) {
                        // moving pages that have recording bookmarks needs confirmation
                        if (checkPageKeys.contains(pageKey)) {
                           PageActionListener listener = this.listener;
                           if (listener != null) {
                              // The reset outcome performs the move with the values captured here;
                              // cancel and confirm leave the pages where they are.
                              listener.requestConfirm(new EditCallback() {
                                 @Override
                                 public final void onCancel() {
                                 }

                                 @Override
                                 public final void onConfirm() {
                                 }

                                 @Override
                                 public final void onReset() {
                                    PDFPagesNavigationLayout.this.movePages(sourceItem, documentData, movingInfo, targetKey, insertIndex);
                                 }
                              });
                           }
                           // Returns even with no listener set, so in that case the bookmarked
                           // pages are not moved.
                           return;
                        }
                     }
                  }
               }
            }
         }

         // Reached when no selected page carries a recording bookmark, or when the document key,
         // playlist or its refs are missing.
         this.movePages(sourceItem, documentData, movingInfo, targetKey, insertIndex);
      }
   }

   /**
    * Progress display goes through the listener; with no listener set, nothing is shown or hidden.
    */
   public final void hideProgress() {
      PageActionListener listener = this.listener;
      if (listener != null) {
         listener.hideProgressMessage();
      }
   }

   public final void showProgress(String message) {
      PageActionListener listener = this.listener;
      if (listener != null) {
         listener.showProgressMessage(message);
      }
   }

   /**
    * Forces loadFile with the current key, which rebuilds the adapter and also sets editMode back
    * to false.
    */
   public final void reloadFile() {
      this.loadFile(this.fileKey, true);
   }

   /**
    * Loads a file's pages into the adapter and sets the title, then updates the toolbar. A null
    * key clears the title and the adapter list and skips updateToolbar. An unknown key is replaced
    * by the first root document, or failing that the first flagged item, and the listener gets
    * onFileChanged; if neither exists, the method returns with the unknown key stored and nothing
    * reloaded.
    */
   public final void loadFile(String fileKey, boolean force) {
      if (!force) {
         PdfNavigationAdapter adapter = this.adapter;
         // The adapter's docId is compared with the raw argument, so re-passing the shown key
         // without force does nothing; with no adapter, only a null key is skipped.
         if (Objects.equals(adapter != null ? adapter.docId : null, fileKey)) {
            return;
         }
      }

      this.editMode = false;
      if (fileKey != null) {
         char[] chars = fileKey.toCharArray();
         fileKey = new String(chars);
      }

      this.fileKey = fileKey;
      // Title defaults to empty when the item has no name.
      String title = "";
      if (fileKey == null) {
         TextView titleView = this.titleView;
         if (titleView != null) {
            titleView.setText("");
         }

         PdfNavigationAdapter adapter = this.adapter;
         if (adapter != null) {
            adapter.reloadPages(this.fileKey, this.filterMode);
         }
         return;
      }

      FileItem fileItem = DocumentManager.findItemRecursive(fileKey);
      if (fileItem == null) {
         FileItem fallback = DocumentManager.findFirstRootDocument();
         if (fallback == null) {
            fallback = DocumentManager.findFirstFlaggedItem();
            if (fallback == null) {
               return;
            }
         }

         char[] chars = fallback.getKey().toCharArray();
         // The fallback's key becomes fileKey, so the adapter below loads the fallback's pages.
         String fallbackKey = this.fileKey = new String(chars);
         PageActionListener listener = this.listener;
         if (listener != null) {
            listener.onFileChanged(fallbackKey);
         }
      }

      // The title comes from the item found for the requested key, so after a fallback fileItem is
      // still null and the title is set empty.
      TextView titleView = this.titleView;
      if (titleView != null) {
         if (fileItem != null) {
            String name = fileItem.getName();
            if (name != null) {
               title = name;
            }
         }

         titleView.setText(title);
      }

      PdfNavigationAdapter adapter = this.adapter;
      if (adapter != null) {
         adapter.reloadPages(this.fileKey, this.filterMode);
      }

      this.updateToolbar();
   }

   /**
    * Sets toolbar visibility and texts from editMode, the adapter's selected count and filterMode,
    * then posts PageNavRunnable(this, 0) and refreshes the lock icons. In edit mode with a
    * selection, the title and idle toolset give way to the selected toolset, and the select-all
    * button shows the unselect-all text or the count.
    */
   public final void updateToolbar() {
      if (this.editMode) {
         Button selectAllButton = this.selectAllButton;
         if (selectAllButton != null) {
            selectAllButton.setVisibility(View.VISIBLE);
         }

         ImageButton editingButton = this.editingButton;
         if (editingButton != null) {
            editingButton.setVisibility(View.GONE);
         }

         Button actionButton = this.actionButton;
         if (actionButton != null) {
            actionButton.setText(R.string.done);
         }

         PdfNavigationAdapter adapter = this.adapter;
         // With no adapter the count is 0, which takes the nothing-selected branch.
         int selectedCount = adapter != null ? adapter.getSelectedCount() : 0;

         if (selectedCount > 0) {
            if (this.titleView != null) {
               this.titleView.setVisibility(View.GONE);
            }

            if (this.unselectedToolset != null) {
               this.unselectedToolset.setVisibility(View.GONE);
            }

            if (this.selectedToolset != null) {
               this.selectedToolset.setVisibility(View.VISIBLE);
            }

            if (this.selectAllButton != null) {
               this.selectAllButton.setCompoundDrawables(AppResources.navUnselectedAllIcon, null, null, null);
            }

            adapter = this.adapter;
            // Example: 10 of 10 selected shows the unselect-all text, while 3 of 10 formats
            // folderItemCountFormat with 3.
            if (adapter != null && adapter.getItemCount() == selectedCount) {
               if (this.selectAllButton != null) {
                  this.selectAllButton.setText(R.string.nav_page_unselectall);
               }
            } else {
               String countText = String.format(AppResources.folderItemCountFormat, selectedCount);
               if (this.selectAllButton != null) {
                  this.selectAllButton.setText(countText);
               }
            }
         } else {
            if (this.titleView != null) {
               this.titleView.setVisibility(View.VISIBLE);
            }

            if (this.unselectedToolset != null) {
               this.unselectedToolset.setVisibility(View.VISIBLE);
            }

            if (this.selectedToolset != null) {
               this.selectedToolset.setVisibility(View.GONE);
            }

            if (this.selectAllButton != null) {
               this.selectAllButton.setCompoundDrawables(AppResources.navPagesCheckEmptyIcon, null, null, null);
            }

            if (this.selectAllButton != null) {
               this.selectAllButton.setText(R.string.nav_page_selectall);
            }
         }

         // Move and share are only adjusted in edit mode; outside it they keep whatever visibility
         // they last had.
         View found = this.findViewById(R.id.id_page_move);
         View moveButton = found instanceof ImageButton ? found : null;

         found = this.findViewById(R.id.id_page_share);
         View shareButton = found instanceof ImageButton ? found : null;

         // pages of copyright-restricted documents cannot be moved
         String fileKey = this.fileKey;
         boolean canMove;
         if (fileKey != null) {
            FileItem fileItem = DocumentManager.findItemRecursive(fileKey);
            DocumentModel documentModel = fileItem != null ? fileItem.getDocumentObject() : null;
            if (documentModel != null) {
               PageFlags flags = CopyrightRegistry.settingsFor(documentModel.getCopyright());
               canMove = !(flags != null && flags.disableExportImport);
            } else {
               canMove = true;
            }
         } else {
            canMove = true;
         }

         if (moveButton != null) {
            moveButton.setVisibility(canMove ? View.VISIBLE : View.GONE);
         }

         if (shareButton != null) {
            // sharing exports the pages too
            shareButton.setVisibility(canMove ? View.VISIBLE : View.GONE);
         }
      } else {
         if (this.titleView != null) {
            this.titleView.setVisibility(View.VISIBLE);
         }

         if (this.unselectedToolset != null) {
            this.unselectedToolset.setVisibility(View.VISIBLE);
         }

         if (this.selectedToolset != null) {
            this.selectedToolset.setVisibility(View.GONE);
         }

         if (this.selectAllButton != null) {
            this.selectAllButton.setVisibility(View.GONE);
         }

         if (this.editingButton != null) {
            this.editingButton.setVisibility(View.VISIBLE);
         }

         if (this.actionButton != null) {
            this.actionButton.setText(R.string.close);
         }
      }

      View found = this.findViewById(R.id.id_pagefilter_all);
      View filterAllButton = found instanceof Button ? found : null;

      found = this.findViewById(R.id.id_pagefilter_annotated);
      View filterAnnotatedButton = found instanceof Button ? found : null;

      // Any mode other than All selects the annotated filter button.
      switch (this.filterMode) {
         case All:
            if (filterAllButton != null) {
               filterAllButton.setSelected(true);
            }

            if (filterAnnotatedButton != null) {
               filterAnnotatedButton.setSelected(false);
            }
            break;
         default:
            if (filterAllButton != null) {
               filterAllButton.setSelected(false);
            }

            if (filterAnnotatedButton != null) {
               filterAnnotatedButton.setSelected(true);
            }
            break;
      }

      this.post(new PageNavRunnable(this, 0));
      this.updateLockIcons();
   }

   /**
    * Keeps the title clear of the toolbar buttons. If the measured text plus 8 dp fits in the
    * width left after reserving the larger side's space on both sides, the padding is removed;
    * otherwise the title is padded with the actual left and right reserves. In edit mode this runs
    * only when nothing is selected, the case in which updateToolbar shows the title.
    */
   public final void updateTitlePadding() {
      float density = LayoutMetrics.density;
      int leftReserve = (int) (70 * density);
      int buttonMargin = (int) (density * 26);
      Paint paint = new Paint();
      TextView titleView = this.titleView;
      if (titleView != null) {
         paint.setTextSize(titleView.getTextSize());
      }

      titleView = this.titleView;
      CharSequence text;
      String title;
      if (titleView == null || (text = titleView.getText()) == null || (title = text.toString()) == null) {
         title = "";
      }

      // The text is measured with a fresh Paint at the title's text size, so font and style are
      // not taken into account.
      float textWidth = 8.0F * LayoutMetrics.density + paint.measureText(title);
      if (this.editMode) {
         PdfNavigationAdapter adapter = this.adapter;
         if (adapter == null || adapter.getSelectedCount() <= 0) {
            Button actionButton = this.actionButton;
            // A missing action button is taken as 80 dp wide and a missing select-all button as
            // 150 dp; an unmeasured button counts as 0.
            int actionWidth = actionButton != null ? actionButton.getWidth() : (int) (LayoutMetrics.density * 80);
            Button selectAllButton = this.selectAllButton;
            int leftPadding = leftReserve + (selectAllButton != null ? selectAllButton.getWidth() : (int) (LayoutMetrics.density * 150));
            int rightPadding = actionWidth + buttonMargin;
            int max = Math.max(leftPadding, rightPadding);
            if (textWidth < this.getWidth() - max * 2) {
               if (this.titleView != null) {
                  this.titleView.setPadding(0, 0, 0, 0);
               }
            } else {
               if (this.titleView != null) {
                  this.titleView.setPadding(leftPadding, 0, rightPadding, 0);
               }
            }

            if (this.titleView != null) {
               this.titleView.requestLayout();
            }
         }
      } else {
         float currentDensity = LayoutMetrics.density;
         Button actionButton = this.actionButton;
         // Example at density 2: leftReserve is 140 and the right side is 160 + 52 + 104 = 316 for
         // a 160 px action button. In a 1000 px layout, 1000 − 632 = 368 px remain, so a 300 px
         // title (316 with the 8 dp) gets no padding, while a 400 px one is padded 140 and 316.
         int rightPadding = (actionButton != null ? actionButton.getWidth() : (int) (currentDensity * 80)) + buttonMargin + (int) (52 * currentDensity);
         int max = Math.max(leftReserve, rightPadding);
         if (textWidth < this.getWidth() - max * 2) {
            if (this.titleView != null) {
               this.titleView.setPadding(0, 0, 0, 0);
            }
         } else {
            if (this.titleView != null) {
               this.titleView.setPadding(leftReserve, 0, rightPadding, 0);
            }
         }

         if (this.titleView != null) {
            this.titleView.requestLayout();
         }
      }

      this.requestLayout();
      this.invalidate();
   }

   /**
    * With the CacheUtils.enabled gate on, all four lock badges are shown, except trash for a
    * pinned or special-type file; with the gate off, all are hidden. Missing views are skipped.
    */
   public final void updateLockIcons() {
      View moveLock = this.findViewById(R.id.id_page_move_lock);
      View duplicateLock = this.findViewById(R.id.id_page_duplicate_lock);
      View clipboardLock = this.findViewById(R.id.id_page_clipboard_lock);
      View trashLock = this.findViewById(R.id.id_page_trash_lock);

      if (CacheUtils.enabled) {
         if (moveLock != null) {
            moveLock.setVisibility(View.VISIBLE);
         }

         if (duplicateLock != null) {
            duplicateLock.setVisibility(View.VISIBLE);
         }

         if (clipboardLock != null) {
            clipboardLock.setVisibility(View.VISIBLE);
         }

         if (trashLock != null) {
            trashLock.setVisibility(View.VISIBLE);
         }

         String fileItemKey = this.getFileItemKey();
         if (fileItemKey != null) {
            FileItem fileItem = DocumentManager.findItemRecursive(fileItemKey);
            // The trash exemption uses the same pinned-or-special test as openPage and
            // movePagesToDocument.
            if ((fileItem != null && fileItem.isPinned() || fileItem != null && fileItem.isSpecialType()) && trashLock != null) {
               trashLock.setVisibility(View.GONE);
            }
         }
      } else {
         if (moveLock != null) {
            moveLock.setVisibility(View.GONE);
         }

         if (duplicateLock != null) {
            duplicateLock.setVisibility(View.GONE);
         }

         if (clipboardLock != null) {
            clipboardLock.setVisibility(View.GONE);
         }

         if (trashLock != null) {
            trashLock.setVisibility(View.GONE);
         }
      }
   }

   /**
    * The refresh runs as a PageNavRefreshRunnable 200 ms after the configuration change arrives,
    * not immediately.
    */
   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      this.postDelayed(new PageNavRefreshRunnable(this, 0), 200L);
   }

   /**
    * Wires the child views once inflation is done. It looks up buttons by id, treating a missing
    * or differently typed view as absent, and attaches listeners whose integer argument picks the
    * action. It then builds the grid layout manager, the adapter with its callbacks and the drag
    * selection, and finally posts PageNavRunnable(this, 1). Fields set here, such as titleView,
    * recyclerView, adapter and the buttons, stay null until it runs, and the rest of the class
    * null-checks them.
    */
   @Override
   public final void onFinishInflate() {
      super.onFinishInflate();
      View found = this.findViewById(R.id.id_page_move);
      ImageButton moveButton = found instanceof ImageButton ? (ImageButton) found : null;
      if (moveButton != null) {
         moveButton.setOnClickListener(new PageNavClickListener(this, 0));
      }

      found = this.findViewById(R.id.id_page_duplicate);
      ImageButton duplicateButton = found instanceof ImageButton ? (ImageButton) found : null;
      if (duplicateButton != null) {
         duplicateButton.setOnClickListener(new PageNavClickListener(this, 1));
      }

      found = this.findViewById(R.id.id_page_clipboard);
      ImageButton clipboardButton = found instanceof ImageButton ? (ImageButton) found : null;
      if (clipboardButton != null) {
         clipboardButton.setOnClickListener(new PageEditClickListener(this, 1));
      }

      found = this.findViewById(R.id.id_page_trash);
      ImageButton trashButton = found instanceof ImageButton ? (ImageButton) found : null;
      if (trashButton != null) {
         trashButton.setOnClickListener(new PageNavToggleListener(this, 1));
      }

      found = this.findViewById(R.id.id_page_share);
      ImageButton shareButton = found instanceof ImageButton ? (ImageButton) found : null;
      if (shareButton != null) {
         shareButton.setOnClickListener(new PageNavActionListener(this, 0));
      }

      if (shareButton != null) {
         // Share starts hidden; updateToolbar shows it only in edit mode when moving is allowed.
         shareButton.setVisibility(View.GONE);
      }

      found = this.findViewById(R.id.id_pagefilter_all);
      Button filterAllButton = found instanceof Button ? (Button) found : null;
      if (filterAllButton != null) {
         filterAllButton.setOnClickListener(new PageNavClickListener(this, 2));
      }

      found = this.findViewById(R.id.id_pagefilter_annotated);
      Button filterAnnotatedButton = found instanceof Button ? (Button) found : null;
      if (filterAnnotatedButton != null) {
         filterAnnotatedButton.setOnClickListener(new PageEditClickListener(this, 2));
      }

      this.unselectedToolset = this.findViewById(R.id.id_toolset_unsel);
      this.selectedToolset = this.findViewById(R.id.id_toolset_selected);

      found = this.findViewById(R.id.id_back_to_filenav);
      ImageButton backButton = found instanceof ImageButton ? (ImageButton) found : null;
      if (backButton != null) {
         backButton.setOnClickListener(new MultiActionClickListener(backButton, 1, this));
      }

      found = this.findViewById(R.id.id_slide_toggle_btn);
      ImageButton toggleButton = found instanceof ImageButton ? (ImageButton) found : null;
      this.slideToggleButton = toggleButton;
      if (toggleButton != null) {
         toggleButton.setOnClickListener(new PageNavActionListener(this, 1));
      }

      // Compact layouts get the back button and other layouts the slide toggle, never both.
      if (LayoutMetrics.isCompactLayout()) {
         if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
         }

         if (this.slideToggleButton != null) {
            this.slideToggleButton.setVisibility(View.GONE);
         }
      } else {
         if (backButton != null) {
            backButton.setVisibility(View.GONE);
         }

         if (this.slideToggleButton != null) {
            this.slideToggleButton.setVisibility(View.VISIBLE);
         }
      }

      found = this.findViewById(R.id.id_allselect_helper_btn);
      Button allSelectButton = found instanceof Button ? (Button) found : null;
      this.selectAllButton = allSelectButton;
      if (allSelectButton != null) {
         allSelectButton.setOnClickListener(new PageNavClickListener(this, 3));
      }

      found = this.findViewById(R.id.id_doctitle_view);
      this.titleView = found instanceof TextView ? (TextView) found : null;

      found = this.findViewById(R.id.id_page_recyclerview);
      GridRecyclerView gridView = found instanceof GridRecyclerView ? (GridRecyclerView) found : null;
      this.recyclerView = gridView;
      float thumbWidth = AppResources.navigationPdfItemThumbWidth;
      float itemPadding = AppResources.navigationPdfItemPadding;
      if (gridView != null) {
         // Each grid column is sized to fit a thumbnail, its add-page button and the item padding.
         gridView.setGridItemWidth(thumbWidth + AppResources.navigationPdfItemAddBtnWidth + itemPadding);
      }

      this.getContext();
      // Starts with one span; the span listener below runs when GridRecyclerView reports a new
      // count.
      this.layoutManager = new GridLayoutManager(getContext(), 1);
      Context context = this.getContext();
      PdfNavigationAdapter navigationAdapter = new PdfNavigationAdapter(context, this.layoutManager);
      this.adapter = navigationAdapter;
      // Adapter callbacks. onItemClick enters edit mode and reports a long press with the current
      // selection. onVisiblePageRect offers a paste of copied pages or opens the page.
      // onCheckChanged refreshes the toolbar in edit mode and otherwise reports a plain page
      // click.
      navigationAdapter.listener = new PdfNavigationAdapter.NavPageActionListener() {
         @Override
         public final boolean onItemClick(View view, String documentKey, String pageKey) {
            PDFPagesNavigationLayout layout = PDFPagesNavigationLayout.this;
            // Edit mode is switched on even when view is null and false is returned.
            if (!layout.editMode) {
               layout.setEditMode(true);
            }

            if (view == null) {
               return false;
            }

            PdfNavigationAdapter adapter = layout.adapter;
            // The selection is read after edit mode is entered, so it reflects the adapter's state
            // at that moment.
            ArrayList selectedKeys = adapter != null ? adapter.getSelectedPageKeys() : new ArrayList<>();
            PageActionListener listener = layout.listener;
            if (listener != null) {
               listener.onItemLongPress(view, documentKey, selectedKeys);
            }

            return true;
         }

         @Override
         public final void onVisiblePageRect(String documentKey, int pageIndex, Rect rect) {
            // pages copied from a copyright-restricted document cannot be pasted elsewhere
            BooleanRef restricted = new BooleanRef();
            // Restriction applies only when the copied pages come from a different document whose
            // data has a loaded document; copies within the tapped document are never restricted.
            String activeDocKey = DocumentKeys.docKey;
            if (activeDocKey != null && !Objects.equals(activeDocKey, documentKey)) {
               PdfDocumentModel documentData = DocumentManager.findDocumentItem(activeDocKey);
               if ((documentData != null ? documentData.document : null) != null) {
                  PageFlags flags = CopyrightRegistry.settingsFor(DocumentKeys.subKey);
                  restricted.element = flags != null && flags.disableExportImport;
               }
            }

            String copiedDocKey = DocumentKeys.docKey;
            PDFPagesNavigationLayout layout = PDFPagesNavigationLayout.this;
            // With copied page keys and no restriction, the listener shows a range prompt whose
            // callback pastes or opens. Otherwise the page is opened directly, and that includes a
            // pending restricted copy; with no listener, nothing happens.
            if (copiedDocKey != null && !DocumentKeys.pageKeys.isEmpty() && !restricted.element) {
               PageActionListener listener = layout.listener;
               if (listener != null) {
                  listener.showRangeConfirm(rect, new SelectionActionCallback(layout, documentKey, pageIndex, activeDocKey, restricted));
               }
            } else {
               PDFPagesNavigationLayout.openPage(pageIndex, layout, documentKey);
            }
         }

         @Override
         public final void onCheckChanged(String documentKey, String pageKey) {
            PDFPagesNavigationLayout layout = PDFPagesNavigationLayout.this;
            // In edit mode a check change only refreshes the toolbar counts; it is never reported
            // as a page click.
            if (layout.editMode) {
               layout.updateToolbar();
            } else {
               PageActionListener listener = layout.listener;
               if (listener != null) {
                  listener.onPageClicked(documentKey, pageKey);
               }
            }
         }
      };

      if (this.recyclerView != null) {
         this.recyclerView.setAdapter(navigationAdapter);
      }

      if (this.recyclerView != null) {
         this.recyclerView.setLayoutManager(this.layoutManager);
      }

      if (this.recyclerView != null) {
         // The item spacing is half the room a grid cell has left after thumbnail, padding and add
         // button, clamped at 0. Example: width 1000 with 4 spans gives 250 per cell, and with
         // content of 150 + 10 + 30 the spacing is (250 − 190) / 2 = 30.
         this.recyclerView.setOnUpdateGridSpanCountListener(new GridRecyclerView.GridSpanCountListener() {
            @Override
            public final void onSpanCountUpdated(int width, int spanCount) {
               // half of the space left in a grid cell after the item content
               int spacing = Math.max(0, (int) (((int) ((float) width / spanCount) - AppResources.navigationPdfItemThumbWidth - AppResources.navigationPdfItemPadding - AppResources.navigationPdfItemAddBtnWidth) / 2.0F));
               PdfNavigationAdapter adapter = PDFPagesNavigationLayout.this.adapter;
               if (adapter != null) {
                  adapter.itemWidth = spacing;
               }
            }
         });
      }

      // Drag-selection callbacks: onSelectRange sets selected on every existing item from from to
      // to inclusive and refreshes the toolbar, and getSelection returns the positions currently
      // selected.
      PdfSelectionListener.SelectionCallback selectionCallback = new PdfSelectionListener.SelectionCallback() {
         @Override
         public final void onSelectRange(int from, int to, boolean selected) {
            PDFPagesNavigationLayout layout = PDFPagesNavigationLayout.this;
            PdfNavigationAdapter adapter = layout.adapter;
            if (from <= to) {
               int index = from;
               while (true) {
                  // getOrNull skips positions past the item list, but they are still notified; the
                  // adapter is used without a null check because it was created above.
                  PageItem item = (PageItem) CollectionsKt.getOrNull(adapter.items, index);
                  if (item != null) {
                     item.selected = selected;
                  }

                  adapter.notifyItemChanged(index);
                  if (index == to) {
                     break;
                  }

                  ++index;
               }
            }

            // Example: from 2 to 5 marks positions 2, 3, 4 and 5 and notifies 4 items starting at
            // 2.
            adapter.notifyItemRangeChanged(from, to - from + 1);
            layout.updateToolbar();
         }

         @Override
         public final ArrayList getSelection() {
            PdfNavigationAdapter adapter = PDFPagesNavigationLayout.this.adapter;
            ArrayList selection = new ArrayList<>();
            // positions in the grid, the same numbers onSelectRange receives
            for (int position = 0; position < adapter.items.size(); position++) {
               // Positions index adapter.items directly, matching the numbers onSelectRange
               // receives.
               if (adapter.items.get(position).selected) {
                  selection.add(Integer.valueOf(position));
               }
            }

            return selection;
         }
      };
      PdfSelectionListener handler = new PdfSelectionListener(selectionCallback);
      handler.startMode = PdfSelectionListener.StartMode.FirstItemDependent;
      this.selectionHandler = handler;

      // The touch listener gets the adapter and the selection handler; with no recycler it is
      // never attached, so drag selection is off.
      PdfDragSelectTouchListener touchListener = new PdfDragSelectTouchListener(this.adapter);
      touchListener.listener = this.selectionHandler;
      if (this.recyclerView != null) {
         this.recyclerView.addOnItemTouchListener(touchListener);
      }

      found = this.findViewById(R.id.id_page_editing_btn);
      ImageButton editButton = found instanceof ImageButton ? (ImageButton) found : null;
      this.editingButton = editButton;
      if (editButton != null) {
         editButton.setOnClickListener(new PageEditClickListener(this, 0));
      }

      found = this.findViewById(R.id.id_doaction_btn);
      Button doActionButton = found instanceof Button ? (Button) found : null;
      this.actionButton = doActionButton;
      if (doActionButton != null) {
         doActionButton.setOnClickListener(new PageNavToggleListener(this, 0));
      }

      // Posted, so it runs in a later pass of the message loop after inflation finishes.
      this.post(new PageNavRunnable(this, 1));
   }

   /**
    * A repeat of the current mode is ignored. Otherwise the toolbar is updated first, then the
    * adapter's selectionMode is flipped and every item is rebound.
    */
   public final void setEditMode(boolean editMode) {
      if (editMode == this.editMode) {
         return;
      }

      this.editMode = editMode;
      this.updateToolbar();
      PdfNavigationAdapter adapter = this.adapter;
      if (adapter != null) {
         adapter.selectionMode = editMode;
         adapter.notifyDataSetChanged();
      }
   }

   public final void setPageActionListener(PageActionListener listener) {
      this.listener = listener;
   }

   /**
    * Settings-event entry that moves the selected pages to targetKey with insertIndex equal to the
    * target's page count, which places them after its last page. Example: a 12-page target gets
    * insertIndex 12. It is ignored for a null key, an empty selection, or a target that is missing
    * or not a document.
    */
   @Override
   public final void onMessage(String targetKey) {
      if (targetKey == null) {
         return;
      }

      PdfNavigationAdapter adapter = this.adapter;
      List keys;
      if (adapter != null) {
         keys = adapter.getSelectedPageKeys();
      } else {
         keys = new ArrayList<>();
      }

      if (keys.isEmpty()) {
         return;
      }

      FileItem targetItem = DocumentManager.findItemRecursive(targetKey);
      if (targetItem == null) {
         return;
      }

      if (!targetItem.isDocument()) {
         return;
      }

      PageMovingInfo movingInfo = new PageMovingInfo(this.fileKey, keys);
      // A new PdfDocumentModel is built from the target item only to read its page count.
      int pageCount = new PdfDocumentModel(targetItem).getPageCount();
      this.movePagesToDocument(movingInfo, targetItem.getKey(), pageCount);
   }

   /**
    * Host callbacks for what the panel does not do itself: progress messages, confirmations, edit
    * and selection events, file changes and page-limit notices.
    */
   public interface PageActionListener {
      void onEditStarted();

      void onEditFinished();

      PageMovingInfo getPendingMove();

      void onItemLongPress(View view, String documentKey, ArrayList selectedPageKeys);

      void showProgressMessage(String message);

      void onPagesMoved(List<String> pageKeys);

      void onFileChanged(String fileKey);

      void requestConfirm(EditCallback callback);

      void hideProgressMessage();

      void onEditCancelled();

      void onPageLimitChanged(CacheUtils item);

      void onEditModeExited();

      void onDoAction();

      void showRangeConfirm(Rect pageRect, SelectionActionCallback callback);

      void onAllSelected();

      void onPageClicked(String documentKey, String pageKey);

      void confirmAction(String type, EditCallback callback);

      void onPageExported(SettingItem item);

      void onDialogRequested(HideProgressCallback callback);

      void onDocumentRequested(String key);
   }
}
