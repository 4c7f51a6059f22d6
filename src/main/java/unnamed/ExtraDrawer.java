/*
 * Caches the loader's jump image; GameView draws it for type-9 actors.
 */
package unnamed;

import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

import javax.microedition.lcdui.Image;

public final class ExtraDrawer {
	Image extraImage;
	public ExtraDrawer(){
		if(extraImage == null){
			extraImage = StickmanSoccerMidlet.imageLoder.getJumpImage();
		}
	}
}//ExtraDrawer
