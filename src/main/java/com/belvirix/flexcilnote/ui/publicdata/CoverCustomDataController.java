/*
 * A single shared INSTANCE; the private constructor prevents any other instance.
 */
package com.belvirix.flexcilnote.ui.publicdata;

public final class CoverCustomDataController {
    public static final CoverCustomDataController INSTANCE = new CoverCustomDataController();

    private CoverCustomDataController() {
    }
}
