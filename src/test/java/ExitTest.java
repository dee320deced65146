/*
 * Chooses Exit (item 5) and waits until MicroEmulator's current MIDlet is another one.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.waitForState(30);
        Phone.choose(5);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != GameEngine.midlet, "the MIDlet to end");
    }
}
