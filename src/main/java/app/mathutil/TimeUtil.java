/*
 * Converts whole numbers to and from raw values scaled by 1000 and does arithmetic and
 * trigonometry on Duration; each operation works on long raw values and wraps the result in a new
 * Duration.
 */
package app.mathutil;

/**
 * Fixed-point helpers for Duration: the raw value is the number times 1000, so 1.5 is 1500.
 * Angles are in degrees.
 */
public class TimeUtil
{
    private static final int SCALE = 1000;

    private TimeUtil() { }

    public static long toRaw(int whole)
    {
        return (long) whole * SCALE;
    }

    /**
     * Truncates towards zero: 1999 gives 1 and -1999 gives -1.
     */
    public static int toWhole(long raw)
    {
        return (int) (raw / SCALE);
    }

    public static Duration add(Duration a, Duration b)
    {
        return fromRaw(a.getRaw() + b.getRaw());
    }

    public static Duration multiply(Duration a, Duration b)
    {
        // The product carries the scale twice, so one SCALE is divided out: 1.5 times 2.0 gives
        // 1500 * 2000 / 1000 = 3000.
        return fromRaw(a.getRaw() * b.getRaw() / SCALE);
    }

    public static Duration divide(Duration a, Duration b)
    {
        // Scaling first keeps the fraction: 3.0 / 2.0 gives 3000 * 1000 / 2000 = 1500.
        return fromRaw(a.getRaw() * SCALE / b.getRaw());
    }

    public static Duration cosOf(Duration degrees)
    {
        return fromRaw((long) (Math.cos(Math.toRadians(degrees.getRaw() / (double) SCALE)) * SCALE));
    }

    public static Duration sinOf(Duration degrees)
    {
        return fromRaw((long) (Math.sin(Math.toRadians(degrees.getRaw() / (double) SCALE)) * SCALE));
    }

    private static Duration fromRaw(long raw)
    {
        Duration d = new Duration();
        d.setRaw(raw);
        return d;
    }
}
