package app.keyboard.type;

/**
 * Types of keyboard packages that a finder looks for.
 * The dispatcher also uses it to choose a handler.
 */
public enum KeyboardHandler {
    /**
     * Declaration order gives each constant its ordinal, so reordering changes any ordinal-based
     * use.
     */
    MAIN_KEYBOARD,

    PRE_INSTALL_KEYBOARD,

    THEME_KEYBOARD
}
