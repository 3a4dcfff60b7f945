/*
 * A LayoutBox subclass that is only built under a given weak parent reference.
 */
package app.layout;

import java.lang.ref.WeakReference;

public final class ParentBox extends LayoutBox {
  public ParentBox(WeakReference parentBox) {
    super(parentBox);
  }
}
