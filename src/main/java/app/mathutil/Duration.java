package app.mathutil;

/**
 * Time span kept as a single millisecond count.
 */
public class Duration
{
    private long millis;

    public Duration()
    {
        this(0);
    }

    public Duration(Duration d)
    {
        copyFrom(d);
    }

    public Duration(int s)
    {
        setSeconds(s);
    }

    public Duration(int s, int ms)
    {
        setSecondsAndMillis(s, ms);
    }

    public void setSeconds(int s)
    {
        millis = TimeUtil.toMillis(s);
    }

    public void copyFrom(Duration other)
    {
        millis = other.getMillis();
    }

    public void setSecondsAndMillis(int s, int ms)
    {
        millis = TimeUtil.toMillis(s);
        millis += TimeUtil.toMillis(ms) / 1000;
    }

    public int getSeconds()
    {
        return TimeUtil.toSeconds(millis);
    }

    /**
     * Package-private, so only app.mathutil reads or writes the raw value.
     */
    long getMillis()
    {
        return millis;
    }

    void setMillis(long millis)
    {
        this.millis = millis;
    }

    /**
     * Compares only the stored milliseconds and uses instanceof, so a subclass can equal a plain
     * Duration; null gives false.
     */
    public boolean equals(Object o)
    {
        if (o instanceof Duration)
        {
            return (((Duration) o).getMillis() == this.getMillis());
        }

        return false;
    }
}
