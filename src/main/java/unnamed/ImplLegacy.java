package unnamed;

/**
 * Notification strategy for below API 9; it adds nothing to the level below it.
 */
class ImplLegacy implements CompatStrategy {
}
