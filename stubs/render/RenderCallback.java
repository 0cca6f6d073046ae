// Stand-in for the player library's renderer callback: listener is the player's.
package render;

import player.PlayerListener;

public final class RenderCallback {
    public PlayerListener listener;
}
