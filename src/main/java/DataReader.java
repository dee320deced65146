/*
 * Decodes big-endian arrays of bytes, shorts and ints from a stream; each nested reader calls its
 * flat reader once per row, so rows may differ in length.
 */
import java.io.DataInputStream;
import java.io.IOException;

// every array in the data files is its length (an unsigned short) followed by its elements
public final class DataReader {

    public static byte[] readBytes(DataInputStream in) throws IOException {
        // A length runs from 0 to 65535; readFully throws EOFException when the stream ends before
        // the array is full, rather than returning a partly filled one.
        byte[] a = new byte[in.readUnsignedShort()];
        in.readFully(a);
        return a;
    }

    public static short[] readShorts(DataInputStream in) throws IOException {
        short[] a = new short[in.readUnsignedShort()];
        for (int i = 0; i < a.length; i++)
            a[i] = in.readShort();
        return a;
    }

    public static int[] readInts(DataInputStream in) throws IOException {
        int[] a = new int[in.readUnsignedShort()];
        for (int i = 0; i < a.length; i++)
            a[i] = in.readInt();
        return a;
    }

    public static byte[][] readByteArrays(DataInputStream in) throws IOException {
        // Example: bytes 00 02, 00 01, 07, 00 00 give two rows, {7} and an empty one.
        byte[][] a = new byte[in.readUnsignedShort()][];
        for (int i = 0; i < a.length; i++)
            a[i] = readBytes(in);
        return a;
    }

    public static short[][] readShortArrays(DataInputStream in) throws IOException {
        short[][] a = new short[in.readUnsignedShort()][];
        for (int i = 0; i < a.length; i++)
            a[i] = readShorts(in);
        return a;
    }

    public static int[][] readIntArrays(DataInputStream in) throws IOException {
        int[][] a = new int[in.readUnsignedShort()][];
        for (int i = 0; i < a.length; i++)
            a[i] = readInts(in);
        return a;
    }
}
