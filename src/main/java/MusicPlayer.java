import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The background music: /music.mid from the jar, looping. A phone that cannot play it stays
 * silent and the game goes on.
 */
public class MusicPlayer {

	Player player;

	public MusicPlayer() {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
			player.setLoopCount(-1);
		} catch(Exception e) {
			System.out.println("music: " + e);
		}
	}

	public void play() {
		try {
			if(player != null)
				player.start();
		} catch(Exception e) {
			System.out.println("music: " + e);
		}
	}

	public void pause() {
		try {
			if(player != null)
				player.stop();
		} catch(Exception e) {
			System.out.println("music: " + e);
		}
	}
}
