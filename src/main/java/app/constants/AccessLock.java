/*
 * Coordinates access to shared data through two public flags, reading and writing, and a tag
 * naming the current holder. Subclasses raise and clear the flags themselves and call one of the
 * two waits before touching their data. Each wait polls in 30 ms sleeps until the watched flag
 * clears or a counter runs out, and returns either way.
 */
package app.constants;

// 다중 Thread 읽기 쓰기 동시접근 감소를 위한 Wrapper <Datatype>
public class AccessLock {
    public boolean reading;
    public boolean writing;
    public String tag = "empty";

    public final void awaitAccessEnd() {
        try {
            if (reading || writing) {
                int waited = 0;
                do {
                    if (!reading && !writing) {
                        return;
                    }

                    android.support.v4.media.session.b_2.D(new Object[]{tag}, 1, "Wait Access End due to - %s",
                            "format(...)", "waiting");
                    Thread.sleep(30L);
                    // The counter grows by 100 per 30 ms sleep, so the loop ends after 101 sleeps,
                    // about 3 seconds of real time.
                    waited += 100;
                } while (10000 >= waited);

                // Reached only when the wait expires; the method still returns normally and leaves
                // the flags set, so the caller goes ahead.
                android.support.v4.media.session.b_2.D(new Object[]{tag}, 1, "Wait Expired End Access - %s",
                        "format(...)", "waiting");
            }
        } catch (Throwable thrown) {
            // InterruptedException from sleep passes out unwrapped, though the method declares no
            // checked exception.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Waits on reading alone, so a writer that has already raised writing is not held up by its
     * own flag.
     */
    public final void awaitReadingEnd() {
        try {
            if (reading) {
                int waited = 0;
                do {
                    if (!reading) {
                        return;
                    }

                    android.support.v4.media.session.b_2.D(new Object[]{tag}, 1, "Wait Reading End due to - %s",
                            "format(...)", "waiting");
                    Thread.sleep(30L);
                    waited += 100;
                } while (10000 >= waited);

                android.support.v4.media.session.b_2.D(new Object[]{tag}, 1, "Wait Expired End Reading - %s",
                        "format(...)", "waiting");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
