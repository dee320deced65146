public final class Audio {
    public static boolean enabled;

    // the game ships no sounds yet, so nothing is ever playing
    public static void stopAll() {
    }
}
