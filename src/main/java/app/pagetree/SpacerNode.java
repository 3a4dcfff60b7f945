/*
 * Page node built with the no-argument constructor, so its item stays null.
 */
package app.pagetree;

public final class SpacerNode extends PageNode {
}
