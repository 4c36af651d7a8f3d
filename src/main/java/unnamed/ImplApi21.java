package unnamed;

/**
 * Notification strategy for API 21 (Lollipop) and up; it adds nothing to the level below it.
 */
class ImplApi21 extends ImplApi20 {
}
