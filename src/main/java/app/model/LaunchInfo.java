package app.model;

/**
 * How the theme screen was opened, as a plugin describes it in JSON.
 */
public class LaunchInfo {
    /**
     * Filled by Gson from the JSON; null when the JSON has no source.
     */
    private String source;

    public String getSource() {
        return source;
    }
}
