/*
 * Base for the fragments under this package, with no-op header and screen-info setup and a shared
 * helper that writes a date as day-month-year in blue.
 */
package com.tt.ohm.ith;

import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseIthFragment extends BaseFragment {

    @Override
    public void setupHeader() {
    }

    @Override
    public void setupScreenInfo() {

    }

    public void showDate(Date date, TextView textView) {
        // Null date or view leaves the text unchanged.
        if (date == null || textView == null) {
            return;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = dateFormat.format(date);
        textView.setText(formattedDate);
        textView.setTextColor(getResources().getColor(R.color.new_blue));
    }
}
