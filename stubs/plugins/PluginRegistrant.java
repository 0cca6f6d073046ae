// Stand-in for the generated plugin registrant: the engine records that its plugins were
// registered.
package plugins;

import engine.Engine;

public final class PluginRegistrant {
    public static void registerAll(Engine engine) {
        engine.pluginsRegistered = true;
    }
}
