/*
 * Tracks the one AnnotationTextBox being edited through a weak reference held in static state,
 * registers itself as that box's selection listener, and forwards cursor, selection-clear and
 * translate events to a single static EditTextListener. setEditText binds a box and releases the
 * previous one. attachActionModeCallback then installs a TextActionModeCallback on the bound box.
 * The static queries read the same weak reference, so they return empty or false once the box is
 * unbound or collected. EditStyleInfo is a separate value pairing a TextStyle with a page width.
 */
package app.editor.text;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

import app.constants.LayoutMetrics;

import app.richtext.TextStyle;

public final class EditTextSelectionManager implements AnnotationTextBox.SelectionListener {
    /**
     * Single receiver for every event this class and TextActionModeCallback emit; each call site
     * checks it for null first.
     */
    public static EditTextListener listener;
    /**
     * Held weakly so this static field does not keep a discarded view alive; get() may return null
     * at any time.
     */
    public static WeakReference<AnnotationTextBox> currentEditText = new WeakReference<>(null);
    public static final EditTextSelectionManager INSTANCE = new EditTextSelectionManager();

    public interface EditTextListener {
        void onCursorRectChanged(AnnotationTextBox annotationTextBox, Rect rect);

        void onEditTextAttached(AnnotationTextBox annotationTextBox);

        void onSelectionCleared();

        void onTranslateRequested(String text);
    }

    /**
     * Clears any selection state on the listener, then reports the cursor rectangle both before
     * and after installing the action-mode callback on the bound box; nothing happens to the box
     * if none is bound.
     */
    public final void attachActionModeCallback() {
        EditTextListener editTextListener = listener;
        if (editTextListener != null) {
            editTextListener.onSelectionCleared();
        }
        AnnotationTextBox annotationTextBox = currentEditText.get();
        if (annotationTextBox != null) {
            onEditorSelectionChanged(annotationTextBox);
            annotationTextBox.setCustomSelectionActionModeCallback(new TextActionModeCallback(annotationTextBox));
            onEditorSelectionChanged(annotationTextBox);
        }
    }

    public static Rect getEditTextRect() {
        AnnotationTextBox annotationTextBox = currentEditText.get();
        // With no bound box this returns an empty Rect (all zeros) rather than null.
        return annotationTextBox == null ? new Rect() : LayoutMetrics.getRectInContentLayout(annotationTextBox);
    }

    public static boolean isEditTextVisible() {
        AnnotationTextBox annotationTextBox = currentEditText.get();
        return annotationTextBox != null && annotationTextBox.getVisibility() == View.VISIBLE;
    }

    /**
     * True only when the bound box is visible and its mode is TEXT_EDITING or TEXT_EDITINGNEW.
     */
    public static boolean isTextEditing() {
        if (!isEditTextVisible()) {
            return false;
        }
        AnnotationTextBox annotationTextBox = currentEditText.get();
        return annotationTextBox != null && (annotationTextBox.getMode() == EditMode.TEXT_EDITING || annotationTextBox.getMode() == EditMode.TEXT_EDITINGNEW);
    }

    @Override
    public final void onEditorSelectionChanged(AnnotationTextBox annotationTextBox) {
        // The check reads the bound box, not the argument, so events are dropped whenever no
        // visible box is in an editing mode.
        if (isTextEditing()) {
            Rect rect = new Rect();
            if (annotationTextBox != null) {
                // With a null argument the rect stays 0,0,0,0 and is still passed on.
                annotationTextBox.getFocusedRect(rect);
            }
            EditTextListener editTextListener = listener;
            if (editTextListener != null) {
                editTextListener.onCursorRectChanged(annotationTextBox, rect);
            }
        }
    }

    /**
     * Detaches the selection listener from the bound box and tells its parent, when that parent
     * implements AnnotationViewListener, that the box was released; currentEditText itself is left
     * unchanged.
     */
    public static void release() {
        AnnotationTextBox annotationTextBox = currentEditText.get();
        if (annotationTextBox != null) {
            annotationTextBox.setSelectionChangedListener(null);
        }
        ViewParent parent = annotationTextBox != null ? annotationTextBox.getParent() : null;
        AnnotationViewListener annotationViewListener = parent instanceof AnnotationViewListener ? (AnnotationViewListener) parent : null;
        if (annotationViewListener != null) {
            annotationViewListener.onEditTextReleased();
        }
    }

    public final void setEditText(AnnotationTextBox annotationTextBox) {
        AnnotationTextBox previousEditText = currentEditText.get();
        // areEqual is null-safe equality, so rebinding the same box skips release and keeps its
        // parent from being notified.
        if (previousEditText != null && !Intrinsics.areEqual(previousEditText, annotationTextBox)) {
            release();
        }
        WeakReference<AnnotationTextBox> weakReference = new WeakReference<>(annotationTextBox);
        currentEditText = weakReference;
        AnnotationTextBox attachedEditText = weakReference.get();
        // A null argument leaves the reference empty and registers no listener.
        if (attachedEditText != null) {
            attachedEditText.setSelectionChangedListener(this);
        }
    }

    public static final class EditStyleInfo {

        public final TextStyle jStyle;
        public final float pageWidth;

        public EditStyleInfo(TextStyle textStyle, float pageWidth) {
            this.jStyle = textStyle;
            this.pageWidth = pageWidth;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof EditStyleInfo)) {
                return false;
            }
            EditStyleInfo editStyleInfo = (EditStyleInfo) obj;
            return Intrinsics.areEqual(this.jStyle, editStyleInfo.jStyle) && Float.compare(this.pageWidth, editStyleInfo.pageWidth) == 0;
        }

        @Override
        public final int hashCode() {
            // Calls jStyle.hashCode() directly, so it needs a non-null style, while equals
            // tolerates null; Float.compare makes NaN equal NaN but 0.0f differ from -0.0f.
            return Float.hashCode(this.pageWidth) + (this.jStyle.hashCode() * 31);
        }

        @Override
        public final String toString() {
            return "EditStyleInfo(jstyle=" + this.jStyle + ", pageWidth=" + this.pageWidth + ')';
        }
    }
}
