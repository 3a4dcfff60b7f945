/*
 * Implementers name themselves as T, as in class Foo implements SelfTyped<Foo>.
 */
package app.types;

public interface SelfTyped<T extends SelfTyped<T>> {
}
