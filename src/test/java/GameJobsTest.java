/*
 * Drives the game end to end through a Phone, which starts ManMIDlet in a headless MicroEmulator,
 * presses its keys and reads back the screen's fields, display pixels or record stores. Most tests
 * begin at Phone.atMenu with a memory record store, so none starts with earlier stores. The
 * restart test uses file stores and wipes them first. Phone.press waits for the emulator to handle
 * each key, so a state can be checked right after it; changes made by the game's own timing are
 * polled with waitFor or waitForGameOver.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceFactory;

/** One test a job of the game, through the MIDlet that the emulator starts. */
public class GameJobsTest {

	@Test
	public void startShowsSplashThenMenuWithMusic() throws Exception {
		// Taken before the start, so the two-second check below covers the splash from launch.
		long started = System.currentTimeMillis();
		Phone phone = Phone.start("memory");
		assertEquals(GameScreen.STATE_SPLASH, phone.screen.state);
		// the logo is drawn frame after frame, not only when the screen is first shown
		Thread.sleep(300);
		Graphics shown = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getGraphics();
		// Painting the display image over blanks the first paint, so shows() can only pass once a
		// later frame has drawn the logo again.
		shown.fillRect(0, 0, 176, 220);
		assertTrue(phone.shows(88, 100, 0x008040));
		assertEquals(Player.STARTED, phone.screen.music.player.getState());
		phone.waitFor(GameScreen.STATE_MENU);
		// The menu comes no sooner than two seconds after launch.
		assertTrue(System.currentTimeMillis() - started >= 2000);
	}

	@Test
	public void menuHighlightWrapsAndFireOpens() throws Exception {
		Phone phone = Phone.atMenu();
		// Up from the first item wraps to the last, index 6, so the menu has seven items.
		phone.action(Canvas.UP);
		assertEquals(6, phone.screen.menuIndex);
		phone.action(Canvas.DOWN);
		phone.action(Canvas.DOWN);
		phone.action(Canvas.DOWN);
		// Three downs from 6 go 0, 1, 2: the wrap works downwards too.
		assertEquals(2, phone.screen.menuIndex);
		// Rows are 20 px apart from y 59, so row 2's highlight is sampled at (59, 99).
		assertTrue(phone.shows(59, 59 + 20 * 2, 0xFF0000));
		phone.action(Canvas.FIRE);
		assertEquals(GameScreen.STATE_ABOUT, phone.screen.state);
	}

	@Test
	public void playMovesThePlaneUntilABulletEndsTheGame() throws Exception {
		Phone phone = Phone.atMenu();
		phone.open(0);
		assertEquals(GameScreen.STATE_PLAYING, phone.screen.state);
		assertEquals(79, phone.plane().getX());
		assertEquals(95, phone.plane().getY());
		int right = phone.screen.getKeyCode(Canvas.RIGHT);
		phone.hold(right);
		Thread.sleep(200);
		phone.release(right);
		int moved = phone.plane().getX() - 79;
		// The plane moves in steps of 3 px a frame, so any hold gives a positive multiple of 3.
		assertTrue(moved > 0 && moved % 3 == 0);

		// left soft key: the menu, with the trial counter saved
		phone.press(Phone.LEFT_SOFT);
		assertEquals(GameScreen.STATE_MENU, phone.screen.state);
		// the game thread may spend one more frame after the save, so the store is read
		int saved = phone.screen.saveStore.loadFreeSeconds();
		// A fresh store starts the counter at 3600; some was used and some is left.
		assertTrue(saved > 0 && saved < 3600);

		// a plane that stays still is hit, and its seconds go into the table
		phone.open(0);
		// Read before waiting, so the expected seconds count from the game's own start.
		long started = phone.screen.gameStartTime;
		phone.waitForGameOver();
		int seconds = (int) ((System.currentTimeMillis() - started) / 1000);
		// The game truncates seconds at the hit and this check truncates later, so it may count
		// one more: a hit at 4.9 s stores 4, and a check at 5.1 s gets 5.
		assertTrue(phone.screen.highScores[0] == seconds || phone.screen.highScores[0] == seconds - 1);
		// One game so far, so the second slot is still empty, -1.
		assertEquals(-1, phone.screen.highScores[1]);
		// Game over is a flag; the state stays PLAYING.
		assertEquals(GameScreen.STATE_PLAYING, phone.screen.state);

		// right soft key: a new game
		phone.press(Phone.RIGHT_SOFT);
		assertFalse(phone.screen.gameOver);
		// A new game puts the plane back at its start.
		assertEquals(79, phone.plane().getX());
		phone.press(Phone.LEFT_SOFT);	// no game left running into the next test
	}

	@Test
	public void helpScrollsAndGoesBack() throws Exception {
		Phone phone = Phone.atMenu();
		phone.open(1);
		assertEquals(GameScreen.STATE_HELP, phone.screen.state);
		Thread.sleep(300);
		phone.action(Canvas.DOWN);
		// One key press scrolls one step.
		assertEquals(1, phone.screen.scrollOffset);
		phone.action(Canvas.UP);
		assertEquals(0, phone.screen.scrollOffset);
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(GameScreen.STATE_MENU, phone.screen.state);
	}

	@Test
	public void aboutShowsAndFireGoesBack() throws Exception {
		Phone phone = Phone.atMenu();
		phone.open(2);
		assertEquals(GameScreen.STATE_ABOUT, phone.screen.state);
		Thread.sleep(300);
		assertTrue(phone.screen.lastText.startsWith("开发商"));
		phone.action(Canvas.FIRE);
		assertEquals(GameScreen.STATE_MENU, phone.screen.state);
	}

	@Test
	public void settingsTurnTheMusicOffAndOn() throws Exception {
		Phone phone = Phone.atMenu();
		phone.open(3);
		phone.press(Phone.LEFT_SOFT);
		assertFalse(phone.screen.musicOn);
		// Stopping leaves the player PREFETCHED, and FIRE starts it again.
		assertEquals(Player.PREFETCHED, phone.screen.music.player.getState());
		phone.action(Canvas.FIRE);
		assertTrue(phone.screen.musicOn);
		assertEquals(Player.STARTED, phone.screen.music.player.getState());
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(GameScreen.STATE_MENU, phone.screen.state);
	}

	@Test
	public void highScoresShowTheStoredList() throws Exception {
		Phone phone = Phone.atMenu();
		SaveStore store = new SaveStore();
		// Two 4-byte ints go into the score store before the screen is opened, so the table shows
		// what it loads from the store.
		store.scoreBuffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(store.scoreBuffer);
		out.writeInt(30);
		out.writeInt(12);
		store.writeScores();

		phone.open(4);
		assertEquals(GameScreen.STATE_HIGH_SCORES, phone.screen.state);
		assertEquals(30, phone.screen.highScores[0]);
		assertEquals(12, phone.screen.highScores[1]);
		// two rows of the digit images, then the background
		assertTrue(phone.shows(75, 42, 0x000000));
		assertTrue(phone.shows(75, 58, 0xFFF0C8));
		phone.action(Canvas.FIRE);
		assertEquals(GameScreen.STATE_MENU, phone.screen.state);
	}

	@Test
	public void moreGamesAsksThePhoneToOpenThePortal() throws Exception {
		Phone phone = Phone.atMenu();
		// The proxy records the URL passed to platformRequest and passes every call on to the
		// emulator.
		final MicroEmulator host = MIDletBridge.getMicroEmulator();
		final String[] asked = new String[1];
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {MicroEmulator.class}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if(method.getName().equals("platformRequest"))
					asked[0] = (String) args[0];
				return method.invoke(host, args);
			}
		}));
		try {
			phone.open(5);
		} finally {
			// Put back in finally, so later tests get the emulator itself even if open throws.
			MIDletBridge.setMicroEmulator(host);
		}
		assertEquals("http://wap.portal.example", asked[0]);
		assertEquals(GameScreen.STATE_MENU, phone.screen.state);
	}

	@Test
	public void exitGoesBackToTheLauncher() throws Exception {
		Phone phone = Phone.atMenu();
		// Six downs from the top reach the last item.
		for(int i = 0; i < 6; i++)
			phone.action(Canvas.DOWN);
		phone.display().keyPressed(phone.screen.getKeyCode(Canvas.FIRE));
		// No settle() here; the poll waits up to 5 s (100 × 50 ms) for the launcher.
		for(int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof Launcher); i++)
			Thread.sleep(50);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}

	@Test
	public void trialCounterAndScoresSurviveARestart() throws Exception {
		// File stores outlive a phone, so this wipe makes the counter start at 3600.
		Phone.wipeFileStores();
		Phone phone = Phone.start("file");
		phone.waitFor(GameScreen.STATE_MENU);
		assertEquals(3600, phone.screen.freeSeconds);
		phone.open(0);
		Thread.sleep(300);
		phone.press(Phone.LEFT_SOFT);
		int left = phone.screen.saveStore.loadFreeSeconds();
		phone.open(0);
		phone.waitForGameOver();
		int best = phone.screen.highScores[0];
		phone.press(Phone.LEFT_SOFT);

		// The new phone reads the same files, so it sees what the first one saved.
		Phone again = Phone.start("file");
		assertEquals(left, again.screen.freeSeconds);
		assertEquals(best, again.screen.highScores[0]);
		// Never paid: the flag reads 0 without a paid record.
		assertEquals(0, again.screen.paidFlag);
	}
}
