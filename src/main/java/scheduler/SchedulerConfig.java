/*
 * Immutable scheduler configuration pairing a clock with a map from event keys to their scheduling
 * values. The constructor throws NullPointerException, with "Null clock" or "Null values", when
 * either is null. Because of that, the getters, equals and hashCode can use both fields without
 * null checks. Equality accepts any SchedulerConfigBase with an equal clock and an equal map.
 */
package scheduler;

import keys.EventKey;

import java.util.Map;
import java.util.Objects;

import timing.Clock;

public final class SchedulerConfig extends SchedulerConfigBase {
    public final Clock clock;
    public final Map<EventKey, SchedulerValue> values;

    public SchedulerConfig(Clock clock, Map<EventKey, SchedulerValue> values) {
        Objects.requireNonNull(clock, "Null clock");
        this.clock = clock;
        Objects.requireNonNull(values, "Null values");
        this.values = values;
    }

    @Override // scheduler.SchedulerConfigBase
    public final Clock getClock() {
        return this.clock;
    }

    @Override // scheduler.SchedulerConfigBase
    public final Map<EventKey, SchedulerValue> getValues() {
        return this.values;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SchedulerConfigBase)) {
            return false;
        }
        SchedulerConfigBase schedulerConfigBase = (SchedulerConfigBase) obj;
        return this.clock.equals(schedulerConfigBase.getClock()) && this.values.equals(schedulerConfigBase.getValues());
    }

    @Override
    public final int hashCode() {
        // Uses the same xor and 1000003 chaining as ConfigValue: the clock's hash first, then the
        // map's.
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
