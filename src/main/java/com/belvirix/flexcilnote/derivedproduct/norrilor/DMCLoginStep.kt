/*
 * Numbers the login flow's pages 0 to 2 by their pager position; pages gives the page count, 3,
 * taken from the enum's entries.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor

/**
 * The pages of DMCLoginActivity's login flow, in pager order: the guide, the choice of service
 * (foreign or Korean) and the ID/password form.
 */
enum class DMCLoginStep(val index: Int) {
    GUIDE(0),
    LOGIN_CHOOSER(1),
    LOGIN(2);

    /** The number of pages of the flow. */
    val pages: Int
        get() = entries.size
}
