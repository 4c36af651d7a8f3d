package unnamed;

import android.os.CountDownTimer;

/**
 * Countdown that closes its popup through the exit animation when it finishes. Ticks do nothing.
 */
public class AutoCloseTimer extends CountDownTimer {
    final WebPopupState dialog;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public AutoCloseTimer( WebPopupState dialog,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Runs the exit animation, which dismisses the dialog and notifies listeners when it ends.
        dialog.startExitAnimation();
    }
}
