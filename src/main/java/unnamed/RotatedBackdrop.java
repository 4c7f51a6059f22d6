/*
 * Draws a type-2 actor with the bullet image turned to its angle, and stores it in currentBall for
 * GameView.launchBall. The same call scrolls SoccerGameCanvas's three background offsets against
 * the actor's horizontal velocity, sets HudRenderer.anchorX, and spawns into trail every 50 moving
 * frames. Once the actor stops after a launch, it marks ballAtRest and moves the type-0 actors
 * beside it.
 */
package unnamed;

import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RotatedBackdrop{
	private int speed;
	private Image baseImage;
	private Image rotatedImage;

	private SpawnPool trail = new SpawnPool();
	private int frameCount;

	/**
	 * Horizontal velocity from the last draw; GameView counts fire taps only while it is 0.
	 */
	int speedX;

	public static Actor currentBall;

	public static boolean ballAtRest;

	public RotatedBackdrop() {
		try {
			baseImage = StickmanSoccerMidlet.imageLoder.getBulletImage();
			rotatedImage = baseImage;
		} catch (Exception e) {
		}
	}
	
	public final void drawRotated(Graphics g, Actor t) {

		RotatedBackdrop.currentBall = t;
		g.setColor(0x336699);


		// Speed magnitude: a squared speed of 25 gives a speed of 5.
		speed = t.getBody().speedSquared();
		speed = (int) Math.sqrt(speed);

		int rotation = FixedTrig.toDegrees(t.getAngle());

		// The rotated image is rebuilt from the unrotated base on every call, using two pixel
		// arrays of width times height.
		Image image = this.baseImage;
        
        int width=image.getWidth();
        int height=image.getHeight();
        int[] pixels=new int[width*height];
        int[] new_pixels=new int[width*height];
        image.getRGB(pixels,0,width,0,0,width,height);
        double radian_angle = (rotation * Math.PI) / 180.0;
        float cosine = (float)Math.cos(radian_angle);
        float sine = (float)Math.sin(radian_angle);
        int row_height=0;
        int column_width=0;
        int go_line=0;
        int p; 
        int height_increment=1;
        int width_increment=1;
        // Sine and cosine are held in 8.8 fixed point. At 90 degrees, a is 256 and b is 0, so each
        // target pixel takes its source x from its row offset and its source y from minus its
        // column offset.
        int rmatrix_a=(int)(256 * sine);
        int rmatrix_b=(int)(256 * cosine);
        row_height=-(height>>1);
        // each target pixel samples the source pixel rotated about the image centre, clamped to the edges
        for(int i = 0 ;i < height ; i++){
            column_width= -(width>>1); 
            for(int j=0;j<width;j++){
                int source_x=(column_width*rmatrix_b + row_height*rmatrix_a) >> 8;
                int source_y=(-column_width*rmatrix_a+ row_height*rmatrix_b) >> 8;
                source_x+=(width>>1);
                source_y+=(height>>1);
                p=go_line+j;
                // Samples that fall outside the image are clamped to the nearest edge pixel, so
                // the corners repeat edge colours instead of turning transparent.
                if(source_x<0){
                    source_x=0;
                }
                if(source_y<0){
                    source_y=0;
                }
                if(source_x>(width-1)){
                    source_x=width-1;
                }
                if(source_y>(height-1)){
                    source_y=height-1;
                }
                new_pixels[p]=pixels[source_x+(source_y*width)];
                column_width+=width_increment;
            }
            go_line+=width; 
            row_height+=height_increment;
        }
        rotatedImage=Image.createRGBImage(new_pixels,width,height,true);

		g.drawImage(rotatedImage, t.getPosition().x(), t.getPosition().y(),
				Graphics.VCENTER | Graphics.HCENTER);


		HudRenderer.anchorX = t.getPosition().x();
		speedX = t.getVelocity().x();

		// The offsets move by a twentieth of the horizontal velocity, with integer division. A
		// speed of 45 moves each offset by 2, and a speed of 19 moves nothing.
		if(speedX>0){
			SoccerGameCanvas.instance.bgOffsetA -= speedX/20;
			SoccerGameCanvas.instance.bgOffsetB -= speedX/20;
			SoccerGameCanvas.instance.bgOffsetC -= speedX/20;
		}
		else  if(speedX<0){
			SoccerGameCanvas.instance.bgOffsetA += -1*speedX/20;
			SoccerGameCanvas.instance.bgOffsetB += -1*speedX/20;
			SoccerGameCanvas.instance.bgOffsetC += -1*speedX/20;
		}

		if (speedX != 0) {
			// Frames with horizontal movement count up, and every 50th frame spawns into trail
			// with a null argument and restarts the count.
			frameCount++;
			ballAtRest = false;
			if (frameCount == 50) {
				trail.spawn(null);
				frameCount = 0;
				return;
			}

		} else if (speedX == 0 && GameView.tapCount == 2) {
			ballAtRest = true;
			GameView.tapCount = 0;
			for (int i = 0; i < ActorRegistry.actorCount; i++) {
				if (ActorRegistry.actors[i].getBody().getType() == 0) {
					int x = FixedTrig
							.toFixed(currentBall.getPosition().x() - 30);
					int y = FixedTrig.toFixed(ActorRegistry.actors[i]
							.getPosition().y());
					Point nextPosition = new Point(x, y);
					ActorRegistry.actors[i].setTarget(nextPosition);
				}
			}
		}
	}
}//RotatedBackdrop
