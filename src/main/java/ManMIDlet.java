import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. It shows one GameScreen, which runs the game.
 */
public class ManMIDlet extends MIDlet {

	private GameScreen screen;

	protected void startApp() {
		// startApp runs again after a pause, so the screen is made only once.
		if(screen == null)
			screen = new GameScreen(this);
		Display.getDisplay(this).setCurrent(screen);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
