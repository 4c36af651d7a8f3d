package unnamed;

/**
 * Expanded style showing a text; ImplFactory applies it as it applies BigTextStyle.
 */
class SlideAction extends Action {
    CharSequence content;
}
