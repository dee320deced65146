import java.io.IOException;

public final class WorkerTask {
    private static final int[] TABLES = { 651, 745, 1114, 472, 1088 };

    // the loading, on the worker thread: the loading overlay first, then the data tables,
    // painting the loading screen after each step and waiting while the MIDlet is paused
    public static void execute() throws IOException {
        ResourceManager.load(0);
        GameEngine.overlay = new Sprite(0, 0);
        GameEngine.overlay.setFrame(0, true);
        for (int i = 0; i < TABLES.length; i++) {
            GameEngine.showGame();
            while (Resources.suspended)
                Timing.sleep(50);
            GameData.loadTable(TABLES[i]);
        }
        GameEngine.showGame();
    }
}
