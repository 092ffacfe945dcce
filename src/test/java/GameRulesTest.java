/*
 * Checks rules the screens rest on, without the menus: the order of the high-score table and how
 * it is stored, DigitRenderer's padding and clip, and the plane's limits on the screen. Each test
 * starts a Phone for the emulator's images and key states. movePlayer is private, so it is called
 * by reflection while keys are held on the phone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** The rules the jobs rest on: the high-score table, the digits and the plane's limits. */
public class GameRulesTest {

	@Test
	public void highScoresKeepTheTopTenInOrderAndStoreAllTen() throws Exception {
		GameScreen screen = Phone.atMenu().screen;
		// Eleven scores overflow the ten slots and drop 1; the second 6 then drops 2.
		for(int score = 1; score <= 11; score++)
			screen.addHighScore(score);
		screen.addHighScore(6);
		int[] expected = {11, 10, 9, 8, 7, 6, 6, 5, 4, 3};
		for(int i = 0; i < 10; i++)
			assertEquals(expected[i], screen.highScores[i]);
		// The lowest entry is 3, so a score must beat it, not tie it.
		assertFalse(screen.qualifiesForHighScore(3));
		assertTrue(screen.qualifiesForHighScore(4));

		// a full table is stored whole
		for(int i = 0; i < 10; i++)
			screen.highScores[i] = -1;
		// The table was wiped in memory, so these values come from the store.
		screen.loadHighScores();
		for(int i = 0; i < 10; i++)
			assertEquals(expected[i], screen.highScores[i]);
	}

	@Test
	public void digitsAreZeroPaddedAndTheClipIsKept() throws Exception {
		Phone.atMenu();
		// a strip of ten 2x3 digits, digit d in colour d
		Image strip = Image.createImage(20, 3);
		Graphics s = strip.getGraphics();
		for(int d = 0; d < 10; d++) {
			s.setColor(d);
			s.fillRect(2 * d, 0, 2, 3);
		}
		Image target = Image.createImage(10, 3);
		Graphics g = target.getGraphics();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 10, 3);
		// A clip 9 px wide leaves column 9 undrawn.
		g.setClip(0, 0, 9, 3);
		DigitRenderer digits = new DigitRenderer(g, strip, 2, 3);

		digits.drawNumber(7, 0, 0, 3);
		// assertColours samples the middle column of each 2 px slot, x = 1, 3, 5, 7, so 7 padded
		// to three digits reads 0, 0, 7, then white.
		assertColours(target, new int[] {0, 0, 7, 0xFFFFFF});
		// more digits than asked for, and the last one cut off by the clip
		digits.drawNumber(1234, 2, 0, 2);
		// 1234 from x 2 covers x 2 to 9; slot 0 keeps the earlier 0 and the clip keeps x 9 white.
		assertColours(target, new int[] {0, 1, 2, 3, 0xFFFFFF});
		assertEquals(9, g.getClipWidth());
		assertEquals(3, g.getClipHeight());
	}

	private static void assertColours(Image image, int[] colours) {
		int[] pixel = new int[1];
		for(int i = 0; i < colours.length; i++) {
			image.getRGB(pixel, 0, 1, 2 * i + 1, 1, 1, 1);
			assertEquals(colours[i], pixel[0] & 0xFFFFFF);
		}
	}

	@Test
	public void thePlaneStaysOnTheScreen() throws Exception {
		Phone phone = Phone.atMenu();
		Sprite plane = phone.plane();
		Method move = GameScreen.class.getDeclaredMethod("movePlayer");
		move.setAccessible(true);

		// Right limit 158 and top 0: the second move clamps x 158 to 158 and y to 0.
		plane.setPosition(157, 1);
		int right = phone.screen.getKeyCode(Canvas.RIGHT);
		int up = phone.screen.getKeyCode(Canvas.UP);
		phone.hold(right);
		phone.hold(up);
		move.invoke(phone.screen);
		move.invoke(phone.screen);
		assertEquals(158, plane.getX());
		assertEquals(0, plane.getY());
		phone.release(right);
		phone.release(up);
		phone.screen.getKeyStates();	// the released keys stay latched until read

		// Bottom limit 190: one move clamps both x and y, and the next changes nothing.
		plane.setPosition(1, 188);
		int left = phone.screen.getKeyCode(Canvas.LEFT);
		int down = phone.screen.getKeyCode(Canvas.DOWN);
		phone.hold(left);
		phone.hold(down);
		move.invoke(phone.screen);
		assertEquals(0, plane.getX());
		assertEquals(190, plane.getY());
		move.invoke(phone.screen);
		assertEquals(0, plane.getX());
		assertEquals(190, plane.getY());
	}
}
