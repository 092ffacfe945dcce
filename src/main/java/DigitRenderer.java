import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws numbers from an image strip of the digits 0-9, each digitWidth x digitHeight.
 */
public class DigitRenderer {

	private Graphics g;
	private Image digits;
	private int digitWidth;
	private int digitHeight;

	public DigitRenderer(Graphics g, Image digits, int digitWidth, int digitHeight) {
		this.g = g;
		this.digits = digits;
		this.digitWidth = digitWidth;
		this.digitHeight = digitHeight;
	}

	/**
	 * Draws value left to right from x, zero-padded to at least the given number of digits. The
	 * clip is put back as it was.
	 */
	public void drawNumber(int value, int x, int y, int digitCount) {
		String s = String.valueOf(value);
		while(s.length() < digitCount)
			s = "0" + s;

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		for(int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			int dx = x + i * digitWidth;
			// Only digit d of the strip shows through the clip.
			g.setClip(clipX, clipY, clipWidth, clipHeight);
			g.clipRect(dx, y, digitWidth, digitHeight);
			g.drawImage(digits, dx - d * digitWidth, y, Graphics.LEFT | Graphics.TOP);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
