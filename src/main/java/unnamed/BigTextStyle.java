package unnamed;

/**
 * Expanded style showing a long text.
 */
class BigTextStyle extends Action {
    CharSequence content;
}
