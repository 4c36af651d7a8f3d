package unnamed;

/**
 * Notification strategy for API 9 (Gingerbread); it adds nothing to the level below it.
 */
class ImplApi9 extends ImplLegacy {
}
