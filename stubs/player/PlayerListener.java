// Stand-in for the player library's listener: owner is the player it listens to.
package player;

public final class PlayerListener {
    public PlayerImpl owner;
}
