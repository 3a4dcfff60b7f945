/*
 * One query method; callers pass the text and a length that bounds how much of it is examined.
 */
package text;

/**
 * Decides whether the first length characters of a text read right to left.
 */
public interface TextDirectionHeuristicCompat {
    boolean isRtl(CharSequence text, int length);
}
