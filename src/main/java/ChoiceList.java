import javax.microedition.lcdui.Graphics;

// the list of choices that CommandDispatch drives: its items, the selection and where it is drawn
public final class ChoiceList {
    public static int[] itemIds = new int[0];
    public static int selectedIndex;
    // set when the list must be laid out again (setBounds) before it is painted
    public static boolean needsRedraw = true;
    private static String[] labels = new String[0];
    private static int left, top, width, height, lineHeight;

    // the id of items[i] is firstId + i; a null item is not shown
    public static void setup(String[] items, int firstId, String leftLabel, String rightLabel) {
        int count = 0;
        for (int i = 0; i < items.length; i++)
            if (items[i] != null)
                count++;
        labels = new String[count];
        itemIds = new int[count];
        count = 0;
        for (int i = 0; i < items.length; i++)
            if (items[i] != null) {
                labels[count] = items[i];
                itemIds[count++] = firstId + i;
            }
        Input.leftLabel = leftLabel;
        Input.rightLabel = rightLabel;
        needsRedraw = true;
    }

    // an index past either end wraps around
    public static void select(int index) {
        selectedIndex = index < 0 ? labels.length - 1 : index >= labels.length ? 0 : index;
    }

    public static void setBounds(int x, int y, int w, int h, int itemHeight) {
        left = x;
        top = y;
        width = w;
        height = h;
        lineHeight = itemHeight;
        needsRedraw = false;
    }

    public static void paint(Graphics g) {
        TextRenderer font = StateMachine.font;
        g.setClip(left, top, width, height);
        for (int i = 0; i < labels.length; i++) {
            int y = top + i * lineHeight;
            if (i == selectedIndex) {
                g.setColor(0x2060A0);
                g.fillRect(left, y, width, lineHeight);
            }
            font.drawString(g, labels[i], left + width / 2, y + (lineHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        }
        Painter.reset(g);
    }
}
