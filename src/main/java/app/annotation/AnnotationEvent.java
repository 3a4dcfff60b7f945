/*
 * Wraps a selected page object and answers the selection overlay's questions about it: its kind,
 * frame, crop frame, handles and which gestures it allows. Behaviour depends on the wrapped
 * object's class. Images are rotatable and croppable, text boxes can be edited, and any other
 * object falls back to its bounds at factor 1. action holds the drag mode until finish resets it.
 */
package app.annotation;

import android.graphics.RectF;

import app.pagemodel.PageObject;
import app.pagemodel.TextBox;
import app.pdftext.PdfElement;

import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;

/**
 * One image or text box picked on a page for moving, resizing, rotating, cropping or editing.
 * The object's geometry is in page units; pageWidth is the width of that page.
 */
public class AnnotationEvent extends PdfElement {

    /** What a drag on the selection does: move/resize, or adjust the image crop. */
    public enum EventAction {
        NONE,
        CROP
    }

    public final float pageWidth;
    public final PageObject pageObject;
    /**
     * Callers switch this to CROP; finish puts it back to NONE.
     */
    public EventAction action = EventAction.NONE;

    public AnnotationEvent(String documentKey, int pageIndex, float pageWidth, PageObject pageObject) {
        this.documentKey = documentKey;
        this.pageIndex = pageIndex;
        this.pageWidth = pageWidth;
        this.pageObject = pageObject;
        // pageObject must already be set here, because getFrame reads it.
        this.bounds = this.getFrame();
    }

    /**
     * An image or a text box, as the object menu tells them apart.
     */
    @Override
    public final ContentType getType() {
        if (this.pageObject instanceof ImagePage) {
            return ContentType.IMAGE_OBJECT;
        }
        // Any other kind of object gives NONE.
        return this.pageObject instanceof TextBox ? ContentType.TEXTBOX_OBJECT : ContentType.NONE;
    }

    /**
     * The object's frame: an image's visible (cropped) part or a text box's frame.
     */
    public final RectF getFrame() {
        if (this.pageObject instanceof ImagePage) {
            return ((ImagePage) this.pageObject).getBoundsRect();
        }
        if (this.pageObject instanceof TextBox) {
            return ((TextBox) this.pageObject).getFrame().toRectF();
        }
        // Objects that are neither images nor text boxes use their bounds at factor 1.
        return this.pageObject.getBounds(1.0F);
    }

    public final RectF getRect() {
        return this.getFrame();
    }

    /**
     * While an image is being cropped, its whole frame, around which the crop box is dragged;
     * otherwise null.
     */
    public final RectF getCropRect() {
        // Only images crop, so a text box gives null even when action is CROP.
        if (this.action == EventAction.CROP && this.pageObject instanceof ImagePage) {
            return ((ImagePage) this.pageObject).getFrame().toRectF();
        }
        return null;
    }

    /**
     * Images and text boxes have no outline stroke.
     */
    public final float getStrokeWidth() {
        return 0.0F;
    }

    /**
     * Only images can be turned.
     */
    public final boolean isRotatable() {
        return this.pageObject instanceof ImagePage;
    }

    public final boolean hasRightHandle() {
        return this.isRotatable();
    }

    /**
     * The frame, widened on the right by rightMargin (page units) when one is given, for the
     * rotate handle.
     */
    public final RectF getHandleRect(Float rightMargin) {
        // The frame is copied, so widening it never changes the object's own frame. For example, a
        // right edge at 200 with a margin of 24 becomes 224.
        RectF rect = new RectF(this.getFrame());
        if (rightMargin != null) {
            rect.right += rightMargin;
        }
        return rect;
    }

    @Override
    public final boolean moveEnable() {
        // Every picked object can be moved and resized; only rotating depends on the object's
        // kind.
        return true;
    }

    @Override
    public final boolean resizeEnable() {
        return true;
    }

    @Override
    public final boolean rotateEnable() {
        return this.isRotatable();
    }

    /**
     * A text box starts taking typed text.
     */
    public final void prepareEditing() {
        if (this.pageObject instanceof TextBox) {
            ((TextBox) this.pageObject).editing = true;
        }
    }

    @Override
    public final void finish() {
        // Ending the selection stops text entry and leaves crop mode, so the next selection starts
        // as NONE.
        if (this.pageObject instanceof TextBox) {
            ((TextBox) this.pageObject).editing = false;
        }
        this.action = EventAction.NONE;
    }
}
