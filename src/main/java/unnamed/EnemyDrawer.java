/*
 * Caches tree image 2 from the shared image loader; GameView draws it for type-7 actors.
 */
package unnamed;

import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

import javax.microedition.lcdui.Image;

public final class EnemyDrawer {
	Image cachedImage;
	public EnemyDrawer(){
		if(cachedImage == null){
			cachedImage = StickmanSoccerMidlet.imageLoder.getTreeImage(2);
		}
	}
}//EnemyDrawer
