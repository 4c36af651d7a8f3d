package unnamed;

/**
 * Notification strategy for API 14 (Ice Cream Sandwich); it adds nothing to the level below it.
 */
class ImplApi14 extends ImplApi11 {
}
