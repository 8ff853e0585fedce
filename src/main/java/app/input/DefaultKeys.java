package app.input;

/**
 * Binds codes 1 and 2 as the first two non-repeating masks, bits 0 and 1.
 */
final class DefaultKeys extends KeyCodes
{
    DefaultKeys()
    {
        defaultKeyOne = addKey(1);
        defaultKeyTwo = addKey(2);
    }
}
