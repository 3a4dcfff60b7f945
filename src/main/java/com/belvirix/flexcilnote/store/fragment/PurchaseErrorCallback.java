package com.belvirix.flexcilnote.store.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the error message when a purchase restore fails.
 */
public interface PurchaseErrorCallback extends Function1<String, Unit> {
}
