package app.input;

/**
 * Binds codes 1 and 2 as the first two raw key masks, bits 0 and 1.
 */
final class DefaultKeys extends KeyCodes
{
    DefaultKeys()
    {
        defaultKeyOne = addKey(1);
        defaultKeyTwo = addKey(2);
    }
}
