package unnamed;

/**
 * Takes the buttons of a notification one by one.
 */
interface EventListener {
    void onEvent(Event event);
}
