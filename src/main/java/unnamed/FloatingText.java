package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text that rises one pixel a frame from where it appeared.
 */
public final class FloatingText {
	public int y;
	private final int x;
	private final int startY;
	private final String text;
	private final int colour;

	public FloatingText(int x, int y, String text, int colour) {
		this.x = x;
		this.y = y;
		this.startY = y;
		this.text = text;
		this.colour = colour;
	}

	public int getStartY() {
		return startY;
	}

	public void draw(Graphics g) {
		g.setColor(colour);
		g.drawString(text, x, y, Graphics.HCENTER | Graphics.BOTTOM);
		y--;
	}
}//FloatingText
