import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameImage {
    public final Image image;

    public GameImage(Image image) {
        this.image = image;
    }

    public void draw(Graphics g, int x, int y) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // t: 2 mirrors horizontally, 1 vertically, 4 swaps the axes; these are the values of the MIDP Sprite.TRANS_* constants
    public void drawTransformed(Graphics g, int x, int y, int t) {
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), t, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
