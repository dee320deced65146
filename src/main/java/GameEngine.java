/*
 * Holds the MIDlet's global runtime state and runs its frame loop and painting. createCanvas,
 * loadAppSettings and loadDemoSettings read properties into static fields, and loadSavedState and
 * saveState move four settings flags through record 0. resumeGame starts a thread with the canvas
 * as its Runnable and records it as gameThread. runGameLoop repeats while that thread owns the
 * loop, advancing StateMachine by elapsed milliseconds and requesting repaints that paintFrame
 * serves. setPaused and showGame handle interruptions through the shared paused, pendingPause and
 * repaint flags.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameEngine {
    /**
     * Index 2 is read from the demo-enabled property and gates the demo settings and game counter;
     * index 0 holds the upsell setting.
     */
    public static final boolean[] flags = new boolean[3];
    public static boolean soundOn;
    public static boolean musicOn;
    public static boolean touchEnabled = true;
    /**
     * True only during showGame's forced repaint, which makes paintFrame draw the title and
     * overlay sprite instead of the game state.
     */
    private static boolean drawingOverlay = false;
    public static Sprite overlay = null;
    private static Image splashImage;
    static boolean showingSplash = false;
    public static GameCanvas canvas;
    public static GameMIDletSTRANDED2 midlet;
    /**
     * Measured in milliseconds; a frame gap longer than this makes runGameLoop call
     * setPaused(false), and a value of 0 turns the check off.
     */
    private static int idleThreshold = 0;
    public static Thread[] workerThreads = new Thread[4];
    /**
     * Set by requestRepaint and cleared only when paintFrame finishes a draw; while it is false,
     * non-splash paints draw nothing.
     */
    private static boolean repaintNeeded = true;
    private static boolean paused = true;
    /**
     * Set by setPaused and cleared at the top of each loop pass; while it is set, paintFrame
     * blanks the target instead of presenting the frame.
     */
    private static boolean pendingPause = false;
    public static Display display;
    public static int screenHeight;
    public static int screenWidth;
    public static int halfHeight;
    public static int halfWidth;
    public static boolean doubleBuffer;
    private static Image backBuffer = null;
    public static String platformUrl = null;
    private static long lastFrameTime;
    private static long totalFrameTime;
    public static int runningWorkers = 0;
    /**
     * gameThread is the thread meant to run the loop, and loopOwner is the one currently inside
     * it; the loop ends after any pass in which they differ, for example when the exit state sets
     * gameThread to null.
     */
    private static Thread gameThread;
    private static Thread loopOwner;
    public static String demoUrl, upgradeUrl, upgradePrompt, demoInfoText;
    public static String timeExpiredPrompt;
    public static int demoGameLimit, demoGamesLeft, demoTimeLimit;
    private static String upsellEnabledText;
    public static String upsellUrl;
    public static boolean cheatsEnabled;
    public static boolean noVibration = false;
    public static boolean ignoreNotify = true;
    private static int canvasVariance;
    public static boolean firstPaint = true;
    public static long idleMillis = 0;
    public static long demoTimeLimitMs = 60000L;
    public static long pauseStartTime = 0;
    public static boolean demoTimed = false;
    public static int pendingScreen = -1;
    /**
     * Set by showGame so that the gap before the next frame neither counts as idle time nor
     * triggers setPaused.
     */
    private static boolean skipNextPause = false;
    public static int resumeCount = 0;

    /**
     * midlet must be set first, because both the display lookup and the property read go through
     * it; the variance read here is added to every height in setScreenSize.
     */
    public static GameCanvas createCanvas() {
        canvas = new GameCanvas();
        display = Display.getDisplay(midlet);
        canvasVariance = Integer.parseInt(midlet.getSetting("Glu-Canvas-Variance", "0"));
        setScreenSize(canvas.getWidth(), canvas.getHeight());
        return canvas;
    }

    public static void collectGarbage() {
        System.gc();
    }

    public static void loadAppSettings() {
        midlet.getSetting("MIDlet-Version", "0.0.0");
        Input.leftKeyCode = Integer.parseInt(midlet.getSetting("Glu-Left-Key-Code", String.valueOf(-6)));
        Input.rightKeyCode = Integer.parseInt(midlet.getSetting("Glu-Right-Key-Code", String.valueOf(-7)));
        Input.backKeyCode = Integer.parseInt(midlet.getSetting("Glu-Back-Key-Code", String.valueOf(-8)));
        Input.setSoftkeysReversed(StringUtils.toBoolean(midlet.getSetting("Glu-Softkey-Reverse", null)));
        ignoreNotify = StringUtils.toBoolean(midlet.getSetting("Glu-Ignore-Notify", null));
        noVibration = StringUtils.toBoolean(midlet.getSetting("Glu-No-Vibration", null));
        doubleBuffer = StringUtils.toBoolean(midlet.getSetting("Glu-Use-Double-Buffer", null));
        cheatsEnabled = StringUtils.toBoolean(midlet.getSetting("Glu-Cheats-Enable", null));
        Resources.testLocalisation = StringUtils.toBoolean(midlet.getSetting("Glu-Test-Localisation", null));
        idleThreshold = Integer.parseInt(midlet.getSetting("Glu-Idle-Threshold", "0"));
        Resources.setLocale(midlet.getSetting("Glu-Locale", null));
    }

    /**
     * Demo properties are read only when the demo flag is on; the upsell properties are read in
     * every case.
     */
    public static void loadDemoSettings() {
        GameEngine.flags[2] = StringUtils.toBoolean(midlet.getSetting("Glu-Demo-Enabled", null));
        if (GameEngine.flags[2]) {
            demoUrl = midlet.getSetting("Glu-Demo-URL",
                    Resources.getString(570360183));
            midlet.getSetting("Glu-Demo-Text", null);
            StateMachine.menuLabels[3] = midlet.getSetting("Glu-Demo-Menu",
                    Resources.getString(570360516));
            demoGameLimit = Integer.parseInt(midlet.getSetting("Glu-Demo-Game-Limit", "0"));
            demoTimeLimit = Integer.parseInt(midlet.getSetting("Glu-Demo-Time-Limit", "0"));
            if (demoGameLimit == 0 && demoTimeLimit == 0)
                demoGameLimit = 1;
            if (demoTimeLimit != 0) {
                // Converts seconds to milliseconds, so 90 becomes 90000; demoTimed records that a
                // time limit applies.
                demoTimeLimitMs = demoTimeLimit * 1000;
                demoTimed = true;
            }
            Integer.parseInt(midlet.getSetting("Glu-Demo-Game-Limit", "0"));
            String rawText = midlet.getSetting("Glu-Demo-Info-Text",
                    Resources.getString(570360380));
            if (demoGameLimit != 0)
                rawText = rawText + " " + StringUtils.format(
                        Resources.getString(570360166),
                        new String[] { String.valueOf(demoGameLimit) }) + ".";
            if (demoTimeLimit != 0)
                rawText = rawText + " " + StringUtils.format(
                        Resources.getString(570360833),
                        new String[] { String.valueOf(demoTimeLimit) }) + ".";
            // Keep either the game-limit or the time-limit section of the '~'-delimited text
            int startIdx = rawText.indexOf('~');
            // Example: for "A~B~C~D", startIdx is 1, endIdx 2, mid 3 and last 5, giving "ABD" when
            // a game limit is set and "ACD" otherwise. With no '~', startIdx is -1, so endIdx is 0
            // and the text is kept whole.
            int endIdx = startIdx + 1;
            if (endIdx == 0) {
                demoInfoText = rawText;
            } else {
                int mid = rawText.indexOf('~', endIdx);
                int last = rawText.lastIndexOf('~');
                demoInfoText = rawText.substring(0, endIdx - 1);
                if (demoGameLimit != 0)
                    demoInfoText += rawText.substring(endIdx, mid);
                else
                    demoInfoText += rawText.substring(mid + 1, last);
                demoInfoText += rawText.substring(last + 1);
            }
            midlet.getSetting("Glu-Demo-Play-Exp", null);
            timeExpiredPrompt = midlet.getSetting("Glu-Demo-Time-Exp-Prompt",
                    Resources.getString(570360413));
            midlet.getSetting("Glu-Demo-Time-Expired-URL-Text", null);
            upgradePrompt = midlet.getSetting("Glu-Demo-Upgrade-Prompt",
                    Resources.getString(570360647));
            upgradeUrl = midlet.getSetting("Glu-Demo-Upgrade-URL-Text", null);
            midlet.getSetting("Glu-Demo-Unavailable-Text", null);
        }
        upsellEnabledText = midlet.getSetting("Glu-Upsell-Enabled", "false");
        upsellUrl = midlet.getSetting("Glu-Upsell-URL", null);
        // Any value other than exactly "false" enables upselling, so "FALSE" or "yes" turn it on,
        // while a missing property defaults to "false" and leaves it off.
        GameEngine.flags[0] = !"false".equals(upsellEnabledText);
    }

    /**
     * Reads the four flags in the order saveState writes them; a read failure resets the store,
     * and if nothing was restored Audio.enabled is forced false.
     */
    public static void loadSavedState() {
        boolean restored = false;
        if (RecordStorage.exists(0)) {
            try {
                byte[] data = RecordStorage.read(0, 1);
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                Audio.enabled = dis.readBoolean();
                soundOn = dis.readBoolean();
                musicOn = dis.readBoolean();
                touchEnabled = dis.readBoolean();
                restored = true;
            } catch (IOException ex) {
                RecordStorage.reset();
            }
        }
        if (!restored)
            Audio.enabled = false;
        if (GameEngine.flags[2]) {
            if (RecordStorage.exists(3)) {
                byte[] demoData = RecordStorage.read(3, 1);
                // The first byte of record 3 is the number of demo games left; without that record
                // the full limit applies.
                demoGamesLeft = demoData[0];
            } else {
                demoGamesLeft = demoGameLimit;
            }
        }
    }

    public static void saveState() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(512);
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(Audio.enabled);
            dos.writeBoolean(soundOn);
            dos.writeBoolean(musicOn);
            dos.writeBoolean(touchEnabled);
            // Pads the record with zeros to a fixed 512 bytes; after the four one-byte booleans,
            // that is 508 padding bytes.
            int remaining = 512 - bos.size();
            while (remaining-- > 0)
                bos.write(0);
            bos.close();
            byte[] data = bos.toByteArray();
            RecordStorage.write(0, 1, data);
        } catch (IOException ex) {
        }
    }

    public static void setScreenSize(int w, int h) {
        h += canvasVariance;
        if (doubleBuffer) {
            // The buffer is reallocated only when it is missing or when the new size exceeds the
            // previous one in either dimension; a smaller screen keeps the larger buffer.
            if (backBuffer == null || h > screenHeight || w > screenWidth) {
                // let the old buffer go before the new one is allocated
                backBuffer = null;
                backBuffer = Image.createImage(w, h);
            }
        }
        screenWidth = w;
        halfWidth = screenWidth >>> 1;
        screenHeight = h;
        halfHeight = screenHeight >>> 1;
    }

    public static void runGameLoop() {
        if (showingSplash) {
            try {
                Thread.sleep(2000);
                showingSplash = false;
                splashImage = null;
            } catch (Exception e) {
            }
        }
        Thread currentThread = Thread.currentThread();
        // Under the canvas lock, a thread other than gameThread leaves at once if the loop is
        // owned, while gameThread waits in 50 ms steps for the previous owner to exit.
        synchronized (canvas) {
            while (loopOwner != null) {
                if (gameThread != currentThread)
                    return;
                Timing.sleep(50);
            }
            loopOwner = currentThread;
        }
        do {
            pendingPause = false;
            long now = System.currentTimeMillis();
            long delta = now - lastFrameTime;
            // Spins until at least 10 ms have passed since the last frame, so delta is never below
            // 10.
            while (delta < 10)
                delta = (now = System.currentTimeMillis()) - lastFrameTime;
            lastFrameTime = now;
            // Calls setPaused without clearState, which leaves paused unchanged but, in states 100
            // and up other than 109, switches to the pause menu.
            if (idleThreshold > 0 && delta > idleThreshold && !skipNextPause) {
                setPaused(false);
            }
            skipNextPause = false;
            // Caps the step so that one update never advances more than 150 ms; a 400 ms stall,
            // for example, updates by 150.
            if (delta > 150)
                delta = 150;

            if (paused) {
                Timing.sleep(50);
            } else {
                synchronized (GameEngine.midlet) {
                    // Keys gathered since the last pass are latched into frameKeys and cleared
                    // under the midlet lock, together with the update that reads them.
                    Input.frameKeys = Input.pendingKeys;
                    Input.pendingKeys = 0;
                    StateMachine.update((int) delta);
                }
                // State 40 ends the loop: clearing gameThread stops it after this pass, a pending
                // platform URL is consumed once, and notifyDestroyed runs even if that request
                // throws.
                if (StateMachine.state == 40) {
                    gameThread = null;
                    String url = platformUrl;
                    if (url != null) {
                        platformUrl = null;
                        try {
                            try {
                                midlet.platformRequest(url);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            midlet.notifyDestroyed();
                        } catch (Exception ex2) {
                            midlet.notifyDestroyed();
                        }
                    } else {
                        midlet.notifyDestroyed();
                    }
                }
            }
            if (!paused)
                requestRepaint();
            long sleepTime = 100;
            if (runningWorkers == 0)
                sleepTime = Math.max(0 - delta, 60);
            totalFrameTime += delta;
            if (sleepTime > 0) {
                Timing.sleep(sleepTime);
            }
        } while (gameThread == loopOwner);
        // Releases ownership so that a waiting thread can take over the loop.
        loopOwner = null;
    }

    /**
     * The splash branch fills a 320 by 320 white area, centers the lazily loaded image and returns
     * before any game drawing.
     */
    public static void paintFrame(Graphics g) {
        if (showingSplash) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 320, 320);
            try {
                if (splashImage == null) {
                    splashImage = Image.createImage("/mbox.png");
                }
                g.drawImage(splashImage, (canvas.getWidth() - splashImage.getWidth()) / 2,
                        (canvas.getHeight() - splashImage.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (!repaintNeeded)
            return;
        Graphics drawTarget;
        try {
            if (doubleBuffer && backBuffer != null) {
                drawTarget = backBuffer.getGraphics();
            } else {
                drawTarget = g;
            }
            if (firstPaint) {
                Painter.reset(drawTarget);
                Painter.clear(drawTarget, 0);
                firstPaint = false;
            }
            if (drawingOverlay) {
                Painter.clear(drawTarget, 0);
                String title = Resources.getString(570360576);
                if (title != null) {
                    if (StateMachine.font != null)
                        StateMachine.font.drawString(drawTarget, title,
                                halfWidth, halfHeight, Graphics.HCENTER | Graphics.BOTTOM);
                }
                if (overlay != null)
                    overlay.draw(drawTarget, halfWidth, halfHeight + 10);
            } else {
                StateMachine.paint(drawTarget);
                Input.paint(drawTarget);
            }
            // After a pause request the target is blanked and the back buffer is not copied. An
            // exception skips the flag reset, so repaintNeeded stays set.
            if (pendingPause) {
                Painter.reset(drawTarget);
                Painter.clear(drawTarget, 0);
            } else if (doubleBuffer && backBuffer != null) {
                g.drawImage(backBuffer, 0, 0, 0);
            }
            repaintNeeded = false;
        } catch (Exception ex) {
        }
    }

    /**
     * clearState stops audio and sets paused. States from 100 upward, except 109, switch to menu
     * 31, returning to 103 from 103 and to 101 otherwise. pendingPause is set even when the game
     * is already paused.
     */
    protected static void setPaused(boolean clearState) {
        if (!paused) {
            if (clearState) {
                Audio.stopAll();
                paused = true;
                Resources.suspended = true;
            }
            if (StateMachine.state >= 100 && StateMachine.state != 109) {
                MenuScreen.resumePending = true;
                if (StateMachine.state == 103) {
                    pendingScreen = 103;
                    MenuScreen.setReturnState(103);
                } else {
                    pendingScreen = -1;
                    MenuScreen.setReturnState(101);
                }
                MenuScreen.menuId = 31;
                StateMachine.setState(31);
            }
            Input.setLastKey(-1);
            firstPaint = true;
            ChoiceList.needsRedraw = true;
        }
        pendingPause = true;
    }

    protected static void resumeGame() {
        ChoiceList.needsRedraw = true;
        if (paused) {
            paused = false;
            Resources.suspended = false;
            // Restarting the frame clock keeps the paused time out of the next delta; a new thread
            // starts only when none is recorded.
            lastFrameTime = System.currentTimeMillis();
            if (gameThread == null) {
                gameThread = new Thread(canvas);
                gameThread.start();
            }
        }
    }

    public static void showGame() {
        if (pauseStartTime != 0L) {
            idleMillis = System.currentTimeMillis() - pauseStartTime;
        } else {
            pauseStartTime = 0L;
            idleMillis = 0L;
        }
        skipNextPause = true;
        Input.frameKeys = 0;
        Input.heldKeys = 0;
        if (overlay != null)
            overlay.advance(150);
        resumeCount++;
        // serviceRepaints inside requestRepaint processes the paint before returning, so
        // drawingOverlay is in effect for exactly that paint.
        drawingOverlay = true;
        requestRepaint();
        drawingOverlay = false;
    }

    public static void requestRepaint() {
        repaintNeeded = true;
        canvas.repaint();
        canvas.serviceRepaints();
    }
}
