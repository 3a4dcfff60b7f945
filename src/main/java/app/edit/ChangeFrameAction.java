/*
 * Switches one image object on a page between an original and a new frame, crop box and scale, as
 * an undoable action. execute applies the new set and undo the original set. Both look the object
 * up by key, stop when the page or an image under that key is missing, then save the image kind
 * and mark the page dirty. No command is produced.
 */
package app.edit;

import kotlin.jvm.internal.Intrinsics;

import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.copyright.ItemKind;
import app.pagemodel.PageObject;
import app.richtext.Frame;
import app.save.SaveScheduler;
import app.undo.ActionCommand;
import app.undo.UndoableAction;

import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;

import java.util.ArrayList;
import kotlin.collections.SetsKt;


public final class ChangeFrameAction extends UndoableAction {
    /**
     * Original and new values are held in pairs, so execute and undo only differ in which half
     * they apply.
     */
    public final Frame newCropRatio;
    public final Frame newFrame;
    public final double newScale;
    public final String objectKey;
    public final Frame orgCropRatio;
    public final Frame orgFrame;
    public final double orgScale;
    public final boolean syncPage = true;

    public ChangeFrameAction(
            String documentKey, String pageKey, String objectKey,
            Frame orgFrame, Frame newFrame, Frame orgCropRatio, Frame newCropRatio,
            double orgScale, double newScale) {
        super(documentKey, pageKey);
        Intrinsics.checkNotNullParameter(documentKey, "documentKey");
        Intrinsics.checkNotNullParameter(objectKey, "objectKey");
        Intrinsics.checkNotNullParameter(orgFrame, "orgFrame");
        Intrinsics.checkNotNullParameter(newFrame, "newFrame");
        Intrinsics.checkNotNullParameter(orgCropRatio, "orgCropRatio");
        Intrinsics.checkNotNullParameter(newCropRatio, "newCropRatio");
        this.objectKey = objectKey;
        // Each stored frame is a new Frame built from the argument rather than the caller's own
        // object.
        this.orgFrame = new Frame(orgFrame);
        this.newFrame = new Frame(newFrame);
        this.orgCropRatio = new Frame(orgCropRatio);
        this.newCropRatio = new Frame(newCropRatio);
        this.orgScale = orgScale;
        this.newScale = newScale;
    }

    @Override
    public final void execute() {
        ArrayList pendingList = PageRegistry.pendingList;
        PageRenderer pageRenderer = PageRegistry.getPageItem(this.documentKey, this.pageKey);
        if (pageRenderer == null) {
            return;
        }
        // If the object found under the key is not an ImagePage, the call ends without changes.
        PageObject obj = pageRenderer.findAnnotation(this.objectKey);
        ImagePage image = obj instanceof ImagePage ? (ImagePage)obj : null;
        if (image == null) {
            return;
        }
        // The frame is converted to a RectF, the crop box is passed as a Frame, and the stored
        // scale value is what setRotation receives.
        image.setFrame(this.newFrame.toRectF());
        image.setCropBox(this.newCropRatio);
        image.setRotation(this.newScale);
        if (syncPage) {
            ItemKind.Companion companion = ItemKind.Companion;
            // 20 is the image object type
            pageRenderer.saveObjects(SetsKt.setOf(20), true, false);
        }
        SaveScheduler.markDirty(this.pageKey);
    }

    @Override
    public final ActionCommand getCommand() {
        // Returns null, so unlike the add and remove actions this one carries no reference
        // payload.
        return null;
    }

    @Override
    public final void undo() {
        ArrayList pendingList = PageRegistry.pendingList;

        PageRenderer pageRenderer = PageRegistry.getPageItem(this.documentKey, this.pageKey);
        if (pageRenderer == null) {
            return;
        }
        PageObject obj = pageRenderer.findAnnotation(this.objectKey);
        ImagePage image = obj instanceof ImagePage ? (ImagePage)obj : null;
        if (image == null) {
            return;
        }
        // Mirror of execute, using the original frame, crop box and scale.
        image.setFrame(this.orgFrame.toRectF());
        image.setCropBox(this.orgCropRatio);
        image.setRotation(this.orgScale);
        if (syncPage) {
            ItemKind.Companion companion = ItemKind.Companion;
            pageRenderer.saveObjects(SetsKt.setOf(20), true, false);
        }
        SaveScheduler.markDirty(pageKey);
    }
}
