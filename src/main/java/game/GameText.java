/*
 * Static holder for the game's on-screen text and a few global flags: credit lines, help sections,
 * the game-over line and item tips, plus a level value that setLevel overwrites. Many strings
 * begin with, or embed, a backslash-y code and a digit, which must be kept exactly as written.
 */
package game;

public class GameText {
    /**
     * Starts at 0; setLevel is the only shown code that changes it.
     */
    public static byte level = (byte)0;
    public static String tag = "XX";

    public static boolean debugMode = false;
    public static boolean soundEnabled = true;
    public static boolean cheatsEnabled = false;

    /**
     * The first ten entries alternate a heading and its value; the last four are one heading
     * followed by three body lines, so code must not assume pairs all the way through.
     */
    public static String[] creditInfo = {
        "\\y3游戏名称", "\\y2拯救失魂者",
        "\\y3发行商", "\\y2示例发行方",
        "\\y3开发商", "\\y2示例开发方",
        "\\y3客服电话", "\\y2000-00000000",
        "\\y3客服邮箱", "\\y2cs@publisher.example",
        "\\y3版权说明",
        "\\y2示例开发方为拯救失魂者游戏的软件著作权人。",
        "\\y2示例开发方授权示例发行方在中国大陆从事本游戏的商业运营。",
        "\\y2示例发行方同时负责处理本游戏运营的相关客户服务及技术支持。"
    };

    /**
     * Each inner array is one help section: element 0 is its heading and the rest are body lines.
     * Section lengths range from 2 lines to 8.
     */
    public static String[][] helpText = {
        {   "\\y3【游戏描述】",
            "\\y2 近来，村里总是莫名的有一些村民失踪，据一些村民说，一到夜晚总会看到梦游的人，作为村里的守护者，莉斯被村民们托付彻查此事，而随着调查的深入，一个可怕的阴谋逐渐清晰可辨，原来是邪恶的巫师召唤村民进行献祭，莉斯决心要打败邪恶巫师救出村民们。"
        },
        {
            "\\y3【使用规则】",
            "\\y2使用\\y4数字键盘\\y2或\\y4导航键盘\\y2进行游戏操作，根据屏幕中出现的\\y4按键提示\\y2进行游戏。"
        },
        {
            "\\y3【菜单操作】",
            "\\y42：\\y2向上移动选项",
            "\\y48：\\y2向下移动选项",
            "\\y44：\\y2向左移动选项",
            "\\y46：\\y2向右移动选项",
            "\\y45：\\y2确定当前选项",
            "\\y4左软键：\\y2确定",
            "\\y4右软键：\\y2返回"
        },
        {
            "\\y3【基本操作】",
            "\\y2点击可建造士兵的\\y4格子。",
            "\\y4方向键：\\y2选择需要建造的士兵。",
            "\\y4确认键：\\y2确定建造。",
            "\\y4右软键：\\y2使用道具面板。",
            "\\y4左软键：\\y2暂停。",
            "\\y40键：\\y2暂停/恢复战斗。",
            "\\y4#键：\\y2加速。"
        },
        {
            "\\y3【游戏规则说明】",
            "\\y4游戏目标",
            "\\y2在关卡敌人全部消灭前还有剩余生命数，即视为游戏胜利。"
        },
        {
            "\\y3【游戏道具】",
            "\\y4破碎之钟：\\y2使场内所有睡梦者受到惊吓，造成一定伤害。",
            "\\y4生命救赎：\\y2增加场内剩余的生命数。",
            "\\y4梦境之金：\\y2增加货币。",
            "\\y4时光之沙：\\y2优美的音乐，像流沙一样陷住睡梦者的脚步。",
            "\\y4方向键\\y2技能界面上下选择需要使用的技能。",
            "\\y4确定键\\y2使用技能。"
        }
    };

    public static String[] endText = {
        "\\y1游戏结束"
    };

    /**
     * 道具简介提示
     */
    public static final String[] itemTips = {
            "\\y2过关后得到的星星可以在商店中购买卡片。", //普通
            "\\y2枕头熊的攻击很强力，但攻击范围和攻击速度都不尽人意。", //枕头熊
            "\\y2仙女螺可以为附近友方单位增加一定百分比的攻击力。", //仙女螺
            "\\y2音响猫的出现会使你的战斗压力倍减。", //音响猫
            "\\y2适时的使用额外奖励中的道具是成功通关的关键。", //额外奖励道具
            "\\y2额外奖励的道具不使用会一直存在，但不会叠加。", //额外奖励道具
            "\\y2傀儡人是多个睡梦者结合而成的恐怖单位，爆炸后会使他们现出原形。", //傀儡人
            "\\y2雪舞球会减慢敌方单位的速度。" //雪舞球
    };

    /**
     * Takes no argument and always stores 2, whatever level held before.
     */
    public static void setLevel()
    {
        level = 2;
    }

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private GameText(){}
}
