package app.mathutil;

/**
 * Fixed-point helpers for Duration: the raw value is the number times 1000, so 1.5 is 1500.
 * Angles are in degrees.
 */
public class TimeUtil
{
    private static final int SCALE = 1000;

    private TimeUtil() { }

    public static long toMillis(int s)
    {
        return (long) s * SCALE;
    }

    /**
     * Truncates towards zero: 1999 gives 1 and -1999 gives -1.
     */
    public static int toSeconds(long millis)
    {
        return (int) (millis / SCALE);
    }

    public static Duration step(Duration a, Duration b)
    {
        return fromRaw(a.getMillis() + b.getMillis());
    }

    public static Duration multiply(Duration a, Duration b)
    {
        return fromRaw(a.getMillis() * b.getMillis() / SCALE);
    }

    public static Duration divide(Duration a, Duration b)
    {
        return fromRaw(a.getMillis() * SCALE / b.getMillis());
    }

    public static Duration cosOf(Duration degrees)
    {
        return fromRaw((long) (Math.cos(Math.toRadians(degrees.getMillis() / (double) SCALE)) * SCALE));
    }

    public static Duration sinOf(Duration degrees)
    {
        return fromRaw((long) (Math.sin(Math.toRadians(degrees.getMillis() / (double) SCALE)) * SCALE));
    }

    private static Duration fromRaw(long millis)
    {
        Duration d = new Duration();
        d.setMillis(millis);
        return d;
    }
}
