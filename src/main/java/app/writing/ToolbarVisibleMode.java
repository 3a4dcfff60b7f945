/*
 * One constant with stored number 0; any other stored number matches no constant here.
 */
package app.writing;

/**
 * How much of the editor's toolbar is shown; value is what the UI config file stores. FULL is the
 * default and the only mode the code names.
 */
public enum ToolbarVisibleMode {
    FULL(0);

    public final int value;

    ToolbarVisibleMode(int value) {
        this.value = value;
    }
}
