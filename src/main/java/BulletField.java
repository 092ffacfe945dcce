import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The bullets of one game. They come in from all four edges, each aimed at where the plane was
 * when it came in, and a new one comes in as soon as one leaves the screen. A hit ends the game.
 */
public class BulletField {

	static final int COUNT = 16;
	static final int PLANE_SIZE = 18;
	// Positions and speeds are in 1/256 px.
	static final int ONE = 256;

	private GameScreen screen;
	private Image bullet;
	private int width;
	private int height;
	private int bulletWidth;
	private int bulletHeight;

	private int x[] = new int[COUNT];
	private int y[] = new int[COUNT];
	private int dx[] = new int[COUNT];
	private int dy[] = new int[COUNT];
	private boolean started;
	private Random random = new Random();

	public BulletField(GameScreen screen, Image bullet, int width, int height) {
		this.screen = screen;
		this.bullet = bullet;
		this.width = width;
		this.height = height;
		bulletWidth = bullet.getWidth();
		bulletHeight = bullet.getHeight();
	}

	/** Clears the field: the next update brings in a new set of bullets. */
	public void reset() {
		started = false;
	}

	/** One playing frame: move, bring in, draw, then test each bullet against the plane. */
	public void update(Graphics g, int playerX, int playerY) {
		if(!started) {
			for(int i = 0; i < COUNT; i++)
				bringIn(i, playerX, playerY);
			started = true;
		}
		for(int i = 0; i < COUNT; i++) {
			x[i] += dx[i];
			y[i] += dy[i];
			if(isOutside(i))
				bringIn(i, playerX, playerY);
			g.drawImage(bullet, x[i] / ONE, y[i] / ONE, Graphics.LEFT | Graphics.TOP);
		}
		for(int i = 0; i < COUNT; i++) {
			if(hits(i, playerX, playerY)) {
				endGame(playerX, playerY);
				break;
			}
		}
	}

	private boolean hits(int i, int playerX, int playerY) {
		int bx = x[i] / ONE;
		int by = y[i] / ONE;
		return bx < playerX + PLANE_SIZE && bx + bulletWidth > playerX
			&& by < playerY + PLANE_SIZE && by + bulletHeight > playerY;
	}

	private boolean isOutside(int i) {
		int bx = x[i] / ONE;
		int by = y[i] / ONE;
		return bx < -bulletWidth || bx > width || by < -bulletHeight || by > height;
	}

	// Puts bullet i just outside a random edge, aimed at the plane's centre, 1 to 3 px a frame.
	private void bringIn(int i, int playerX, int playerY) {
		int bx, by;
		switch(next(4)) {
		case 0:
			bx = next(width);
			by = -bulletHeight;
			break;
		case 1:
			bx = next(width);
			by = height;
			break;
		case 2:
			bx = -bulletWidth;
			by = next(height);
			break;
		default:
			bx = width;
			by = next(height);
			break;
		}
		int tx = playerX + (PLANE_SIZE - bulletWidth) / 2 - bx;
		int ty = playerY + (PLANE_SIZE - bulletHeight) / 2 - by;
		int far = Math.max(Math.max(Math.abs(tx), Math.abs(ty)), 1);
		int speed = ONE + next(2 * ONE);
		x[i] = bx * ONE;
		y[i] = by * ONE;
		dx[i] = tx * speed / far;
		dy[i] = ty * speed / far;
	}

	private int next(int n) {
		return Math.abs(random.nextInt() % n);
	}

	// The game ends with the explosion over the plane and the seconds offered to the high scores.
	private void endGame(int playerX, int playerY) {
		screen.gameOver = true;
		screen.explosionSprite.setPosition(playerX + (PLANE_SIZE - screen.explosionSprite.getWidth()) / 2,
			playerY + (PLANE_SIZE - screen.explosionSprite.getHeight()) / 2);
		int seconds = (int)((System.currentTimeMillis() - screen.gameStartTime) / 1000);
		if(screen.qualifiesForHighScore(seconds))
			screen.addHighScore(seconds);
	}
}
