/*
 * Segment subtype that adds nothing and groups items exactly as Segment does.
 */
package writing.model;

public final class PlainSegment extends Segment {
}
