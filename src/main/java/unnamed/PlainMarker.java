package unnamed;

/**
 * Declares nothing beyond BaseMarker; implementing it only tags a type.
 */
public interface PlainMarker extends BaseMarker {
  
} // end PlainMarker
