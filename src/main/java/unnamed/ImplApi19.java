package unnamed;

/**
 * Notification strategy for API 19 (KitKat); it adds nothing to the level below it.
 */
class ImplApi19 extends ImplApi16 {
}
