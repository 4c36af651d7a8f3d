/*
 * Shows the info page layout and sets both of its text views to FontCache typeface 0. It reuses
 * the login activity as its base but leaves that activity's prepareScreen step empty.
 */
package com.tt.ohm.splash;

import android.os.Bundle;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.login.MainActivityUserLogin;

import unnamed.FontCache;

public class InfoViewActivity extends MainActivityUserLogin {

    TextView txtview;
    TextView txtviewHakkinda;

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		// The base login activity's onCreate runs before this layout replaces the content view.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info_page_act);

        txtview = (TextView) findViewById(R.id.txtview);
        txtviewHakkinda = (TextView) findViewById(R.id.txtviewHakkinda);

        txtview.setTypeface (FontCache.getTypeface(0));
        txtviewHakkinda.setTypeface (FontCache.getTypeface(0));


    }


    /**
     * The empty override means this screen does nothing in the parent login activity's
     * prepareScreen step.
     */
    @Override
    public void prepareScreen() {

    }

}
