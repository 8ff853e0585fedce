/*
 * Plain record of an index, kind, layer and enabled flag, visible only within the package.
 */
package game;

class Slot
{
    int index;
    byte kind;
    byte layer;
    boolean enabled;
}
