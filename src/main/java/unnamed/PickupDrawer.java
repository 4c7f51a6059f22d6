/*
 * Caches tree image 1 from the shared image loader; GameView draws it for type-6 actors.
 */
package unnamed;

import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

import javax.microedition.lcdui.Image;

public final class PickupDrawer {
	Image cachedImage;
	public PickupDrawer(){
		if(cachedImage == null){
			cachedImage = StickmanSoccerMidlet.imageLoder.getTreeImage(1);
		}
	}
}//PickupDrawer
