package app.keyboard;

import app.keyboard.type.KeyboardHandler;

/**
 * What the keyboard check found: the status type (1 none, 2 theme keyboard, 3 keyboard not in use,
 * 4 keyboard in use), the finder's keyboard type, the action that applies the theme and the chosen
 * keyboard package.
 */
public class CheckStatus {
    private final int type;
    private final KeyboardHandler keyboardType;
    private final String action;
    private final String channel;

    /**
     * CheckManager passes a null action and channel only for type 1.
     */
    public CheckStatus(int type, KeyboardHandler keyboardType, String action, String channel) {
        this.type = type;
        this.keyboardType = keyboardType;
        this.action = action;
        this.channel = channel;
    }

    public int getType() {
        return type;
    }

    public KeyboardHandler getKeyboardType() {
        return keyboardType;
    }

    /**
     * For type 3 this is the input-method settings action, not an apply-theme action.
     */
    public String getAction() {
        return action;
    }

    /**
     * The chosen keyboard package; null for type 1.
     */
    public String getChannel() {
        return channel;
    }
}
