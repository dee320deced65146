import javax.microedition.lcdui.Graphics;

// the game's states: 0 boot, 1 loading, 30-39 the menus and text screens (MenuScreen), 40 exit, 101 play
public final class StateMachine {
    // ids of the menu texts in the string tables
    static final int PLAY = 570360901, SOUND = 570360902, ON = 570360903, OFF = 570360904, ABOUT = 570360905,
            UPSELL = 570360906, EXIT = 570360907, RESUME = 570360908, MAIN_MENU = 570360909, BUY = 570360910,
            BACK = 570360911, SELECT = 570360912, PAUSE = 570360913;

    public static int state;
    // the main menu's items; 3 is the demo's, 4 the upsell's, null when not shown
    public static String[] menuLabels = new String[6];
    public static TextRenderer font;

    public static void setState(int s) {
        state = s;
        if (s >= 30 && s < 40) {
            MenuScreen.open(s);
        } else if (s == 101) {
            Input.leftLabel = null;
            Input.rightLabel = Resources.getString(PAUSE);
        }
    }

    public static void update(int delta) {
        switch (state) {
        case 0:
            boot();
            break;
        case 1:
            if (GameEngine.workerThreads[0] == null)
                setState(30);
            break;
        case 101:
            if ((Input.frameKeys & Input.KEY_SOFT_RIGHT) != 0)
                GameEngine.setPaused(false);
            else if (GameEngine.demoTimed && Timers.tick(0, delta))
                setState(35);
            break;
        default:
            if (state >= 30 && state < 40)
                MenuScreen.update();
        }
    }

    public static void paint(Graphics g) {
        if (state >= 30 && state < 40)
            MenuScreen.paint(g);
        else if (state == 101)
            Painter.clear(g, 0);
    }

    // the settings, saved state, strings and font; then the loading starts on the worker thread
    private static void boot() {
        GameEngine.loadAppSettings();
        GameEngine.setScreenSize(GameEngine.canvas.getWidth(), GameEngine.canvas.getHeight());
        menuLabels = new String[] { Resources.getString(PLAY), Resources.getString(SOUND),
                Resources.getString(ABOUT), null, Resources.getString(UPSELL), Resources.getString(EXIT) };
        GameEngine.loadDemoSettings();
        if (!GameEngine.flags[0])
            menuLabels[4] = null;
        GameEngine.loadSavedState();
        font = new TextRenderer(0xFFFFFFL << 16);
        state = 1;
        GameEngine.workerThreads[0] = new Thread(GameEngine.midlet);
        GameEngine.workerThreads[0].start();
    }

    // Play: in the demo, counts a game off those left (kept in record store 3), or shows the upgrade
    // prompt when none is left; a timed demo game ends after the time limit
    static void startGame() {
        if (GameEngine.flags[2] && GameEngine.demoGameLimit != 0) {
            if (GameEngine.demoGamesLeft <= 0) {
                setState(34);
                return;
            }
            RecordStorage.write(3, 1, new byte[] { (byte) --GameEngine.demoGamesLeft });
        }
        if (GameEngine.demoTimed)
            Timers.start(0, (int) GameEngine.demoTimeLimitMs);
        setState(101);
    }

    // what the choice list of the open menu shows: its items (what 0) or its soft key labels (what 1)
    public static Object query(int list, int what, Object[] ctx) {
        int menu = MenuScreen.menuId;
        if (what == 1)
            return new String[] { Resources.getString(SELECT), menu == 30 ? null : Resources.getString(BACK) };
        if (menu == 30) {
            String[] items = new String[menuLabels.length];
            System.arraycopy(menuLabels, 0, items, 0, items.length);
            items[1] += " " + Resources.getString(Audio.enabled ? ON : OFF);
            return items;
        }
        if (menu == 31)
            return new String[] { Resources.getString(RESUME), Resources.getString(MAIN_MENU) };
        return new String[] { menu == 32 ? null : Resources.getString(BUY), Resources.getString(BACK) };
    }
}
