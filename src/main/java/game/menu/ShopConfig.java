/*
 * Holds static shop settings: identifiers, display texts, a price, an enabled flag, a table of
 * purchasable items and a gift list, plus two hooks that Dialog calls on confirm and cancel. Both
 * hooks act only when GameText.level is 3 or 4: onLevelStart switches the canvas to panel 8 and
 * onLevelEnd restarts the game; at any other level they do nothing.
 */
package game.menu;

import app.media.IntKeyMap;
import game.GameController;
import game.GameCanvas;
import game.GameText;

/**
 * 游戏商店的配置及调用消息
 */
public class ShopConfig {
    //应用编号
    public static String appId = "YOUR_APP_ID";
    public static String payCode = "YOUR_PAY_CODE";
    public static String extraCode = "YOUR_SERVICE_CODE";
    public static String itemCode = "1000";
    public static String titleText = "冰雪之子";
    public static String nameText = "示例门户";
    public static String priceLabel = "4元";
    public static String smsPort = "YOUR_SMS_PORT";
    private static String codeA = "12";
    private static String codeB = "YOUR_CHANNEL_ID";
    private static String codeC = "YOUR_CONSUME_CODE";
    private static String[] stageCodes = { "YOUR_CONSUME_CODE_1", "YOUR_CONSUME_CODE_2", "YOUR_CONSUME_CODE_3" };
    private static String codeD = "1000";
    private static String codeE = "000000000000";
    private static String codeF = "YOUR_MERCHANT_ID";
    private static String codeG = "0000000000000000";
    public static String companyText = "诸葛逗西施";
    public static String companyName = "示例软件公司";
    private static IntKeyMap fee = new IntKeyMap();
    /**
     * Each row holds a name, a price text and a success message whose newline splits it into two
     * lines; rows 5 to 10 are identical.
     */
    private static final String[][] items = {{"关卡激活", "400点（折合人民币4元）", "您已成功购买：\n关卡激活"}, {"保护罩购买", "200点（折合人民币2元）", "您已成功购买：\n保护罩"},
        {"复活购买", "200点（折合人民币3元）", "您已成功购买：\n复活道具"}, {"降低难度购买", "200点（折合人民币3元）", "您已成功购买：\n降低难度"},
        {"跳跃一千米购买", "200点（折合人民币3元）", "您已成功购买：\n跳跃一千米"}, {"道具购买", "300点（折合人民币3元）", "您已成功购买：\n道具购买"},
        {"道具购买", "300点（折合人民币3元）", "您已成功购买：\n道具购买"}, {"道具购买", "300点（折合人民币3元）", "您已成功购买：\n道具购买"},
        {"道具购买", "300点（折合人民币3元）", "您已成功购买：\n道具购买"}, {"道具购买", "300点（折合人民币3元）", "您已成功购买：\n道具购买"},
        {"道具购买", "300点（折合人民币3元）", "您已成功购买：\n道具购买"}};
    public static int price = 100;
    public static boolean enabled = true;
    /**
     * giftCodes and giftNames are parallel arrays of four entries, so index i in one pairs with
     * index i in the other.
     */
    public static final byte[] giftCodes = {2, 3, 4, 5};
    public static final String[] giftNames = {"金钱礼包", "钞票礼包", "收益双倍", "供货双倍"};

    public static void onLevelStart() {
        switch (GameText.level) {
            case 3:
            case 4:
                GameCanvas.getInstance().switchPanel((byte) 8);
        }
    }

    public static void onLevelEnd() {
        // Like onLevelStart there is no default branch, so other levels leave the game running.
        switch (GameText.level) {
            case 3:
            case 4:
                GameController.getInstance().restartGame();
        }
    }
}
