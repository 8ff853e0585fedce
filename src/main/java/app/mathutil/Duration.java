/*
 * Wraps a single long raw count, set through TimeUtil from whole units or from whole units plus
 * thousandths, and copied or compared by that count alone.
 */
package app.mathutil;

/**
 * Number kept as a single count of thousandths.
 */
public class Duration
{
    private long raw;

    public Duration()
    {
        this(0);
    }

    public Duration(Duration d)
    {
        copyFrom(d);
    }

    public Duration(int whole)
    {
        setWhole(whole);
    }

    public Duration(int whole, int thousandths)
    {
        setWholeAndThousandths(whole, thousandths);
    }

    public void setWhole(int whole)
    {
        raw = TimeUtil.toRaw(whole);
    }

    public void copyFrom(Duration other)
    {
        raw = other.getRaw();
    }

    public void setWholeAndThousandths(int whole, int thousandths)
    {
        raw = TimeUtil.toRaw(whole);
        // The thousandths pass through the same toRaw conversion as whole units and are then
        // divided by 1000, with integer division dropping any remainder.
        raw += TimeUtil.toRaw(thousandths) / 1000;
    }

    public int getWhole()
    {
        return TimeUtil.toWhole(raw);
    }

    long getRaw()
    {
        return raw;
    }

    void setRaw(long raw)
    {
        this.raw = raw;
    }

    public boolean equals(Object o)
    {
        // instanceof lets a subclass instance equal a Duration with the same raw count, and null
        // fails the test and returns false.
        if (o instanceof Duration)
        {
            return (((Duration) o).getRaw() == this.getRaw());
        }

        return false;
    }
}
