package app.commands;

/**
 * The argument and result stack of a script interpreter, as ScriptCommandDispatcher reads it:
 * arguments by position, results pushed back.
 */
public interface ScriptContext {

    int getInt(int index);

    String getString(int index);

    void pushInt(int value);

    /**
     * Hands the interpreter the dispatcher that runs its commands.
     */
    void setDispatcher(ScriptCommandDispatcher dispatcher);
}
