/*
 * Decides whether text reads right-to-left. Each FixedDirection pairs an optional detection
 * algorithm with a fallback direction. isRtl runs FirstStrongAlgorithm over a prefix of the text
 * and uses the fallback only when no strong character decides. ltr and rtl have no algorithm, so
 * they always return their fallback.
 */
package text;

public final class TextDirections {

    /**
     * With a null algorithm, isRtl skips scanning and returns false for any valid input.
     */
    public static final FixedDirection ltr = new FixedDirection(null, false);

    public static final FixedDirection rtl = new FixedDirection(null, true);
    /**
     * Text with no strong character, such as "123", leaves the scan undecided, so firstStrongLtr
     * gives false and firstStrongRtl gives true.
     */
    public static final FixedDirection firstStrongLtr = new FixedDirection(FirstStrongAlgorithm.INSTANCE, false);
    public static final FixedDirection firstStrongRtl = new FixedDirection(FirstStrongAlgorithm.INSTANCE, true);

    public static abstract class TextDirectionHeuristic implements TextDirectionHeuristicCompat {
        public final DirectionAlgorithm algorithm;

        public abstract boolean defaultIsRtl();

        public TextDirectionHeuristic(FirstStrongAlgorithm algorithm) {
            this.algorithm = algorithm;
        }

        /**
         * Only the first length characters are examined, not the whole text.
         */
        public final boolean isRtl(CharSequence text, int length) {
            // The preconditions are non-null text and 0 <= length <= text.length(). Anything else
            // throws IllegalArgumentException before any scan.
            if (text == null || length < 0 || text.length() - length < 0) {
                throw new IllegalArgumentException();
            }
            DirectionAlgorithm directionAlgorithm = this.algorithm;
            if (directionAlgorithm == null) {
                return defaultIsRtl();
            }
            int result = directionAlgorithm.analyze(text, length);
            // Maps the algorithm's codes: 0 gives true, 1 gives false, and any other code falls
            // back to defaultIsRtl().
            if (result != 0) {
                if (result != 1) {
                    return defaultIsRtl();
                }
                return false;
            }
            return true;
        }
    }

    public static final class FixedDirection extends TextDirectionHeuristic {
        public final boolean defaultRtl;

        public FixedDirection(FirstStrongAlgorithm algorithm, boolean defaultRtl) {
            super(algorithm);
            this.defaultRtl = defaultRtl;
        }

        @Override
        public final boolean defaultIsRtl() {
            return this.defaultRtl;
        }
    }

    public interface DirectionAlgorithm {
        int analyze(CharSequence text, int length);
    }

    public static final class FirstStrongAlgorithm implements DirectionAlgorithm {
        public static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm();

        // Returns 0 for right-to-left, 1 for left-to-right, 2 if no strong character was found.
        @Override
        public final int analyze(CharSequence text, int length) {
            int result = 2;
            // The loop stops at the first character that sets result to 0 or 1. Neutral characters
            // leave it at 2, so scanning continues.
            for (int index = 0; index < length && result == 2; index++) {
                byte directionality = Character.getDirectionality(text.charAt(index));
                if (directionality != Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                    if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                        result = 0;
                        continue;
                    }
                    switch (directionality) {
                        // Left-to-right embedding and override break out of the switch and reach
                        // result = 1 below, counting as strong left-to-right. A plain "a" reaches
                        // that line directly.
                        case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                        case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                            break;
                        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                            result = 0;
                            continue;
                        // Weak and neutral types such as digits, spaces and punctuation keep the
                        // result undecided.
                        default:
                            result = 2;
                            continue;
                    }
                }
                result = 1;
            }
            return result;
        }
    }
}
