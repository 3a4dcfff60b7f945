/*
 * Adds a list of objects to a page as an undoable action and removes them again on undo. Execution
 * appends each object's typed key to the page's ordered key list and files the object in the map
 * for its kind. It then saves the touched kinds and marks the page dirty. Images and text boxes
 * also raise a stored annotation count. Each added object is then logged as a sync entry, either
 * into the recording in progress or into the audio being played. getCommand exposes any attached
 * references.
 */
package app.edit;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.util.ArraySet;

import app.audio.AudioLibrary;
import app.audio.RecordingDefaults;
import app.audio.data.RecordingSyncInfo;
import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.constants.LockedList;
import app.constants.UserSession;
import app.copyright.ItemKind;
import app.files.TimeUtils;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;
import app.pagemodel.TextFigure;
import app.pagemodel.PageObject;
import app.pagemodel.TypedKey;
import app.save.SaveScheduler;
import app.settings.AppSettings;
import app.undo.ActionCommand;
import app.undo.ActionPayload;
import app.undo.ActionType;
import app.undo.UndoableAction;

import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;

import java.util.Iterator;
import java.util.List;

public final class AddObjectsAction extends UndoableAction {
    public final List<PageObject> objects;
    /**
     * When null, getCommand returns null; a non-null list, even an empty one, yields a command.
     */
    public final List<ReferenceModel> references;
    /**
     * Always true here; it gates the save in execute and is passed to removeObjects on undo.
     */
    public final boolean syncPage = true;

    public AddObjectsAction(String documentKey, String pageKey, List objects, List<ReferenceModel> references) {
        super(documentKey, pageKey);
        Intrinsics.checkNotNullParameter(documentKey, "documentKey");
        Intrinsics.checkNotNullParameter(pageKey, "pageKey");

        this.objects = objects;
        this.references = references;
    }

    @Override
    public final void execute() {
        String documentKey = this.documentKey;
        String pageKey = this.pageKey;
        PageRenderer pageRenderer = PageRegistry.getPageItem(documentKey, pageKey);
        // If no renderer is registered for this document and page, execute does nothing; undo
        // returns the same way.
        if (pageRenderer == null) {
            return;
        }
        List<PageObject> objectList = this.objects;
        Intrinsics.checkNotNullParameter(objectList, "objectList");
        // Collects the distinct types added so that only those kinds are saved afterwards.
        // ArraySet drops repeats, so three strokes of one kind plus an image give two entries.
        ArraySet types = new ArraySet();
        Iterator<PageObject> iter = objectList.iterator();
        while (true) {
            if (!iter.hasNext()) {
                break;
            }
            PageObject pageObject = iter.next();
            types.add(Integer.valueOf(pageObject.getType()));
            LockedList<TypedKey> lockedList = pageRenderer.objects;
            TypedKey type = new TypedKey(pageObject.getType(), pageObject.getKey());
            // Write protocol for the shared list: raise writing, wait for current readers to end,
            // append under the lock, then lower the flag. New keys go to the end of the list.
            lockedList.writing = true;
            lockedList.awaitReadingEnd();
            synchronized (lockedList.lock) {
                lockedList.list.add(type);
            }
            lockedList.writing = false;
            int objectType = pageObject.getType();
            // An object whose class does not match its type still gets its key-list entry but goes
            // into no map.
            if (objectType == ItemKind.drawingBallPen.rawValue || objectType == ItemKind.drawingHighlighter.rawValue) {
                ShapeFigure shapeInfoObject = pageObject instanceof ShapeFigure ? (ShapeFigure) pageObject : null;
                if (shapeInfoObject != null) {
                    pageRenderer.drawings.put(shapeInfoObject.getKey(), shapeInfoObject);
                }
            } else if (objectType == ItemKind.annotationBallPen.rawValue || objectType == ItemKind.annotationHighlighter.rawValue) {
                TextFigure textInfoObject = pageObject instanceof TextFigure ? (TextFigure) pageObject : null;
                if (textInfoObject != null) {
                    pageRenderer.annotations.put(textInfoObject.getKey(), textInfoObject);
                }
            } else if (objectType == ItemKind.imageFile.rawValue) {
                ImagePage imageObject = pageObject instanceof ImagePage ? (ImagePage) pageObject : null;
                if (imageObject != null) {
                    pageRenderer.images.put(pageObject.getKey(), imageObject);
                }
                // Each image and each text box raises the stored "annotations" count by one, read
                // and written back per object; for example, a stored 4 becomes 5. Drawings and
                // text figures leave it unchanged, and without preferences nothing is stored.
                SharedPreferences preferences = UserSession.getPreferences();
                int annotation = 0;
                if (preferences != null) {
                    annotation = preferences.getInt("annotations", 0);
                }

                int newAnnotationCount = annotation + 1;
                SharedPreferences editablePreferences = UserSession.getPreferences();
                SharedPreferences.Editor edit = null;
                if (editablePreferences != null) {
                    edit = editablePreferences.edit();
                }
                if (edit != null) {
                    edit.putInt("annotations", newAnnotationCount);
                }
                if (edit != null) {
                    edit.commit();
                }
            } else if (objectType == ItemKind.textbox.rawValue) {
                TextBox textboxInfoObject = pageObject instanceof TextBox ? (TextBox) pageObject : null;
                if (textboxInfoObject != null) {
                    pageRenderer.textboxes.put(textboxInfoObject.getKey(), textboxInfoObject);
                }
                // Text boxes raise the same "annotations" count as images.
                SharedPreferences countPreferences = UserSession.getPreferences();
                int annotationCount = 0;
                if (countPreferences != null) {
                    annotationCount = countPreferences.getInt("annotations",0);
                }
                annotationCount += 1;
                SharedPreferences savePreferences = UserSession.getPreferences();
                SharedPreferences.Editor countEditor = null;
                if (savePreferences != null) {
                    countEditor = savePreferences.edit();
                }
                if (countEditor != null) {
                    countEditor.putInt("annotations", annotationCount);
                }
                if (countEditor != null) {
                    countEditor.commit();
                }
            }
        }
        if (this.syncPage) {
            // saveObjects receives only the kinds collected in the loop above.
            pageRenderer.saveObjects(types, true, false);
        }
        // The page is marked dirty whether or not the save above ran.
        SaveScheduler.markDirty(pageKey);
        // A recording in progress takes precedence; the playing audio receives sync entries only
        // when nothing is recording.
        if (RecordingDefaults.isRecording()) {
            for (PageObject pageObject : objectList) {
                Intrinsics.checkNotNullParameter(pageObject, "objItem");
                // Recording state is re-checked for each object, so entries stop once recording
                // ends mid-loop. Each entry is stamped with the current time in seconds.
                if (!RecordingDefaults.isRecording()) {
                    continue;
                }
                double currentTime = TimeUtils.currentTimeSeconds();
                RecordingSyncInfo recordingSyncInfo = RecordingDefaults.currentRecording;
                if (recordingSyncInfo != null) {
                    recordingSyncInfo.addSyncEntry(documentKey, pageKey, pageObject, currentTime);
                }
            }
        } else if (AppSettings.globalConfig.isAddSyncDataInAudioPlaying() && AudioLibrary.playing) {
            // The first object of this call replaces the saved sync file, later ones add to it.
            boolean replace = true;
            for (PageObject pageObject : objectList) {
                Intrinsics.checkNotNullParameter(pageObject, "objItem");
                if (!AudioLibrary.playing) {
                    continue;
                }
                String currentPath = AudioLibrary.currentAudioKey;
                RecordingSyncInfo syncInfo;
                // Objects are skipped when no audio key is set or no audio entry matches it.
                if (currentPath == null || (syncInfo = AudioLibrary.findAudio(currentPath)) == null) {
                    syncInfo = null;
                }
                if (syncInfo == null) {
                    continue;
                }
                // A pending seek position, when present, is used in place of the current playback
                // position.
                Long last = AudioLibrary.pendingSeekPosition;
                // elapsed milliseconds, shifted back by 210 ms
                double elapsed = (last != null ? last.longValue() : AudioLibrary.playbackPosition) - 210;
                // The stamp is the audio's totalDuration plus the shifted position in seconds. For
                // example, a position of 5000 gives 4790, so totalDuration + 4.79. The file is
                // written only when addSyncEntry returns true.
                if (syncInfo.addSyncEntry(documentKey, pageKey, pageObject, syncInfo.totalDuration + elapsed / 1000.0)) {
                    syncInfo.cleanAndSave(true, replace);
                }
                // replace is cleared after the first object that finds an audio entry, whether or
                // not that entry was saved.
                replace = false;
            }
        }
    }

    @Override
    public final ActionCommand getCommand() {
        ActionCommand command;
        List<ReferenceModel> list = this.references;
        if (list != null) {
            ActionPayload payload = new ActionPayload(list);
            command = new ActionCommand(ActionType.ADDOBJECT_WITH_REFERENCE, payload);
        } else {
            command = null;
        }
        return command;
    }

    @Override
    public final void undo() {
        String documentKey = this.documentKey;
        String pageKey = this.pageKey;
        PageRenderer pageRenderer = PageRegistry.getPageItem(documentKey, pageKey);
        if (pageRenderer == null) {
            return;
        }
        pageRenderer.removeObjects(this.objects, this.syncPage);
        SaveScheduler.markDirty(pageKey);
    }
}
