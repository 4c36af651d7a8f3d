package unnamed;

/**
 * Told when DeviceLogDetailTask has finished sending or storing a log.
 */
public interface DeviceLogListener {
    void onFinished();
}
