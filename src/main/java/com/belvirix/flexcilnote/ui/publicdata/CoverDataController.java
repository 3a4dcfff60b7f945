/*
 * Keeps one shared catalogue of note covers in a static field that every method reads at call
 * time, arranged as sections (categories) that hold rows (items). load() parses a JSON catalogue
 * held in code with Gson and swaps it in only on success, while setList() replaces it directly.
 * Lookups use bounds-checked reads, so a missing category, a null item array or an out-of-range
 * index gives null, 0 or an empty title rather than an exception. Three pickers build on them: the
 * no-cover item at section 0 row 0, a random section-0 cover that skips row 0, and a choice
 * between the two driven by a settings key.
 */
package com.belvirix.flexcilnote.ui.publicdata;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.Random;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

import app.settings.AppSettings;

/**
 * Final, so no subclass can add or change behaviour. Every lookup goes through the single static
 * list field, so there is exactly one catalogue per loaded copy of this class.
 */
public final class CoverDataController {
    /**
     * The literal drives three behaviours. getNOCOVER_KEY() returns it, getRecentItem() looks for
     * it inside the saved recent key, and load() splices it into the JSON as both key and name of
     * the first item of the first category. Changing the value changes all three together, which
     * keeps the saved-key test and the catalogue entry in step.
     */
    private static final String NOCOVER_KEY = "nocover";
    
    /**
     * Static fields initialise in textual order, so this object is created before list gets its
     * first value. That is harmless because the constructor touches no state. It gives callers an
     * object to call through but carries no fields of its own.
     */
    public static final CoverDataController INSTANCE = new CoverDataController();

    /**
     * Exposes the private constant, so stored cover keys can be compared against the same value
     * the catalogue uses for its no-cover entry.
     */
    public static String getNOCOVER_KEY() {
       return NOCOVER_KEY;
    }

    /**
     * Private, so INSTANCE is the only instance. All state and methods are static (Kotlin callers
     * call them on the class).
     */
    private CoverDataController() {
    }

    /**
     * Returns the live catalogue object itself, as held in the field. Anything a caller changes
     * inside it is seen by every later lookup here.
     */
    public static CoverItemList getList() {
        return list;
    }

    /**
     * Replaces the whole catalogue at once, and the next lookup or picker call reads the new
     * object. No check is made on its contents or order, so getNoCoverItem() afterwards returns
     * whatever the new list holds at section 0 row 0.
     */
    public static void setList(CoverItemList list) {
        // Kotlin's non-null parameter check throws right here on a null argument, with the
        // parameter named "<set-?>" in the message. So the field is never set to null through this
        // setter.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        // Qualified with the class name because the parameter of the same name shadows the static
        // field.
        CoverDataController.list = list;
    }

    /**
     * Starts as a freshly constructed CoverItemList and is only ever replaced by a whole object,
     * never patched here. load() and setList() are its only writers in this class. Every reader
     * method fetches it anew on each call, so no section or item data is cached anywhere that
     * would need to be kept in sync.
     */
    private static CoverItemList list = new CoverItemList();

        /**
         * Returns whatever sits at section 0, row 0, which the embedded JSON fills with the entry
         * whose key and name are NOCOVER_KEY. The key itself is never checked, so the result
         * depends only on position. If the list has been replaced, or section 0 or its first row
         * is missing, this returns that other item or null.
         */
        public static CoverItem getNoCoverItem() {
           // Goes through getItem, so the same null-for-missing rule applies here.
           return getItem(0, 0);
    }

    /**
     * Picks only from section 0, never from the other categories. With the embedded data, section
     * 0 holds 9 items: the no-cover entry plus NoteCover_00001 to NoteCover_00008. So count is 9
     * and the drawn row falls in 1 to 8, giving each of the eight covers an equal chance.
     */
    public static CoverItem getRandItem() {
        // Counting through getItemCount means a missing section 0 or a null item array counts as 0
        // rather than throwing.
        int count = getItemCount(0);
        // Default row, used when there is nothing to draw from. With a count of 0 or 1 it points
        // past the end of section 0, so getItem(0, 1) returns null. With a count of exactly 1, the
        // only item is the no-cover entry, which this method therefore never returns.
        int index = 1;
        // Kotlin's nextInt(from, until) throws unless until is greater than from, so the draw is
        // only made when count is at least 2. For count 2 the range 1 until 2 holds only row 1, so
        // the result is fixed.
        if (count > 1) {
            // index 0 is the "no cover" item, so pick only from the rest
            index = Random.Default.nextInt(1, count);
        }

        // getItem bounds-checks the row, so both the fallback row and any drawn row resolve to an
        // item or to null, never to an exception.
        return getItem(0, index);
    }

    /**
     * Decides between the no-cover item and a random cover by asking only whether the saved recent
     * key mentions NOCOVER_KEY. The saved key is not used to look up the matching cover. Any other
     * stored key still yields a fresh random pick from section 0, which can differ from call to
     * call.
     */
    public static CoverItem getRecentItem() {
        // StringsKt.contains with ignoreCase false is a case-sensitive substring test, not an
        // equality test. A saved key of "nocover", or any key merely containing it, selects
        // getNoCoverItem(). A key like "NoCover" with different casing does not match and falls
        // through to getRandItem().
        return StringsKt.contains(AppSettings.viewSettings.getRecentCoverKey(), NOCOVER_KEY, false) ? getNoCoverItem() : getRandItem();
    }

    /**
     * Returns how many rows a section has, treating every kind of absence as empty. A negative
     * index, an index at or beyond the category count, a null category slot, and a category whose
     * items array is null all give 0. With the embedded data the counts for sections 0 to 4 are 9,
     * 12, 8, 28 and 15.
     */
    public static int getItemCount(int section) {
        // ArraysKt.getOrNull returns null instead of throwing for an index below 0 or past the
        // end, so callers need no range check of their own on section.
        CoverCategory cat = ArraysKt.getOrNull(list.getCategories(), section);
        // Reads as: no category gives 0, a category without an items array gives 0, otherwise the
        // array length. getItems() is called twice, once for the null test and once for the
        // length.
        return cat != null ? cat.getItems() != null ?cat.getItems().length : 0 : 0;
    }

    /**
     * Returns whatever the category's getItems() returns, or null when the section index is out of
     * range or the slot is empty. Callers must handle a null result as well as an empty array.
     */
    public static CoverItem[] getItems(int section) {
        // Same bounds-checked category lookup as getItemCount, getSectionTitle and getItem, so all
        // four agree on which section indices exist.
        CoverCategory cat = ArraysKt.getOrNull(list.getCategories(), section);
        return cat != null ? cat.getItems() : null;
    }

    /**
     * Counts the categories in the current list. Valid section arguments for the other lookups run
     * from 0 to this value minus 1. After a successful load() the count is 5: Basic, Illust,
     * Pastel, Pattern and Simple, in that order.
     */
    public static int getSectionsCount() {
        return list.getCategories().length;
    }

    /**
     * Returns the category name for a section and never returns null. A missing section and a
     * category whose name is null both give an empty string. For example, after load() section 1
     * gives "Illust" and section 9 gives "".
     */
    public static String getSectionTitle(int section) {
        // Starts as null, so the single null test below covers both the missing-category case and
        // a null name.
        String title = null;
        // An out-of-range section gives null here and falls through to the empty-string default.
        CoverCategory cat = ArraysKt.getOrNull(list.getCategories(), section);
        if (cat != null) {
            String name = cat.getName();
            title = name;
        }

        // Normalising to an empty string means callers can display or compare the title without
        // their own null check.
        if (title == null) {
            title = "";
        }

        // The name is returned exactly as stored in the category; nothing is trimmed or translated
        // here.
        return title;
    }

    /**
     * Two-level bounds-checked lookup: section picks the category and row picks the item within
     * it. Either index being out of range, or the category or its items array being null, gives
     * null. Row order is the order of the JSON items array. So after load(), getItem(1, 0) is the
     * NoteCover_10010 entry, not NoteCover_10001, because the Illust list starts with 10010, 10011
     * and 10012.
     */
    public static CoverItem getItem(int section, int row) {
        // A negative section, or one at or beyond the category count, gives null here and so null
        // as the method's result.
        CoverCategory cat = ArraysKt.getOrNull(list.getCategories(), section);
        if (cat != null) {
            // Read once into a local, so the null test and the indexed read act on the same array
            // reference.
            CoverItem[] items = cat.getItems();
            // A null items array stops the lookup before the row is used.
            if (items != null) {
                // getOrNull turns a negative or too-large row into null. A null element stored in
                // the array is also returned as null.
                return ArraysKt.getOrNull(items, row);
            }
            // A category without an items array is treated like an empty one.
            return null;
        }
        // No category exists at this section index.
        return null;
    }

    /**
     * Rebuilds the catalogue from the JSON text below, with no file or network access, and
     * installs it as the shared list. Each call parses the same text again and installs a new
     * object. Items fetched earlier stay the old objects, while later lookups see the new ones.
     * Failures leave the previous list in place.
     */
    public static void load() {
        // A builder with no options set gives Gson's default behaviour. JSON member names bind to
        // fields of the same name (or their serialized names), members with no matching field are
        // skipped, and fields with no matching member keep their defaults. So the member names in
        // the text (version, categories, key, name, items, size, files, scale, fileName,
        // orientation) must match the model classes.
        Gson gson = (new GsonBuilder()).create();

        // One try block covers parsing, the null check and the assignment, so a failure in any of
        // them leaves list untouched.
        try {
            // Layout: a top-level version and categories. Each category has key, name and an items
            // array whose order is the row order. Each item has size, key, name, orientation and
            // three files entries for scales 1x, 2x and 3x, whose file names differ only by the
            // @2x and @3x suffixes. NOCOVER_KEY is spliced in as key and name of the first Basic
            // item, which getNoCoverItem() and getRandItem() rely on. Because NOCOVER_KEY is a
            // constant, the whole concatenation is a Java constant expression, not text rebuilt on
            // each call.
            String data = "{\"version\":\"0.0.1\",\"categories\":" +
                    "[" +
                    "{\"key\":\"45FF4294-8E60-4D6D-9576-92754EFEF9C3\",\"name\":\"Basic\",\"items\":" +
                    "[" +
                    "{\"size\":\"standard\",\"key\":\""+NOCOVER_KEY+"\",\"files\":" +
                    "[" +
                    "{\"scale\":\"1x\",\"fileName\":\"NoCover.png\"}," +
                    "{\"scale\":\"2x\",\"fileName\":\"NoCover@2x.png\"}," +
                    "{\"scale\":\"3x\",\"fileName\":\"NoCover@3x.png\"}" +
                    "]," +
                    "\"name\":\"" + NOCOVER_KEY  + "\",\"orientation\":2}," +
                    "{\"size\":\"standard\",\"key\":\"431F0ED7-CB90-4997-9396-EE39109F2956\",\"files\":" +
                         "[" +
                              "{\"scale\":\"1x\",\"fileName\":\"NoteCover_00001.png\"}," +
                              "{\"scale\":\"2x\",\"fileName\":\"NoteCover_00001@2x.png\"}," +
                              "{\"scale\":\"3x\",\"fileName\":\"NoteCover_00001@3x.png\"}" +
                         "]," +
                    "\"name\":\"NoteCover_00001\",\"orientation\":2}," +
                    "{\"size\":\"standard\",\"key\":\"305B4979-A39D-48C0-B766-9DB5304374D5\",\"files\":" +
                        "[" +
                            "{\"scale\":\"1x\",\"fileName\":\"NoteCover_00002.png\"}," +
                            "{\"scale\":\"2x\",\"fileName\":\"NoteCover_00002@2x.png\"}," +
                            "{\"scale\":\"3x\",\"fileName\":\"NoteCover_00002@3x.png\"}" +
                        "]," +
                    "\"name\":\"NoteCover_00002\",\"orientation\":2}," +
                    "{\"size\":\"standard\",\"key\":\"D83D1F7A-C915-44DC-8999-4FEE5173652C\",\"files\":" +
                        "[" +
                            "{\"scale\":\"1x\",\"fileName\":\"NoteCover_00003.png\"}," +
                            "{\"scale\":\"2x\",\"fileName\":\"NoteCover_00003@2x.png\"}," +
                            "{\"scale\":\"3x\",\"fileName\":\"NoteCover_00003@3x.png\"}" +
                        "]," +
                    "\"name\":\"NoteCover_00003\",\"orientation\":2}," +
                    "{\"size\":\"standard\",\"key\":\"BEFF06D7-712B-4661-9093-2A34D24D43E3\",\"files\":" +
                       "[" +
                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_00004.png\"}," +
                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_00004@2x.png\"}," +
                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_00004@3x.png\"}" +
                       "]," +
                    "\"name\":\"NoteCover_00004\",\"orientation\":2}," +
                    "{\"size\":\"standard\",\"key\":\"B9529D0B-86A8-4986-B13F-EDF991A0713D\",\"files\":" +
                       "[" +
                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_00005.png\"}," +
                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_00005@2x.png\"}," +
                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_00005@3x.png\"}" +
                       "]," +
                    "\"name\":\"NoteCover_00005\",\"orientation\":2}," +
                    "{\"size\":\"standard\",\"key\":\"14541820-AA2E-4864-B6BB-68E51A779DC1\",\"files\":" +
                        "[" +
                             "{\"scale\":\"1x\",\"fileName\":\"NoteCover_00006.png\"}," +
                             "{\"scale\":\"2x\",\"fileName\":\"NoteCover_00006@2x.png\"}," +
                             "{\"scale\":\"3x\",\"fileName\":\"NoteCover_00006@3x.png\"}" +
                        "]," +
                    "\"name\":\"NoteCover_00006\",\"orientation\":2}," +
                    "{\"size\":\"standard\",\"key\":\"3DD477E6-7A06-4BE9-9C4B-0F3B8928CC77\",\"files\":" +
                      "[" +
                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_00007.png\"}," +
                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_00007@2x.png\"}," +
                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_00007@3x.png\"}" +
                      "]," +
                    "\"name\":\"NoteCover_00007\",\"orientation\":2}," +
                    "{\"size\":\"standard\",\"key\":\"7B4FED3C-6529-47ED-ABED-B76BAB3CFD70\",\"files\":" +
                           "[" +
                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_00008.png\"}," +
                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_00008@2x.png\"}," +
                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_00008@3x.png\"}" +
                       "]," +
                            "\"name\":\"NoteCover_00008\",\"orientation\":2}]}," +
                  "{\"key\":\"DF671C1E-C88B-4FCA-95E5-122603BFA964\",\"name\":\"Illust\",\"items\":" +
                        "[" +
                            "{\"size\":\"standard\",\"key\":\"C678C1E3-8CFA-4C7B-99B3-CBCE961362DC\",\"files\":" +
                                  "[" +
                                      "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10010.png\"}," +
                                      "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10010@2x.png\"}," +
                                      "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10010@3x.png\"}" +
                                  "]," +
                            "\"name\":\"NoteCover_10010\",\"orientation\":2}," +
                           "{\"size\":\"standard\",\"key\":\"9B091947-2F75-499F-94BB-A6297D329211\",\"files\":" +
                               "[" +
                                   "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10011.png\"}," +
                                   "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10011@2x.png\"}," +
                                   "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10011@3x.png\"}" +
                               "]," +
                            "\"name\":\"NoteCover_10011\",\"orientation\":2}," +
                           "{\"size\":\"standard\",\"key\":\"9B091947-2F75-499F-94BB-A6297D329211\",\"files\":" +
                               "[" +
                                   "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10012.png\"}," +
                                   "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10012@2x.png\"}," +
                                   "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10012@3x.png\"}" +
                               "]," +
                            "\"name\":\"NoteCover_10012\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"8D47AAC3-9CCB-459A-B6AF-8A5C0AADA947\",\"files\":" +
                                       "[" +
                                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10001.png\"}," +
                                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10001@2x.png\"}," +
                                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10001@3x.png\"}" +
                                       "]," +
                            "\"name\":\"NoteCover_10001\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"06A48321-CDA8-4071-8CF4-CC0AED78173A\",\"files\":" +
                                       "[" +
                                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10002.png\"}," +
                                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10002@2x.png\"}," +
                                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10002@3x.png\"}" +
                                       "]," +
                            "\"name\":\"NoteCover_10002\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"1BDB99EC-90AA-4E54-AA3F-3E0DCF91731B\",\"files\":" +
                                       "[" +
                                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10003.png\"}," +
                                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10003@2x.png\"}," +
                                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10003@3x.png\"}" +
                                       "]," +
                            "\"name\":\"NoteCover_10003\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"A682F2FB-E79B-4E38-A58F-C99A4E26575F\",\"files\":" +
                                       "[" +
                                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10004.png\"}," +
                                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10004@2x.png\"}," +
                                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10004@3x.png\"}" +
                                       "]," +
                            "\"name\":\"NoteCover_10004\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"74247830-C2EF-4F6A-93F2-0262B625DA46\",\"files\":" +
                                       "[" +
                                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10005.png\"}," +
                                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10005@2x.png\"}," +
                                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10005@3x.png\"}" +
                                       "]," +
                            "\"name\":\"NoteCover_10005\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"31D4D694-035D-443B-A7CC-0ED9C7FCE0DB\",\"files\":" +
                                       "[" +
                                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10006.png\"}," +
                                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10006@2x.png\"}," +
                                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10006@3x.png\"}" +
                                       "]," +
                            "\"name\":\"NoteCover_10006\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"DABDF1BA-B59E-4CDF-8A32-1A4DE286A28D\",\"files\":" +
                                       "[" +
                                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10007.png\"}," +
                                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10007@2x.png\"}," +
                                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10007@3x.png\"}" +
                                       "]," +
                            "\"name\":\"NoteCover_10007\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"BA151433-025F-4D72-AF95-15BFD766BB0C\",\"files\":" +
                                       "[" +
                                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10008.png\"}," +
                                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10008@2x.png\"}," +
                                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10008@3x.png\"}" +
                                       "]," +
                            "\"name\":\"NoteCover_10008\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"932D934A-E9E8-4FE9-BDB3-9D4A35FC8AE1\",\"files\":" +
                                       "[" +
                                           "{\"scale\":\"1x\",\"fileName\":\"NoteCover_10009.png\"}," +
                                           "{\"scale\":\"2x\",\"fileName\":\"NoteCover_10009@2x.png\"}," +
                                           "{\"scale\":\"3x\",\"fileName\":\"NoteCover_10009@3x.png\"}" +
                                       "]," +
                            "\"name\":\"NoteCover_10009\",\"orientation\":2}]}," +
                  "{\"key\":\"07960272-B325-4768-9B6E-6F2596BCA378\",\"name\":\"Pastel\",\"items\":" +
                        "[{\"size\":\"standard\",\"key\":\"BAF29D88-0DB7-49F9-91D6-E072601FB8D4\",\"files\":" +
                              "[" +
                                  "{\"scale\":\"1x\",\"fileName\":\"NoteCover_20001.png\"}," +
                                  "{\"scale\":\"2x\",\"fileName\":\"NoteCover_20001@2x.png\"}," +
                                  "{\"scale\":\"3x\",\"fileName\":\"NoteCover_20001@3x.png\"}" +
                              "]," +
                        "\"name\":\"NoteCover_20001\",\"orientation\":2}," +
                        "{\"size\":\"standard\",\"key\":\"E4263CD6-6772-4E4A-96DA-5937207F05AB\",\"files\":" +
                              "[" +
                                  "{\"scale\":\"1x\",\"fileName\":\"NoteCover_20002.png\"}," +
                                  "{\"scale\":\"2x\",\"fileName\":\"NoteCover_20002@2x.png\"}," +
                                  "{\"scale\":\"3x\",\"fileName\":\"NoteCover_20002@3x.png\"}" +
                              "]," +
                        "\"name\":\"NoteCover_20002\",\"orientation\":2}," +
                        "{\"size\":\"standard\",\"key\":\"EBE4EEEE-F6F3-4AFC-8608-5C0D7C26F9C2\",\"files\":" +
                              "[" +
                                  "{\"scale\":\"1x\",\"fileName\":\"NoteCover_20003.png\"}," +
                                  "{\"scale\":\"2x\",\"fileName\":\"NoteCover_20003@2x.png\"}," +
                                  "{\"scale\":\"3x\",\"fileName\":\"NoteCover_20003@3x.png\"}" +
                              "]," +
                        "\"name\":\"NoteCover_20003\",\"orientation\":2}," +
                        "{\"size\":\"standard\",\"key\":\"DD3042AC-CEDC-4F68-960C-67B21045E840\",\"files\":" +
                              "[" +
                                  "{\"scale\":\"1x\",\"fileName\":\"NoteCover_20004.png\"}," +
                                  "{\"scale\":\"2x\",\"fileName\":\"NoteCover_20004@2x.png\"}," +
                                  "{\"scale\":\"3x\",\"fileName\":\"NoteCover_20004@3x.png\"}" +
                              "]," +
                        "\"name\":\"NoteCover_20004\",\"orientation\":2}," +
                        "{\"size\":\"standard\",\"key\":\"CAB9BCF0-FD0D-4D2C-B1DB-3822C66CEB96\",\"files\":" +
                              "[" +
                                  "{\"scale\":\"1x\",\"fileName\":\"NoteCover_20005.png\"}," +
                                  "{\"scale\":\"2x\",\"fileName\":\"NoteCover_20005@2x.png\"}," +
                                  "{\"scale\":\"3x\",\"fileName\":\"NoteCover_20005@3x.png\"}" +
                              "]," +
                        "\"name\":\"NoteCover_20005\",\"orientation\":2}," +
                        "{\"size\":\"standard\",\"key\":\"F7795DB8-1322-4365-BC45-64C015062525\",\"files\":" +
                              "[" +
                                  "{\"scale\":\"1x\",\"fileName\":\"NoteCover_20006.png\"}," +
                                  "{\"scale\":\"2x\",\"fileName\":\"NoteCover_20006@2x.png\"}," +
                                  "{\"scale\":\"3x\",\"fileName\":\"NoteCover_20006@3x.png\"}" +
                              "]," +
                        "\"name\":\"NoteCover_20006\",\"orientation\":2}," +
                        "{\"size\":\"standard\",\"key\":\"32601621-40AE-4B22-80BE-96E12418EAC0\",\"files\":" +
                              "[" +
                                  "{\"scale\":\"1x\",\"fileName\":\"NoteCover_20007.png\"}," +
                                  "{\"scale\":\"2x\",\"fileName\":\"NoteCover_20007@2x.png\"}," +
                                  "{\"scale\":\"3x\",\"fileName\":\"NoteCover_20007@3x.png\"}" +
                              "]," +
                        "\"name\":\"NoteCover_20007\",\"orientation\":2}," +
                        "{\"size\":\"standard\",\"key\":\"C4888F7D-3C60-4691-B08C-9D8742B21F97\",\"files\":" +
                              "[" +
                                  "{\"scale\":\"1x\",\"fileName\":\"NoteCover_20008.png\"}," +
                                  "{\"scale\":\"2x\",\"fileName\":\"NoteCover_20008@2x.png\"}," +
                                  "{\"scale\":\"3x\",\"fileName\":\"NoteCover_20008@3x.png\"}" +
                              "]," +
                        "\"name\":\"NoteCover_20008\",\"orientation\":2}]}," +
                "{\"key\":\"F9C50316-B987-44C2-A393-82E549E53B84\",\"name\":\"Pattern\",\"items\":" +
                         "[" +
                             "{\"size\":\"standard\",\"key\":\"60FD7BA2-EE7A-4F1B-87DB-A3BC0C7F46C8\",\"files\":" +
                                 "[" +
                                     "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30001.png\"}," +
                                     "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30001@2x.png\"}," +
                                     "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30001@3x.png\"}" +
                                 "]," +
                             "\"name\":\"NoteCover_30001\",\"orientation\":2}," +
                             "{\"size\":\"standard\",\"key\":\"AB4ED43F-F470-4488-A16F-8AE157D2309B\",\"files\":" +
                                "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30002.png\"}," +
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30002@2x.png\"}," +
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30002@3x.png\"}" +
                                "]," +
                            "\"name\":\"NoteCover_30002\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"7FE173BC-BABC-439D-A07C-02B51532CD3C\",\"files\":" +
                                 "[" +
                                     "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30003.png\"}," +
                                     "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30003@2x.png\"}," +
                                     "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30003@3x.png\"}" +
                                 "]," +
                            "\"name\":\"NoteCover_30003\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"0F44EEE1-E1EE-4197-8455-05AEC458A190\",\"files\":" +
                                  "[" +
                                      "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30004.png\"}," +
                                      "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30004@2x.png\"}," +
                                      "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30004@3x.png\"}" +
                                  "]," +
                            "\"name\":\"NoteCover_30004\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"11E7F3FC-6F14-44C5-9C52-15AA0EB91212\",\"files\":" +
                                    "[" +
                                        "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30005.png\"}," +
                                        "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30005@2x.png\"}," +
                                        "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30005@3x.png\"}" +
                                    "]," +
                            "\"name\":\"NoteCover_30005\",\"orientation\":2}," +
                                "{\"size\":\"standard\",\"key\":\"F92DA87E-39AB-48A3-8A50-7FCB4CC7D71D\",\"files\":" +
                                     "[" +
                                         "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30006.png\"}," +
                                         "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30006@2x.png\"}," +
                                         "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30006@3x.png\"}" +
                                     "]," +
                            "\"name\":\"NoteCover_30006\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"0F1E0A28-4BB3-42B2-8472-19E0844E9D10\",\"files\":" +
                                   "[" +
                                       "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30007.png\"}," +
                                       "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30007@2x.png\"}," +
                                       "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30007@3x.png\"}" +
                                   "]," +
                            "\"name\":\"NoteCover_30007\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"2E0C069F-D993-4586-B49A-B9D9CBA3B359\",\"files\":" +
                                   "[" +
                                       "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30008.png\"}," +
                                       "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30008@2x.png\"}," +
                                       "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30008@3x.png\"}" +
                                   "]," +
                            "\"name\":\"NoteCover_30008\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"AD2A0C6A-D485-4743-AAF6-DD7A44CC168D\",\"files\":" +
                                    "[" +
                                        "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30009.png\"},"+
                                        "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30009@2x.png\"},"+
                                        "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30009@3x.png\"}"+
                                    "]," +
                            "\"name\":\"NoteCover_30009\",\"orientation\":2}," +
                               "{\"size\":\"standard\",\"key\":\"87AE4BCC-F54E-4BF4-A903-98A8E5B5A3BD\",\"files\":" +
                                    "[" +
                                        "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30010.png\"}," +
                                        "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30010@2x.png\"}," +
                                        "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30010@3x.png\"}" +
                                    "]," +
                            "\"name\":\"NoteCover_30010\",\"orientation\":2}," +
                                "{\"size\":\"standard\",\"key\":\"9364B7E2-EE26-4E3C-8D39-86284BA0A381\",\"files\":" +
                                    "[" +
                                        "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30011.png\"}," +
                                        "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30011@2x.png\"}," +
                                        "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30011@3x.png\"}" +
                                    "]," +
                            "\"name\":\"NoteCover_30011\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"F68A50B6-DBE7-49AA-9161-964D4D6C537A\",\"files\":" +
                                     "[" +
                                         "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30012.png\"}," +
                                         "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30012@2x.png\"}," +
                                         "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30012@3x.png\"}" +
                                     "]," +
                            "\"name\":\"NoteCover_30012\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"D6AB408F-3FF3-4AFF-8C19-A938A4B76AEB\",\"files\":" +
                                    "[" +
                                        "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30013.png\"}," +
                                        "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30013@2x.png\"}," +
                                        "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30013@3x.png\"}" +
                                    "]," +
                            "\"name\":\"NoteCover_30013\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"C05BD0B0-3092-4BD6-BC32-5ADCD55CCFEA\",\"files\":" +
                                    "[" +
                                        "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30014.png\"},"+
                                        "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30014@2x.png\"},"+
                                        "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30014@3x.png\"}"+
                                    "]," +
                            "\"name\":\"NoteCover_30014\",\"orientation\":2}," +
                                "{\"size\":\"standard\",\"key\":\"41C0A17A-8B3E-467F-9F92-03DF552E0DCD\",\"files\":" +
                                     "[" +
                                         "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30015.png\"}," +
                                         "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30015@2x.png\"}," +
                                         "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30015@3x.png\"}" +
                                     "]," +
                            "\"name\":\"NoteCover_30015\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"934A30C4-320E-476D-BFAA-8932987FBB53\",\"files\":" +
                                   "[" +
                                       "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30016.png\"}," +
                                       "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30016@2x.png\"}," +
                                       "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30016@3x.png\"}" +
                                   "]," +
                            "\"name\":\"NoteCover_30016\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"7A8E1957-357F-464E-89EC-44E4392B76A2\",\"files\":" +
                                   "[" +
                                       "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30017.png\"},"+
                                       "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30017@2x.png\"},"+
                                       "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30017@3x.png\"}"+
                                   "]," +
                            "\"name\":\"NoteCover_30017\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"B9F43AD8-DC77-4AC5-BC78-EE451CAD7396\",\"files\":" +
                                    "[" +
                                        "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30018.png\"}," +
                                        "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30018@2x.png\"},"+
                                        "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30018@3x.png\"}"+
                                    "]," +
                            "\"name\":\"NoteCover_30018\",\"orientation\":2}," +
                             "{\"size\":\"standard\",\"key\":\"E9C57581-34BC-4E71-B5B3-2BD416EC0CCA\",\"files\":" +
                                   "[" +
                                       "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30019.png\"}," +
                                       "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30019@2x.png\"}," +
                                       "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30019@3x.png\"}" +
                                   "]," +
                            "\"name\":\"NoteCover_30019\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"72230616-6A2F-4722-A436-9004441022A5\",\"files\":" +
                                    "[" +
                                        "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30020.png\"}," +
                                        "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30020@2x.png\"}," +
                                        "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30020@3x.png\"}" +
                                    "]," +
                            "\"name\":\"NoteCover_30020\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"D81DE909-CEB7-4D54-8D08-13E5BE8803F2\",\"files\":" +
                                   "[" +
                                       "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30021.png\"},"+
                                       "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30021@2x.png\"},"+
                                       "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30021@3x.png\"}"+
                                   "]," +
                            "\"name\":\"NoteCover_30021\",\"orientation\":2}," +
                                "{\"size\":\"standard\",\"key\":\"2D270401-04FA-4FFC-9864-64200B1C65E2\",\"files\":" +
                                     "[" +
                                         "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30022.png\"}," +
                                         "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30022@2x.png\"}," +
                                         "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30022@3x.png\"}" +
                                     "]," +
                            "\"name\":\"NoteCover_30022\",\"orientation\":2}," +
                                "{\"size\":\"standard\",\"key\":\"1C6C2E6A-A3BC-4BEF-B009-F57953CF1807\",\"files\":" +
                                      "[" +
                                          "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30023.png\"}," +
                                          "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30023@2x.png\"},"+
                                          "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30023@3x.png\"}"+
                                      "]," +
                            "\"name\":\"NoteCover_30023\",\"orientation\":2}," +
                             "{\"size\":\"standard\",\"key\":\"58073692-CC15-4068-AE3C-7E583BB91D3A\",\"files\":" +
                                  "[" +
                                      "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30024.png\"},"+
                                      "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30024@2x.png\"},"+
                                      "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30024@3x.png\"}"+
                                  "]," +
                            "\"name\":\"NoteCover_30024\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"2E261E31-A77E-42C2-A1BF-D8FB183080A8\",\"files\":" +
                                   "[" +
                                       "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30025.png\"},"+
                                       "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30025@2x.png\"},"+
                                       "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30025@3x.png\"}"+
                                   "]," +
                            "\"name\":\"NoteCover_30025\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"19A568FE-4E4E-4EF4-9650-2363A5442CEC\",\"files\":" +
                                  "[" +
                                      "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30026.png\"},"+
                                      "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30026@2x.png\"},"+
                                      "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30026@3x.png\"}"+
                                  "]," +
                            "\"name\":\"NoteCover_30026\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"4E9E1636-3FD1-44B3-8E82-7491A03D171C\",\"files\":" +
                                 "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30027.png\"},"+
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30027@2x.png\"},"+
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30027@3x.png\"}"+
                                 "]," +
                            "\"name\":\"NoteCover_30027\",\"orientation\":2}," +
                                "{\"size\":\"standard\",\"key\":\"3946E531-A7EA-4FCE-8702-E8D747ED4463\",\"files\":" +
                                    "[" +
                                        "{\"scale\":\"1x\",\"fileName\":\"NoteCover_30028.png\"},"+
                                        "{\"scale\":\"2x\",\"fileName\":\"NoteCover_30028@2x.png\"},"+
                                        "{\"scale\":\"3x\",\"fileName\":\"NoteCover_30028@3x.png\"}"+
                                    "]," +
                            "\"name\":\"NoteCover_30028\",\"orientation\":2}]}," +
                "{\"key\":\"C207441F-CE6D-4D8C-8AD1-5536E5CAC230\",\"name\":\"Simple\",\"items\":" +
                            "[" +
                            "{\"size\":\"standard\",\"key\":\"10A08ED5-657C-4A89-A319-FF79002E4931\",\"files\":" +
                                  "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40001.png\"},"+
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40001@2x.png\"},"+
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40001@3x.png\"}"+
                                  "]," +
                            "\"name\":\"NoteCover_40001\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"E4A65513-083D-4B88-BA4C-6EF445B948E3\",\"files\":" +
                                 "[" +
                                     "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40002.png\"},"+
                                     "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40002@2x.png\"},"+
                                     "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40002@3x.png\"}"+
                                 "]," +
                            "\"name\":\"NoteCover_40002\",\"orientation\":2}," +
                           "{\"size\":\"standard\",\"key\":\"0475C345-B72F-4D69-A2BD-9CEF9C916EE5\",\"files\":" +
                                "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40003.png\"},"+
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40003@2x.png\"},"+
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40003@3x.png\"}"+
                                "]," +
                            "\"name\":\"NoteCover_40003\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"CC3F0C3E-E63D-46E9-BFF7-14EB83689371\",\"files\":" +
                                 "[" +
                                   "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40004.png\"},"+
                                   "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40004@2x.png\"},"+
                                   "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40004@3x.png\"}"+
                                 "]," +
                            "\"name\":\"NoteCover_40004\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"38CF30CA-5033-454A-B70C-54601DB46F0A\",\"files\":" +
                                  "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40005.png\"},"+
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40005@2x.png\"},"+
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40005@3x.png\"}"+
                                  "]," +
                            "\"name\":\"NoteCover_40005\",\"orientation\":2}," +
                          "{\"size\":\"standard\",\"key\":\"799C7698-A478-429E-97FB-96B0328771B6\",\"files\":" +
                                "[" +
                                   "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40006.png\"},"+
                                   "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40006@2x.png\"},"+
                                   "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40006@3x.png\"}"+
                                "]," +
                            "\"name\":\"NoteCover_40006\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"883CC7C6-AE91-41BF-8CEC-CEC2CA0B80B0\",\"files\":" +
                                 "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40007.png\"},"+
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40007@2x.png\"},"+
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40007@3x.png\"}"+
                                 "]," +
                            "\"name\":\"NoteCover_40007\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"1C978D26-DF9D-4E97-8E3B-7939AD0488E2\",\"files\":" +
                                 "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40008.png\"},"+
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40008@2x.png\"},"+
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40008@3x.png\"}"+
                                 "]," +
                            "\"name\":\"NoteCover_40008\",\"orientation\":2}," +
                             "{\"size\":\"standard\",\"key\":\"21C4872E-AB66-4147-A07D-924EE4DE89CC\",\"files\":" +
                                  "[" +
                                     "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40009.png\"},"+
                                     "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40009@2x.png\"},"+
                                     "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40009@3x.png\"}"+
                                  "]," +
                            "\"name\":\"NoteCover_40009\",\"orientation\":2}," +
                             "{\"size\":\"standard\",\"key\":\"3438FE9B-3980-4DCD-B621-097ED40C0F24\",\"files\":" +
                                "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40010.png\"},"+
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40010@2x.png\"},"+
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40010@3x.png\"}"+
                                "]," +
                            "\"name\":\"NoteCover_40010\",\"orientation\":2}," +
                             "{\"size\":\"standard\",\"key\":\"F6FCD161-4BB7-4A2B-920D-F19779230020\",\"files\":" +
                                 "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40011.png\"},"+
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40011@2x.png\"},"+
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40011@3x.png\"}"+
                                 "]," +
                            "\"name\":\"NoteCover_40011\",\"orientation\":2}," +
                            "{\"size\":\"standard\",\"key\":\"982B1A60-74B4-42AE-996C-CF4A74B5721F\",\"files\":" +
                                 "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40012.png\"},"+
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40012@2x.png\"},"+
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40012@3x.png\"}"+
                                 "]," +
                            "\"name\":\"NoteCover_40012\",\"orientation\":2}," +
                              "{\"size\":\"standard\",\"key\":\"A999CB8D-721B-4A86-A72D-D4DB0B2615C2\",\"files\":" +
                                   "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40013.png\"},"+
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40013@2x.png\"},"+
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40013@3x.png\"}"+
                                   "]," +
                            "\"name\":\"NoteCover_40013\",\"orientation\":2}," +
                             "{\"size\":\"standard\",\"key\":\"F114F614-0F35-4380-8CB1-CA71F4AA4EFF\",\"files\":" +
                                  "[" +
                                    "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40014.png\"},"+
                                    "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40014@2x.png\"},"+
                                    "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40014@3x.png\"}"+
                                  "]," +
                            "\"name\":\"NoteCover_40014\",\"orientation\":2}," +
                           "{\"size\":\"standard\",\"key\":\"B70E8F3C-2621-47E7-899E-C507E28A6EE8\",\"files\":" +
                               "[" +
                                   "{\"scale\":\"1x\",\"fileName\":\"NoteCover_40015.png\"},"+
                                   "{\"scale\":\"2x\",\"fileName\":\"NoteCover_40015@2x.png\"},"+
                                   "{\"scale\":\"3x\",\"fileName\":\"NoteCover_40015@3x.png\"}"+
                               "]," +
                           "\"name\":\"NoteCover_40015\",\"orientation\":2}]}]}";

               // fromJson maps the text onto CoverItemList and the types its fields declare,
               // building nested categories, items and file entries in JSON order. Malformed JSON
               // makes Gson throw, and the catch below absorbs that.
               CoverItemList loaded = gson.fromJson(data, CoverItemList.class);
               // Turns a null parse result into an immediate NullPointerException, which is also
               // caught below. So this method can never set list to null.
               Intrinsics.checkNotNull(loaded);
               // Assigned only after parsing and the null check have both succeeded, so readers
               // never see a half-built or null catalogue from this path.
               list = loaded;
        } catch (Exception e) {
            // The error is printed to standard error and not rethrown, so load() returns normally
            // either way. A caller can only tell the load failed because lookups still answer from
            // the previous list.
            e.printStackTrace();
        }

    }

}
