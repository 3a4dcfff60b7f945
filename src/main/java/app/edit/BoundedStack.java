/*
 * Stack holding at most 128 elements; a push onto a full stack first discards the bottom, oldest
 * element.
 */
package app.edit;

import java.util.Stack;

public final class BoundedStack<E> extends Stack<E> {
    public final int maxSize = 128;

    @Override
    public final E push(E item) {
        if (super.size() >= this.maxSize) {
            removeElementAt(0);
        }
        return (E) super.push(item);
    }
}
