/*
 * Drives the shared ChoiceList through a call protocol chosen by mode: 0 builds the context array
 * and the initial selection, 1 sets bounds, 2 paints, and 3 writes the chosen item id back. Later
 * calls must pass the array returned by mode 0 as ctx, because modes 1 and 3 index into it.
 */
import javax.microedition.lcdui.Graphics;

public final class CommandDispatch {
    private static int[] extraSlots = new int[]{4, 0};

    public static Object[] dispatch(int commandId, int mode, Object[] args, Object[] ctx) {
        switch (mode) {
        case 0: {
            // extraSlots[0] is 4, so the snapshot has six slots: 0-1 copied from args, 2 for mode
            // 1's bounds, 3-4 the items and soft labels, and 5 holding args[2].
            Object[] snapshot = new Object[extraSlots[0] + 2];
            System.arraycopy(args, 0, snapshot, 0, 2);
            snapshot[5] = args[2];
            int[] intArgs = (int[]) snapshot[1];
            String[] items = null;
            String[] softLabels = null;
            if (intArgs[2] < 0) {
                items = (String[]) StateMachine.query(0, 0, snapshot);
                softLabels = (String[]) StateMachine.query(0, 1, snapshot);
            }
            snapshot[3] = items;
            snapshot[4] = softLabels;
            ChoiceList.setup(items, intArgs[1],
                    softLabels != null ? softLabels[0] : null,
                    softLabels != null ? softLabels[1] : null);
            int selected;
            // If no id equals intArgs[3], selected ends at itemIds.length and that index is what
            // goes to select.
            for (selected = 0; selected < ChoiceList.itemIds.length; selected++) {
                if (intArgs[3] == ChoiceList.itemIds[selected])
                    break;
            }
            ChoiceList.select(selected);
            ctx = snapshot;
            break;
        }
        case 1: {
            ctx[2] = args[0];
            int[] intArgs = (int[]) ctx[2];
            ChoiceList.setBounds(intArgs[0], intArgs[1], intArgs[2], intArgs[3], intArgs[4]);
            break;
        }
        case 2: {
            ChoiceList.paint((Graphics) args[0]);
            break;
        }
        case 3: {
            int[] intArgs = (int[]) ctx[1];
            intArgs[3] = ChoiceList.itemIds[ChoiceList.selectedIndex];
            break;
        }
        }
        return ctx;
    }

}
