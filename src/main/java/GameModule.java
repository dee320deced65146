/**
 * Marker interface adding no members to BaseModule; GameData implements it.
 */
public interface GameModule extends BaseModule {
}
