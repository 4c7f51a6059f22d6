/*
 * Hosts a GameEngine on a full-screen canvas, passing itself twice to the engine and forwarding
 * keys and pointer taps to it.
 */
package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Canvas implements GameListener {
    private GameEngine game;
    private boolean started = true;
    
    public GameScreen() {
        setFullScreenMode(true);
        int screenW = getWidth();
        int screenH = getHeight();
        game = GameEngine.create(SMMidlet.midlet, screenW, screenH, this, this, "RiBd/J2me/Game/NinjaFruitCutter");
    }
    
    protected final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // While started is false, only the engine's drawScreen output is shown; otherwise each
        // paint advances the game once and then renders it.
        if (!started) {
            game.drawScreen(g, 0, 0);
        }
        else {
            game.update(true);
            game.render(g);
        }
    }
    
    protected final void keyPressed(int keyCode) {

        switch (keyCode) {
            case -5:
                if (!started) {
                    started = true;
                }
                
                break;
        }

        game.handleKey(keyCode);
        repaint();
    }
    
    protected final void pointerPressed(int x, int y) {
        game.handlePointer(x, y);
    }
    
    public final void tick(int type) {
        repaint();
        // serviceRepaints makes tick wait until the frame has been painted.
        serviceRepaints();
    }
    
    public final void onHide() {
    }
}
