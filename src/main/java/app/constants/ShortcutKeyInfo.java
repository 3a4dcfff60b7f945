/*
 * Value type for one shortcut: which of Alt, Shift and Ctrl must be held, the key code, and the
 * action it triggers. equals and hashCode use all five fields, so two entries are equal only when
 * every flag, the code and the action match.
 */
package app.constants;

public final class ShortcutKeyInfo {
    public final boolean altOn;
    public final boolean shiftOn;
    public final boolean ctrlOn;
    public final int keyCode;
    public final KeyAction actionType;

    public ShortcutKeyInfo(boolean altOn, boolean shiftOn, boolean ctrlOn, int keyCode, KeyAction actionType) {
        this.altOn = altOn;
        this.shiftOn = shiftOn;
        this.ctrlOn = ctrlOn;
        this.keyCode = keyCode;
        this.actionType = actionType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ShortcutKeyInfo)) {
            return false;
        } else {
            ShortcutKeyInfo info = (ShortcutKeyInfo) other;
            if (this.altOn != info.altOn) {
                return false;
            } else if (this.shiftOn != info.shiftOn) {
                return false;
            } else if (this.ctrlOn != info.ctrlOn) {
                return false;
            } else if (this.keyCode != info.keyCode) {
                return false;
            } else {
                return this.actionType == info.actionType;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false; with all flags false the
        // running value reaches (1237 + (1237 + 1237*31)*31)*31 = 38078571 before the key code is
        // folded in.
        int result = Boolean.hashCode(this.altOn) * 31;
        result = (Boolean.hashCode(this.shiftOn) + result) * 31;
        result = (Boolean.hashCode(this.ctrlOn) + result) * 31;
        result = android.support.v4.media.session.b_2.i(this.keyCode, result, 31);
        // actionType is never null-checked, so a null action makes this throw.
        return this.actionType.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "ShortCutKeyInfo(altOn=" + this.altOn + ", shiftOn=" + this.shiftOn + ", ctrlOn=" + this.ctrlOn + ", keyCode=" + this.keyCode + ", actionType=" + this.actionType + ')';
    }
}
