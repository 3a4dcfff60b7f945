/*
 * Holds one page's object ids mapped to their recorded times.
 */
package app.audio.data;

import android.util.ArrayMap;

public final class PageValues {

   public final ArrayMap values = new ArrayMap();

   public PageValues() {
   }
}
