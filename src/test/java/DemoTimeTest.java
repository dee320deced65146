import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// a demo with a time limit of two seconds (time in the pause menu does not count), and the upsell item
public class DemoTimeTest {

    @Test
    public void timeLimitEndsTheGameAndUpsellOpensItsAddress() throws Exception {
        Phone.start("Glu-Demo-Enabled: true", "Glu-Demo-Time-Limit: 2", "Glu-Upsell-Enabled: true",
                "Glu-Upsell-URL: http://localhost/more");
        Phone.waitForState(30);
        Phone.choose(0);
        Phone.waitForState(101);
        Phone.press(-7);
        Phone.waitForState(31);
        // Two seconds spent in the pause menu must not count toward the limit.
        Thread.sleep(2000);
        Phone.action(Canvas.FIRE);
        // So resuming still reaches the game, state 101, and the limit then ends it with state 35.
        Thread.sleep(300);
        assertEquals(101, StateMachine.state);
        Phone.waitForState(35);

        Phone.press(-7);
        Phone.waitForState(30);
        // Item 4 is the upsell entry.
        Phone.choose(4);
        Phone.waitFor(() -> Phone.requests.contains("http://localhost/more"), "the upsell address");
    }
}
