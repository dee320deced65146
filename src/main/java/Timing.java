/**
 * Sleeps the calling thread for ms milliseconds, ignoring any interruption.
 */
public final class Timing {

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
