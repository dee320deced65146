import org.junit.Test;

public class InputTest {

    // Glu-Softkey-Reverse: the phone's left soft key (-6) acts as the right one, and -7 as the left
    @Test
    public void softKeysReversedReachTheGameLoop() throws Exception {
        Phone.start("Glu-Softkey-Reverse: true");
        Phone.waitForState(30);
        // Reversed, -7 acts as the left key and starts play.
        Phone.press(-7);
        Phone.waitForState(101);
        // Reversed, -6 opens the pause menu, which -7 opens in the other tests.
        Phone.press(-6);
        Phone.waitForState(31);
    }
}
