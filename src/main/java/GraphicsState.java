import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// keeps the clip, colour and font of a Graphics around one drawing call
public final class GraphicsState {
    private static int clipX, clipY, clipWidth, clipHeight, color;
    private static Font font;

    public static void save(Graphics g) {
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
        color = g.getColor();
        font = g.getFont();
    }

    public static void restore(Graphics g) {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(color);
        g.setFont(font);
    }
}
