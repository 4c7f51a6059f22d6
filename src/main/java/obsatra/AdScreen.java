/*
 * Shows a full-screen ad. The constructor builds an AdLoader that reports back through adsReceived
 * or onAdClosed, while showAdAtStart and restartAd start a ProgressTask thread and show a
 * "Processing" animation until an ad image arrives. A received ad is drawn centred with a pair of
 * commands, and a missing or closed ad hands control to the AdListener. showAtStart picks both the
 * command pair and the exit path: startMainApp for the launch ad, ExisMainApp after restartAd.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdCallback;
import unnamed.AdLoader;

public final class AdScreen extends Canvas implements AdCallback, CommandListener {
   private String appName;
   private Font font;
   private Display display;
   /**
    * True from the moment the screen is shown until adsReceived or onAdClosed runs; restartAd sets
    * it again.
    */
   private boolean adPending=true;
   private int retryCount = 0;
   private int timeout = 300;
   private Image adImage = null;
   private Command skipCommand,clickCommand,exitCommand;
   private int dotCount = 1;
   private AdLoader adLoader = null;
   /**
    * Static, so commandAction opens links through the MIDlet given to the most recently built
    * screen.
    */
   private static MIDlet midlet = null;
   private int screenWidth, screenHeight;
   private boolean showAtStart = true;
   private String adUrl="";
   private AdListener listener;
   
   public AdScreen(MIDlet midlet,int apiKey, String appName,AdListener listener) {
      try {
     	 this.midlet=midlet;
     	 this.listener=listener;
     	 // The title comes from the MIDlet-Name property, and the appName argument goes only to
     	 // the AdLoader.
     	 this.appName=midlet.getAppProperty("MIDlet-Name");
         font  = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);  

         screenWidth = getWidth();
         screenHeight = getHeight();

         display = Display.getDisplay(midlet);
         adLoader = new AdLoader(midlet,apiKey, getWidth(), getHeight(),appName, this);
         setTitle(this.appName);
      } catch (Exception e) {
         System.out.println("Exception in GetFullScreenAdd "+ e);
      }
   }

   public final void showAdAtStart() {
      try {
    	 showAtStart = true;
         clickCommand = new Command("Click", Command.OK, 1);// commands for the full-screen ad: Click and Skip
         skipCommand = new Command("Skip", Command.BACK, 2);
         // adsReceived removes the Exit command too, and MicroEmulator's removeCommand throws on null
         exitCommand = new Command("Exit",  Command.EXIT, 2);
     	 // The thread starts before the screen is shown, and paint draws the waiting animation
     	 // while adImage is null.
     	 startProgressThread();
         display.setCurrent(this);
      } catch (Exception e) {
         System.out.println("Exception in showAtStart "+ e);
      }
   }

   public final void restartAd() {
     // Marks a later ad, so a received one offers Click and Exit, and a missing or closed one
     // calls ExisMainApp.
     showAtStart = false;

     retryCount = 0;

     removeCommand(clickCommand);
     removeCommand(skipCommand);
     removeCommand(exitCommand);
     clickCommand = new Command("Click", Command.OK, 1);
     exitCommand = new Command("Exit",  Command.EXIT, 2);
     // Clearing adImage and setting adPending again puts paint back into the waiting animation
     // until the next callback.
     adPending = true;
     adImage = null;
     startProgressThread();
     display.setCurrent(this);
   }

    private void startProgressThread() {
      Thread t = new Thread(new ProgressTask(this));
      t.start();
    }

   protected final void paint(Graphics graphics) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      graphics.setColor(0xFFFFFF);
      if(adImage!= null){
         graphics.drawImage(adImage,screenWidth/2,screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);
         return;
      }
      graphics.drawString("Processing", screenWidth/2, screenHeight/2, Graphics.HCENTER|Graphics.TOP);

      // The dots start half the width of "Processing" plus two spaces right of centre, level with
      // the text's top at mid-height.
      int x = (screenWidth/2 +  (font.stringWidth("Processing  ")/2));
      int y = screenHeight/2;

      for (int i=1; i<=dotCount; i++) {
         graphics.drawString(".", x, y, Graphics.HCENTER|Graphics.TOP);

         x += font.stringWidth(".");
      }

      // Each paint adds a dot: 1, 2, 3, 4, then back to 1.
      dotCount += 1;

      if (dotCount == 5)
         dotCount = 1;
   }

   public final void adsReceived(Vector vector) {
      try {
    	 System.out.println("vector size "+vector);
         adPending=false;
    	
       	 // Only a vector with at least three elements counts as an ad, with element 0 as the image
       	 // and element 1 as the URL; anything else goes straight to the listener.
       	 if(vector != null && vector.size()>2){
       		 adImage=(Image)vector.elementAt(0);
       		 adUrl=(String)vector.elementAt(1);
       		 System.out.println("URL"+adUrl);
       		 repaint();
      		 removeCommand(clickCommand);
      		 removeCommand(skipCommand);
      		 removeCommand(exitCommand);
	         if(showAtStart){
	           addCommand(skipCommand);
	           addCommand(clickCommand);
	         } 
	         else{
	           addCommand(clickCommand);
	           addCommand(exitCommand);
	         }
	         setCommandListener(this);
        } 
       	else{
       		if(showAtStart){
      			listener.startMainApp();
      		}
      		else{
      			listener.ExisMainApp();
      		}
       	}
      } catch (Exception e) {
         System.out.println("Exception in adsReceived "+ e);
      }
   }

   public final void onAdClosed(int i) {
	  adPending=false; 
	  if(showAtStart)
	   listener.startMainApp();
	  else
	   listener.ExisMainApp();
   }


public final void commandAction(Command cm, Displayable dp) { 
   if(cm==exitCommand) {
      listener.ExisMainApp();
   }
   else if(cm==clickCommand) {
	   try {
         // Opens the ad URL through the platform and keeps the ad on screen; a refused URL only
         // prints a stack trace.
         midlet.platformRequest(adUrl);  
      } catch (ConnectionNotFoundException e) {
     	  e.printStackTrace();  
      }
   }
   else if(cm==skipCommand){
	   listener.startMainApp();
   }
}

   static void refreshAd(AdScreen m) {
      // Asks the loader for another ad with load(true).
      m.adLoader.load(true);
   }

   static boolean isAdPending(AdScreen m) {
      return m.adPending;
   }

   static int nextRetry(AdScreen m) {
      // Returns the count before incrementing, so the first call gives 0 and leaves retryCount at
      // 1.
      return m.retryCount++;
   }

   static int getRetryCount(AdScreen m) {
      return m.retryCount;
   }

   static int getTimeout(AdScreen m) {
      return m.timeout;
   }
}
