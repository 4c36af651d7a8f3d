/*
 * Counts down on an SMSLoginActivity screen, writing the remaining time as mm:ss into timerText
 * and swapping timerLayout for resendLayout when time runs out. CountDownTimer calls back on the
 * looper of the thread that created it, and these callbacks touch views, so the timer must be
 * built on the UI thread.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.tt.ohm.login.SMSLoginActivity;

import java.util.concurrent.TimeUnit;

public class SmsCountDownTimer extends CountDownTimer {

	final SMSLoginActivity activity;
	public SmsCountDownTimer(SMSLoginActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.resendLayout.setVisibility(View.VISIBLE);
		activity.timerLayout.setVisibility(View.GONE);
	}
	@Override
	public void onTick(long millisUntilFinished) {
		long millis = millisUntilFinished;
	    long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
	    activity.timerText.setText(""+millisUntilFinished/1000);
	    // 125000 ms left gives 125 seconds, shown as "02:05"; more than 99 minutes would print
	    // with more than two minute digits.
	    activity.timerText.setText(String.format("%02d", seconds / 60) + ":"
	            + String.format("%02d", seconds % 60));
	}

}
