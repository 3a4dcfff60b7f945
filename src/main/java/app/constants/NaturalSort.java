/*
 * Compares file items by name in natural order, so runs of digits compare by numeric value rather
 * than character by character. Each trimmed name is split into alternating digit and non-digit
 * runs, and the first pair of runs that differs decides. That pair compares numerically when both
 * runs are all digits. The shared comparators, both built in mode 0, route file items here.
 */
package app.constants;

import app.fileitem.FileItem;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class NaturalSort {
    public static final SortComparatorAsc ascending;
    public static final SortComparatorDesc descending;
    public static final Pattern digitPattern;


    public static int compareNames(FileItem f1, FileItem f2, boolean reverse) {
        // The names are first passed through StringsKt.trim and turned into strings before they are
        // compared.
        String name1 = StringsKt.trim(f1.getName()).toString();
        String name2 = StringsKt.trim(f2.getName()).toString();
        // reverse swaps the operands, which turns the result into descending order.
        if (reverse) {
            name1 = StringsKt.trim(f2.getName()).toString();
            name2 = StringsKt.trim(f1.getName()).toString();
        }

        ArrayList parts1 = splitNumeric(name1);
        ArrayList parts2 = splitNumeric(name2);
        int minLength = Math.min(parts1.size(), parts2.size());
        if (minLength == 0) {
            return name1.compareTo(name2);
        }

        int i = 0;

        while (i < minLength) {
            String part1 = (String) CollectionsKt.getOrNull(parts1, i);
            if (part1 == null) {
                return name1.compareTo(name2);
            }

            String part2 = (String) CollectionsKt.getOrNull(parts2, i);
            if (part2 == null) {
                return name1.compareTo(name2);
            }

            // For example, file9 against file10 splits into [file, 9] and [file, 10]; the runs 9
            // and 10 are both digits and 9 < 10 numerically, so file9 sorts first although the
            // string 9 compares greater than 10.
            int cmp = part1.compareTo(part2);
            if (cmp != 0) {
                if (part1.length() != 0 && digitPattern.matcher(part1).matches() && part2.length() != 0 && digitPattern.matcher(part2).matches()) {
                    // Arbitrary precision so long digit runs cannot overflow
                    BigInteger d1 = new BigInteger(part1);
                    BigInteger d2 = new BigInteger(part2);
                    if (!d1.equals(d2)) {
                        return d1.compareTo(d2);
                    }

                    // Same value but a different length, such as 007 against 7, falls back to
                    // string order and puts 007 first.
                    if (part1.length() != part2.length()) {
                        return part1.compareTo(part2);
                    }
                } else {
                    // At least one run is not all digits, so plain compareTo decides, which is
                    // case-sensitive: B sorts before a.
                    return cmp;
                }
            }

            ++i;
        }

        // Every shared run was equal, so the whole names decide; a1 against a1b puts the shorter
        // name first.
        return name1.compareTo(name2);
    }

    /**
     * Splits text wherever it switches between ASCII digits and other characters, e.g. ab12c gives
     * [ab, 12, c]; empty text gives one empty string, so the result is never empty.
     */
    public static ArrayList splitNumeric(String text) {
        ArrayList result = new ArrayList();
        if (text.length() == 0) {
            result.add(text);
            return result;
        } else {
            StringBuilder current = new StringBuilder();
            // Seeding the mode from the first character keeps an empty run from being emitted
            // ahead of it.
            boolean inNumber = text.charAt(0) >= '0' && text.charAt(0) <= '9';

            int length = text.length();

            for (int index = 0; index < length; ++index) {
                char ch = text.charAt(index);
                boolean isDigit = ch >= '0' && ch <= '9';
                if (isDigit == inNumber) {
                    current.append(ch);
                } else {
                    result.add(current.toString());
                    current = new StringBuilder();
                    current.append(ch);
                    inNumber = isDigit;
                }
            }

            if (current.length() > 0) {
                result.add(current.toString());
            }

            return result;
        }
    }

    static {
        digitPattern = Pattern.compile("\\d+");
        // Compiled without keeping the result
        Pattern.compile("^[0-9]*");
        Pattern.compile("[\\d]+");
        Pattern.compile("[^0-9]+");
        ascending = new SortComparatorAsc(0);
        descending = new SortComparatorDesc(0);
    }
}
