package app.game;

/**
 * Parallel lookup arrays indexed by type. Their lengths differ (five, six or ten entries), so
 * each index must stay within the array it reads.
 */
public class TowerData {
   public static final int[] towerIds = new int[]{601003, 601005, 601001, 601002, 601004};
   public static final String[] spriteNames = new String[]{"\\y2 ", "\\y2 ", "\\y2 ", "\\y2 ", "\\y2 "};
   public static final int[] levelIds = new int[]{601001, 601002, 601003, 601004, 601005};
   public static final int[] towerOffsets = new int[]{14, 14, 12, 14, 14};
   public static final int[] labelOffsets = new int[]{-18, -18, -18, -18, -18};
   public static final int[] enemyOffsets = new int[]{10, 10, 10, 10, 10, 10};
   public static final int[] deathTicks = new int[]{35, 35, 35, 35, 35, 35};
   public static final int[] killScores = new int[]{5, 10, 15, 20, 30, 30};
   public static final int[] bulletSpeeds = new int[]{-11, -11, -11, -11, -11, -11, -11, -9, -11, -11};
   public static final String[] itemNames = new String[]{"破碎之钟", "生命救赎", "梦境之金", "时光之沙", "星级"};
}
