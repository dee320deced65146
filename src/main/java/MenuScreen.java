import javax.microedition.lcdui.Graphics;

// the menus, shown through CommandDispatch: 30 main, 31 pause, and the text screens with a choice
// below the text: 32 about, 33 demo info, 34 upgrade prompt, 35 time expired
public final class MenuScreen {
    public static int menuId;
    public static boolean resumePending;
    private static int returnState = 101;
    // the list's ints for CommandDispatch: [1] its first item id, [2] -1 to ask StateMachine.query for
    // the items, [3] the id of the item last chosen, selected again when a menu opens
    private static int[] listArgs = { 0, 0, -1, -1 };
    private static Object[] list;
    static char[][] lines;

    public static void setReturnState(int s) {
        returnState = s;
    }

    // item ids: the main menu's from 0, the pause menu's from 10, the text screens' (buy, back) from 20
    static void open(int menu) {
        menuId = menu;
        listArgs = new int[] { 0, menu == 30 ? 0 : menu == 31 ? 10 : 20, -1, listArgs[3] };
        list = CommandDispatch.dispatch(0, 0, new Object[] { null, listArgs, null }, null);
    }

    static void update() {
        int keys = Input.frameKeys;
        if ((keys & Input.KEY_UP) != 0) {
            ChoiceList.select(ChoiceList.selectedIndex - 1);
        } else if ((keys & Input.KEY_DOWN) != 0) {
            ChoiceList.select(ChoiceList.selectedIndex + 1);
        } else if ((keys & (Input.KEY_FIRE | Input.KEY_SOFT_LEFT)) != 0) {
            CommandDispatch.dispatch(0, 3, null, list);
            choose(listArgs[3]);
        } else if ((keys & Input.KEY_SOFT_RIGHT) != 0 && menuId != 30) {
            choose(menuId == 31 ? 10 : 21);
        }
    }

    private static void choose(int id) {
        switch (id) {
        case 0:
            StateMachine.startGame();
            break;
        case 1:
            Audio.enabled = !Audio.enabled;
            GameEngine.saveState();
            open(30);
            break;
        case 2:
        case 3:
            StateMachine.setState(30 + id);
            break;
        case 4:
            GameEngine.platformUrl = GameEngine.upsellUrl;
            StateMachine.setState(40);
            break;
        case 5:
            StateMachine.setState(40);
            break;
        case 10:
            StateMachine.setState(returnState);
            break;
        case 20:
            GameEngine.platformUrl = GameEngine.demoUrl;
            StateMachine.setState(40);
            break;
        default:
            StateMachine.setState(30);
        }
    }

    static void paint(Graphics g) {
        TextRenderer font = StateMachine.font;
        int w = GameEngine.screenWidth;
        Painter.clear(g, 0);
        if (ChoiceList.needsRedraw) {
            String text = menuId == 32 ? GameMIDletSTRANDED2.aboutText : menuId == 33 ? GameEngine.demoInfoText
                    : menuId == 34 ? GameEngine.upgradePrompt : menuId == 35 ? GameEngine.timeExpiredPrompt : null;
            lines = text == null ? null : font.wrap(text, w - 8);
            int top = lines == null ? GameEngine.screenHeight / 3 : 4 + (lines[1].length + 1) * font.getHeight();
            CommandDispatch.dispatch(0, 1, new Object[] { new int[] { 0, top, w,
                    GameEngine.screenHeight - top - font.getHeight(), font.getHeight() + 4 } }, list);
        }
        for (int i = 0; lines != null && i < lines[1].length; i++)
            font.drawChars(g, lines[0], lines[1][i], lines[2][i], 4, 4 + i * font.getHeight(), 0, 0, w,
                    GameEngine.screenHeight, Graphics.TOP | Graphics.LEFT);
        CommandDispatch.dispatch(0, 2, new Object[] { g }, list);
    }
}
