/*
 * A node in a layout tree. Each box holds its own bounds, the union of its children's bounds, a
 * child list and a weak reference to its parent. addChild grows unionBounds and points the child's
 * parent link at this box. nextSibling goes back through that weak link to find the box that
 * follows this one in its parent's list. If the parent has been garbage-collected, nextSibling
 * returns null.
 */
package app.layout;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.RectF;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class LayoutBox {
  public RectF bounds;
  public RectF unionBounds;
  public final ArrayList children;
  public WeakReference<LayoutBox> parent;

  public LayoutBox() { 
    this.bounds = new RectF();
    this.unionBounds = new RectF();
    this.children = new ArrayList();
  }

  public LayoutBox(WeakReference<LayoutBox> parent) {
    this.bounds = new RectF();
    this.unionBounds = new RectF();
    this.children = new ArrayList();
    this.parent = parent;
  }

  /**
   * Copies both rectangles and the parent link but starts with an empty child list.
   */
  public LayoutBox(LayoutBox box) {
    this.bounds = new RectF(box.bounds);
    this.unionBounds = new RectF(box.unionBounds);
    this.children = new ArrayList();
    this.parent = box.parent;
  }

  public final void addChild(LayoutBox childBox) { 
    if (this.children.size() == 0) {
      // The first child's RectF is assigned itself, not a copy, so changes to that child's bounds
      // show here until a second child replaces it.
      this.unionBounds = childBox.bounds;
    } else {
      RectF rect1 = this.unionBounds;
      RectF rect2 = childBox.bounds;
      Intrinsics.checkNotNullParameter(rect1, "rect1");
      Intrinsics.checkNotNullParameter(rect2, "rect2");

      // Expands by both corners of the child. For example, (0,0,10,10) joined with (5,5,20,30)
      // gives (0,0,20,30).
      RectF unionBounds = new RectF(rect1);
      unionBounds.union(rect2.left, rect2.top);
      unionBounds.union(rect2.right, rect2.bottom);

      this.unionBounds = unionBounds;
    }

    int index = this.children.size();
    // Replaces any earlier parent link of the child; the child is not removed from another
    // parent's list.
    childBox.parent = new WeakReference<>(this);
    this.children.add(childBox);
  }

  /**
   * Finds this box's index in the parent's children and returns the element at index + 1 if there
   * is one. For children [a,b,c], b returns c, while c gives index 3, which is not below 3, so
   * null. It also returns null with no parent, a collected parent or when this box is absent.
   */
  public final LayoutBox nextSibling() {
    Integer nextIndex;
    LayoutBox nextChild = null;
    if (this.parent != null) {
      WeakReference ref = this.parent;
      int i = 0;
      int count;
      LayoutBox parentBox;
      Iterator iterator;
      if ((parentBox = (LayoutBox)ref.get()) != null) {
        ArrayList children = parentBox.children;
        if (children != null) {
          iterator = children.iterator();
          count = 0;
          while (true) {
            if (!iterator.hasNext()) {
              // Not found gives -1, which is treated below as having no next sibling.
              count = -1;
              break;
            }

            if (Intrinsics.areEqual((LayoutBox)iterator.next(), this)) {
              break;
            }
            ++count;
          }

          nextIndex = count;
        } else {
          nextIndex = null;
        }
      } else {
        nextIndex = null;
      }

      if (nextIndex != null && nextIndex >= 0) {
        count = nextIndex + 1;
        ref = this.parent;
        if (ref != null) {
          parentBox = (LayoutBox)ref.get();
          if (parentBox != null) {
            Collection iterable = parentBox.children;
            if (iterable != null) {
              i = iterable.size();
            }
          }
          if (count < i) {
            ref = this.parent;
            if (ref != null) {
              parentBox = (LayoutBox)ref.get();
              if (parentBox != null) {
                ArrayList children = parentBox.children;
                if (children != null) {
                  nextChild = (LayoutBox)children.get(nextIndex + 1);
                }
              }
            }
          }
        }
      }
    } 
    return nextChild;
  }
}
