package com.belvirix.flexcilnote.store.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Called when a purchase restore has finished.
 */
public interface PurchaseFinishCallback extends Function0<Unit> {
}
