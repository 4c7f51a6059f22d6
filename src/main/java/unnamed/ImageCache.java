/*
 * Loads the ball, star, bullet, four tree and jump images once and returns them through getters.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageCache {
	private Image ballImage;
	private Image starImage;
	private Image bulletImage;
	private Image jumpImage;
	private Image[] treeImages = new Image[4];

	public ImageCache() {
		try {
			ballImage = Image.createImage("/res/game/Ball1.png");
			starImage = Image.createImage("/res/game/star.png");
			bulletImage = Image.createImage("/res/game/bullet.png");
			treeImages[0] = Image.createImage("/res/game/tree_1.png");
			treeImages[1] = Image.createImage("/res/game/tree_2.png");
			treeImages[2] = Image.createImage("/res/game/tree_3.png");
			treeImages[3] = Image.createImage("/res/game/tree_4.png");			
			jumpImage = Image.createImage("/res/game/jump.png");
		} catch (Exception io) {
		}
	}

	public final Image getBulletImage() {
		return bulletImage;
	}

	public final Image getBallImage() {
		return ballImage;
	}

	public final Image getStarImage() {
		return starImage;
	}

	public final Image getTreeImage(int index) {
		// Valid indexes are 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
		return treeImages[index];
	}
	
	public final Image getJumpImage(){
		return jumpImage;
	}
}//ImageCache
