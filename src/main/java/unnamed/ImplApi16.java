package unnamed;

/**
 * Notification strategy for API 16 (Jelly Bean); it adds nothing to the level below it.
 */
class ImplApi16 extends ImplApi14 {
}
