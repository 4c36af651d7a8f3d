/*
 * Shows one message in a title-less screen and closes when its confirm area is tapped. On first
 * creation the message comes from the launching intent's "notifacationMessage" extra. After
 * recreation it comes from saved state, where onSaveInstanceState stores the displayed text under
 * the same key.
 */
package com.tt.ohm;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NotifacationView extends Activity {

	Activity activity = this;
	TextView notificationText;
	RelativeLayout notificationButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifacation);

		bindViews();

		String notificationMessage = null;

		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			notificationMessage = extras == null ? null : extras.getString("notifacationMessage");
		} else {
			// The value was written with putString in onSaveInstanceState. A String is
			// Serializable, so this read and cast return it.
			notificationMessage = (String) savedInstanceState.getSerializable("notifacationMessage");
		}

		notificationText.setText(notificationMessage);
		notificationButton.setOnClickListener(createClickListener());
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		};
	}

	private void bindViews() {
		notificationText = (TextView) findViewById(R.id.notifacation_text);
		notificationButton = (RelativeLayout) findViewById(R.id.notifacation_onay);

		// The font is loaded from assets each time the screen is created.
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/CentraleSansMedium.ttf");
		notificationText.setTypeface(typeFace);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (notificationText != null) {
			outState.putString("notifacationMessage", notificationText.getText().toString());
		}
	}
}
