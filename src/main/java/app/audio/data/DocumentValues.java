/*
 * Maps each page key to a PageValues of object ids and their times, so SyncData can keep one time
 * per object on each page of a document.
 */
package app.audio.data;

import android.util.ArrayMap;

public final class DocumentValues {

   public final ArrayMap documents = new ArrayMap();

   /**
    * Keeps the first time stored for an object. A repeated objectId, or a null PageValues, returns
    * false and leaves the stored time as it was. A new page always returns true.
    */
   public final boolean addValue(double time, String pageKey, String objectId) {
      boolean res = true;
      if (this.documents.containsKey(pageKey)) {
         PageValues pageValue = (PageValues) this.documents.get(pageKey);
         if (pageValue != null && !pageValue.values.containsKey(objectId)) {
            pageValue.values.put(objectId, time);
         } else {
            res = false;
         }
      } else {
         PageValues pageValue = new PageValues();
         if (!pageValue.values.containsKey(objectId)) {
            pageValue.values.put(objectId, time);
         }
         this.documents.put(pageKey, pageValue);
         res = true;
      }

      return res;
   }
}
