package app.mathutil;

/**
 * Provides common utility methods which
 * aren't provided by Math.
 */
public final class MathUtil
{
    private MathUtil() { };


    /**
     * Returns the greatest whole number less than or equal to
     * dividend / divisor
     * 
     * @param dividend
     * @param divisor
     * @return floor(dividend / divisor)
     */
    public static int floorDiv(int dividend, int divisor)
    {
        // For a negative dividend, adding one before truncating and then subtracting one gives the
        // floor: -7 / 2 becomes (-6 / 2) - 1 = -4. This holds for positive divisors; a zero
        // divisor throws ArithmeticException.
        return (dividend < 0)
                ? ((dividend + 1) / divisor) - 1
                : (dividend / divisor);
    }

    /**
     * @param dividend
     * @param divisor
     * @return dividend mod divisor = dividend - divisor * floorDiv(dividend, divisor)
     */
    public static int floorMod(int dividend, int divisor)
    {
        // With a positive divisor the result lies in 0 to divisor - 1: -7 mod 3 gives 2 + (-6 % 3)
        // = 2.
        if (dividend < 0)
        {
            return (divisor - 1) + (((dividend + 1) % divisor));
        }
        return dividend % divisor;
    }

    /**
     * Integer square root.
     *
     * @param x value to take the root of
     * @return integer sqrt(x)
     */
    public static long sqrt(long x)
    {
        // Bit-by-bit root: b starts at the highest power of four in a long and drops two bits per
        // round, so the loop always runs 32 times. Returns the floor, so 13 gives 3; a negative x
        // never passes the test and gives 0.
        long n = x;
        long y = 0;
        long b = 0x4000000000000000L;
        while (b > 0)
        {
            if (n >= y + b)
            {
                n -= y + b;
                y = (y >> 1) + b;
            } else
            {
                y >>= 1;
            }
            b >>= 2;
        }
        return y;
    }

    /**
     * Performs a log base 2 on a long
     *
     * @param l
     * @return log_2(l)
     */
    public static int log2(long l)
    {
        // Zero and negatives throw IllegalArgumentException. Returns the index of the highest set
        // bit, so 8 and 15 both give 3.
        if (l <= 0)
        {
            throw new IllegalArgumentException();
        }

        int result = 0;

        while ((l >>= 1) != 0x00000000)
        {
            ++result;
        }

        return result;
    }

    /**
     * Simply returns the larger of a and b
     *
     * @param a
     * @param b
     * @return the larger of a and b
     */
    public static int max(int a, int b)
    {
        return (a > b) ? a : b;
    }

    /**
     * Simply returns the smaller of a and b
     *
     * @param a
     * @param b
     * @return the smaller of a and b
     */
    public static int min(int a, int b)
    {
        return (a < b) ? a : b;
    }

    /**
     * Simply returns the absolute value of a.
     *
     * @param a
     * @return |a|
     */
    public static int abs(int a)
    {
        return (a < 0) ? -a : a;
    }
}
