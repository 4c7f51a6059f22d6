package unnamed;

import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BallDrawer{
	private Image ballImage = StickmanSoccerMidlet.imageLoder.getBallImage();
private int speed;

	
	/**
	 * Draws the ball centred on its position. speed records how fast it moves.
	 */
	public final void drawBall(Graphics g, Actor b) {
		g.setColor(0x336699);
		speed = b.getBody().speedSquared();
		speed = (int) Math.sqrt(speed);
		g.drawImage(ballImage, b.getPosition().x(), b.getPosition().y(),
				Graphics.VCENTER | Graphics.HCENTER);
	}
}//BallDrawer
