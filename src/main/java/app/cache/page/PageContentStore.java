/*
 * Holds one page's content in memory and moves it to and from JSON files in an objects directory.
 * An ordered list of typed keys names every object, and each entry's type code sends its key into
 * one of four keyed maps: drawings (1, 2), annotations (10, 11), images (20) and text boxes (30).
 * loadPage fills the list and maps through the nested PageFileStorage readers and can leave
 * drawings for ensureDrawingsLoaded to fetch later. saveAll, savePenType and buildSaveTask send
 * the data back out. Each lookup pairs a read or snapshot call on a locked container with a
 * release.
 */
package app.cache.page;

import app.analytics.CacheUtils;
import app.constants.LockedList;
import app.constants.LockedMap;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;
import app.pagemodel.TextFigure;
import app.pagemodel.TypedKey;
import app.copyright.ItemKind;
import app.render.tasks.SaveJsonFileTaskItem;

import android.util.ArrayMap;

import androidx.activity.h_2;

import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.JDrawingAnnotationTypeAdapter;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.JDrawingTypeAdapterForSerialize;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.JImageFileTypeAdapterForSerialize;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.JTextboxTypeAdapterForSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.ArraysKt;

public class PageContentStore {
   /**
    * Set by loadPage when drawings were deferred. ensureDrawingsLoaded reads them once and clears
    * it, and both drawings save paths call that method first.
    */
   public boolean drawingsPending;
   /**
    * Ordered entries, each holding a type code and a key, and getObject uses the code to pick the
    * map the key belongs to. Load methods replace this field with a new list rather than refilling
    * it.
    */
   public LockedList<TypedKey> objects;
   /**
    * Drawings keyed by each figure's own key. loadCategory swaps in a whole new map on each load
    * instead of changing this one.
    */
   public LockedMap<String, ShapeFigure> drawings;
   public LockedMap<String, TextFigure> annotations;
   public LockedMap<String, TextBox> textboxes;
   public LockedMap<String, ImagePage> images;
   /**
    * Used only to rebuild the objects path when deferred drawings are fetched. The constructor
    * builds it from a char array copy of the argument, so a null key fails there.
    */
   public final String documentKey;

   public PageContentStore(String documentKey) {
      this.objects = new LockedList<>();
      this.drawings = new LockedMap<>();
      this.annotations = new LockedMap<>();
      this.textboxes = new LockedMap<>();
      this.images = new LockedMap<>();
      char[] chars = documentKey.toCharArray();
      this.documentKey = new String(chars);
   }

   /**
    * Empties every container in place. drawingsPending is not touched, so a page whose drawings
    * were deferred stays marked as pending.
    */
   public final void clear() {
      LockedList<TypedKey> objectList = this.objects;
      // readers are held off while the object list is emptied
      objectList.writing = true;
      // The flag is raised before this wait, the clear runs under the list's lock after it, and
      // the flag drops only once the clear is done; keep that order.
      objectList.awaitReadingEnd();
      synchronized (objectList.lock) {
         objectList.list.clear();
      }
      objectList.writing = false;
      this.drawings.clear();
      this.annotations.clear();
      this.textboxes.clear();
      this.images.clear();
   }

   /**
    * Collects the key of every object-list entry of any type, in list order, and an empty page
    * gives an empty list. The snapshot is released only after the copy is built, so the returned
    * list is separate from the locked one.
    */
   public final ArrayList<String> getAnnotationKeys() {
      ArrayList<String> keys = new ArrayList<>();
      for (TypedKey item : this.objects.snapshot("eraseAnnotationCommit")) {
         keys.add(item.getKey());
      }

      this.objects.release();
      return keys;
   }

   /**
    * Routes a type code to its map: 1 or 2 to drawings, 10 or 11 to annotations, 30 to text boxes
    * and 20 to images. Any other code returns null, and so does a key missing from the chosen map.
    * Example: getObject(11, "a") reads annotations and returns the TextFigure stored under "a", or
    * null.
    */
   public final PageObject getObject(int type, String key) {
      if (type == 1 || type == 2) {
         // The read call and its release bracket just the single get, and the object is returned
         // after the release.
         this.drawings.read("getDrawingObject");
         ShapeFigure drawing = this.drawings.map.get(key);
         this.drawings.release();
         return drawing;
      }
      if (type == 10 || type == 11) {
         this.annotations.read("getAnnotationObject");
         TextFigure annotation = this.annotations.map.get(key);
         this.annotations.release();
         return annotation;
      }
      if (type == 30) {
         return this.getTextBoxObject(key);
      }
      if (type == 20) {
         return this.getImageObject(key);
      }
      return null;
   }

   /**
    * Walks the object list for the first entry whose key equals the argument, then resolves it
    * through getObject with that entry's type code. Objects.equals lets a null key match a null
    * entry key. Returns null when nothing matches, and when keys repeat only the first entry's
    * type is used.
    */
   public final PageObject findAnnotation(String key) {
      for (TypedKey item : this.objects.snapshot("getAnnotation")) {
         if (Objects.equals(item.getKey(), key)) {
            // The list snapshot is released before getObject starts its own map read, so the two
            // are not held together.
            this.objects.release();
            return this.getObject(item.getType(), item.getKey());
         }
      }

      this.objects.release();
      return null;
   }

   /**
    * Pen and highlighter kinds are drawings, the two annotation kinds annotations, then images and text boxes; other
    * types do nothing.
    */
   public final void loadCategory(String objectsDir, String pageKey, ItemKind penType) {
      switch (penType) {
         case drawingBallPen:
         case drawingHighlighter: {
            ArrayList<ShapeFigure> list = PageFileStorage.readDrawings(objectsDir, pageKey);
            ArrayMap<String, ShapeFigure> map = new ArrayMap<>();
            Iterator<ShapeFigure> iterator = list.iterator();

            // Indexes the read list by each item's key, and if two items share a key the later one
            // replaces the earlier. The other three cases follow the same pattern.
            while (iterator.hasNext()) {
               ShapeFigure figure = iterator.next();
               map.put(figure.getKey(), figure);
            }

            // The field gets a new LockedMap built from the fresh map, so a missing or empty file
            // leaves an empty map rather than the old contents.
            this.drawings = new LockedMap<>(map);
            break;
         }
         case annotationBallPen:
         case annotationHighlighter: {
            ArrayList<TextFigure> list = PageFileStorage.readAnnotations(objectsDir, pageKey);
            ArrayMap<String, TextFigure> map = new ArrayMap<>();
            Iterator<TextFigure> iterator = list.iterator();

            while (iterator.hasNext()) {
               TextFigure figure = iterator.next();
               map.put(figure.getKey(), figure);
            }

            this.annotations = new LockedMap<>(map);
            break;
         }
         case imageFile: {
            ArrayList<ImagePage> list = PageFileStorage.readImages(objectsDir, pageKey);
            ArrayMap<String, ImagePage> map = new ArrayMap<>();
            Iterator<ImagePage> iterator = list.iterator();

            while (iterator.hasNext()) {
               ImagePage image = iterator.next();
               map.put(image.getKey(), image);
            }

            this.images = new LockedMap<>(map);
            break;
         }
         case textbox: {
            ArrayList<TextBox> list = PageFileStorage.readTexts(objectsDir, pageKey);
            ArrayMap<String, TextBox> map = new ArrayMap<>();
            Iterator<TextBox> iterator = list.iterator();

            while (iterator.hasNext()) {
               TextBox textBox = iterator.next();
               map.put(textBox.getKey(), textBox);
            }

            this.textboxes = new LockedMap<>(map);
            break;
         }
         default:
            return;
      }
   }

   /**
    * Replaces the object list from file, then loads annotations, images and text boxes. Drawings
    * are read now only when deferDrawings is false; otherwise the current drawings map stays and
    * drawingsPending is set. Every normal return yields true, because the readers report a missing
    * or unparseable file as an empty list.
    */
   public final boolean loadPage(String objectsDir, String pageKey, boolean deferDrawings) {
      ArrayList<TypedKey> list = PageFileStorage.readObjects(objectsDir, pageKey);
      this.objects = new LockedList<>(list);
      if (deferDrawings) {
         this.drawingsPending = true;
      } else {
         // drawingBallPen selects the drawings case, which the highlighter kind shares.
         this.loadCategory(objectsDir, pageKey, ItemKind.drawingBallPen);
         this.drawingsPending = false;
      }

      this.loadCategory(objectsDir, pageKey, ItemKind.annotationBallPen);
      this.loadCategory(objectsDir, pageKey, ItemKind.imageFile);
      this.loadCategory(objectsDir, pageKey, ItemKind.textbox);
      return true;
   }

   /**
    * The path is rebuilt from the app files directory and documentKey, so it must match the
    * objectsDir used in loadPage. Example: files/Belvirix/Documents/<documentKey>/objects.
    */
   public final void ensureDrawingsLoaded(String pageKey) {
      // Runs only while drawings are pending, so repeated calls read the file once. The flag is
      // cleared only after loadCategory has returned.
      if (this.drawingsPending) {
         String documentsDir = h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)");
         String documentDir = h_2.m(new Object[]{documentsDir, this.documentKey}, 2, "%s/%s", "format(...)");
         String objectsDir = h_2.m(new Object[]{documentDir, "objects"}, 2, "%s/%s", "format(...)");
         this.loadCategory(objectsDir, pageKey, ItemKind.drawingBallPen);
         this.drawingsPending = false;
      }
   }

   /**
    * Always writes the object list, then writes each category whose type codes appear in
    * processTypes, or every category when forceAll is true. Example: processTypes {10, 30} with
    * forceAll false writes objects, annotations and texts, and leaves the drawings and images
    * files untouched.
    */
   public final void saveAll(String objectsDir, String pageKey, Set<Integer> processTypes, boolean forceAll) {
      try {
         PageFileStorage.writeObjects(objectsDir, pageKey, this.objects.snapshot("saveObjectItems"));
      } catch (Exception e) {
         // a failed object list write does not stop saving the other categories
      }
      // Placed after the try so the snapshot is released even when the write throws an exception.
      this.objects.release();

      ItemKind penType = ItemKind.drawingBallPen;
      if (processTypes.contains(1) || processTypes.contains(2) || forceAll) {
         this.savePenType(objectsDir, pageKey, penType);
      }

      penType = ItemKind.annotationBallPen;
      if (processTypes.contains(10) || processTypes.contains(11) || forceAll) {
         this.savePenType(objectsDir, pageKey, penType);
      }

      penType = ItemKind.imageFile;
      if (processTypes.contains(20) || forceAll) {
         this.savePenType(objectsDir, pageKey, penType);
      }

      penType = ItemKind.textbox;
      if (processTypes.contains(30) || forceAll) {
         this.savePenType(objectsDir, pageKey, penType);
      }
   }

   /**
    * Builds a save task for one category without running it. The task gets a Gson with that
    * category's serializer, the category's items as a list, and a path built from objectsDir,
    * pageKey and the same name (drawings, annotations, texts or images) the PageFileStorage
    * readers use. Only the drawings task passes true as the third argument, and kinds outside the
    * six handled return null.
    */
   public final SaveJsonFileTaskItem buildSaveTask(String objectsDir, String pageKey, ItemKind penType) {
      GsonBuilder builder = new GsonBuilder();
      SaveJsonFileTaskItem task;
      Gson gson;
      List list;
      switch (penType) {
         case drawingBallPen:
         case drawingHighlighter:
            // Loads deferred drawings first. Without it, a page loaded with deferDrawings would
            // save the drawings map as it stood before loading, which for a new store is empty.
            this.ensureDrawingsLoaded(pageKey);
            builder.registerTypeAdapter(ShapeFigure.class, new JDrawingTypeAdapterForSerialize());
            gson = builder.create();
            list = this.drawings.toList();
            task = new SaveJsonFileTaskItem(h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "drawings"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)"), gson, true, list);
            break;
         case annotationBallPen:
         case annotationHighlighter:
            builder.registerTypeAdapter(TextFigure.class, new JDrawingAnnotationTypeAdapter());
            gson = builder.create();
            list = this.annotations.toList();
            task = new SaveJsonFileTaskItem(h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "annotations"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)"), gson, false, list);
            break;
         case textbox:
            builder.registerTypeAdapter(TextBox.class, new JTextboxTypeAdapterForSerialize());
            gson = builder.create();
            list = this.textboxes.toList();
            task = new SaveJsonFileTaskItem(h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "texts"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)"), gson, false, list);
            break;
         case imageFile:
            builder.registerTypeAdapter(ImagePage.class, new JImageFileTypeAdapterForSerialize());
            gson = builder.create();
            list = this.images.toList();
            task = new SaveJsonFileTaskItem(h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "images"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)"), gson, false, list);
            break;
         default:
            task = null;
      }

      return task;
   }

   /**
    * Writes one category's file at once through PageFileStorage, creating objectsDir first because
    * the writers for drawings, annotations, texts and images do not. The casts require toList to
    * return an ArrayList, and an unhandled kind returns after the directory step.
    */
   public final void savePenType(String objectsDir, String pageKey, ItemKind penType) {
      File dir = new File(objectsDir);
      if (!dir.exists()) {
         dir.mkdirs();
      }

      switch (penType) {
         case drawingBallPen:
         case drawingHighlighter:
            // Same deferred-drawings guard as in buildSaveTask.
            this.ensureDrawingsLoaded(pageKey);
            PageFileStorage.writeDrawings(objectsDir, pageKey, (ArrayList<ShapeFigure>) this.drawings.toList());
            break;
         case annotationBallPen:
         case annotationHighlighter:
            PageFileStorage.writeAnnotations(objectsDir, pageKey, (ArrayList<TextFigure>) this.annotations.toList());
            break;
         case textbox:
            PageFileStorage.writeTexts(objectsDir, pageKey, (ArrayList<TextBox>) this.textboxes.toList());
            break;
         case imageFile:
            PageFileStorage.writeImages(objectsDir, pageKey, (ArrayList<ImagePage>) this.images.toList());
            break;
         default:
            return;
      }
   }

   /**
    * Returns the text box under key, or null when it is absent, with the read bracketing only the
    * lookup; getImageObject does the same for images.
    */
   public final TextBox getTextBoxObject(String key) {
      this.textboxes.read("getTextBoxObject");
      TextBox textBox = this.textboxes.map.get(key);
      this.textboxes.release();
      return textBox;
   }

   public final ImagePage getImageObject(String key) {
      this.images.read("getImageObject");
      ImagePage image = this.images.map.get(key);
      this.images.release();
      return image;
   }

   /**
    * Static readers and writers for the per-page JSON files in objectsDir. Readers turn a missing
    * or unparseable file into an empty list, and exceptions raised outside the inner catches are
    * rethrown unchecked through sneakyThrow.
    */
   public static final class PageFileStorage {

      /**
       * A file that is absent, not a regular file or fails to parse gives an empty list.
       */
      public static ArrayList<TypedKey> readObjects(String objectsDir, String pageKey) {
         try {
            String path = h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "objects"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)");
            File file = new File(path);
            if (file.isFile() && file.exists()) {
               Gson gson = new Gson();
               FileReader reader = new FileReader(path);
               ArrayList<TypedKey> list;
               try {
                  // On an empty file Gson returns null, which toCollection rejects. The catch then
                  // sets list to null, and the return turns that into an empty list.
                  list = ArraysKt.toCollection(gson.fromJson(reader, TypedKey[].class), new ArrayList());
               } catch (Exception e) {
                  e.printStackTrace();
                  list = null;
               }
               return list == null ? new ArrayList<>() : list;
            }
            return new ArrayList<>();
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      public static void writeObjects(String objectsDir, String pageKey, List<TypedKey> objectList) {
         try {
            File dir = new File(objectsDir);
            if (!dir.exists()) {
               dir.mkdirs();
            }

            GsonBuilder builder = new GsonBuilder();
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = builder.create();
            String path = h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "objects"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)");
            Writer writer = new FileWriter(path);
            try {
               gson.toJson(objectList, writer);
               writer.flush();
               writer.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      /**
       * Missing file gives an empty list, and a zero-length file is read from its _back copy. A
       * parse failure retries the _back name of the path just tried, and if that file is absent or
       * also fails, an empty list is returned.
       */
      public static ArrayList<ShapeFigure> readDrawings(String objectsDir, String pageKey) {
         try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(ShapeFigure.class, new JDrawingTypeAdapterForSerialize());
            Gson gson = builder.create();
            String path = h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "drawings"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)");
            File file = new File(path);
            if (!file.exists()) {
               return new ArrayList<>();
            }

            // an empty drawings file is read from its backup copy instead
            if (file.length() <= 0L) {
               path = h_2.m(new Object[]{path}, 1, "%s_back", "format(...)");
            }

            FileReader reader = new FileReader(path);
            try {
               return ArraysKt.toCollection(gson.fromJson(reader, ShapeFigure[].class), new ArrayList());
            } catch (Exception e) {
               e.printStackTrace();
               String backupPath = h_2.m(new Object[]{path}, 1, "%s_back", "format(...)");
               File backupFile = new File(backupPath);
               if (backupFile.isFile() && backupFile.exists()) {
                  FileReader backupReader = new FileReader(backupPath);
                  try {
                     return ArraysKt.toCollection(gson.fromJson(backupReader, ShapeFigure[].class), new ArrayList());
                  } catch (Exception e1) {
                     e1.printStackTrace();
                     return new ArrayList<>();
                  }
               }
               return new ArrayList<>();
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      /**
       * Does not create objectsDir, so callers must make sure it exists, as savePenType does.
       * Every failure here, including opening either file, is printed and swallowed, so the caller
       * cannot tell whether anything was written.
       */
      public static void writeDrawings(String objectsDir, String pageKey, ArrayList<ShapeFigure> drawingList) {
         GsonBuilder builder = new GsonBuilder();
         builder.registerTypeAdapter(ShapeFigure.class, new JDrawingTypeAdapterForSerialize());
         Gson gson = builder.create();
         String path = h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "drawings"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)");
         StringWriter writer = new StringWriter();
         try {
            gson.toJson(drawingList, writer);
            writer.flush();
            writer.close();
            String json = writer.toString();
            if (json.length() > 0) {
               // the backup copy is written first; the main file only once the backup is non-empty
               String backupPath = String.format("%s_back", Arrays.copyOf(new Object[]{path}, 1));
               Writer backupWriter = new FileWriter(backupPath);
               backupWriter.write(json);
               backupWriter.flush();
               backupWriter.close();
               File backupFile = new File(backupPath);
               // A failed or empty backup leaves the earlier main file unchanged, and readDrawings
               // reads the backup when the main file has zero length.
               if (backupFile.exists() && backupFile.length() > 0L) {
                  Writer fileWriter = new FileWriter(path);
                  fileWriter.write(json);
                  fileWriter.flush();
                  fileWriter.close();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      /**
       * A missing, non-regular or unparseable annotations file gives an empty list. No backup copy
       * is kept for this category, and readTexts and readImages follow the same pattern for their
       * files.
       */
      public static ArrayList<TextFigure> readAnnotations(String objectsDir, String pageKey) {
         try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(TextFigure.class, new JDrawingAnnotationTypeAdapter());
            Gson gson = builder.create();
            String path = h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "annotations"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)");
            File file = new File(path);
            if (file.isFile() && file.exists()) {
               FileReader reader = new FileReader(path);
               try {
                  return ArraysKt.toCollection(gson.fromJson(reader, TextFigure[].class), new ArrayList());
               } catch (Exception e) {
                  e.printStackTrace();
                  return new ArrayList<>();
               }
            }
            return new ArrayList<>();
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      /**
       * Overwrites the annotations file without creating objectsDir, so a missing directory makes
       * FileWriter fail and that exception is rethrown. writeTexts and writeImages behave the same
       * way.
       */
      public static void writeAnnotations(String objectsDir, String pageKey, ArrayList<TextFigure> annotationList) {
         try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(TextFigure.class, new JDrawingAnnotationTypeAdapter());
            Gson gson = builder.create();
            String path = h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "annotations"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)");
            Writer writer = new FileWriter(path);
            try {
               gson.toJson(annotationList, writer);
               writer.flush();
               writer.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      public static ArrayList<TextBox> readTexts(String objectsDir, String pageKey) {
         try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(TextBox.class, new JTextboxTypeAdapterForSerialize());
            Gson gson = builder.create();
            String path = h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "texts"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)");
            File file = new File(path);
            if (file.isFile() && file.exists()) {
               FileReader reader = new FileReader(path);
               try {
                  return ArraysKt.toCollection(gson.fromJson(reader, TextBox[].class), new ArrayList());
               } catch (Exception e) {
                  e.printStackTrace();
                  return new ArrayList<>();
               }
            }
            return new ArrayList<>();
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      public static void writeTexts(String objectsDir, String pageKey, ArrayList<TextBox> textList) {
         try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(TextBox.class, new JTextboxTypeAdapterForSerialize());
            Gson gson = builder.create();
            String path = h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "texts"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)");
            Writer writer = new FileWriter(path);
            try {
               gson.toJson(textList, writer);
               writer.flush();
               writer.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      public static ArrayList<ImagePage> readImages(String objectsDir, String pageKey) {
         try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(ImagePage.class, new JImageFileTypeAdapterForSerialize());
            Gson gson = builder.create();
            String path = h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "images"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)");
            File file = new File(path);
            if (file.isFile() && file.exists()) {
               FileReader reader = new FileReader(path);
               try {
                  return ArraysKt.toCollection(gson.fromJson(reader, ImagePage[].class), new ArrayList());
               } catch (Exception e) {
                  e.printStackTrace();
                  return new ArrayList<>();
               }
            }
            return new ArrayList<>();
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      public static void writeImages(String objectsDir, String pageKey, ArrayList<ImagePage> imageList) {
         try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(ImagePage.class, new JImageFileTypeAdapterForSerialize());
            Gson gson = builder.create();
            String path = h_2.m(new Object[]{objectsDir, h_2.m(new Object[]{pageKey, "images"}, 2, "%s.%s", "format(...)")}, 2, "%s/%s", "format(...)");
            Writer writer = new FileWriter(path);
            try {
               gson.toJson(imageList, writer);
               writer.flush();
               writer.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      // rethrows checked I/O exceptions without declaring them
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
