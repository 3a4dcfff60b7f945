/*
 * A LayoutGroup subclass that adds no state or behavior of its own.
 */
package app.layout;

public final class SimpleGroup extends LayoutGroup {}
