/*
 * Counts down until an SMS may be resent. Each tick writes the remaining time as mm:ss into the
 * fragment's time text; on finish the resend layout is shown and the time layout hidden. All views
 * are reached through the fragment's static accessors.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.RelativeLayout;

import com.tt.ohm.guvenlik.GsmNoSmsFragment;

public class SmsCountdownTimer extends CountDownTimer {

    final GsmNoSmsFragment fragment;

    public SmsCountdownTimer(GsmNoSmsFragment gsmNoSmsFragment,
                             long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = gsmNoSmsFragment;
    }

    public void onFinish() {
        GsmNoSmsFragment.getResendLayout(fragment).setVisibility(
                RelativeLayout.VISIBLE);
        GsmNoSmsFragment.getTimeLayout(fragment).setVisibility(
                RelativeLayout.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds left, e.g. 125400 ms gives 125 s, shown as "02:05".
        long millis = millisUntilFinished / 1000;

        GsmNoSmsFragment.getTimeText(fragment).setText(
                millisUntilFinished / 1000 + "");
        GsmNoSmsFragment.getTimeText(fragment).setText(
                String.format("%02d", millis / 60) + ":"
                        + String.format("%02d", millis % 60));
    }
}
