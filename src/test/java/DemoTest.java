/*
 * Runs a demo limited to two games through the phone's keys. Each play counts one game off and
 * writes it to record store 3, record 1, until the third play opens the upgrade prompt (34), where
 * fire on the buy choice sends the configured buy address out as a platform request.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// the demo: a game limit of 2 kept in record store 3, and the buy choice
public class DemoTest {

    @Test
    public void thirdPlayShowsTheUpgradePromptWhoseBuyOpensTheDemoUrl() throws Exception {
        Phone.start("Glu-Demo-Enabled: true", "Glu-Demo-Game-Limit: 2", "Glu-Demo-URL: http://localhost/buy");
        Phone.waitForState(30);
        assertEquals("Full game", ((String[]) StateMachine.query(0, 0, null))[3]);
        for (int left = 1; left >= 0; left--) {
            Phone.choose(0);
            Phone.waitForState(101);
            assertEquals(left, RecordStorage.read(3, 1)[0]);
            Phone.press(-7);
            Phone.waitForState(31);
            Phone.action(Canvas.DOWN);
            Phone.action(Canvas.FIRE);
            Phone.waitForState(30);
        }
        Phone.choose(0);
        Phone.waitForState(34);
        // Overwriting the count in memory shows that loadSavedState reads 0 back from store 3.
        GameEngine.demoGamesLeft = 2;
        GameEngine.loadSavedState();
        assertEquals(0, GameEngine.demoGamesLeft);

        Phone.action(Canvas.FIRE);
        Phone.waitFor(() -> Phone.requests.contains("http://localhost/buy"),
                "the platform request");
    }
}
