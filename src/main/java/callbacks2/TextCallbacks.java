/*
 * Callbacks that report a first label string and a last label string.
 */
package callbacks2;

public interface TextCallbacks {
    void onFirstLabel(String str);

    void onLastLabel(String str);
}
