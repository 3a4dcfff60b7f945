/*
 * Converts WritingUiConfig to and from a JSON object with Gson's streaming API. write emits each
 * field under a fixed name: enums as their value ints, points through PathJsonIo.writePointF, and
 * the note size as a width/height object. read takes names in any order, fills a fresh
 * WritingUiConfig through its setters and skips names it does not know. Fields absent from the
 * JSON keep whatever the WritingUiConfig constructor set. An enum int with no matching constant
 * makes read throw NoSuchElementException, which fails the whole parse.
 */
package com.belvirix.flexcilnote.activities.configs.writing;

import app.files.PathJsonIo;
import app.settings.WritingUiConfig;
import app.writing.PenMode;
import app.belradex.SideAnnoFilterType;
import app.belradex.SideContentType;
import app.writing.ToolbarVisibleMode;

import android.graphics.PointF;
import android.util.SizeF;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Raw TypeAdapter, so write casts its Object argument to WritingUiConfig and callers must cast
 * what read returns.
 */
public final class JBelvirixUIConfigAdapter extends TypeAdapter {

   @Override
   public final Object read(JsonReader reader) throws IOException {
      WritingUiConfig config = null;
      // A null reader makes read return null without consuming anything.
      if (reader != null) {
         config = new WritingUiConfig();
         reader.beginObject();

         // The label lets each enum lookup jump straight to the next name once a constant matches,
         // which skips the throw after its loop.
         fields:
         while (reader.hasNext()) {
            String name = reader.nextName();
            if (name != null) {
               // Each known name consumes its own value and continues the outer loop; only names
               // matching no case fall through to the skipValue below.
               switch (name) {
               case "isVerticalPenTools":
                  config.setVerticalPenTools(reader.nextBoolean());
                  continue;
               case "popupNotePosLandScape": {
                  PointF point = new PointF();
                  reader.beginObject();

                  // Only x and y are read and other keys are skipped; a missing coordinate stays
                  // 0, so {"x":0.5} gives the point (0.5, 0).
                  while (reader.hasNext()) {
                     String key = reader.nextName();
                     if (Intrinsics.areEqual(key, "x")) {
                        point.x = (float) reader.nextDouble();
                     } else if (Intrinsics.areEqual(key, "y")) {
                        point.y = (float) reader.nextDouble();
                     } else {
                        reader.skipValue();
                     }
                  }

                  reader.endObject();
                  config.setPopupNotePosLandScape(point);
                  continue;
               }
               case "popupNoteSize": {
                  reader.beginObject();
                  // Both start at 0, so a missing side stays zero; {"width":300} gives a 300 by 0
                  // size.
                  float width = 0.0F;
                  float height = 0.0F;

                  while (reader.hasNext()) {
                     String key = reader.nextName();
                     if (Intrinsics.areEqual(key, "width")) {
                        width = (float) reader.nextDouble();
                     } else if (Intrinsics.areEqual(key, "height")) {
                        height = (float) reader.nextDouble();
                     } else {
                        reader.skipValue();
                     }
                  }

                  reader.endObject();
                  // SizeF is immutable, so it is built only after both values have been read.
                  config.setPopupNoteSize(new SizeF(width, height));
                  continue;
               }
               case "popupNotePosPortrait": {
                  PointF point = new PointF();
                  reader.beginObject();

                  while (reader.hasNext()) {
                     String key = reader.nextName();
                     if (Intrinsics.areEqual(key, "x")) {
                        point.x = (float) reader.nextDouble();
                     } else if (Intrinsics.areEqual(key, "y")) {
                        point.y = (float) reader.nextDouble();
                     } else {
                        reader.skipValue();
                     }
                  }

                  reader.endObject();
                  config.setPopupNotePosPortrait(point);
                  continue;
               }
               case "sideMenuContentType": {
                  // The int is matched against each constant's value field, not its ordinal. If no
                  // SideContentType has value 7, the loop ends without a match and the throw below
                  // aborts the read.
                  int value = reader.nextInt();
                  SideContentType[] types = SideContentType.values();
                  int length = types.length;

                  for (int i = 0; i < length; ++i) {
                     SideContentType type = types[i];
                     if (type.value == value) {
                        config.setSideMenuContentType(type);
                        continue fields;
                     }
                  }

                  // Not caught here, so it leaves read and the caller gets no config at all.
                  throw new NoSuchElementException("Array contains no element matching the predicate.");
               }
               case "isFloatingBrivaTec":
                  config.setFloatingBrivaTec(reader.nextBoolean());
                  continue;
               case "mode": {
                  // Same value lookup as sideMenuContentType, over PenMode.
                  int value = reader.nextInt();
                  PenMode[] modes = PenMode.values();
                  int length = modes.length;

                  for (int i = 0; i < length; ++i) {
                     PenMode mode = modes[i];
                     if (mode.value == value) {
                        config.setMode(mode);
                        continue fields;
                     }
                  }

                  throw new NoSuchElementException("Array contains no element matching the predicate.");
               }
               case "isShowPopupNote":
                  config.setShowPopupNote(reader.nextBoolean());
                  continue;
               // This key, with its lower-case f, must match the name write emits, or the value
               // would be skipped on reading.
               case "sideAnnofilterType": {
                  // Same value lookup, over SideAnnoFilterType.
                  int value = reader.nextInt();
                  SideAnnoFilterType[] types = SideAnnoFilterType.values();
                  int length = types.length;

                  for (int i = 0; i < length; ++i) {
                     SideAnnoFilterType type = types[i];
                     if (type.value == value) {
                        config.setSideAnnofilterType(type);
                        continue fields;
                     }
                  }

                  throw new NoSuchElementException("Array contains no element matching the predicate.");
               }
               case "floatingPenToolbarPosRatio": {
                  PointF point = new PointF();
                  reader.beginObject();

                  while (reader.hasNext()) {
                     String key = reader.nextName();
                     if (Intrinsics.areEqual(key, "x")) {
                        point.x = (float) reader.nextDouble();
                     } else if (Intrinsics.areEqual(key, "y")) {
                        point.y = (float) reader.nextDouble();
                     } else {
                        reader.skipValue();
                     }
                  }

                  reader.endObject();
                  config.setFloatingPenToolbarPosRatio(point);
                  continue;
               }
               case "toolbarVisibleMode": {
                  // Same value lookup, over ToolbarVisibleMode.
                  int value = reader.nextInt();
                  ToolbarVisibleMode[] modes = ToolbarVisibleMode.values();
                  int length = modes.length;

                  for (int i = 0; i < length; ++i) {
                     ToolbarVisibleMode mode = modes[i];
                     if (mode.value == value) {
                        config.setToolbarVisibleMode(mode);
                        continue fields;
                     }
                  }

                  throw new NoSuchElementException("Array contains no element matching the predicate.");
               }
               default:
                  break;
               }
            }

            // Skips the whole value, nested objects included, so extra fields do not break
            // reading.
            reader.skipValue();
         }

         // endObject needs every name in the object consumed, which the loop above guarantees.
         reader.endObject();
      }

      return config;
   }

   @Override
   public final void write(JsonWriter writer, Object value) throws IOException {
      WritingUiConfig config = (WritingUiConfig)value;
      // With a null writer or a null config, write emits nothing at all, not even a JSON null.
      if (writer != null && config != null) {
         writer.beginObject();
         writer.name("mode");
         // Enums are written as their value ints, the same numbers read matches against; each
         // getter here must return non-null.
         writer.value(config.getMode().value);
         writer.name("toolbarVisibleMode");
         writer.value(config.getToolbarVisibleMode().value);
         writer.name("isFloatingBrivaTec");
         writer.value(config.isFloatingBrivaTec());
         writer.name("floatingPenToolbarPosRatio");
         // read parses points back as objects with x and y keys.
         PathJsonIo.writePointF(writer, config.getFloatingPenToolbarPosRatio());
         writer.name("isVerticalPenTools");
         writer.value(config.isVerticalPenTools());
         writer.name("isShowPopupNote");
         writer.value(config.isShowPopupNote());
         writer.name("popupNotePosLandScape");
         PathJsonIo.writePointF(writer, config.getPopupNotePosLandScape());
         writer.name("popupNotePosPortrait");
         PathJsonIo.writePointF(writer, config.getPopupNotePosPortrait());
         writer.name("popupNoteSize");
         // Written inline as a width/height object, which the popupNoteSize case in read parses
         // back; the size must be non-null.
         SizeF size = config.getPopupNoteSize();
         writer.beginObject();
         writer.name("width");
         writer.value(size.getWidth());
         writer.name("height");
         writer.value(size.getHeight());
         writer.endObject();
         writer.name("sideAnnofilterType");
         writer.value(config.getSideAnnofilterType().value);
         writer.name("sideMenuContentType");
         writer.value(config.getSideMenuContentType().value);
         writer.endObject();
      }
   }
}
