/*
 * One class serves as two unrelated tasks, chosen by the constructor. Built from strings, a time
 * and a payload, it is an injector callback that records one event into the EventStore the
 * provider gives. Built from a scheduler context, it is a job that records a batch of events and
 * then sets an event's next call time. The fields are typed Object so both shapes fit. Each method
 * casts them to its own shape, so calling the method that does not match the constructor fails
 * with a ClassCastException.
 */
package scheduler;

import inject.Injector;
import inject.Provider;

import store.EventStore;

import events.EventRecord;

import payload.EventPayload;

import scheduling.Scheduler;

import jobs.JobExecutor;

// The string constructor serves the callback, the scheduler constructor serves the job.
public final class ScheduledTask implements JobExecutor.Job, Injector.Callback {

    public final Object source;

    public final Object content;

    public final long time;
    public final Object payload;

    @Override // inject.Injector.Callback
    public final void handle(Provider provider) {
        String source = (String) this.source;
        String content = (String) this.content;
        long time = this.time;
        EventPayload eventPayload = (EventPayload) this.payload;
        // The provider must supply an EventStore, or the cast fails before anything is recorded.
        EventStore eventStore = (EventStore) provider.get();
        eventStore.record(source, content, time, eventPayload);
    }

    @Override // jobs.JobExecutor.Job
    public final Object execute() {
        SchedulerContext schedulerContext = (SchedulerContext) this.source;
        Iterable iterable = (Iterable) this.content;
        EventRecord eventRecord = (EventRecord) this.payload;
        Scheduler scheduler = schedulerContext.eventScheduler;
        // The batch is recorded before the next call time is moved.
        scheduler.recordEvents(iterable);
        // Here time is an offset from the clock's current time. Example: clock 1000 and time 500
        // set the next call at 1500.
        scheduler.setNextCallTime(schedulerContext.clock.getTime() + this.time, eventRecord);
        return null;
    }

    public ScheduledTask(String source, String content, long time, EventPayload eventPayload) {
        this.source = source;
        this.content = content;
        this.time = time;
        this.payload = eventPayload;
    }

    public ScheduledTask(SchedulerContext schedulerContext, Iterable iterable, EventRecord eventRecord, long time) {
        this.source = schedulerContext;
        this.content = iterable;
        this.payload = eventRecord;
        this.time = time;
    }
}
