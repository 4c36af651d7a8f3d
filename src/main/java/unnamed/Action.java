package unnamed;

/**
 * An expanded notification style: its title and its summary line, if one was set.
 */
abstract class Action {
    CharSequence contentTitle;
    CharSequence summaryText;
    boolean summaryTextSet = false;
}
