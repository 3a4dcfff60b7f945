/*
 * Contract with one boolean availability query for implementing types.
 */
package app.billing2;

public interface Purchasable {
    boolean isAvailable();
}
