/*
 * Measures laps in wall-clock milliseconds from the last start call and keeps a running total, so
 * average gives the mean lap length.
 */
package ebak.k;

public class Stopwatch
{
    private long startTime;
    private long totalElapsed = 0;
    private int count = 0;

    public void start()
    {
        startTime = System.currentTimeMillis();
    }

    public long lap()
    {
        long now = System.currentTimeMillis();
        long elapsed = now - startTime;
        totalElapsed += elapsed;
        count++;
        return elapsed;
    }

    public double average()
    {
        // With no laps since reset this is 0.0/0.0, which gives NaN.
        return (double)totalElapsed / (double)count;
    }

    /**
     * Only the totals are cleared; startTime keeps its last value.
     */
    public void reset()
    {
        totalElapsed = 0;
        count = 0;
    }
}
