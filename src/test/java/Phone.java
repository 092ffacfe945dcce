import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Starts ManMIDlet in MicroEmulator, headless, as the tests' phone, and presses its keys.
 */
class Phone {

	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;

	ManMIDlet midlet;
	GameScreen screen;

	/** rms is "memory" for a new phone, or "file" for one that keeps its stores. */
	static Phone start(String rms) throws Exception {
		Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "ManMIDlet"});
		Phone phone = new Phone();
		phone.midlet = (ManMIDlet) MIDletBridge.getCurrentMIDlet();
		// setCurrent takes effect a little later.
		for(int i = 0; i < 100 && phone.screen == null; i++) {
			Thread.sleep(20);
			phone.screen = (GameScreen) Display.getDisplay(phone.midlet).getCurrent();
		}
		return phone;
	}

	/** A new phone, past the splash. */
	static Phone atMenu() throws Exception {
		Phone phone = start("memory");
		phone.waitFor(GameScreen.STATE_MENU);
		return phone;
	}

	DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	void press(int keyCode) throws InterruptedException {
		hold(keyCode);
		release(keyCode);
	}

	void hold(int keyCode) throws InterruptedException {
		display().keyPressed(keyCode);
		settle();
	}

	void release(int keyCode) throws InterruptedException {
		display().keyReleased(keyCode);
		settle();
	}

	/** Waits until the emulator has handled the keys pressed so far. */
	void settle() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		if(!done.await(5, TimeUnit.SECONDS))
			throw new AssertionError("the emulator handles no keys");
	}

	/** Presses the key of a game action such as Canvas.UP or Canvas.FIRE. */
	void action(int gameAction) throws InterruptedException {
		press(screen.getKeyCode(gameAction));
	}

	/** Opens main menu item i, from the top of the menu. */
	void open(int item) throws InterruptedException {
		for(int i = 0; i < item; i++)
			action(GameScreen.DOWN);
		action(GameScreen.FIRE);
	}

	void waitFor(int state) throws InterruptedException {
		for(int i = 0; i < 100 && screen.state != state; i++)
			Thread.sleep(50);
		if(screen.state != state)
			throw new AssertionError("state " + screen.state + ", not " + state);
	}

	void waitForGameOver() throws InterruptedException {
		for(int i = 0; i < 400 && !screen.gameOver; i++)
			Thread.sleep(50);
		if(!screen.gameOver)
			throw new AssertionError("the plane was never hit");
	}

	Sprite plane() throws Exception {
		Field f = GameScreen.class.getDeclaredField("playerSprite");
		f.setAccessible(true);
		return (Sprite) f.get(screen);
	}

	/** The pixel at (x, y) of the game on the phone's display, once it has shown a frame that passes. */
	boolean shows(int x, int y, int rgb) throws InterruptedException {
		J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		for(int i = 0; i < 50; i++) {
			MutableImage shown = display.getDisplayImage();
			if(shown != null) {
				Rectangle canvas = display.getDisplayPaintable();
				int[] pixel = new int[1];
				shown.getRGB(pixel, 0, 1, canvas.x + x, canvas.y + y, 1, 1);
				if((pixel[0] & 0xFFFFFF) == rgb)
					return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Removes the file record stores that earlier headless phones left (mvn test's user.home). */
	static void wipeFileStores() {
		File[] files = new File(System.getProperty("user.home"), ".microemulator/suite-null").listFiles();
		for(int i = 0; files != null && i < files.length; i++)
			files[i].delete();
	}
}
