/*
 * Wraps one MMAPI Player that is made only when needed. load just stores the path and MIME type;
 * the first play while sound is on opens the resource, realizes the player and sets it to loop
 * without end. Each play sets the volume again as GameState.volume times 20, so 0 to 5 gives 0 to
 * 100, then starts. setTrack closes the player so the next play opens the new path, while stop
 * pauses it and keeps it.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import main.GameState;

/**
 * A music clip read from a resource. It plays looped, only while sound is on, at GameState.volume.
 */
public final class AudioLoader {

    private String path;
    private final String mimeType;
    private Player player;

    private AudioLoader(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public static AudioLoader load(String path, String mimeType) {
        return new AudioLoader(path, mimeType);
    }

    /** Switches the clip to another resource; the next play starts it. */
    public void setTrack(String track) {
        release();
        path = track;
    }

    public void play() throws Exception {
        // With sound off no player is made, so a play after sound is turned back on still builds
        // one.
        if (!GameState.soundOn) {
            return;
        }
        if (player == null) {
            InputStream in = getClass().getResourceAsStream(path);
            player = Manager.createPlayer(in, mimeType);
            player.realize();
            player.setLoopCount(-1);
        }
        VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
        if (control != null) {
            control.setLevel(GameState.volume * 20);
        }
        player.start();
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException e) {
            }
        }
    }

    public void release() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
