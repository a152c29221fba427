package unnamed;

/**
 * Stand-in for the remote-config service's settings (no SDK is in the build).
 */
public class RemoteConfigSettings {

    private final boolean developerModeEnabled;

    private RemoteConfigSettings(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    public static class RemoteConfigSettingsBuilder {

        private boolean developerModeEnabled;

        public RemoteConfigSettingsBuilder setDeveloperModeEnabled(boolean enabled) {
            this.developerModeEnabled = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(developerModeEnabled);
        }
    }
}
