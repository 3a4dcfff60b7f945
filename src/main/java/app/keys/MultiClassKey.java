/*
 * Serves as a value key built from up to three classes. equals compares the first two with equals
 * and the third allowing null, and hashCode combines all three with factor 31, so equal keys hash
 * alike. The fields are public and reassignable, so changing one after the key is stored in a
 * hashed map changes its hash.
 */
package app.keys;

import com.bumptech.glide.util.Util;

public final class MultiClassKey {

    public Class<?> firstClass;
    public Class<?> secondClass;
    public Class<?> thirdClass;

    public MultiClassKey() {
    }

    public MultiClassKey(Class<?> classOne, Class<?> classTwo, Class<?> classThree) {
        this.firstClass = classOne;
        this.secondClass = classTwo;
        this.thirdClass = classThree;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || MultiClassKey.class != other.getClass()) {
            return false;
        }
        MultiClassKey multiClassKey = (MultiClassKey) other;
        return this.firstClass.equals(multiClassKey.firstClass) && this.secondClass.equals(multiClassKey.secondClass) && Util.bothNullOrEqual(this.thirdClass, multiClassKey.thirdClass);
    }

    @Override
    public final int hashCode() {
        int prime = 31;
        // The first and second classes must be non-null, or equals and hashCode throw
        // NullPointerException. With third null the hash is (h1 * 31 + h2) * 31.
        int result = (0 + this.firstClass.hashCode()) * prime;
        return((result + this.secondClass.hashCode()) * prime) + (this.thirdClass != null ? this.thirdClass.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MultiClassKey{first=" + this.firstClass + ", second=" + this.secondClass + "}";
    }
}
