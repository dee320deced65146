/*
 * Turns key and command events into the key bits in Input: keyEvent checks a raw key code first
 * against the soft key codes and then maps it through the canvas game action, and both methods
 * update the shared bit masks under the MIDlet's lock.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

public final class InputHandler {

    public static void keyEvent(int key, boolean pressed) {
        int bit;
        if (key == Input.leftKeyCode)
            bit = Input.KEY_SOFT_LEFT;
        else if (key == Input.rightKeyCode || key == Input.backKeyCode)
            bit = Input.KEY_SOFT_RIGHT;
        else
            switch (GameEngine.canvas.getGameAction(key)) {
            case Canvas.UP: bit = Input.KEY_UP; break;
            case Canvas.DOWN: bit = Input.KEY_DOWN; break;
            case Canvas.LEFT: bit = Input.KEY_LEFT; break;
            case Canvas.RIGHT: bit = Input.KEY_RIGHT; break;
            case Canvas.FIRE: bit = Input.KEY_FIRE; break;
            // Keys with no game action give bit 0, so they change no mask, but a press still sets
            // lastKey.
            default: bit = 0;
            }
        synchronized (GameEngine.midlet) {
            if (pressed) {
                Input.pendingKeys |= bit;
                Input.heldKeys |= bit;
                Input.setLastKey(key);
            } else {
                // A release clears only heldKeys; pendingKeys keeps the press.
                Input.heldKeys &= ~bit;
            }
        }
    }

    // a command stands for a soft key: back, cancel, exit and stop for the right one, the others for the left
    public static void commandEvent(Command command) {
        int type = command.getCommandType();
        synchronized (GameEngine.midlet) {
            Input.pendingKeys |= type == Command.BACK || type == Command.CANCEL || type == Command.EXIT
                    || type == Command.STOP ? Input.KEY_SOFT_RIGHT : Input.KEY_SOFT_LEFT;
        }
    }
}
