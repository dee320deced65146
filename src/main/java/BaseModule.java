/**
 * An interface that declares no methods, constants or nested types.
 */
public interface BaseModule {
}
