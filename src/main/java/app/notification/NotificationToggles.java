/*
 * A pure mapping with no state; it reads only the "type" entry of the message data.
 */
package app.notification;

import java.util.Locale;
import java.util.Map;

public final class NotificationToggles {

    /**
     * The toggle key that governs a message, by its trimmed, lower-cased "type". Types other than
     * game, starline and jackpot fall under "main_notif".
     */
    public static String toggleKey(Map data) {
        Object type = data.get("type");
        // A missing type becomes the empty string and falls to the default. Locale.ROOT makes
        // lower-casing independent of the device language, so " Jackpot " yields "jackpot_notif".
        switch (type == null ? "" : type.toString().trim().toLowerCase(Locale.ROOT)) {
            case "game":
                return "game_notif";
            case "starline":
                return "starline_notif";
            case "jackpot":
                return "jackpot_notif";
            default:
                return "main_notif";
        }
    }
}
