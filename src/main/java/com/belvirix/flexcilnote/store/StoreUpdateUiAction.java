/*
 * Shared no-argument action that posts a fresh MessageEvent to the default EventBus on each call
 * and returns Unit, so subscribers registered on that bus receive it.
 */
package com.belvirix.flexcilnote.store;

import app.util.MessageEvent;
import app.util.UiEventType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.greenrobot.eventbus.EventBus;

public final class StoreUpdateUiAction extends Lambda implements Function0 {
    /**
     * One stateless instance serves every caller; arity 0 matches invoke taking no arguments.
     */
    public static final StoreUpdateUiAction INSTANCE = new StoreUpdateUiAction(0);

    @Override
    public final Object invoke() {
        EventBus eventBus = EventBus.getDefault();
        UiEventType eventType = UiEventType.UPDATE_UI;
        eventBus.post(new MessageEvent());
        return Unit.INSTANCE;
    }

    public StoreUpdateUiAction(int arity) {
        super(arity);
    }
}
