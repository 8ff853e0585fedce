/*
 * Registers bindings in a fixed order, each taking the next bit and writing the shared static
 * masks in KeyCodes. Digits 0-9 get bits 0-9, star and pound get 10-11, the initKeys game actions
 * get 12-16, and the three given codes get 17-19.
 */
package app.input;

import javax.microedition.lcdui.Canvas;

final class GameKeys extends KeyCodes
{
    public GameKeys(int gameAKeyCode, int gameBKeyCode, int gameCKeyCode)
    {
        key0 = addKey(Canvas.KEY_NUM0);
        key1 = addKey(Canvas.KEY_NUM1);
        key2 = addKey(Canvas.KEY_NUM2);
        key3 = addKey(Canvas.KEY_NUM3);
        key4 = addKey(Canvas.KEY_NUM4);
        key5 = addKey(Canvas.KEY_NUM5);
        key6 = addKey(Canvas.KEY_NUM6);
        key7 = addKey(Canvas.KEY_NUM7);
        key8 = addKey(Canvas.KEY_NUM8);
        key9 = addKey(Canvas.KEY_NUM9);

        keyStar = addKey(Canvas.KEY_STAR);
        keyHash = addKey(Canvas.KEY_POUND);

        initKeys();

        gameA = addKey(gameAKeyCode);
        gameB = addKey(gameBKeyCode);
        gameC = addKey(gameCKeyCode);

        // Runs last, because the combined masks read gameA, gameB and gameC.
        initCombinedKeys();
    }
}
