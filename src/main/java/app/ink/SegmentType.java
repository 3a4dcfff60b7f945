/*
 * Declaration order matters: reordering the constants changes which path call each step becomes.
 */
package app.ink;

/**
 * Kind of one outline step (PathSegment): StrokePath.toPath reads the ordinals 0, 1 and 2 as
 * moveTo, lineTo and quadTo.
 */
public enum SegmentType {
    Move,
    LineTo,
    BezierTo
}
