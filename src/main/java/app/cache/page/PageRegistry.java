/*
 * Static two-level lookup of page renderers, from a document key to a map of page key to
 * PageRenderer. Both lookups return null for an absent key and never create an entry.
 */
package app.cache.page;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Map;

public final class PageRegistry {
   public static final ArrayList<String> pendingList = new ArrayList<>();
   public static final ArrayMap<String, ArrayMap<String, PageRenderer>> documentMaps = new ArrayMap<>();

   /**
    * Null when either the document or the page key is missing.
    */
   public static PageRenderer getPageItem(String documentKey, String pageKey) {
      Map<String, PageRenderer> pages = getDocumentPages(documentKey);
      if (pages != null && pages.containsKey(pageKey)) {
         return pages.get(pageKey);
      }
      return null;
   }

   public static Map<String, PageRenderer> getDocumentPages(String documentKey) {
      ArrayMap<String, ArrayMap<String, PageRenderer>> maps = documentMaps;
      if (maps.containsKey(documentKey)) {
         return maps.get(documentKey);
      }
      return null;
   }
}
