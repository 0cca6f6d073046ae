// Stand-in for the embedding engine's method call: a method name and its arguments.
package channel;

import java.util.Map;

public final class PlatformCall {
    public final String method;
    public final Object arguments;

    public PlatformCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument when the arguments are a map, else null. */
    public Object argument(String key) {
        // Flutter's MethodCall also reads JSONObject arguments and throws for other types.
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }

    @Override
    public String toString() {
        return method + " " + arguments;
    }
}
