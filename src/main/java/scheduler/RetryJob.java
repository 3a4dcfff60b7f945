/*
 * Job that, when run, hands one event back to the work scheduler with its retry count raised by
 * one.
 */
package scheduler;

import events.EventRecord;

import jobs.JobExecutor;

public final class RetryJob implements JobExecutor.Job {
    public final EventRecord event;
    public final int retryCount;
    public final SchedulerContext scheduler;

    public RetryJob(SchedulerContext scheduler, EventRecord event, int retryCount) {
        this.scheduler = scheduler;
        this.event = event;
        this.retryCount = retryCount;
    }

    @Override // jobs.JobExecutor.Job
    public final Object execute() {
        // Example: a job built with retryCount 2 schedules the event with 3.
        this.scheduler.workScheduler.schedule(this.event, this.retryCount + 1);
        return null;
    }
}
