/*
 * Shows the menu for a selected object and sets which entries apply. showForSelection hides the
 * container as INVISIBLE, sets flags on the child PopupObjectMenuLayout from the selection's
 * content type and MultipleObjectSelectionInfo, and then shows or hides the pen color edit, text
 * edit, crop and filter sections. A runnable posted 100 ms later places the menu from the
 * selection rectangle and offset. The action listener is kept here and passed to the child both on
 * inflation and on later setActionListener calls, so the two may come in either order.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupmenu;

import app.annotation.MultipleObjectSelectionInfo;
import app.copyright.ItemKind;
import app.pdftext.AnnotationBase;
import app.writing.popup.ObjectMenuActionListener;
import app.writing.popup.ObjectMenuPositionRunnable;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.activity.TaskRunnable;

import color.picker.RecentColorSet;

import com.belvirix.flexcilnote.dmc.R;

import java.util.List;
import java.util.Set;

/**
 * 객체 선택 메뉴 컨테이너 레이아웃
 * FrameLayout으로 구현하여 자식 뷰들을 관리
 */
public final class PopupObjectMenuContainerLayout extends FrameLayout {

    /**
     * Passed down to objectMenuLayout; may still be null when inflation finishes.
     */
    public ObjectMenuActionListener actionListener;
    /**
     * Null when the inflated layout has no id_popup_objectselectionmenu_layout view of that type;
     * showForSelection then skips all menu setup but still posts the positioning runnable.
     */
    public PopupObjectMenuLayout objectMenuLayout;

    public PopupObjectMenuContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The dimension is looked up but its value is not kept
        getContext().getResources().getDimension(R.dimen.popup_textmenu_height);
    }

    /**
     * Animated path fades alpha to 0 over 150 ms with an accelerating curve; the immediate path
     * sets GONE and leaves alpha unchanged.
     */
    public final void dismiss(boolean animate) {
        if (animate) {
            animate().
                    alpha(0f).
                    setDuration(150).
                    withEndAction(new TaskRunnable(20, this)).
                    setInterpolator(new AccelerateInterpolator()).
                    start();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 선택 영역에 맞게 메뉴를 표시하는 메서드
     */
    public final void showForSelection(RectF selRect, int offset, AnnotationBase.ContentType selectionObjectType, MultipleObjectSelectionInfo selectionInfo) {
        // INVISIBLE, unlike GONE, keeps the view measured and laid out, so its size can be used
        // when the delayed runnable runs; this method itself never sets VISIBLE.
        setVisibility(View.INVISIBLE);

        // 메뉴 준비
        PopupObjectMenuLayout menuLayout = this.objectMenuLayout;
        if (menuLayout != null) {
            // Reset on every call so that only a textbox selection hides the copy lock badge in
            // updateLockIcons below.
            menuLayout.copyHidden = false;

            // Every section starts hidden, so any content type not matched below shows none of the
            // optional sections.
            boolean cropVisible = false;
            boolean textEditVisible = false;
            boolean enabledFilter = false;
            boolean formatEdit = false;
            // Menu entries depend on the kind of selection.
            if (selectionObjectType == AnnotationBase.ContentType.IMAGE_OBJECT) {
                cropVisible = true;
            } else if (selectionObjectType == AnnotationBase.ContentType.TEXTBOX_OBJECT) {
                menuLayout.copyHidden = true;
                textEditVisible = true;
            } else if (selectionObjectType == AnnotationBase.ContentType.MULTIPLE_OBJECT) {
                List<ItemKind> objectTypes = selectionInfo != null ? selectionInfo.containObjectTypes : null;
                formatEdit = objectTypes != null
                        && (objectTypes.contains(ItemKind.drawingBallPen) || objectTypes.contains(ItemKind.drawingHighlighter));
                // True only when the list holds exactly one entry, a highlighter; for example,
                // highlighter plus ball pen gives false.
                menuLayout.highlighterOnly = objectTypes != null && objectTypes.size() == 1
                        && objectTypes.contains(ItemKind.drawingHighlighter);
                Integer basePathColor = selectionInfo != null ? selectionInfo.basePathColor : null;
                // Falls back to the first recent color when the selection has no base path color;
                // the value is later passed to the color picker.
                menuLayout.selectionColor = basePathColor != null ? basePathColor : RecentColorSet.instance.getColor(0);
            } else if (selectionObjectType == AnnotationBase.ContentType.MULTIPLE_OBJECT_MIXEDTYPE) {
                // Each && stops early, so filteringObjectTypes and containObjectTypes are only
                // read when selectionInfo is non-null and exactly one object is active.
                cropVisible = selectionInfo != null && selectionInfo.activeObjectCount == 1
                        && selectionInfo.filteringObjectTypes.contains(20)
                        && selectionInfo.containObjectTypes.contains(ItemKind.imageFile);
                textEditVisible = selectionInfo != null && selectionInfo.activeObjectCount == 1
                        && selectionInfo.filteringObjectTypes.contains(30)
                        && selectionInfo.containObjectTypes.contains(ItemKind.textbox);

                List<ItemKind> objectTypes = selectionInfo != null ? selectionInfo.containObjectTypes : null;
                boolean hasPenOrHighlighter = objectTypes != null
                        && (objectTypes.contains(ItemKind.drawingBallPen) || objectTypes.contains(ItemKind.drawingHighlighter));
                boolean hasImageOrText;
                boolean highlighterOnly;
                // With filtering on, the filter set decides instead of the contained kinds; for
                // example, a filter set of {2} gives highlighterOnly true and hasImageOrText
                // false.
                if (selectionInfo != null && selectionInfo.useFiltering) {
                    Set<Integer> filterTypes = selectionInfo.filteringObjectTypes;
                    hasImageOrText = filterTypes.contains(20) || filterTypes.contains(30);
                    highlighterOnly = filterTypes.size() == 1 && filterTypes.contains(2);
                } else {
                    hasImageOrText = objectTypes != null
                            && (objectTypes.contains(ItemKind.imageFile) || objectTypes.contains(ItemKind.textbox));
                    highlighterOnly = objectTypes != null && objectTypes.size() == 1
                            && objectTypes.contains(ItemKind.drawingHighlighter);
                }
                // Example without filtering: contained kinds ball pen and imageFile give
                // hasPenOrHighlighter true and hasImageOrText true, so formatEdit is false and the
                // pen color edit stays hidden.
                formatEdit = hasPenOrHighlighter && !hasImageOrText;
                menuLayout.highlighterOnly = highlighterOnly && !hasImageOrText;
                Integer basePathColor = selectionInfo != null ? selectionInfo.basePathColor : null;
                menuLayout.selectionColor = basePathColor != null ? basePathColor : RecentColorSet.instance.getColor(0);

                // Filter chips start hidden; they only appear for kinds present in the selection,
                // and only when filtering is on.
                boolean penFilterVisible = false;
                boolean highlighterFilterVisible = false;
                boolean imageFilterVisible = false;
                boolean textFilterVisible = false;
                if (selectionInfo != null && selectionInfo.useFiltering) {
                    // Depends on the ItemKind declaration order: ordinals 0, 1, 4 and 5 turn on
                    // the pen, highlighter, image and text chips, so reordering that enum changes
                    // which chips appear.
                    for (ItemKind kind : selectionInfo.containObjectTypes) {
                        int kindOrdinal = kind.ordinal();
                        if (kindOrdinal == 0) {
                            penFilterVisible = true;
                        } else if (kindOrdinal == 1) {
                            highlighterFilterVisible = true;
                        } else if (kindOrdinal == 4) {
                            imageFilterVisible = true;
                        } else if (kindOrdinal == 5) {
                            textFilterVisible = true;
                        }
                    }
                    // Selected state follows the filter set: pen with 1, highlighter with 2, image
                    // with 20, text with 30.
                    Set<Integer> filterTypes = selectionInfo.filteringObjectTypes;
                    if (menuLayout.filterPen != null) {
                        menuLayout.filterPen.setSelected(filterTypes.contains(1));
                    }
                    if (menuLayout.filterHighlighter != null) {
                        menuLayout.filterHighlighter.setSelected(filterTypes.contains(2));
                    }
                    if (menuLayout.filterImage != null) {
                        menuLayout.filterImage.setSelected(filterTypes.contains(20));
                    }
                    if (menuLayout.filterText != null) {
                        menuLayout.filterText.setSelected(filterTypes.contains(30));
                    }
                }
                // Runs whether or not filtering is on; without filtering all four chips go GONE
                // while filteringLayout itself stays visible.
                if (menuLayout.filterPen != null) {
                    menuLayout.filterPen.setVisibility(penFilterVisible ? View.VISIBLE : View.GONE);
                }
                if (menuLayout.filterHighlighter != null) {
                    menuLayout.filterHighlighter.setVisibility(highlighterFilterVisible ? View.VISIBLE : View.GONE);
                }
                if (menuLayout.filterImage != null) {
                    menuLayout.filterImage.setVisibility(imageFilterVisible ? View.VISIBLE : View.GONE);
                }
                if (menuLayout.filterText != null) {
                    menuLayout.filterText.setVisibility(textFilterVisible ? View.VISIBLE : View.GONE);
                }
                // Only this branch turns on the filtering row.
                enabledFilter = true;
            }


            View penEditView = menuLayout.penColorEditLayout;
            if (penEditView != null) {
                penEditView.setVisibility(formatEdit ? View.VISIBLE : View.GONE);
            }
            // Color buttons are bound only when the pen color edit section is shown.
            if (formatEdit) {
                PopupPenColorEditMenuLayout penColorEdit = menuLayout.penColorEditLayout;
                if (penColorEdit != null) {
                    penColorEdit.bindColorButtons();
                }
            }

            View textEditContainer = menuLayout.textEditContainer;
            if (textEditContainer != null) {
                textEditContainer.setVisibility(textEditVisible ? View.VISIBLE : View.GONE);
            }

            View cropContainer = menuLayout.cropContainer;
            if (cropContainer != null) {
                cropContainer.setVisibility(cropVisible ? View.VISIBLE : View.GONE);
            }

            View filteringLayout = menuLayout.filteringLayout;
            if (filteringLayout != null) {
                filteringLayout.setVisibility(enabledFilter ? View.VISIBLE : View.GONE);
            }

            // Must come after copyHidden is set above, since the copy lock badge depends on it.
            menuLayout.updateLockIcons();
        }

        // 100ms 후에 정확한 위치 잡기
        postDelayed(new ObjectMenuPositionRunnable(this, selRect, offset), 100L);
    }

    /**
     * If setActionListener was called before inflation finished, the stored listener reaches the
     * child here.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Find the menu layout and pass the action listener on
        View layoutTag = findViewById(R.id.id_popup_objectselectionmenu_layout);
        this.objectMenuLayout =
                (layoutTag instanceof PopupObjectMenuLayout)
                        ? (PopupObjectMenuLayout) layoutTag
                        : null;
        if (this.objectMenuLayout != null) {
            this.objectMenuLayout.setActionListener(actionListener);
        }
    }

    /**
     * If the child already exists it gets the listener at once; otherwise onFinishInflate passes
     * it on later.
     */
    public final void setActionListener(ObjectMenuActionListener listener) {
        this.actionListener = listener;
        if (this.objectMenuLayout != null) {
            this.objectMenuLayout.setActionListener(listener);
        }
    }
}
