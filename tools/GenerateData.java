// GenerateData: makes the game's data packs, run by the Maven build (generate-resources) as
//     java tools/GenerateData.java <outdir>
// Each pack "/rN" is the folder <outdir>/rN. It writes:
// - a blank placeholder for every sprite id: <id>.png (one flat colour, a different one per image) and
//   <id>.sprite (frames and actions in the app.graphics.SpriteHolder layout) in pack id / 100000;
// - the /r0 intro images, silent sounds (/r0 sound.mid, /r4 music and effects);
// - 2 chapters x 18 levels in /r5 (s<L>_<S>.cfg, map tiles and layers, c<L>_<S>.std paths,
//   p<L>_<S>.std waves), their /r3 actor files (the two house doors) and /r13 text tables;
// - the /r5 tables towerData.std, enemyData.std and upgradeData.std.
// All numbers are big-endian as DataOutputStream writes them; record lists are a short count,
// then the records, each starting with its int key (game.loader.Loadable).

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

public class GenerateData {
    static File out;
    static int images;

    // where a frame sits against the point it is drawn at
    static final int TL = 0, TC = 1, CC = 2, BC = 3, BL = 4;
    static final int HOLD = -1;   // an action that stays on its last step

    public static void main(String[] args) throws IOException {
        out = new File(args[0]);
        sprites();
        intro();
        sounds();
        tables();
        for (int l = 1; l <= 2; l++)
            for (int s = 1; s <= 18; s++)
                level(l, s);
    }

    // ---------------------------------------------------------------- sprites

    static void sprites() throws IOException {
        // /r1: soft keys (12 actions: rest, pressed pairs), arrows, settings rows, frame pieces
        sprite(100001, grid(12, 30, 24, -15, -24), each(12, 1, 1));
        sprite(100002, grid(4, 12, 12, CC), each(4, 1, 1));
        sprite(100003, grid(4, 60, 16, CC), each(4, 1, 1));
        sprite(100004, border(4), each(1, 1, 1));
        sprite(100006, border(3), each(1, 1, 1));
        sprite(100007, border(3), each(1, 1, 1));
        // /r2: menus, chapter and level select, result panels, slot machine
        sprite(200001, grid(1, 240, 320, TL), each(1, 1, 1));   // screen background
        sprite(200002, grid(3, 180, 60, BC), each(3, 1, 1));    // chapter 1, chapter 2, lock
        sprite(200003, grid(11, 8, 12, TL), each(11, 1, 1));    // digits 0-9, "/"
        sprite(200004, grid(3, 45, 8, BC), each(3, 1, 1));      // level marks: current, cleared, locked
        sprite(200005, grid(1, 180, 60, CC), each(1, 1, 1));    // chapter card
        sprite(200006, grid(36, 32, 32, CC), each(36, 1, 1));   // level icons, chapter * 18 + level
        sprite(200007, grid(4, 40, 10, BC), each(4, 1, 1));     // 0-3 stars
        sprite(200008, grid(7, 200, 208, TC), each(7, 1, 1));   // panels: 0-2 menus, 3 win, 4 lose, 5-6 card
        sprite(200009, grid(1, 16, 16, CC), each(1, 1, 1));     // star
        sprite(201002, grid(2, 200, 12, TC), each(2, 1, 1));    // progress bar frame, fill
        sprite(202001, grid(2, 15, 20, TL), each(2, 1, 1));     // page hint
        sprite(202002, grid(1, 180, 200, BL), each(1, 1, 1));   // slot machine body
        // spin button: press (plays once), spinning, idle; lamp / lever: lamp lit (once), lever back, idle
        sprite(202003, grid(3, 46, 71, BL), new int[][] {{HOLD, 0, 6}, {1, 1, 1}, {2, 2, 1}});
        sprite(202004, grid(9, 20, 20, BC), each(9, 1, 1));     // symbols / item icons (2i owned, 2i+1 not)
        sprite(202005, grid(1, 180, 30, BL), each(1, 1, 1));    // slot machine foot
        sprite(202006, grid(6, 40, 12, CC), each(6, 1, 1));     // result marks / arrows
        sprite(202007, grid(3, 30, 30, CC), new int[][] {{HOLD, 0, 10}, {HOLD, 1, 6}, {2, 2, 1}});
        // /r6: towers, 8 facings (shots play once) and the hold action last; the support towers
        // (x02) cast with action 1, then show action 4 and go back to 0 (Tower.updatePhases)
        int[] towers = {601001, 601002, 601003, 601004, 601005, 602001, 602002, 602003, 602005,
                        603001, 603002, 603003, 603005};
        for (int id : towers) {
            int[][] actions = each(9, 6, 0);
            if (id % 1000 == 2) {
                actions[1][0] = 4;
                actions[4][0] = 0;
            }
            sprite(id, grid(9, 32, 40, BC), actions);
        }
        // /r7: enemies, action 0 walk, action 1 death
        for (int id = 707001; id <= 707006; id++)
            sprite(id, grid(4, 24, 24, BC), new int[][] {{0, 0, 4, 1, 4}, {HOLD, 2, 6, 3, 6}});
        // /r9 (not id / 100000: GameController.renderTrap): house doors, action 0 shut, action 1
        // opening (plays once)
        sprite("r9", 101001, grid(2, 32, 32, BC), new int[][] {{0, 0, 1}, {HOLD, 1, 8}});
        sprite("r9", 101002, grid(2, 32, 32, BC), new int[][] {{0, 0, 1}, {HOLD, 1, 8}});
        // /r10: battle effects and labels
        for (int id = 1001001; id <= 1001004; id++)
            sprite(id, grid(1, 16, 16, CC), each(1, 1, 1));
        for (int id = 1001005; id <= 1001008; id++)             // item use
            sprite(id, grid(1, 64, 64, BC), each(1, 4, 1));
        sprite(1002001, grid(1, 24, 12, CC), each(1, 12, 0));   // exit hit label
        sprite(1002002, grid(1, 16, 16, CC), each(1, 1, 1));
        sprite(1003001, grid(1, 6, 6, CC), each(1, 1, 1));      // arrow
        sprite(1003002, grid(1, 20, 20, CC), each(1, 8, 0));    // impact
        sprite(1003003, grid(1, 8, 8, CC), each(1, 1, 1));      // shell
        sprite(1003004, grid(1, 30, 12, CC), each(1, 12, 0));   // splash label
        sprite(1003006, grid(1, 40, 12, CC), each(1, 8, 1));    // aura
        sprite(1003007, grid(1, 12, 12, CC), each(1, 6, 1));    // buff
        sprite(1003008, grid(1, 30, 12, CC), each(1, 12, 0));   // critical hit label
        sprite(1004001, grid(1, 20, 8, TL), each(1, 1, 1));     // shadow / tower base
        sprite(1005001, grid(1, 30, 12, CC), each(1, 12, 0));   // upgrade label
        // /r12: in-game menus and HUD
        sprite(1205001, grid(10, 120, 24, BC), each(10, 1, 1)); // pause menu, 5 options x (normal, lit)
        sprite(1205008, grid(9, 64, 28, TC), each(9, 1, 1));    // shop card faces
        sprite(1208001, grid(6, 32, 32, BL), each(6, 1, 1));    // map cursor
        sprite(1209001, grid(1, 240, 40, -120, -24), each(1, 1, 1)); // HUD bar
        sprite(1209002, grid(4, 24, 22, 1, 0), each(4, 1, 1));  // pause, speed badges on their tap areas (GameWorld.update)
        for (int id = 1209003; id <= 1209005; id++)             // digits 0-9, "/"
            sprite(id, grid(11, 7, 10, TL), each(11, 1, 1));
        sprite(1210001, new int[][] {{40, 20, 0, -20}, {40, 100, 0, -120}}, each(2, 1, 1)); // tab, drawer
        sprite(1270001, grid(2, 20, 3, TC), each(2, 1, 1));     // health bar, fill
        sprite(1270002, grid(1, 3, 3, CC), each(1, 1, 1));      // range dot
        // ids that are loaded but never drawn by a fixed frame (/r12, /r14, /r50): one plain frame
        int[] plain = {1206003, 1208002, 1208003, 1211001, 1211002, 1211003,
                       1400001, 1400002, 1400005, 1401001, 5010002};
        for (int id : plain)
            sprite(id, grid(1, 16, 16, CC), each(1, 1, 1));
        // /r21: digit rows of the sprite effects
        for (int id = 2101001; id <= 2101009; id++)
            sprite(id, grid(11, 8, 10, TL), each(11, 1, 1));
        sprite(2110003, grid(11, 8, 10, TL), each(11, 1, 1));
        // /r50: result screen buttons
        sprite(5003001, grid(11, 40, 40, -20, -42), each(11, 1, 1));
    }

    // n frames of w x h placed by anchor
    static int[][] grid(int n, int w, int h, int anchor) {
        int ox = anchor == TL || anchor == BL ? 0 : -w / 2;
        int oy = anchor == TL || anchor == TC ? 0 : anchor == CC ? -h / 2 : -h;
        return grid(n, w, h, ox, oy);
    }

    static int[][] grid(int n, int w, int h, int ox, int oy) {
        int[][] f = new int[n][];
        for (int i = 0; i < n; i++)
            f[i] = new int[] {w, h, ox, oy};
        return f;
    }

    // frame pieces: corners TL, TR, BR, BL, then edges top, right, bottom, left, b pixels thick
    static int[][] border(int b) {
        return new int[][] {{b, b, -b, -b}, {b, b, 0, -b}, {b, b, 0, 0}, {b, b, -b, 0},
                            {16, b, 0, -b}, {b, 16, 0, 0}, {16, b, 0, 0}, {b, 16, -b, 0}};
    }

    // n actions, action i = frame i for the given ticks; loop 1 wraps, 0 holds
    static int[][] each(int n, int ticks, int loop) {
        int[][] a = new int[n][];
        for (int i = 0; i < n; i++)
            a[i] = new int[] {loop == 1 ? i : HOLD, i, ticks};
        return a;
    }

    // frames {w, h, ox, oy} side by side in one image; actions {next, frame, ticks, frame, ticks...},
    // next being the action that follows the last step (its own index loops it) or HOLD
    static void sprite(int id, int[][] frames, int[][] actions) throws IOException {
        sprite("r" + id / 100000, id, frames, actions);
    }

    static void sprite(String pack, int id, int[][] frames, int[][] actions) throws IOException {
        int width = 0, height = 0;
        for (int[] f : frames) {
            width += f[0];
            height = Math.max(height, f[1]);
        }
        png(pack, id + ".png", width, height);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(frames.length);
        int sx = 0;
        for (int[] f : frames) {
            d.writeShort(sx);
            d.writeShort(0);
            for (int v : f)
                d.writeShort(v);
            sx += f[0];
        }
        d.writeShort(actions.length);
        for (int[] a : actions) {
            d.writeByte(a[0]);
            d.writeShort(a.length / 2);
            for (int i = 1; i < a.length; i += 2) {
                d.writeShort(a[i]);
                d.writeByte(a[i + 1]);
            }
        }
        write(pack, id + ".sprite", bytes.toByteArray());
    }

    // one flat colour; the hue moves on by the golden angle with each image
    static void png(String pack, String name, int w, int h) throws IOException {
        float hue = (images++ * 0.618034f) % 1f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                image.setRGB(x, y, rgb);
        File file = new File(new File(out, pack), name);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    // ---------------------------------------------------------------- intro and sounds

    static void intro() throws IOException {
        png("r0", "GLogo.png", 120, 60);
        png("r0", "yes.png", 40, 20);
        png("r0", "no.png", 40, 20);
        png("r0", "yesorno.png", 160, 20);
        png("r0", "line.png", 240, 2);
        for (int i = 0; i < 6; i++)
            png("r0", "logo" + i + ".png", 48, 48);
        png("r0", "bg.png", 240, 320);
        png("r0", "logo51.png", 48, 48);
        png("r0", "logo52.png", 48, 48);
    }

    static void sounds() throws IOException {
        write("r0", "sound.mid", midi());
        write("r4", "background1.mid", midi());
        write("r4", "background2.mid", midi());
        String[] effects = {"win", "lose", "up", "store", "laohujihuode", "laohujiweihuode",
                            "laohujixuanzhuan"};
        for (String e : effects)
            write("r4", e + ".wav", wav());
    }

    // a tenth of a second of silence, 8 kHz 8-bit mono PCM
    static byte[] wav() throws IOException {
        int n = 800;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeBytes("RIFF");
        d.writeInt(Integer.reverseBytes(36 + n));
        d.writeBytes("WAVEfmt ");
        d.writeInt(Integer.reverseBytes(16));
        d.writeShort(Short.reverseBytes((short) 1));      // PCM
        d.writeShort(Short.reverseBytes((short) 1));      // mono
        d.writeInt(Integer.reverseBytes(8000));           // sample rate
        d.writeInt(Integer.reverseBytes(8000));           // bytes per second
        d.writeShort(Short.reverseBytes((short) 1));      // block align
        d.writeShort(Short.reverseBytes((short) 8));      // bits per sample
        d.writeBytes("data");
        d.writeInt(Integer.reverseBytes(n));
        for (int i = 0; i < n; i++)
            d.writeByte(128);
        return bytes.toByteArray();
    }

    // format 0, one track: the tempo, then two beats of nothing (one second)
    static byte[] midi() {
        return new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
                           'M', 'T', 'r', 'k', 0, 0, 0, 12,
                           0, (byte) 0xFF, 0x51, 3, 0x07, (byte) 0xA1, 0x20,
                           (byte) 0x81, 0x40, (byte) 0xFF, 0x2F, 0};
    }

    // ---------------------------------------------------------------- tables

    static final String[] TOWERS = {"近战塔", "弓箭塔", "溅射塔", "辅助塔", "减速塔"};
    // sprite suffix of each tower type (app.game.TowerData.towerIds); type 4 keeps 601004 at every level
    static final int[] TOWER_SPRITE = {3, 5, 1, 2, 4};

    static void tables() throws IOException {
        // towerData.std: UnitConfig, type * 3 + level: type, level, min/max damage, min/max range px,
        // ticks between shots, critical chance %, critical bonus %, tower sprite, impact sprite,
        // bullet sprite, cost in gold, name, icon name (unused)
        int[][] stats = {
            // dmin dmax rmin rmax ticks crit bonus impact   bullet   cost
            {10, 14, 0, 40, 12, 10, 50, 0, 0, 40},                    // 0 melee: hits at once
            {16, 22, 0, 44, 11, 10, 50, 0, 0, 50},
            {24, 32, 0, 48, 10, 10, 50, 0, 0, 70},
            {6, 9, 8, 64, 14, 5, 50, 0, 1003001, 45},                 // 1 archer: straight shots
            {10, 14, 8, 72, 13, 5, 50, 0, 1003001, 55},
            {15, 20, 8, 80, 12, 5, 50, 0, 1003001, 75},
            {12, 16, 24, 72, 24, 0, 0, 1003002, 1003003, 60},         // 2 splash: curved shells
            {18, 24, 24, 80, 22, 0, 0, 1003002, 1003003, 70},
            {26, 34, 24, 88, 20, 0, 0, 1003002, 1003003, 90},
            {0, 0, 0, 48, 20, 0, 0, 0, 0, 50},                        // 3 assist: buffs towers in range
            {0, 0, 0, 56, 20, 0, 0, 0, 0, 60},
            {0, 0, 0, 64, 20, 0, 0, 0, 0, 80},
            {3, 5, 8, 56, 16, 0, 0, 1003002, 1003001, 50},            // 4 decelerate: slowing shots
            {5, 7, 8, 64, 15, 0, 0, 1003002, 1003001, 60},
            {7, 9, 8, 72, 14, 0, 0, 1003002, 1003001, 80},
        };
        Data d = new Data();
        d.writeShort(15);
        for (int i = 0; i < 15; i++) {
            int type = i / 3, level = i % 3;
            int sprite = type == 4 ? 601004 : (601 + level) * 1000 + TOWER_SPRITE[type];
            int[] s = stats[i];
            d.ints(i, type, level, s[0], s[1], s[2], s[3], s[4], s[5], s[6], sprite, s[7], s[8], s[9]);
            d.writeUTF(TOWERS[type] + " " + (level + 1) + "级");
            d.writeUTF("");
        }
        write("r5", "towerData.std", d.bytes());

        // enemyData.std: LevelConfig keyed by enemy type: base hp, hp per level, speed px per tick,
        // three unused ints, sprite id, name, description; types 3-5 are bosses
        String[][] enemies = {{"小兵", "普通的敌人"}, {"快兵", "移动很快"}, {"重甲兵", "生命很高"},
                              {"分裂首领", "会分裂出小兵"}, {"巨人首领", "生命极高"}, {"魔王", "最后的首领"}};
        int[][] enemyStats = {{30, 12, 1}, {20, 8, 2}, {60, 20, 1}, {200, 60, 1}, {300, 80, 1},
                              {400, 100, 1}};
        d = new Data();
        d.writeShort(6);
        for (int t = 0; t < 6; t++) {
            d.ints(t, enemyStats[t][0], enemyStats[t][1], enemyStats[t][2], 0, 0, 0, 707001 + t);
            d.writeUTF(enemies[t][0]);
            d.writeUTF(enemies[t][1]);
        }
        write("r5", "enemyData.std", d.bytes());

        // upgradeData.std: TowerConfig per shop card: two unused ints, price in stars, bonus %, name,
        // description (app.config.loader.TowerUpgrader.applyUpgrades, app.save.UpgradeData)
        String[][] cards = {
            {"近战塔强化", "所有近战塔获得15%暴击率，暴击伤害提高50%。"},
            {"弓箭塔强化", "所有弓箭塔的射程提高20%。"},
            {"溅射塔强化", "溅射塔的攻击盲区缩小。"},
            {"辅助塔强化", "辅助塔的作用范围扩大。"},
            {"减速塔强化", "减速塔的造价降低。"},
            {"充足资金", "每关开始时多得100金钱。"},
            {"出售返还", "出售防御塔时返还80%的金钱。"},
            {"坚固城堡", "每关开始时生命增加5点。"},
            {"幸运老虎机", "老虎机的中奖机会增加。"}};
        int[][] cardStats = {{6, 50}, {6, 20}, {6, 25}, {6, 0}, {6, 25}, {9, 0}, {9, 0}, {9, 0}, {12, 0}};
        d = new Data();
        d.writeShort(9);
        for (int i = 0; i < 9; i++) {
            d.ints(i, 0, 0, cardStats[i][0], cardStats[i][1]);
            d.writeUTF(cards[i][0]);
            d.writeUTF(cards[i][1]);
        }
        write("r5", "upgradeData.std", d.bytes());
    }

    // ---------------------------------------------------------------- levels

    static final int COLS = 60, ROWS = 20;   // 960 x 320 px, the view bounds of GameController.initScene

    static void level(int l, int s) throws IOException {
        String n = l + "_" + s;
        if (s == 1)
            png("r5", "tiles" + l + ".png", 16, 16);   // one ground tile per chapter

        // path: 2x2 blocks at even cells, from the left edge to the right edge, turning between two
        // rows at k evenly spaced columns (more turns in later levels); it never crosses the
        // cursor's start block (6, 8)
        int k = 1 + (s - 1) / 3;
        int rowA = l == 1 ? 4 : 12, rowB = l == 1 ? 14 : 4;
        int[] px = new int[2 * k + 2], py = new int[2 * k + 2];
        px[0] = 0;
        py[0] = rowA;
        for (int i = 1; i <= k; i++) {
            int col = 2 * ((COLS - 2) * i / (k + 1) / 2);
            int row = i % 2 == 1 ? rowA : rowB;
            px[2 * i - 1] = col;
            py[2 * i - 1] = row;
            px[2 * i] = col;
            py[2 * i] = i % 2 == 1 ? rowB : rowA;
        }
        px[2 * k + 1] = COLS - 2;
        py[2 * k + 1] = py[2 * k];
        if (l == 1 && s == 1) {
            // 1-1 fits the areas the tutorial lights (game.screen.GameScene): the home door in the
            // bottom left corner, the castle door at (24, 10), the tutorial's tower block (6, 14) free
            px = new int[] {0, 10, 10, 24};
            py = new int[] {16, 16, 10, 10};
        }

        // layer 0: tile 1 with logic 0 (buildable) off the path; path cells empty with logic 1
        short[][] cell = new short[COLS][ROWS];
        for (int x = 0; x < COLS; x++)
            for (int y = 0; y < ROWS; y++)
                cell[x][y] = 0x100;
        for (int i = 0; i + 1 < px.length; i++)
            for (int x = Math.min(px[i], px[i + 1]); x <= Math.max(px[i], px[i + 1]); x += 2)
                for (int y = Math.min(py[i], py[i + 1]); y <= Math.max(py[i], py[i + 1]); y += 2)
                    for (int c = 0; c < 4; c++)
                        cell[x + c % 2][y + c / 2] = 1;
        Data d = new Data();
        d.writeUTF("m" + n);
        d.ints(COLS, ROWS, 1);
        for (int x = 0; x < COLS; x++)
            for (int y = 0; y < ROWS; y++)
                d.writeShort(cell[x][y]);
        write("r5", "m" + n + ".dat", d.bytes());

        // c<L>_<S>.std: one path through the block centres, in world pixels
        d = new Data();
        d.writeShort(1);
        d.writeInt(1);
        d.writeShort(px.length);
        for (int i = 0; i < px.length; i++) {
            d.writeShort(px[i] * 16 + 16);
            d.writeShort(py[i] * 16 + 16);
        }
        write("r5", "c" + n + ".std", d.bytes());

        // p<L>_<S>.std: waves of enemies on path 1; more waves, more and stronger enemies later on,
        // and a boss closing every sixth level
        int waves = 3 + (s - 1) / 3 + 2 * (l - 1);
        int count = 4 + s / 2 + 2 * (l - 1);
        int level = (s - 1) / 3 + 3 * (l - 1);
        d = new Data();
        d.writeShort(waves);
        for (int w = 0; w < waves; w++) {
            boolean boss = s % 6 == 0 && w == waves - 1;
            int entries = boss ? count + 1 : count;
            d.writeInt(w);
            d.writeShort(entries);
            for (int e = 0; e < entries; e++) {
                int type = boss && e == entries - 1 ? 2 + s / 6 : (w + e) % 3;
                d.writeByte(1);                                  // path
                d.writeByte(type);
                d.writeByte(level + 1);
                d.writeShort(e == entries - 1 ? 150 : 30);       // ticks to the next enemy
                d.writeShort(type >= 3 ? 50 : 5 + level);        // gold for the kill
            }
        }
        write("r5", "p" + n + ".std", d.bytes());

        // /r3 actors: no enemy actors (34) or npcs (33), two doors (31) at the path's ends
        d = new Data();
        d.writeShort(0);
        d.writeShort(0);
        d.writeShort(2);
        door(d, 101001, px[0], py[0]);
        door(d, 101002, px[px.length - 1], py[py.length - 1]);
        write("r3", "a" + n + ".dat", d.bytes());

        // /r13 text table: the level's name
        d = new Data();
        d.writeShort(1);
        d.writeShort(1);
        d.writeShort(1);
        d.writeUTF("第" + l + "章 第" + s + "关");
        write("r13", "t" + n + ".dat", d.bytes());

        // s<L>_<S>.cfg (game.GameController.loadMap)
        d = new Data();
        d.writeShort(1);                        // map: image, layers, no block band
        d.writeUTF("tiles" + l + ".png");
        d.writeUTF("m" + n + ".dat");
        d.writeShort(0);
        d.writeShort(0);
        d.writeShort(1);                        // text table, tag, actor file
        d.writeUTF("t" + n + ".dat");
        d.writeUTF("m" + n);
        d.writeUTF("a" + n + ".dat");
        d.writeShort(0);                        // no reward item
        d.writeShort(1);                        // start cell, the cursor's start
        d.writeByte(6);
        d.writeByte(8);
        d.writeShort(0);                        // no components
        d.writeShort(0);
        write("r5", "s" + n + ".cfg", d.bytes());
    }

    // DoorActor record: type, image id, action offset, visible, paint layer, priority, x, y, opened
    static void door(Data d, int id, int col, int row) throws IOException {
        d.writeShort(31);
        d.writeInt(id);
        d.writeShort(0);
        d.writeBoolean(true);
        d.writeByte(1);
        d.writeShort(0);
        d.writeShort(col * 16 + 16);
        d.writeShort(row * 16 + 32);
        d.writeBoolean(false);
    }

    // ---------------------------------------------------------------- output

    static class Data extends DataOutputStream {
        Data() {
            super(new ByteArrayOutputStream());
        }

        void ints(int... values) throws IOException {
            for (int v : values)
                writeInt(v);
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    static void write(String pack, String name, byte[] data) throws IOException {
        File file = new File(new File(out, pack), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(data);
        }
    }
}
