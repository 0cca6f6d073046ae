// Stand-in for the embedding engine's host activity (the engine itself is not rebuilt): it creates
// an engine in onCreate and hands it to configureEngine.
package host;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import engine.Engine;

public abstract class EngineActivity extends Activity {
    public EngineFragment engineFragment;
    public Engine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new Engine();
        configureEngine(engine);
    }

    public void configureEngine(Engine engine) {
    }

    /**
     * Returns the platform FragmentManager here, while the support library returns its own
     * androidx FragmentManager.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
