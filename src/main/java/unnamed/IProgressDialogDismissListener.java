package unnamed;

/**
 * Told when a progress dialog goes away, whether the user cancelled it or code dismissed it.
 */
public interface IProgressDialogDismissListener {
    void onDialogDismissed();
}
