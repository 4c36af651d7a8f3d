/*
 * Lets a user with several subscriptions pick one. The spinner lists each service number from the
 * application's product list, in the same order, plus a trailing prompt entry. Picking a real
 * entry stores that product as the selected one and enables the action image, which opens the menu
 * and closes this screen.
 */
package com.tt.ohm.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.util.ArrayList;

import unnamed.CustomerProfile;
import unnamed.SelectNumberAdapter;

public class SelectNumberPageActivity extends MainActivityUserLogin {
    ProgressBar progressBar;
    public ArrayList<String> numbers = new ArrayList<String>();
    Spinner numberSpinner;
    SelectNumberAdapter numberAdapter;
    public Activity activity2 = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.select_number_page);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The action image stays disabled until a real number is chosen, so the menu cannot be
        // opened without a selection.
        actionImage.setEnabled(false);
        actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectNumberPageActivity.this,
                        MenuPageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
                activity2.finish();
            }
        });

        numberSpinner = (Spinner) findViewById(R.id.numara_sec_spinner);

        // The list is rebuilt on every onStart, so positions always match the indices of
        // getProductList().
        numbers.clear();
        for (CustomerProfile bean : MobileOhmApplication.getProductList()) {
            numbers.add(bean.getHizmetNo());
        }

        // The prompt is appended last, so it is always at index numbers.size() - 1.
        numbers.add(getResources().getString(R.string.kullanici_tel_no));
        numberAdapter = new SelectNumberAdapter(this);
        numberSpinner.setAdapter(numberAdapter);
        numberSpinner.setSelection(numberAdapter.getCount());
        numberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The prompt position is ignored. Any other position indexes the product list
                // directly, which relies on the ordering built above.
                if (position != numbers.size() - 1) {
                    MobileOhmApplication.setSelectedProduct(MobileOhmApplication.getProductList()[position]);
                    enableNextButton();
                }
            }

            private void enableNextButton() {
                actionImage.setEnabled(true);
                setBackground(actionImage,
                        getResources().getDrawable(R.drawable.onay_btn_light_blue));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @Override
    public void prepareScreen() {
        setupActionBar();
        headerText.setText(getResources().getString(R.string.abonelik_secimi));
        setBackground(actionImage, getResources().getDrawable(R.drawable.onay_btn));
    }
}
