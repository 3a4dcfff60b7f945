/*
 * Undoable action for a text box edit, holding the frame, column blocks and text from before and
 * after. execute finds the annotation by objectKey and, if it is a TextBox, calls update with the
 * new values; undo does the same with the original ones. Both then save objects of type 30 and
 * mark the page dirty. A missing page or a non-text object makes either call return without
 * saving.
 */
package app.edit;

import kotlin.jvm.internal.Intrinsics;


import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.pagemodel.PageObject;
import app.pagemodel.TextBox;
import app.richtext.Frame;
import app.richtext.TextBlock;
import app.undo.UndoableAction;
import app.undo.ActionCommand;

import java.util.ArrayList;
import java.util.List;

import app.save.SaveScheduler;
import kotlin.collections.SetsKt;

public final class TextEditCommand extends UndoableAction {
    public final boolean applyToAll;
    public final String objectKey;
    public final Frame orgFrame;
    public final Frame newFrame;
    public final List<TextBlock> orgColumns;
    public final List<TextBlock> newColumns;
    public final String orgText;
    public final String newText;

    public TextEditCommand(String documentKey, String key, String objectKey, Frame orgFrame, Frame newFrame, List orgColumns, List newColumns, String orgText, String newText) {
        super(documentKey, key);
        // Each checkNotNullParameter throws on a null argument, so a command is never built
        // without its frames, lists or texts; documentKey reaches the superclass before its check.
        Intrinsics.checkNotNullParameter(documentKey, "documentKey");
        Intrinsics.checkNotNullParameter(objectKey, "objectKey");
        Intrinsics.checkNotNullParameter(orgFrame, "orgFrame");
        Intrinsics.checkNotNullParameter(newFrame, "newFrame");
        Intrinsics.checkNotNullParameter(orgColumns, "orgColumns");
        Intrinsics.checkNotNullParameter(newColumns, "newColumns");
        Intrinsics.checkNotNullParameter(orgText, "orgText");
        Intrinsics.checkNotNullParameter(newText, "newText");
        this.applyToAll = true;
        this.objectKey = objectKey;
        // Frames go through the Frame constructor that takes a Frame, while the column lists below
        // are kept by reference, so later changes the caller makes to those lists reach execute
        // and undo.
        this.orgFrame = new Frame(orgFrame);
        this.newFrame = new Frame(newFrame);
        this.orgColumns = orgColumns;
        this.newColumns = newColumns;
        char[] orgChars = orgText.toCharArray();
        Intrinsics.checkNotNullExpressionValue(orgChars, "toCharArray(...)");
        // Builds a new String from the characters, equal in content to the argument.
        this.orgText = new String(orgChars);
        char[] newChars = newText.toCharArray();
        Intrinsics.checkNotNullExpressionValue(newChars, "toCharArray(...)");
        this.newText = new String(newChars);
    }

    @Override
    public final void execute() {
        ArrayList pendingList = PageRegistry.pendingList;
        PageRenderer pageItem = PageRegistry.getPageItem(this.documentKey, this.pageKey);
        if (pageItem == null) {
            return;
        }
        // Text boxes are looked up by key alone through findAnnotation, not by a typed getObject
        // call.
        PageObject object = pageItem.findAnnotation(this.objectKey);
        TextBox textBox = object instanceof TextBox ? (TextBox) object : null;
        if (textBox == null) {
            return;
        }
        textBox.update(this.newFrame, this.newColumns, this.newText);
        if (this.applyToAll) {
            // Type 30 is the only type saved, so no other object type on the page is passed to
            // saveObjects.
            pageItem.saveObjects(SetsKt.setOf(30), true, false);
        }
        SaveScheduler.markDirty(this.pageKey);
    }

    @Override
    public final ActionCommand getCommand() {
        return null;
    }

    @Override
    public final void undo() {
        ArrayList pendingList = PageRegistry.pendingList;
        PageRenderer pageItem = PageRegistry.getPageItem(this.documentKey, this.pageKey);
        if (pageItem == null) {
            return;
        }
        PageObject object = pageItem.findAnnotation(this.objectKey);
        TextBox textBox = object instanceof TextBox ? (TextBox) object : null;
        if (textBox == null) {
            return;
        }
        textBox.update(this.orgFrame, this.orgColumns, this.orgText);
        if (this.applyToAll) {
            pageItem.saveObjects(SetsKt.setOf(30), true, false);
        }
        SaveScheduler.markDirty(this.pageKey);
    }
}
