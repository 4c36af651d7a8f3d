package unnamed;

/**
 * Notification strategy for API 20 (KitKat watch); it adds nothing to the level below it.
 */
class ImplApi20 extends ImplApi19 {
}
