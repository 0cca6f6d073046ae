// Stand-in for the embedding engine's method result: it keeps the answer the handler gave.
package reply;

public final class CallResult {
    public String reply;

    public void success(Object value) {
        reply = "success " + value;
    }

    public void error(String code, String message, Object details) {
        reply = "error " + code + " " + message;
    }

    public void notImplemented() {
        reply = "notImplemented";
    }

    @Override
    public String toString() {
        return reply;
    }
}
