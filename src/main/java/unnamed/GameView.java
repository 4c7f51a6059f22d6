/*
 * Draws the scene from ActorRegistry in one of two modes, chosen on each paint by
 * MusicController.isPlaying(). While it is true, each actor is drawn by a helper picked by its
 * body type, and the two kick values swing up and down. Otherwise the view centres on each type-7
 * actor and draws the actors as menu entries with select and unselect frames. handleKey counts
 * fire taps on the static tapCount, which RotatedBackdrop clears when the ball stops and
 * PlayerDrawer reads to start its animation; the second tap launches the ball through launchBall.
 */
package unnamed;

import com.sensiblemobiles.Monkey_Quest.GameSession;
import com.sensiblemobiles.Monkey_Quest.MusicController;
import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameView extends SceneBase {

	private Image[] menuImages;
	private Image selectImage;
	private Image unselectImage;
	private Image soundOnImage;
	private Image m2Image;

	public static int cameraX;
	public static int cameraY;
	public static int entrySpeed;
	private PlayerDrawer playerDrawer;

	private  RotatedBackdrop backdrop; 
	private ShadowDrawer shadowDrawer;
	
	private BallDrawer ballDrawer;
	private BonusDrawer bonusDrawer; 
	private PickupDrawer pickupDrawer;
	private EnemyDrawer enemyDrawer;
	private TreeDrawer treeDrawer;
	private ExtraDrawer extraDrawer;

	public static GameView instance;
	public int ballId;
	public int kickLength;
	/**
	 * Upper bound for both kick values, set once from the screen width.
	 */
	private int bobLimit;
	public int kickHeight = 1;

	public static int tapCount;

	private boolean lengthShrinking;
	private boolean heightShrinking;

	private Actor activeBall;
	
	public GameView(SceneBase parent) {
		super(parent);
		instance = this;
		playerDrawer = new PlayerDrawer();
		backdrop = new  RotatedBackdrop();
		shadowDrawer = new ShadowDrawer();
		bonusDrawer = new BonusDrawer();
		pickupDrawer = new PickupDrawer();
		enemyDrawer = new EnemyDrawer();
		treeDrawer = new TreeDrawer();
		ballDrawer = new BallDrawer();
		extraDrawer = new ExtraDrawer();

		if(StickmanSoccerMidlet.isNokiaAsha501()){
			// Asha 501 devices get four menu icons and others get five; index 2 exists in both
			// cases.
			menuImages = new Image[4];
		}
		else{
			menuImages = new Image[5];
		}	

		if(SoccerGameCanvas.landscape){	
			// A 240-pixel-wide portrait screen gives 60, and a 320-pixel landscape screen gives
			// 40.
			bobLimit = SoccerGameCanvas.instance.screenWidth / 8;
		} else {
			bobLimit = SoccerGameCanvas.instance.screenWidth / 4;
		}
		
		try{
			
		// Icons load from M0.png upward; the first exception stops loading and leaves the failing
		// image and every later one null.
		for (int i = 0; i < menuImages.length; i++) {
			menuImages[i] = Image.createImage("/res/menu/M"+i+".png");
		}

		selectImage = Image.createImage("/res/menu/select.png");
		unselectImage =  Image.createImage("/res/menu/unselect.png");
		soundOnImage = Image.createImage("/res/menu/soundOn.png");
		m2Image = Image.createImage("/res/menu/M2.png");

		// On screens narrower than 240 pixels, every menu image is scaled to sizes from
		// ImageScaler.percent, using 22 with the width and 12 with the height.
		if(SoccerGameCanvas.instance.screenWidth < 240){
			selectImage  = ImageScaler.scale(selectImage, ImageScaler.percent(SoccerGameCanvas.instance.screenWidth,22),ImageScaler.percent(SoccerGameCanvas.instance.screenHeight,12));
			unselectImage = ImageScaler.scale(unselectImage, ImageScaler.percent(SoccerGameCanvas.instance.screenWidth,22),ImageScaler.percent(SoccerGameCanvas.instance.screenHeight,12));
			for (int i = 0; i < menuImages.length; i++) {
				menuImages[i] = ImageScaler.scale(menuImages[i], ImageScaler.percent(SoccerGameCanvas.instance.screenWidth,22),ImageScaler.percent(SoccerGameCanvas.instance.screenHeight,12));
				soundOnImage = ImageScaler.scale(soundOnImage, ImageScaler.percent(SoccerGameCanvas.instance.screenWidth,22),ImageScaler.percent(SoccerGameCanvas.instance.screenHeight,12));
				m2Image = ImageScaler.scale(m2Image, ImageScaler.percent(SoccerGameCanvas.instance.screenWidth,22),ImageScaler.percent(SoccerGameCanvas.instance.screenHeight,12));
			}
		}
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}
	
	public final void paintScene(Graphics g) {

		// Slot 2 is swapped on every paint between the sound-on icon and M2, so the M2 loaded by
		// the constructor loop is replaced on the first paint.
		if (GameSession.instance.isSoundOn()) 
			menuImages[2] = soundOnImage;
		else 
			menuImages[2] = m2Image;
		int c = ActorRegistry.actorCount;

		if(MusicController.isPlaying()){	
			// Actors draw in registry order, so later actors overlap earlier ones; each actor
			// matches at most one type test.
			for(int i=0; i<c; i++){
				if (ActorRegistry.actors[i].getBody().getType() == 2) {
					// Type 2 also stores the actor in RotatedBackdrop.currentBall, which
					// launchBall later kicks.
					backdrop.drawRotated(g, ActorRegistry.actors[i]);
				}

				if (ActorRegistry.actors[i].getBody().getType() == 4) {
					ballDrawer.drawBall(g, ActorRegistry.actors[i]);
				}

				// these images are drawn centred between corners 0 and 2
				if (ActorRegistry.actors[i].getBody().getType() == 5) {
					Point[] corners = ActorRegistry.actors[i].getCorners();
					g.drawImage(bonusDrawer.cachedImage, (corners[0].x() + corners[2].x()) / 2, (corners[0].y() + corners[2].y()) / 2, Graphics.HCENTER | Graphics.VCENTER);
				}

				if (ActorRegistry.actors[i].getBody().getType() == 6) {
					Point[] corners = ActorRegistry.actors[i].getCorners();
					g.drawImage(pickupDrawer.cachedImage, (corners[0].x() + corners[2].x()) / 2, (corners[0].y() + corners[2].y()) / 2, Graphics.HCENTER | Graphics.VCENTER);
				}

				if (ActorRegistry.actors[i].getBody().getType() == 7) {
					Point[] corners = ActorRegistry.actors[i].getCorners();
					g.drawImage(enemyDrawer.cachedImage, (corners[0].x() + corners[2].x()) / 2, (corners[0].y() + corners[2].y()) / 2, Graphics.HCENTER | Graphics.VCENTER);
				}

				if (ActorRegistry.actors[i].getBody().getType() == 8) {
					Point[] corners = ActorRegistry.actors[i].getCorners();
					g.drawImage(treeDrawer.cachedImage, (corners[0].x() + corners[2].x()) / 2, (corners[0].y() + corners[2].y()) / 2, Graphics.HCENTER | Graphics.VCENTER);
				}

				if(ActorRegistry.actors[i].getBody().getType() == 3){
					shadowDrawer.drawShadow(g, ActorRegistry.actors[i]);
				}	
				
				if(ActorRegistry.actors[i].getBody().getType() == 9){
					Point[] corners = ActorRegistry.actors[i].getCorners();
					g.drawImage(extraDrawer.extraImage, (corners[0].x() + corners[2].x()) / 2, (corners[0].y() + corners[2].y()) / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
				
				
				if (ActorRegistry.actors[i].getBody().getType() == 0) {
					playerDrawer.drawPlayer(g, ActorRegistry.actors[i]);
				}
				
				
			}
		
		// kickLength oscillates in steps of 2 until the first fire tap and then freezes.
		// kickHeight keeps moving until the second tap, which launches with both values.
		if (tapCount <= 0) {
			// With bobLimit 60, kickLength runs 0, 2, ... 60 and back, and kickHeight, starting at
			// 1, runs 1, 3, ... 61 and back. At the top the flag flips and the value drops in the
			// same frame; at the bottom the value holds for one frame.
			if (!lengthShrinking) {
				if (kickLength < bobLimit)
					kickLength += 2;
				else
					lengthShrinking = true;
			}
			if (lengthShrinking) {
				if (kickLength > 1)
					kickLength -= 2;
				else
					lengthShrinking = false;
			}
		}

		if (tapCount < 2) {
			if (!heightShrinking) {
				if (kickHeight < bobLimit)
					kickHeight += 2;
				else
					heightShrinking = true;
			}
			if (heightShrinking) {
				if (kickHeight > 1)
					kickHeight -= 2;
				else
					heightShrinking = false;
			}
		}
		}
		if(!MusicController.isPlaying()){	
			for(byte i=0;i<ActorRegistry.actorCount;i++){
			if (ActorRegistry.actors[i].getBody().getType() == 7) {
			// These offsets place the type-7 actor at the centre of the clip: an actor at x 100
			// with a 240-wide clip gives cameraX 20.
			cameraX = -ActorRegistry.actors[i].getPosition().x() + g.getClipWidth() / 2;
			cameraY = -ActorRegistry.actors[i].getPosition().y() + g.getClipHeight() / 2;
			// Every actor is drawn inside this translation, which is undone afterwards, so with
			// several type-7 actors the menu is drawn once for each of them.
			g.translate(cameraX,cameraY);
		
		int count = ActorRegistry.actorCount;
		for(int ij=0; ij<count; ij++){
			if(!MusicController.isPlaying()){
				// After the loop, this holds the speed of the last actor in the registry.
				entrySpeed = (int)Math.sqrt(ActorRegistry.actors[ij].getBody().speedSquared());
				// The entry whose type equals selectedIndex is drawn over the select frame. Other
				// types below menuImages.length use the unselect frame, and higher types get no
				// image.
				if(ActorRegistry.actors[ij].getBody().getType() == GameSession.selectedIndex){
					g.setColor(255, 0, 255);
					g.drawImage(selectImage, ActorRegistry.actors[ij].getPosition().x(), ActorRegistry.actors[ij].getPosition().y(), Graphics.HCENTER | Graphics.VCENTER);	
					g.drawImage(menuImages[GameSession.selectedIndex], ActorRegistry.actors[ij].getPosition().x(), ActorRegistry.actors[ij].getPosition().y(), Graphics.HCENTER | Graphics.VCENTER);
				}
				else if(ActorRegistry.actors[ij].getBody().getType() < menuImages.length){
					g.setColor(00);
					g.drawImage(unselectImage, ActorRegistry.actors[ij].getPosition().x(), ActorRegistry.actors[ij].getPosition().y(), Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(menuImages[ActorRegistry.actors[ij].getBody().getType()], ActorRegistry.actors[ij].getPosition().x(), ActorRegistry.actors[ij].getPosition().y(), Graphics.HCENTER | Graphics.VCENTER);	
				}
			}	
		}		 
		g.translate(-cameraX,-cameraY);
				}
			}
		}		

	}//paintScene
	
	/**
	 * Uses the ball last passed to drawRotated. Horizontal speed is kickLength times 10, and
	 * vertical is kickHeight times -20, so 40 gives toFixed(400) and toFixed(-800).
	 */
	public final void launchBall() {
		// Requires an earlier gameplay frame that drew a type-2 actor; until then currentBall is
		// null.
		activeBall = RotatedBackdrop.currentBall;
		ballId = activeBall.getId();
		int jumpx = FixedTrig.toFixed(kickLength * 10);
		int jumpy = FixedTrig.toFixed(kickHeight * -20);
		Point v = new Point(jumpx, jumpy);
		activeBall.setKicked(true);
		activeBall.kick(v);
		// The ball is off again: no game over on the last kick before it stops.
		RotatedBackdrop.ballAtRest = false;
	}//launchBall	
	
	protected final void handleKey(int keyCode) {
		// Taps count only while the ball had no horizontal velocity at its last draw. The launch
		// fires on exactly the second counted tap and also takes one from
		// SoccerGameCanvas.kickCount.
		if (keyCode == -5 && backdrop.speedX == 0) {
				tapCount++;
				if (tapCount == 2) {
					launchBall();
					SoccerGameCanvas.kickCount--;
				}
		}//FIRE
		// Called after the count changes, so PlayerDrawer sees tapCount 2 on the launching tap.
		playerDrawer.onFireKey(keyCode);
		
	}//handleKey
}//GameView
