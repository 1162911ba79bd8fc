package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One sound effect on an MMAPI player. A sound that cannot be loaded stays silent.
 */
public final class SoundClip {

    public Player player;
    public boolean played = false;

    /**
     * prefetch 1 also fetches the media at once, so the first play starts without delay.
     */
    public final void load(String resource, int prefetch) {
        try {
            InputStream in = getClass().getResourceAsStream(resource);
            player = Manager.createPlayer(in, "audio/amr");
            player.realize();
            if (prefetch == 1) {
                player.prefetch();
            }
        } catch (Exception e) {
            // A missing or unplayable resource leaves player null, so this clip stays silent.
            player = null;
        }
    }

    /**
     * Starts the player passed in; callers pass this clip's own. A null player, from a failed
     * load, does nothing, and a failing start is ignored.
     */
    public final void play(int loopCount, Player player) {
        if (player == null) {
            return;
        }
        try {
            player.setLoopCount(loopCount);
            player.start();
        } catch (Exception e) {
        }
    }

    public static void stop(Player player) {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (Exception e) {
        }
    }
}
