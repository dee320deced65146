import javax.microedition.lcdui.Graphics;

public final class Input {
    public static final int KEY_UP = 1, KEY_DOWN = 2, KEY_LEFT = 4, KEY_RIGHT = 8, KEY_FIRE = 16;
    public static final int KEY_SOFT_LEFT = 32, KEY_SOFT_RIGHT = 64;

    public static int leftKeyCode = -6, rightKeyCode = -7, backKeyCode = -8;
    // key bits pressed since the last frame, those of this frame, and those held down
    public static int pendingKeys, frameKeys, heldKeys;
    public static int lastKey = -1;
    // the soft key labels, set with the choice list
    public static String leftLabel, rightLabel;

    public static void setSoftkeysReversed(boolean reversed) {
        if (reversed) {
            int code = leftKeyCode;
            leftKeyCode = rightKeyCode;
            rightKeyCode = code;
        }
    }

    public static void setLastKey(int key) {
        lastKey = key;
    }

    public static void paint(Graphics g) {
        TextRenderer font = StateMachine.font;
        if (font == null)
            return;
        if (leftLabel != null)
            font.drawString(g, leftLabel, 2, GameEngine.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
        if (rightLabel != null)
            font.drawString(g, rightLabel, GameEngine.screenWidth - 2, GameEngine.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
    }
}
