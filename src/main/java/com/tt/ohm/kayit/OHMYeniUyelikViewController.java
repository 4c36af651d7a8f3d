package com.tt.ohm.kayit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.login.MainActivityUserLogin;
import com.tt.ohm.login.OHMHomeViewControllerNew;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

/**
 * New membership. The subscriber gives the ID number, the service number, a mobile number, an
 * e-mail address and answers two identity questions picked at random: father's or mother's name,
 * and birth place or birth date. The agreement (SozlesmeWebViewActivity) must be accepted. The form
 * goes to RequestParams.membershipV6Url; on success the login home opens.
 * Extras: "input_type" "tc" or "tel" tells which field "value" fills.
 */
public class OHMYeniUyelikViewController extends MainActivityUserLogin {

	/**
	 * Set by SozlesmeWebViewActivity when the agreement is accepted; onResume copies it into the
	 * agreement box.
	 */
	public static boolean n = false;

	EditTextWithDeleteButton tcknField;
	EditTextWithDeleteButton hizmetNoField;
	EditTextWithDeleteButton gsmField;
	EditTextWithDeleteButton emailField;
	EditTextWithDeleteButton firstAnswerField;
	EditTextWithDeleteButton secondAnswerField;
	CheckBox contractCheckBox;
	CheckBox emailCheckBox;
	CheckBox gsmCheckBox;
	/** "1": father's name is asked, "0": mother's name. */
	String randomField1;
	/** "2": birth place is asked, "3": birth date. */
	String randomField2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OHMYeniUyelikViewController.n = false;
		setContentView(R.layout.yeni_uyelik_page);

		tcknField = (EditTextWithDeleteButton) findViewById(R.id.uyelik_tckn);
		hizmetNoField = (EditTextWithDeleteButton) findViewById(R.id.uyelik_hizmet_no);
		gsmField = (EditTextWithDeleteButton) findViewById(R.id.uyelik_gsm);
		emailField = (EditTextWithDeleteButton) findViewById(R.id.uyelik_eposta);
		firstAnswerField = (EditTextWithDeleteButton) findViewById(R.id.uyelik_soru1);
		secondAnswerField = (EditTextWithDeleteButton) findViewById(R.id.uyelik_soru2);
		contractCheckBox = (CheckBox) findViewById(R.id.uyelik_sozlesme_checkbox);
		emailCheckBox = (CheckBox) findViewById(R.id.uyelik_eposta_checkbox);
		gsmCheckBox = (CheckBox) findViewById(R.id.uyelik_gsm_checkbox);
		TextView firstLabel = (TextView) findViewById(R.id.uyelik_soru1_label);
		TextView secondLabel = (TextView) findViewById(R.id.uyelik_soru2_label);
		firstLabel.setTypeface(FontCache.getTypeface(0));
		secondLabel.setTypeface(FontCache.getTypeface(0));

		SecureRandom random = new SecureRandom();
		randomField1 = random.nextBoolean() ? "1" : "0";
		randomField2 = random.nextBoolean() ? "2" : "3";
		firstLabel.setText(randomField1.equals("1") ? R.string.login_uyelik_baba_adi : R.string.login_uyelik_anne_adi);
		secondLabel.setText(randomField2.equals("2") ? R.string.login_uyelik_dogum_yeri : R.string.login_uyelik_dogum_tarihi);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("value") != null) {
			if ("tc".equals(extras.getString("input_type")))
				tcknField.setText(extras.getString("value"));
			else if ("tel".equals(extras.getString("input_type")))
				hizmetNoField.setText(extras.getString("value"));
		}

		// The box is ticked only by accepting the agreement page.
		contractCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OHMYeniUyelikViewController.n = false;
				startActivity(new Intent(OHMYeniUyelikViewController.this, SozlesmeWebViewActivity.class));
				overridePendingTransition(0, 0);
			}
		});
		findViewById(R.id.uyelik_kurumsal_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OHMYeniUyelikViewController.this, KurumsalWebViewActivity.class));
				overridePendingTransition(0, 0);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		contractCheckBox.setChecked(OHMYeniUyelikViewController.n);
	}

	@Override
	public void prepareScreen() {
		setupActionBar();
		headerText.setText(getString(R.string.login_uyelik_title));
		setBackground(actionImage, getResources().getDrawable(R.drawable.onay_btn));
		actionImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!contractCheckBox.isChecked())
					AlertDialogHelper.show(getString(R.string.login_uyelik_sozlesme_onaylayiniz), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				else if (isFormValid())
					submit();
				else
					AlertDialogHelper.show(getString(R.string.eksik_veya_hatali), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
			}
		});
	}

	/**
	 * A valid ID number, a 10-digit service number, a 10-digit mobile number starting with 5, a
	 * valid e-mail address, a name as the first answer, and a place name or a dd.MM.yyyy date as the
	 * second.
	 */
	boolean isFormValid() {
		boolean secondValid = randomField2.equals("2")
				? InputValidator.validatePersonName(secondAnswerField.getEditText(), true)
				: InputValidator.validateRegex(secondAnswerField.getEditText(), "^[0-9]{2}\\.[0-9]{2}\\.[0-9]{4}$", true);
		return InputValidator.validateTcNo(tcknField.getEditText(), true)
				&& InputValidator.validatePhone10(hizmetNoField.getEditText(), true)
				&& InputValidator.validateMobileNumber(gsmField.getEditText(), true)
				&& gsmField.getText().trim().startsWith("5")
				&& InputValidator.validateEmail(emailField.getEditText(), true, false)
				&& InputValidator.validatePersonName(firstAnswerField.getEditText(), true)
				&& secondValid;
	}

	void submit() {
		String firstAnswer = firstAnswerField.getText().trim();
		String secondAnswer = secondAnswerField.getText().trim();
		String hizmetNo = hizmetNoField.getText().trim();
		ArrayList<NameValuePair> params = RequestParams.buildIdentityVerificationParams(
				tcknField.getText().trim(),
				randomField1.equals("1") ? firstAnswer : "",
				randomField1.equals("0") ? firstAnswer : "",
				randomField1, randomField2, hizmetNo, gsmField.getText().trim(),
				emailField.getText().trim(), "" + contractCheckBox.isChecked(),
				"" + emailCheckBox.isChecked(), "" + gsmCheckBox.isChecked(), hizmetNo,
				randomField2.equals("3") ? secondAnswer : "",
				randomField2.equals("2") ? secondAnswer : "");
		WebRequestTask task = new WebRequestTask(activity, membershipCallback);
		task.setParams(params);
		task.setPath(RequestParams.membershipV6Url);
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}

	/**
	 * {"success":bool,"description":"..."}: success shows the description (or the default text)
	 * and then the login home; a failure shows the description and stays.
	 */
	ResponseListener membershipCallback = new ResponseListener() {
		@Override
		public void onResponse(String response) {
			if (TextUtils.isEmpty(response)) {
				AlertDialogHelper.show(getString(R.string.teknik_ariza), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				return;
			}
			try {
				JSONObject json = new JSONObject(response);
				String description = json.optString("description", "");
				if (json.getBoolean("success")) {
					AlertDialogHelper.show(TextUtils.isEmpty(description) ? getString(R.string.login_uyelik_basarili) : description,
							activity, AlertDialogHelper.CODE_VALUE_0, homeHandler);
				} else {
					AlertDialogHelper.show(description, activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				}
			} catch (Exception e) {
				AlertDialogHelper.show(getString(R.string.teknik_ariza), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
			}
		}
	};

	Handler homeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(OHMYeniUyelikViewController.this, OHMHomeViewControllerNew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			overridePendingTransition(0, 0);
			activity.finish();
		}
	};
}
