/*
 * Drives the menus with key presses on one MIDlet started once for the class, and each test ends
 * back on the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

// the menus, driven with the phone's keys through the canvas and the running game loop
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.waitForState(30);
    }

    @Test
    public void soundToggleIsSavedAndShown() throws Exception {
        boolean before = Audio.enabled;
        // Item 1 flips sound, saves it and reopens the menu with on or off appended. Resetting the
        // field and then reloading must bring the flipped value back.
        Phone.choose(1);
        assertEquals(!before, Audio.enabled);
        assertTrue(((String[]) StateMachine.query(0, 0, null))[1].endsWith(before ? "off" : "on"));
        Audio.enabled = before;
        GameEngine.loadSavedState();
        assertEquals(!before, Audio.enabled);
    }

    @Test
    public void aboutShowsTheTextWrappedAndBackReturns() throws Exception {
        Phone.choose(2);
        Phone.waitForState(32);
        char[][] lines = MenuScreen.lines;
        assertEquals(2, lines[1].length);
        assertEquals("Stranded 2", new String(lines[0], lines[1][0], lines[2][0]));
        // The right soft key (-7) chooses back, id 21, which returns to the main menu.
        Phone.press(-7);
        Phone.waitForState(30);
    }

    @Test
    public void playPausesAndResumes() throws Exception {
        Phone.choose(0);
        Phone.waitForState(101);
        // Back (-8) and pauseApp both open the pause menu, where fire resumes play. Later -7
        // reaches it too, and down then fire chooses its main menu item.
        Phone.press(-8);
        Phone.waitForState(31);
        Phone.action(Canvas.FIRE);
        Phone.waitForState(101);

        GameEngine.midlet.pauseApp();
        Phone.waitForState(31);
        GameEngine.midlet.startApp();
        Phone.action(Canvas.FIRE);
        Phone.waitForState(101);

        Phone.press(-7);
        Phone.waitForState(31);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        Phone.waitForState(30);
    }
}
