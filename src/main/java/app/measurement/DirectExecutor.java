/*
 * Runs each command immediately on the calling thread, so execute returns only after the command
 * finishes.
 */
package app.measurement;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    public final int variant;

    public DirectExecutor(int i) {
        this.variant = i;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        int i = this.variant;
        command.run();
    }
}
