package app.audio.ui;

/**
 * Immutable value pairing a drop position with a flag for whether the drop goes after that
 * position. Equality and hashing both use the two fields, so equal instances always hash alike.
 */
public final class AudioItemDropInfo {
    public final int dropPosition;

    public final boolean isNext;

    public AudioItemDropInfo(int dropPosition, boolean isNext) {
        this.dropPosition = dropPosition;
        this.isNext = isNext;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioItemDropInfo)) {
            return false;
        }
        AudioItemDropInfo audioItemDropInfo = (AudioItemDropInfo) obj;
        if (this.dropPosition == audioItemDropInfo.dropPosition && this.isNext == audioItemDropInfo.isNext) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For example, position 2 with isNext true gives 2 * 31 + 1231 = 1293, since
        // Boolean.hashCode(true) is 1231.
        return Boolean.hashCode(this.isNext) + (Integer.hashCode(this.dropPosition) * 31);
    }

    @Override
    public final String toString() {
        return "AudioItemDropInfo(dropPosition=" + this.dropPosition + ", isNext=" + this.isNext + ")";
    }
}
