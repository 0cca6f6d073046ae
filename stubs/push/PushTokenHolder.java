// Stand-in for the push-messaging client's token holder: it keeps the newest token.
package push;

public final class PushTokenHolder {
    public static PushTokenHolder instance;
    public String token;

    public void updateToken(String token) {
        this.token = token;
    }
}
