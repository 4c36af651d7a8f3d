package unnamed;

/**
 * How notifications are built on one platform level; ImplFactory picks one when it loads.
 */
interface CompatStrategy {
}
