import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point; as a Runnable it is also the body of a worker thread that runs WorkerTask.
 */
public class GameMIDletSTRANDED2 extends MIDlet implements Runnable {

    /*
	 * ------------------------------------------------- Fields
	 * -------------------------------------------------
	 */

	private static GameCanvas canvas;

	/**
     * The <code>Displayable</code> to show when the application is started or resumed.
     */
    private static Displayable current;

	/**
	 * application's about message
	 */
	public static String aboutText = null;

    /*
	 * ------------------------------------------------- Initialization
	 * -------------------------------------------------
	 */

	public GameMIDletSTRANDED2() {
        // store the reference to the midlet
        GameEngine.midlet = this;

        // create gameplay canvas
        current = canvas = GameEngine.createCanvas();

        // Reads a JAD or manifest property; when it is absent, the default "false" leaves the
        // splash flag off.
        GameEngine.showingSplash = StringUtils.toBoolean( getSetting( "GLU-SUPPORT-MBOX", "false" ) );

        // NOTE: display is set via the current variable in the startApp() method
	}

    /*
	 * ------------------------------------------------- MIDlet implementation
	 * -------------------------------------------------
	 */

    public void destroyApp( boolean unconditional ) {
    }

    public void pauseApp() {
        // just pause the game engine
        GameEngine.setPaused( true );
    }

    /**
	 * Reads about text from resources file.
	 * 
	 * @return the text with every '#' replaced by a line break
	 */
	private String readAbout() {
		String temp = "";
        InputStream is = null;
		ByteArrayOutputStream baos = null;

        try {
			is = getClass().getResourceAsStream("/migAbout.txt");

			// A missing resource throws IllegalArgumentException, which the IOException handler
			// below does not catch, so it reaches the caller.
			if(is == null) throw new IllegalArgumentException();

			baos = new ByteArrayOutputStream();

			int c;

			// All bytes are collected before decoding, so multi-byte UTF-8 sequences are never
			// split.
			while ((c = is.read()) != -1) {
			  baos.write(c);
			}

			temp = new String(baos.toByteArray(), "UTF-8" );
        } catch (IOException ioe) {
           ioe.printStackTrace();
		} finally {
			try {
				if (baos != null) baos.close();
			} catch (IOException ignored) {}

			try {
				if (is != null) is.close();
			} catch (IOException ignored) {}
		}

        // '#' in the resource marks a line break; after a read failure the result is the empty
        // string.
        return temp.replace('#', '\n');
	}

    public void startApp() {
        // The text is read only once and stays cached across pause and resume.
        if (aboutText == null) aboutText = readAbout();

        if( current != null ) {
            // setCurrent is called only when another screen is showing.
            if( GameEngine.display.getCurrent() != current )
                GameEngine.display.setCurrent( current );
        }

        // resume the game engine
        if( current == canvas )
            GameEngine.resumeGame();
    }


    /*
	 * ------------------------------------------------- Implementation of
	 * Runnable -------------------------------------------------
	 */

	public void run() {
		// Any Exception from the task is swallowed, so the counter is still decremented and slot 0
		// still cleared.
		GameEngine.runningWorkers++;

		try {
			WorkerTask.execute();
		} catch( Exception e ) {}

		GameEngine.runningWorkers--;
		// Slot 0 is cleared unconditionally, so this worker is expected to occupy slot 0.
		GameEngine.workerThreads[ 0 ] = null;
	}

    /*
	 * ------------------------------------------------- Utility method
	 * -------------------------------------------------
	 */

    public final String getSetting( String key, String def ) {
        // A property value comes back trimmed; the default is returned as given.
        String val = getAppProperty( key );
        if( val != null )
            return val.trim();

        return def;
    }

}
