/*
 * A LayoutBox with no state of its own, built either as a copy of another box or under a weak
 * parent reference.
 */
package app.layout;

import java.lang.ref.WeakReference;

public final class CopyBox extends LayoutBox {
  public CopyBox(LayoutBox copyFrom) {
    super(copyFrom);
  }

  public CopyBox(WeakReference parentBox) {
    super(parentBox);
  }
}
