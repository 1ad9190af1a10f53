package app.keyboard.dispatch;

/**
 * Makes the handler for a status type; null when the class cannot be instantiated.
 */
public class HandlerFactory {

    public static KeyboardHandler createHandler(int type, Class<? extends KeyboardHandler> handlerClass) {
        // The class needs an accessible no-argument constructor; otherwise null is returned.
        try {
            return handlerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
