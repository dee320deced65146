import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

// runs the MIDlet in MicroEmulator inside the test's JVM and presses the phone's keys
final class Phone {
    // the addresses the MIDlet asked the phone to open with platformRequest
    static final List<String> requests = new Vector<String>();

    // starts the MIDlet from the built JAD, with the given "Key: value" settings in place of its own
    static void start(String... settings) throws IOException {
        String jad = new String(Files.readAllBytes(Paths.get("target/stranded2.jad")), "UTF-8");
        for (String setting : settings)
            jad = jad.replaceAll("(?m)^" + setting.substring(0, setting.indexOf(':') + 1) + ".*\n", "") + setting + "\n";
        File file = File.createTempFile("stranded2", ".jad");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(jad.getBytes("UTF-8"));
        out.close();
        // Each platformRequest reaches this listener as a message, and stripping the prefix leaves
        // only the address.
        Message.addListener((level, title, text, e) -> requests.add(text.replace("MIDlet requests that the device handle the following URL: ", "")));
        // The system class loader means the MIDlet's classes are the same ones whose static fields
        // the tests read.
        Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "GameMIDletSTRANDED2",
                "--propertiesjad", file.getPath() });
    }

    static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // Up to 400 polls of 25 ms each, about ten seconds in all.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++)
            Thread.sleep(25);
        // One last check after the final sleep, so a condition met at the end still passes.
        if (!condition.getAsBoolean())
            throw new AssertionError("waited in vain for " + what + "; the state is " + StateMachine.state);
    }

    static void waitForState(final int state) throws InterruptedException {
        waitFor(() -> StateMachine.state == state, "state " + state);
        // The extra 150 ms lets the game loop finish entering the state before the test acts.
        Thread.sleep(150);
    }

    // a key as the phone sends it; game actions (Canvas.UP, FIRE, ...) by their key code
    static void press(int key) throws InterruptedException {
        GameEngine.canvas.keyPressed(key);
        GameEngine.canvas.keyReleased(key);
        // 200 ms gives the game loop time to handle the key before the next one arrives.
        Thread.sleep(200);
    }

    static void action(int gameAction) throws InterruptedException {
        press(GameEngine.canvas.getKeyCode(gameAction));
    }

    // moves the main menu's selection to the item with this id and chooses it
    static void choose(int itemId) throws InterruptedException {
        // The selection moves down until it rests on the given id, so only ids on the menu can be
        // chosen.
        while (ChoiceList.itemIds[ChoiceList.selectedIndex] != itemId)
            action(Canvas.DOWN);
        action(Canvas.FIRE);
    }
}
