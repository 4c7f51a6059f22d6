/*
 * Caches tree image 0 from the shared image loader; GameView draws it for type-5 actors.
 */
package unnamed;

import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

import javax.microedition.lcdui.Image;

public final class BonusDrawer {
	Image cachedImage;
	public BonusDrawer(){
		if(cachedImage == null){
			cachedImage = StickmanSoccerMidlet.imageLoder.getTreeImage(0);
		}
	}
}//BonusDrawer
