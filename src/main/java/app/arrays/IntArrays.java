/*
 * Static int helpers: finding the slot before the first value under a threshold, squaring and
 * summing squares, and joining two CommonUtil.toDigits results around a separator value.
 */
package app.arrays;

import app.media.CommonUtil;

public class IntArrays {
    // ─── 数组工具 ─────────────────

    /** 在 array[startIndex..] 中找到第一个小于 threshold 的元素, 返回其下标减一(即上一个大于等于的) */
    public static int findBelow(int[] array, int threshold, int startIndex) {
        // Returns the index just before the first element below threshold, so a hit at startIndex
        // itself gives startIndex - 1; no hit gives -1.
        for (int i = startIndex; i < array.length; i++) {
            if (array[i] < threshold)
                return i - 1;
        }
        return -1;
    }

    /** x² + y² */
    public static int sumOfSquares(int x, int y) {
        return x * x + y * y;
    }

    /** a * a */
    public static int square(int a) {
        return a * a;
    }

    /** 将 a、b 分别转成数组, 中间以 sep 相隔拼成新数组 */
    public static int[] joinWithSeparator(int a, int b, int sep) {
        int[] ab = CommonUtil.toDigits(a);
        int[] bb = CommonUtil.toDigits(b);
        // The result holds a's array, then sep at index ab.length, then b's array; e.g. lengths 2
        // and 3 give 6 elements with sep at index 2.
        int[] result = new int[ab.length + 1 + bb.length];
        System.arraycopy(ab, 0, result, 0, ab.length);
        result[ab.length] = sep;
        System.arraycopy(bb, 0, result, ab.length + 1, bb.length);
        return result;
    }
}
