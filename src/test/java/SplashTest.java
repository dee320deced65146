import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SplashTest {

    // GLU-SUPPORT-MBOX: the splash shows for two seconds before the game starts
    @Test
    public void splashComesBeforeTheGame() throws Exception {
        Phone.start("GLU-SUPPORT-MBOX: true");
        // One second in, the splash is still showing, state 0, and the menu has not appeared yet.
        Thread.sleep(1000);
        assertEquals(0, StateMachine.state);
        Phone.waitForState(30);
    }
}
