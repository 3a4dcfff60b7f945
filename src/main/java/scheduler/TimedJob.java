/*
 * Job that, when run, sets an event's next call time to the clock's current time plus the stored
 * executeAt, so executeAt works as an offset.
 */
package scheduler;

import events.EventRecord;

import jobs.JobExecutor;

public final class TimedJob implements JobExecutor.Job {
    public final EventRecord event;
    public final long executeAt;
    public final SchedulerContext scheduler;

    public TimedJob(SchedulerContext scheduler, EventRecord event, long executeAt) {
        this.scheduler = scheduler;
        this.event = event;
        this.executeAt = executeAt;
    }

    @Override // jobs.JobExecutor.Job
    public final Object execute() {
        long now = this.scheduler.clock.getTime();
        long delay = this.executeAt;
        // Example: a current time of 10000 and an executeAt of 250 give a next call at 10250.
        this.scheduler.eventScheduler.setNextCallTime(now + delay, this.event);
        return null;
    }
}
