/*
 * Holds five fixed int arrays of attribute identifiers as public static fields. primaryAttrs and
 * quinaryAttrs share the value 16842960, and quaternaryAttrs has a single entry.
 */
package styles;

public final class StyleableIds {
    public static final int[] primaryAttrs = {16842960, 2130968974, 2130969038, 2130969051, 2130969253, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969591};
    public static final int[] secondaryAttrs = {16842755, 16843245, 2130968641, 2130969495};
    public static final int[] tertiaryAttrs = {16844014, 2130968578, 2130969424, 2130969910};
    public static final int[] quaternaryAttrs = {2130969678};
    public static final int[] quinaryAttrs = {16842753, 16842960, 2130969598};
}
