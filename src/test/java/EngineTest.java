/*
 * Checks engine parts inside one MIDlet that the whole class shares, started once with the JAD's
 * own settings and left on the main menu. The tests change static state, so the ones that alter
 * the screen size, localisation or sprite durations set them back before they end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// the engine's parts, in the MIDlet started with the JAD's own settings
public class EngineTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.waitForState(30);
    }

    @Test
    public void startReachesTheMainMenuWithTheTablesLoaded() {
        assertNotNull(GameData.shortsA);
        assertNotNull(GameData.chunksC);
        assertNotNull(GameData.chunksD);
        assertNotNull(GameData.intMatrix);
        assertNotNull(GameData.dataChunksB);
        assertTrue(GameEngine.overlay.isReady());
        // Four ids mean two of the six main menu labels are null here: the demo item (3) and the
        // upsell item (4).
        assertEquals(4, ChoiceList.itemIds.length);
    }

    @Test
    public void sizeChangedResizesTheScreen() {
        int width = GameEngine.screenWidth, height = GameEngine.screenHeight;
        // A 200 by 100 screen should give halves of 100 and 50, and the old size is put back
        // afterwards for the other tests.
        GameEngine.canvas.sizeChanged(200, 100);
        assertEquals(100, GameEngine.halfWidth);
        assertEquals(50, GameEngine.halfHeight);
        GameEngine.canvas.sizeChanged(width, height);
    }

    @Test
    public void tableUnloadsAndLoads() throws Exception {
        // Table 472 holds intMatrix and bytesJ: unloading clears the first, and reloading fills
        // both.
        GameData.unloadTable(472);
        assertNull(GameData.intMatrix);
        GameData.loadTable(472);
        assertNotNull(GameData.intMatrix);
        assertNotNull(GameData.bytesJ);
    }

    @Test
    public void stringsByIdAndLocalisationTest() {
        // With testLocalisation set, getString returns the id in decimal instead of the text, and
        // the flag is cleared again for the other tests.
        assertEquals("Loading", Resources.getString(570360576));
        Resources.testLocalisation = true;
        assertEquals("570360576", Resources.getString(570360576));
        Resources.testLocalisation = false;
    }

    @Test
    public void savedFlagsComeBackAndACorruptRecordIsReset() {
        Audio.enabled = true;
        GameEngine.musicOn = true;
        GameEngine.saveState();
        Audio.enabled = false;
        GameEngine.musicOn = false;
        GameEngine.loadSavedState();
        assertTrue(Audio.enabled);
        assertTrue(GameEngine.musicOn);

        // A one-byte settings record is taken as corrupt, so loadSavedState deletes store 0 and
        // falls back to sound off.
        RecordStorage.write(0, 1, new byte[] { 1 });
        GameEngine.loadSavedState();
        assertFalse(RecordStorage.exists(0));
        assertFalse(Audio.enabled);
    }

    @Test
    public void wrapBreaksAtSpacesWithinTheWidth() {
        TextRenderer font = StateMachine.font;
        // One pixel more than the width of aaa bbb fits two words per line, so aaa bbb ccc ddd
        // wraps into two lines. lines[0] holds the characters, lines[1] each line's start and
        // lines[2] its length.
        int width = font.stringWidth("aaa bbb") + 1;
        char[][] lines = font.wrap("aaa bbb ccc ddd", width);
        assertEquals(2, lines[1].length);
        assertEquals("aaa bbb", new String(lines[0], lines[1][0], lines[2][0]));
        assertEquals("ccc ddd", new String(lines[0], lines[1][1], lines[2][1]));
        // In aaa bbbbbb the long word moves to the next line, so lines[3][0], the first line's
        // width, is that of aaa alone.
        lines = font.wrap("aaa bbbbbb", width);
        assertEquals(font.stringWidth("aaa"), lines[3][0]);
    }

    @Test
    public void spriteAdvancesLoopsAndMeasuresTheOverlaySet() {
        Sprite sprite = new Sprite(0, 0);
        sprite.setFrame(0, true);
        // The first keyframe of overlay animation 0 lasts 300 ms: 299 ms stays on index 0, and one
        // more ms reaches 1.
        sprite.advance(299);
        assertEquals(0, sprite.getIndex());
        sprite.advance(1);
        assertEquals(1, sprite.getIndex());
        sprite.measure();
        assertEquals(4, Sprite.bounds[0]);
        assertEquals(8, Sprite.bounds[4]);
        // When looping, another 300 ms wraps back to index 0 and advance returns false. When
        // played once, the second 300 ms ends the animation and returns true.
        assertFalse(sprite.advance(300));
        assertEquals(0, sprite.getIndex());

        sprite.setFrame(0, false);
        assertFalse(sprite.advance(300));
        assertTrue(sprite.advance(300));
        assertTrue(sprite.isFinished());
    }

    @Test
    public void spriteSeeksAndPlaysBackwardKeyframeByKeyframe() {
        int[] durations = ResourceManager.frameDurations[0][0];
        // The shared static table is swapped for three 100 ms keyframes and put back in finally,
        // whatever the assertions do.
        ResourceManager.frameDurations[0][0] = new int[] { 100, 100, 100 };
        try {
            Sprite sprite = new Sprite(0, 0);
            sprite.setFrame(0, false);
            sprite.seek(2);
            assertEquals(2, sprite.getIndex());
            // After the seek to keyframe 2, swapLimits plays backwards, and two 1 ms steps are
            // expected to land on keyframe 1.
            sprite.swapLimits();
            sprite.advance(1);
            sprite.advance(1);
            assertEquals(1, sprite.getIndex());
        } finally {
            ResourceManager.frameDurations[0][0] = durations;
        }
    }

    @Test
    public void defaultTimerIsTheRunningOne() {
        Timers.startDefault();
        assertTrue(Timers.isRunning());
    }

    @Test
    public void loadingWaitsWhileTheMidletIsPaused() throws Exception {
        // Table 1088 is the last one the worker loads. While the MIDlet is paused the new worker
        // is expected to wait, so intsG stays null for 400 ms, and startApp lets it finish within
        // 2 s.
        GameData.unloadTable(1088);
        GameEngine.midlet.pauseApp();
        Thread worker = GameEngine.workerThreads[0] = new Thread(GameEngine.midlet);
        worker.start();
        Thread.sleep(400);
        assertNull(GameData.intsG);
        GameEngine.midlet.startApp();
        worker.join(2000);
        assertNotNull(GameData.intsG);
    }
}
