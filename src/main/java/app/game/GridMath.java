/*
 * Converts a cell to a row-major index: (2, 3) with width 10 gives 32.
 */
package app.game;

public class GridMath {
   public static int toIndex(int x, int y, int width) {
      return x + y * width;
   }
}
