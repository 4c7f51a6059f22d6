/*
 * Caches tree image 3 from the shared image loader; GameView draws it for type-8 actors.
 */
package unnamed;

import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

import javax.microedition.lcdui.Image;

public final class TreeDrawer {
	Image cachedImage;
	public TreeDrawer(){
		if(cachedImage == null){
			cachedImage = StickmanSoccerMidlet.imageLoder.getTreeImage(3);
		}
	}
}//TreeDrawer
