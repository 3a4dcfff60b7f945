package com.belvirix.flexcilnote.store.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives each progress message of a purchase restore.
 */
public interface PurchaseProgressCallback extends Function1<String, Unit> {
}
