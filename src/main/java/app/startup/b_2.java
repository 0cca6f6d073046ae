/*
 * a returns the result that the registry keeps under the initializer's class, and dependencies
 * lists classes that must run first.
 */
package app.startup;

import android.content.Context;

import java.util.List;

/**
 * An initializer that InitializerRegistry runs once, after the classes that dependencies returns.
 */
public interface b_2 {
    Object a(Context context);

    List dependencies();
}
