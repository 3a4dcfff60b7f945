/*
 * A LayoutBox with an extra items list, empty after either constructor; the int constructor passes
 * a null parent reference.
 */
package app.layout;

import android.util.SizeF;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LayoutGroup extends LayoutBox {
  public final ArrayList items;

  public LayoutGroup() {
    this.items = new ArrayList();
    new SizeF(0f, 0f);
  }

  public LayoutGroup(int unused) {
    super((WeakReference)null);
    this.items = new ArrayList();
    new SizeF(0f, 0f);
  }
}
