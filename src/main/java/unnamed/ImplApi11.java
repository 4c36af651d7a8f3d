package unnamed;

/**
 * Notification strategy for API 11 (Honeycomb); it adds nothing to the level below it.
 */
class ImplApi11 extends ImplApi9 {
}
