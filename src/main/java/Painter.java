/*
 * Resets and clears a Graphics against the screen size held by GameEngine.
 */
import javax.microedition.lcdui.Graphics;

public final class Painter {

    // full-screen clip, no translation
    public static void reset(Graphics g) {
        // Translating by the negated offsets returns the origin to zero.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
    }

    public static void clear(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
    }
}
