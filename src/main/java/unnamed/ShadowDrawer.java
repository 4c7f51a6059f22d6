/*
 * Draws the star image near an actor's corner 2.
 */
package unnamed;

import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShadowDrawer{
	private Image shadow = StickmanSoccerMidlet.imageLoder.getStarImage();
	public final void drawShadow(Graphics g, Actor t) {
		
			Point[] corners = t.getCorners();
			// The image's top-left sits a quarter of its size up and left of corner 2, so a
			// 16-pixel image at (100, 50) lands at (96, 46).
			g.drawImage(shadow, corners[2].x() - shadow.getWidth() / 4,
					corners[2].y() - shadow.getHeight() / 4, 0);
		
	}
}//ShadowDrawer
