package com.belvirix.flexcilnote.store.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Called once when a purchase restore starts, before any progress is reported.
 */
public interface PurchaseStartCallback extends Function0<Unit> {
}
