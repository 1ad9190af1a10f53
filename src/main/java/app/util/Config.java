package app.util;

/**
 * Switches of the app's optional features, set once at start.
 */
public class Config {

    public static class Builder {
        /**
         * false until setEnabled is called.
         */
        private boolean enabled;

        /**
         * Returns the builder so that calls can be chained.
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
