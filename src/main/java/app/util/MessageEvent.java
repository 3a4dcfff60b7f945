/*
 * Event whose type is always NAVIGATE_UI, set by the only constructor. equals and hashCode depend
 * on eventType alone, so any two instances are equal and share a hash, and toString always reports
 * progressInfo as null.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class MessageEvent {

    public final UiEventType eventType;

    public MessageEvent() {
        UiEventType uiEventType = UiEventType.NAVIGATE_UI;
        this.eventType = uiEventType;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageEvent)) {
            return false;
        }
        MessageEvent messageEvent = (MessageEvent) obj;
        return this.eventType == messageEvent.eventType && Intrinsics.areEqual((Object) null, (Object) null);
    }

    public final int hashCode() {
        return (this.eventType.hashCode() * 31) + 0;
    }

    public final String toString() {
        return "MessageEvent(eventType=" + this.eventType + ", progressInfo=null)";
    }
}
