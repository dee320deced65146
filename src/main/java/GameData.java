/*
 * Loads numbered data tables from resource streams into public static arrays and releases them
 * again. loadTable opens the stream for an id, skips its leading byte, fills the fields belonging
 * to that id in a fixed order and closes the stream. unloadTable nulls the same fields so the
 * arrays can be collected. Callers read the fields directly, so a field is null until its table is
 * loaded and again after it is unloaded.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class GameData implements GameModule {

    public static short[] shortsA, shortsB;
    public static byte[][] dataChunks;
    public static int[] offsetsB;
    public static byte[][] dataChunksB;
    public static int[] intsC, intsD, intsE, intsF;
    public static int[] intsG, intsH;
    public static int[][] intMatrix, intMatrixB;
    public static short[][] shortMatrix, shortMatrixB, shortMatrixC, shortMatrixD;
    public static byte[][] chunksC, chunksD, chunksE, chunksF, chunksG;
    public static byte[] bytesA, bytesB, bytesC, bytesD, bytesE;
    public static byte[] bytesF, bytesG, bytesH, bytesI, bytesJ, bytesK;
    public static int[] lookupA;

    public static void loadTable(int tableId) throws IOException {
        DataInputStream r = Resources.openStream(tableId);
        // Every table starts with one byte that is read and ignored before its arrays.
        r.readByte();
        switch (tableId) {
        // Each DataReader call consumes one array, so the reads must follow the table's layout
        // exactly; reordering or dropping one shifts every later field.
        case 651: {
            shortsA = DataReader.readShorts(r);
            offsetsB = DataReader.readInts(r);
            bytesG = DataReader.readBytes(r);
            bytesH = DataReader.readBytes(r);
            bytesF = DataReader.readBytes(r);
            bytesD = DataReader.readBytes(r);
            bytesE = DataReader.readBytes(r);
            bytesI = DataReader.readBytes(r);
            bytesA = DataReader.readBytes(r);
            dataChunks = DataReader.readByteArrays(r);
            break;
        }
        case 745: {
            chunksC = DataReader.readByteArrays(r);
            break;
        }
        case 1114: {
            chunksD = DataReader.readByteArrays(r);
            break;
        }
        case 472: {
            intMatrix = DataReader.readIntArrays(r);
            bytesJ = DataReader.readBytes(r);
            break;
        }
        case 1088: {
            shortsB = DataReader.readShorts(r);
            intMatrixB = DataReader.readIntArrays(r);
            intsG = DataReader.readInts(r);
            intsE = DataReader.readInts(r);
            intsC = DataReader.readInts(r);
            shortMatrixC = DataReader.readShortArrays(r);
            shortMatrixB = DataReader.readShortArrays(r);
            shortMatrixD = DataReader.readShortArrays(r);
            chunksG = DataReader.readByteArrays(r);
            shortMatrix = DataReader.readShortArrays(r);
            lookupA = DataReader.readInts(r);
            chunksE = DataReader.readByteArrays(r);
            intsF = DataReader.readInts(r);
            intsD = DataReader.readInts(r);
            // The result is discarded, but the read still advances the stream past that array so
            // that bytesB lines up.
            DataReader.readInts(r);
            bytesB = DataReader.readBytes(r);
            intsH = DataReader.readInts(r);
            chunksF = DataReader.readByteArrays(r);
            bytesC = DataReader.readBytes(r);
            bytesK = DataReader.readBytes(r);
            // This read is skipped in the same way so that dataChunksB is read from the right
            // position.
            DataReader.readBytes(r);
            dataChunksB = DataReader.readByteArrays(r);
            break;
        }
        // An unknown id still opens the stream, skips one byte and closes it, leaving every field
        // as it was.
        default:
            break;
        }
        Resources.closeStream(r);
    }

    /**
     * Clears exactly the fields loadTable fills for the same id, including all twenty for 1088; an
     * unknown id changes nothing.
     */
    public static void unloadTable(int tableId) {
        switch (tableId) {
        case 651: {
            shortsA = null;
            offsetsB = null;
            bytesG = null;
            bytesH = null;
            bytesF = null;
            bytesD = null;
            bytesE = null;
            bytesI = null;
            bytesA = null;
            dataChunks = null;
            break;
        }
        case 745: {
            chunksC = null;
            break;
        }
        case 1114: {
            chunksD = null;
            break;
        }
        case 472: {
            intMatrix = null;
            bytesJ = null;
            break;
        }
        case 1088: {
            shortsB = null; intMatrixB = null; intsG = null; intsE = null; intsC = null;
            shortMatrixC = null; shortMatrixB = null; shortMatrixD = null; chunksG = null;
            shortMatrix = null; lookupA = null; chunksE = null; intsF = null; intsD = null;
            bytesB = null; intsH = null; chunksF = null; bytesC = null; bytesK = null; dataChunksB = null;
            break;
        }
        default:
            break;
        }
    }
}
