// Stand-in for the generated plugin registrant: the engine records that its plugins were
// registered.
package plugins;

import engine.NotificationPoster;

public final class PluginRegistrant {
    public static void registerAll(NotificationPoster engine) {
        engine.pluginsRegistered = true;
    }
}
