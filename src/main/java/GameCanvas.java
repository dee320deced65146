/*
 * Full-screen MIDP canvas that forwards each platform callback to the engine: visibility changes
 * pause or resume play, run enters the game loop so the canvas can be a thread's target, paint
 * draws a frame, and key and command events go to InputHandler. Pointer events are ignored.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {


    public GameCanvas() {
		setFullScreenMode( true );
    }

	public final void hideNotify() {
		// While GameEngine.ignoreNotify is set, hiding or showing the canvas leaves the pause
		// state alone.
		if( !GameEngine.ignoreNotify )
            GameEngine.setPaused( true );
    }

	public final void showNotify() {
        if( !GameEngine.ignoreNotify )
            GameEngine.resumeGame();
    }

	public final void run() {
		GameEngine.runGameLoop();
    }
	
    // called by MIDP
	public final void paint( Graphics g ) {

        GameEngine.paintFrame( g );
    }
	
	// called by MIDP
	public final void keyPressed( int key ) {
		// true marks a press; keyReleased passes false for the same key.
		InputHandler.keyEvent( key, true );
    }

	// called by MIDP
	public final void keyReleased( int key ) {
		InputHandler.keyEvent( key, false );
    }

	// called by MIDP
	public final void pointerPressed( int x, int y ) {
	
	}
		
	// called by MIDP
	public final void pointerReleased( int x, int y ) {
	
	}
	
	// called by MIDP
	public final void pointerDragged( int x, int y ) {
	
	}

	// called by MIDP
	public final void commandAction( Command command, Displayable disp ) {
		InputHandler.commandEvent( command );
    }

	// called by MIDP
	public final void sizeChanged( int w, int h ) {
        GameEngine.setScreenSize(w, h);
	}
		
		}
