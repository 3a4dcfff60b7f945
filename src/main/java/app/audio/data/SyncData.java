/*
 * Top level of the index from document key to DocumentValues, then to PageValues, then from object
 * id to time; RecordingSyncInfo fills and serializes it. addValue creates levels on demand, and
 * getPageValues reads one page back, returning null when any level is missing.
 */
package app.audio.data;

import kotlin.jvm.internal.Intrinsics;

import android.util.ArrayMap;

public final class SyncData {

   public final ArrayMap documents = new ArrayMap();

   /**
    * Returns false only when the object id already has a time on that page, or when the stored
    * DocumentValues is null. A new document is created and always reports true.
    */
   public final boolean addValue(double time, String documentKey, String pageKey, String objectId) {
      boolean res;
      if (this.documents.containsKey(documentKey)) {
         DocumentValues value = (DocumentValues) this.documents.get(documentKey);
         res = value != null ? value.addValue(time, pageKey, objectId) : false;
      } else {
         DocumentValues v = new DocumentValues();
         v.addValue(time, pageKey, objectId);
         this.documents.put(documentKey, v);
         res = true;
      }

      return res;
   }

   public final PageValues getPageValues(String documentKey, String pageKey) {
      Intrinsics.checkNotNullParameter(documentKey, "documentKey");
      Intrinsics.checkNotNullParameter(pageKey, "pageKey");
      PageValues res = null;
      if (this.documents.containsKey(documentKey)) {
         DocumentValues value = (DocumentValues) this.documents.get(documentKey);
         if (value != null) {
            ArrayMap pageValues = value.documents;
            if (pageValues.containsKey(pageKey)) {
               res = (PageValues) pageValues.get(pageKey);
            }
         }
      }

      return res;
   }
}
