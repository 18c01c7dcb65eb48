import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays bundled MIDI resources through one MMAPI Player, chosen by track id. Playing the current
 * track again stops and starts the existing player, while a new track closes it and loads a fresh
 * one. The static enabled flag gates all playback, and errors are swallowed.
 */
class MusicPlayer {
    static boolean enabled = true;
    private Player player;
    int currentTrack = -1;

    public MusicPlayer() {}

    public void load(String path, String mimeType, int id) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), mimeType);
            player.realize();
            player.prefetch();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    public void play(String path, String mimeType, int track) {
        try {
            if (enabled) {
                // currentTrack starts at -1, so the first call through playById takes the load
                // branch before player is used.
                if (track == currentTrack && player.getState() != Player.CLOSED) {
                    player.stop();
                    player.start();
                } else {
                    close();
                    load(path, mimeType, track);
                    player.start();
                    currentTrack = track;
                }
            }
        } catch (Exception ex) {
        }
    }

    public void close() {
        try {
            player.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Ids other than 0, 2, 3, 4 and 7 play nothing.
     */
    public void playById(int id) {
        switch (id) {
            case 0:
                play("/sound/fp.mid", "audio/midi", 0);
                break;
            case 2:
                play("/sound/stageclear.mid", "audio/midi", 2);
                break;
            case 3:
                play("/sound/gameover.mid", "audio/midi", 3);
                break;
            case 4:
                play("/sound/briefing.mid", "audio/midi", 4);
                break;
            case 7:
                play("/sound/bgm.mid", "audio/midi", 7);
                break;
            default:
                break;
        }
    }
}
