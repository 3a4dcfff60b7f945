/*
 * Immutable scheduling setting for one event: a delay delta, a maximum allowed delay and a set of
 * flags, read through the SchedulerValue getters. Equality accepts any SchedulerValue with the
 * same three values, so a ConfigValue can equal another implementation with the same content.
 * hashCode folds the same three fields.
 */
package scheduler;

import java.util.Set;

public final class ConfigValue extends SchedulerConfigBase.SchedulerValue {
    public final long delta;
    public final Set<SchedulerConfigBase.SchedulerFlag> flags;
    public final long maxAllowedDelay;

    public ConfigValue(long delta, long maxAllowedDelay, Set<SchedulerConfigBase.SchedulerFlag> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }

    @Override // scheduler.SchedulerConfigBase.SchedulerValue
    public final long getDelta() {
        return this.delta;
    }

    @Override // scheduler.SchedulerConfigBase.SchedulerValue
    public final Set<SchedulerConfigBase.SchedulerFlag> getFlags() {
        return this.flags;
    }

    @Override // scheduler.SchedulerConfigBase.SchedulerValue
    public final long getMaxAllowedDelay() {
        return this.maxAllowedDelay;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SchedulerConfigBase.SchedulerValue)) {
            return false;
        }
        SchedulerConfigBase.SchedulerValue schedulerValue = (SchedulerConfigBase.SchedulerValue) obj;
        // The flags set must be non-null, since it is compared by calling its own equals.
        return this.delta == schedulerValue.getDelta() && this.maxAllowedDelay == schedulerValue.getMaxAllowedDelay() && this.flags.equals(schedulerValue.getFlags());
    }

    @Override
    public final int hashCode() {
        long delta = this.delta;
        long maxAllowedDelay = this.maxAllowedDelay;
        // Each long is folded to an int by xoring its high and low halves. The fields are then
        // chained with xor and the 1000003 multiplier in the order delta, maxAllowedDelay, flags.
        return ((((((int) (delta ^ (delta >>> 32))) ^ 1000003) * 1000003) ^ ((int) (maxAllowedDelay ^ (maxAllowedDelay >>> 32)))) * 1000003) ^ this.flags.hashCode();
    }

    @Override
    public final String toString() {
        return "ConfigValue{delta=" + this.delta + ", maxAllowedDelay=" + this.maxAllowedDelay + ", flags=" + this.flags + "}";
    }
}
