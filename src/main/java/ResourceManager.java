import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

// the animation sets that Sprite draws, and their images
public final class ResourceManager {
    // the sets the game ships: 0 is the loading overlay
    private static final int SETS = 1;

    // per set: each animation's keyframe durations and frame ids
    public static int[][][] frameDurations = new int[SETS][][];
    public static short[][][] frameIndices = new short[SETS][][];
    // per set and frame: the number of parts, each part's image and its offset (x << 16 | y)
    public static byte[][] framePartCounts = new byte[SETS][];
    public static short[][][] framePartImages = new short[SETS][][];
    public static int[][][] framePartOffsets = new int[SETS][][];
    private static GameImage[] images = new GameImage[0];
    private static byte[] imageTransforms = new byte[0];
    private static boolean loading;

    public static boolean allLoaded() {
        return !loading;
    }

    // part 0 is the set's animation data, which is loaded together with its images
    public static boolean isLoaded(int type, int part) {
        return frameDurations[type] != null;
    }

    // reads set `type` from its data file (version byte, the five tables above, then the ids of its
    // images and their transforms); image id n is the resource /n.png
    public static void load(int type) throws IOException {
        loading = true;
        DataInputStream r = Resources.openStream(type);
        r.readByte();
        frameDurations[type] = DataReader.readIntArrays(r);
        frameIndices[type] = DataReader.readShortArrays(r);
        framePartCounts[type] = DataReader.readBytes(r);
        framePartImages[type] = DataReader.readShortArrays(r);
        framePartOffsets[type] = DataReader.readIntArrays(r);
        short[] ids = DataReader.readShorts(r);
        byte[] transforms = DataReader.readBytes(r);
        Resources.closeStream(r);
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            if (id >= images.length) {
                GameImage[] grown = new GameImage[id + 1];
                System.arraycopy(images, 0, grown, 0, images.length);
                images = grown;
                byte[] grownTransforms = new byte[id + 1];
                System.arraycopy(imageTransforms, 0, grownTransforms, 0, imageTransforms.length);
                imageTransforms = grownTransforms;
            }
            images[id] = new GameImage(Image.createImage("/" + id + ".png"));
            imageTransforms[id] = transforms[i];
        }
        loading = false;
    }

    // images are loaded with their set, so there is nothing to load here
    public static GameImage getImage(int id, boolean load) {
        return images[id];
    }

    public static int getImageSize(int id) {
        Image image = images[id].image;
        return image.getWidth() << 16 | image.getHeight();
    }

    public static byte getImageTransform(int id) {
        return imageTransforms[id];
    }
}
