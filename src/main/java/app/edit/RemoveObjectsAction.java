/*
 * Deletes page objects by key as an undoable action and can put them back at their former
 * positions. The constructor does all lookups up front. It records each matching object with its
 * index in the page's ordered key list, and collects the document references whose destination is
 * one of the keys. execute removes the recorded objects. undo reinserts each key at its saved
 * index, restores the object into the map for its kind, and saves those kinds. getCommand reports
 * the collected references when there are any.
 */
package app.edit;

import kotlin.jvm.internal.Intrinsics;

import android.util.ArraySet;

import app.constants.LockedList;
import app.constants.LockedMap;
import app.copyright.ItemKind;
import app.cache.page.PageContentStore;
import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.fileitem.ParentInfoItem;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;
import app.pagemodel.TextFigure;
import app.pagemodel.TypedKey;
import app.pdf.PdfDocumentModel;
import app.pdf.TemplateCache;
import app.save.SaveScheduler;
import app.undo.ActionCommand;
import app.undo.ActionPayload;
import app.undo.ActionType;
import app.undo.UndoableAction;

import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

public final class RemoveObjectsAction extends UndoableAction {
    /**
     * Pairs of index in the ordered key list and the object found there, added in ascending index
     * order.
     */
    public final ArrayList removedIndexed = new ArrayList<Pair<Integer, PageObject>>();
    /**
     * References whose destination item key is among the keys being removed.
     */
    public final ArrayList removedObjects = new ArrayList<ReferenceModel>();

    public RemoveObjectsAction(List objectKeys, String documentKey, String pageKey) {
        super(documentKey, pageKey);
        Intrinsics.checkNotNullParameter(documentKey, "documentKey");
        Intrinsics.checkNotNullParameter(pageKey, "pageKey");
        PageContentStore pageItem = PageRegistry.getPageItem(this.documentKey, pageKey);
        // With no page registered, nothing is recorded and no references are gathered, so execute
        // and undo have nothing to remove or restore.
        if (pageItem == null) {
            return;
        }
        // The snapshot is paired with the release call once the scan ends.
        List<TypedKey> list = pageItem.objects.snapshot("eraseAnnotationTrajectory");
        int size = list.size();
        for (int index = 0; index < size; index++) {
            // getOrNull returns null rather than throwing for an index outside the list.
            TypedKey typedKey = CollectionsKt.getOrNull(list, index);
            if (typedKey != null && objectKeys.contains(typedKey.getKey())) {
                int type = typedKey.getType();
                PageObject pageObject;
                // The object is looked up in the map for its kind. Unknown kinds, and keys missing
                // from their map, are not recorded.
                if (type == ItemKind.drawingBallPen.rawValue || type == ItemKind.drawingHighlighter.rawValue) {
                    LockedMap<String, ShapeFigure> shapes = pageItem.drawings;
                    String key = typedKey.getKey();
                    pageObject = shapes.map.get(key);
                } else if (type == ItemKind.annotationBallPen.rawValue || type == ItemKind.annotationHighlighter.rawValue) {
                    LockedMap<String, TextFigure> texts = pageItem.annotations;
                    String key = typedKey.getKey();
                    pageObject = texts.map.get(key);
                } else if (type == ItemKind.textbox.rawValue) {
                    LockedMap<String, TextBox> boxes = pageItem.textboxes;
                    String key = typedKey.getKey();
                    pageObject = boxes.map.get(key);
                } else if (type == ItemKind.imageFile.rawValue) {
                    LockedMap<String, ImagePage> images = pageItem.images;
                    String key = typedKey.getKey();
                    pageObject = images.map.get(key);
                } else {
                    pageObject = null;
                }
                if (pageObject != null) {
                    this.removedIndexed.add(new Pair(Integer.valueOf(index), pageObject));
                }
            }
        }

        pageItem.objects.release();

        // A null document model or reference list leaves removedObjects empty.
        PdfDocumentModel documentModel = TemplateCache.getOrCreateItem(documentKey);
        if (documentModel == null) {
            return;
        }

        java.util.List referenceModelList = documentModel.pageReferences;
        if (referenceModelList != null) {
            for (ReferenceModel reference : (java.util.List<ReferenceModel>) referenceModelList) {
                String destinationKey = reference.getDestination().getItemKey();
                if (CollectionsKt.contains(objectKeys, destinationKey)) {
                    this.removedObjects.add(reference);
                }
            }
        }

    }

    @Override
    public final void execute() {
        String documentKey = this.documentKey;
        String pageKey = this.pageKey;
        PageRenderer pageItem = PageRegistry.getPageItem(documentKey, pageKey);
        if (pageItem == null) {
            return;
        }
        // Only the objects are passed on; their indices stay recorded for undo.
        ArrayList list = new ArrayList<PageObject>();
        for (Object e : removedIndexed) {
            list.add(((Pair) e).getSecond());
        }
        // The second argument is true, so removal always asks for the page to be synced.
        pageItem.removeObjects(list, true);
        SaveScheduler.markDirty(pageKey);
    }

    @Override
    public final ActionCommand getCommand() {
        ArrayList removed = this.removedObjects;
        // An empty reference list returns null, so no command is produced.
        if (!removed.isEmpty()) {
            return new ActionCommand(ActionType.REMOVEOBJECT_WITH_REFERENCE, new ActionPayload(removed));
        }
        return null;
    }

    @Override
    public final void undo() {
        PageRenderer renderer = PageRegistry.getPageItem(this.documentKey, this.pageKey);
        if (renderer == null) {
            return;
        }
        ArrayList objectWithIndexList = this.removedIndexed;
        Intrinsics.checkNotNullParameter(objectWithIndexList, "objectWithIndexList");
        ArraySet types = new ArraySet();

        // Reinserting in ascending index order restores the original positions, provided the list
        // has not changed since execute. For example, removing indices 1 and 3 from [a,b,c,d,e]
        // leaves [a,c,e]. Inserting b at 1 gives [a,b,c,e], then d at 3 gives [a,b,c,d,e].
        for (Pair item : (ArrayList<Pair>) objectWithIndexList)
        {
            types.add(((PageObject) item.getSecond()).getType());
            LockedList<TypedKey> lockedList = renderer.objects;
            int index = ((Number) item.getFirst()).intValue();
            TypedKey newTypedKey = new TypedKey(((PageObject) item.getSecond()).getType(), ((PageObject) item.getSecond()).getKey());
            // Same write protocol as when adding: raise writing, wait for readers, insert under
            // the lock, then lower the flag.
            lockedList.writing = true;
            lockedList.awaitReadingEnd();
            synchronized (lockedList.lock) {
                lockedList.list.add(index, newTypedKey);
            }
            lockedList.writing = false;

            int objectType = ((PageObject) item.getSecond()).getType();

            // Each object returns to the map for its kind; one whose class does not fit its type
            // regains only its key-list entry.
            if (objectType == ItemKind.drawingBallPen.rawValue || objectType == ItemKind.drawingHighlighter.rawValue) {
                ShapeFigure shapeInfoObject = null;
                Object removedObject = item.getSecond();
                if (removedObject instanceof ShapeFigure) {
                    shapeInfoObject = (ShapeFigure)removedObject;
                }

                if (shapeInfoObject != null) {
                    renderer.drawings.put(shapeInfoObject.getKey(), shapeInfoObject);
                }
            } else if (objectType == ItemKind.annotationBallPen.rawValue || objectType == ItemKind.annotationHighlighter.rawValue) {
                TextFigure textInfoObject = null;
                Object removedObject = item.getSecond();
                if (removedObject instanceof TextFigure) {
                    textInfoObject = (TextFigure)removedObject;
                }

                if (textInfoObject != null) {
                    renderer.annotations.put(textInfoObject.getKey(), textInfoObject);
                }
            } else if (objectType == ItemKind.imageFile.rawValue) {
                ImagePage imageObject = null;
                Object removedObject = item.getSecond();
                if (removedObject instanceof ImagePage) {
                    imageObject = (ImagePage)removedObject;
                }

                if (imageObject != null) {
                    renderer.images.put(imageObject.getKey(), imageObject);
                }
            } else if (objectType == ItemKind.textbox.rawValue) {
                TextBox textboxInfoObject = null;
                Object removedObject = item.getSecond();
                if (removedObject instanceof TextBox) {
                    textboxInfoObject = (TextBox)removedObject;
                }

                if (textboxInfoObject != null) {
                    renderer.textboxes.put(textboxInfoObject.getKey(), textboxInfoObject);
                }
            }
        }
        // Only the restored kinds are saved, and this runs without checking any sync flag.
        renderer.saveObjects(types, true, false);

        SaveScheduler.markDirty(this.pageKey);
    }
}
