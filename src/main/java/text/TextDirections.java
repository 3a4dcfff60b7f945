package text;

/**
 * Shared direction heuristics: two fixed directions and two that look for the first strong
 * character before falling back.
 */
public final class TextDirections {

    public static final FixedDirection ltr = new FixedDirection(null, false);

    public static final FixedDirection rtl = new FixedDirection(null, true);
    public static final FixedDirection firstStrongLtr = new FixedDirection(FirstStrongAlgorithm.INSTANCE, false);
    public static final FixedDirection firstStrongRtl = new FixedDirection(FirstStrongAlgorithm.INSTANCE, true);

    public static abstract class TextDirectionHeuristic implements TextDirectionHeuristicCompat {
        public final DirectionAlgorithm algorithm;

        public abstract boolean defaultIsRtl();

        public TextDirectionHeuristic(FirstStrongAlgorithm firstStrongAlgorithm) {
            this.algorithm = firstStrongAlgorithm;
        }

        public final boolean isRtl(CharSequence charSequence, int i) {
            // Throws when the offset is negative or past the end of the text; an offset equal to
            // the length is allowed.
            if (charSequence == null || i < 0 || charSequence.length() - i < 0) {
                throw new IllegalArgumentException();
            }
            DirectionAlgorithm directionAlgorithm = this.algorithm;
            // With no algorithm the text is never inspected and only the default direction is
            // returned.
            if (directionAlgorithm == null) {
                return defaultIsRtl();
            }
            // A result of 0 means right-to-left and 1 left-to-right; any other value falls back to
            // the fixed default direction.
            int analyze = directionAlgorithm.analyze(charSequence, i);
            if (analyze != 0) {
                if (analyze != 1) {
                    return defaultIsRtl();
                }
                return false;
            }
            return true;
        }
    }

    public static final class FixedDirection extends TextDirectionHeuristic {
        public final boolean defaultRtl;

        public FixedDirection(FirstStrongAlgorithm firstStrongAlgorithm, boolean z) {
            super(firstStrongAlgorithm);
            this.defaultRtl = z;
        }

        @Override
        public final boolean defaultIsRtl() {
            return this.defaultRtl;
        }
    }

    public interface DirectionAlgorithm {
        int analyze(CharSequence charSequence, int i);
    }

    public static final class FirstStrongAlgorithm implements DirectionAlgorithm {
        public static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm();

        // Returns 0 for right-to-left, 1 for left-to-right, 2 if no strong character was found.
        @Override
        public final int analyze(CharSequence charSequence, int i) {
            int i2 = 2;
            // Stops at the first strong character, so only the first one found decides the result.
            for (int i3 = 0; i3 < i && i2 == 2; i3++) {
                byte directionality = Character.getDirectionality(charSequence.charAt(i3));
                FixedDirection textDirectionHeuristic = TextDirections.ltr;
                // Directionality 0 and the embedding or override values 14 and 15 count as
                // left-to-right.
                if (directionality != 0) {
                    // Values 1, 2, 16 and 17 count as right-to-left.
                    if (directionality == 1 || directionality == 2) {
                        i2 = 0;
                        continue;
                    }
                    switch (directionality) {
                        case 14:
                        case 15:
                            break;
                        case 16:
                        case 17:
                            i2 = 0;
                            continue;
                        default:
                            // Any other class is weak or neutral, so the search continues.
                            i2 = 2;
                            continue;
                    }
                }
                i2 = 1;
            }
            return i2;
        }
    }
}
