package unnamed;

import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BallDrawer{
	private Image ballImage = StickmanSoccerMidlet.imageLoder.getBallImage();
private int scale;

	
	/**
	 * Draws the ball centred on its position. scale records its speed magnitude.
	 */
	public final void drawBall(Graphics g, Actor b) {
		g.setColor(0x336699);
		scale = b.getBody().speedSquared();
		scale = (int) Math.sqrt(scale);
		g.drawImage(ballImage, b.getPosition().x(), b.getPosition().y(),
				Graphics.VCENTER | Graphics.HCENTER);
	}
}//BallDrawer
