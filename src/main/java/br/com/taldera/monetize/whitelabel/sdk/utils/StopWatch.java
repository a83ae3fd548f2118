/*
 * Measures wall-clock time between a start call and a stop call and reports it in seconds;
 * elapsedTime and toString only read the two stored stamps, so stop must follow start.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils;

public class StopWatch {
    private long mStart;
    private long mStop;

    /**
     * Start
     */
    public void start() {
        this.mStart = System.currentTimeMillis();
    }

    /**
     * Stop
     */
    public void stop() {
        this.mStop = System.currentTimeMillis();
    }

    /**
     * Elapsed time
     *
     * @return elapsed time in seconds
     */
    public double elapsedTime() {
        // Millisecond difference divided by 1000, so 1500 ms gives 1.5.
        return (double) (this.mStop - this.mStart) / 1000;
    }

    @Override
    public String toString() {
        double elapsed = (double) (this.mStop - this.mStart) / 1000;
        return "(elapsed=" + elapsed + ")";
    }
}
