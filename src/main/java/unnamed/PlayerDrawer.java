/*
 * Draws the player from a six-frame sprite strip and plays the frames once after the launching
 * fire tap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlayerDrawer  {
	private Image spriteSheet;
	private Sprite sprite;
	private  byte frameIndex;
	private boolean animating;

	PlayerDrawer() {
		try {
			spriteSheet = Image.createImage("/res/game/player-ani.png");
			// The sheet is one row of six equal frames, so a 300-pixel-wide sheet gives 50-pixel
			// frames.
			sprite = new Sprite(spriteSheet, spriteSheet.getWidth() / 6,
					spriteSheet.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	public final void drawPlayer(Graphics g, Actor t) {
		Point[] corners = t.getCorners();
		sprite.setFrame(frameIndex);
		// With the reference pixel at the frame's top-left, subtracting half the frame size
		// centres the sprite on the actor.
		sprite.setRefPixelPosition(
				t.getPosition().x() - sprite.getWidth()/2, 
				t.getPosition().y() - sprite.getHeight()/2);
		sprite.paint(g);

		// Each draw advances one frame; after frame 5 is drawn, the index returns to 0 and the
		// animation stops.
		if (animating) {
			if (frameIndex < 5) {
				frameIndex++;
			} else {
				frameIndex = 0;
				animating = false;
			}
		}

	}//drawPlayer

	/** Starts the animation when key -5 is pressed on the second tap.**/
	protected final void onFireKey(int keyCode) {
			if (keyCode == -5) {
				if(GameView.tapCount==2)
				animating = true;
			}
		
	}//onFireKey
}//PlayerDrawer
