/*
 * Callback through which annotation code asks its host to read or set a color and check undo
 * state. It also lets the code attach a page-scroll listener, select or update annotations by key,
 * and show, move or hide popups, menus, anchors, labels, dialogs and a color picker, each placed
 * against a screen Rect.
 */
package app.writing.callbacks;

import android.graphics.Rect;

import app.editor.text.EditTextSelectionManager;

import app.modal.ResultCallback;

import app.picker.PickerCallback;

import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.CustomColorChangeLayout;

/*
    批注操作回调
 */
public interface AnnotationPopupCallback {

    /**
     * The return type is a boxed Integer, so an implementation may answer null.
     */
    public Integer getColor();


    public boolean canUndo();


    public void setMode(EditTextSelectionManager.EditStyleInfo info);

    public void setTitles(String title1, String title2);

    public void setListener(int renderId, ScrollToPageListener listener1);

    public void setEnabled(boolean actionMode);

    public void setColor(int color);

    public void selectKey(String key);

    public void setupPdfNavigation(String fileItemKey, String pageKey, boolean openCurrentPage);

    /**
     * The outcome comes back through callback, not as a return value.
     */
    public void updateAnnotation(String pageKey, String annoKey, boolean actionMode, ResultCallback callback);

    public void showAt(Rect rect);

    public void showMenu(Rect rect);

    public void showAnchor(Rect rect);

    public void showDialog(Rect rect, boolean actionMode, WritingTabCallback callback);

    public void showLabel(Rect rect, String title);

    public void showBounds(Rect rect);

    public void moveTo(int action, Rect rect);

    public void hidePopup(Rect rect);

    public void showPopup(Rect rect, PickerCallback callback);

    public void showColorPicker(Rect rect, int color,
                                boolean strokeVisible, float strokeWidth,
                                boolean useOpacity, BallonPopupContainer.Position position,
                                CustomColorChangeLayout.StrokeChangeListener listener);
}
