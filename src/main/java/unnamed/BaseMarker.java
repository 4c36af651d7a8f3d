package unnamed;

/**
 * Root of the tag interfaces; declares nothing.
 */
public interface BaseMarker {
}
