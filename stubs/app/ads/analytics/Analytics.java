// Stand-in for the analytics client's event parameters (see AnalyticsReporter).
package app.ads.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Analytics {
    public static class Params {
        private final Map<String, String> values = new LinkedHashMap<>();

        public Params put(String key, String value) {
            values.put(key, value);
            return this;
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
