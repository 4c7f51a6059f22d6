package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the score, the farthest the ball has gone this round, under the top banner.
 */
public final class HudRenderer {
	public static int score;
	public static int anchorX;
	private final int width;
	private final int topHeight;

	public HudRenderer(int width, int topHeight) {
		this.width = width;
		this.topHeight = topHeight;
	}

	public void draw(Graphics g) {
		score = Math.max(score, anchorX);
		g.setColor(0x000000);
		g.drawString("Score " + score, width / 2, topHeight, Graphics.TOP | Graphics.HCENTER);
	}
}//HudRenderer
