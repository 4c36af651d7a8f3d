/*
 * Takes card number, CVC and expiry and pays the total of the items in the arguments through a
 * payment page shown in a WebView. onCreate asks the server for installment settings; if the total
 * reaches the returned threshold, taksitWarningShown makes submit first call vadeFarkiSorgula,
 * which may open the installment list instead of paying. submitPayment posts a form-encoded query
 * to a JSP page, and paymentWebViewClient watches for result page names, then checkOdemeStatus
 * asks the server for the outcome and opens the receipt on success. hukukaIntikal, read from the
 * "HUKUKAODEMEINTIKAL" argument, picks the item list, parameter builder and page URL throughout.
 * Card fields can also be filled from a scan or card-reader result.
 */
package com.tt.ohm.faturalar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.models.FaturaSorgu;
import com.tt.ohm.models.HukukaIntikalOdeme;
import com.tt.ohm.models.VadeFarkiSorgula;

import io.card.payment.CreditCard;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.FormatUtils;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class KartBilgileriFragment extends BaseFragment
{
	
	Spinner monthSpinner;
	Spinner yearSpinner;
	
	WebView paymentWebView;
	ProgressBar progressBar;
	
	EditText cardNumberField;
	EditText cvcField;
	TextView amountText;
	
	/**
	 * Picks the argument list ("HUKUKAODEMEINTIKALLIST" or "faturasorgudatalist"), the parameter
	 * builder and the page URL used by calculateTotal, getOdemeDataJson and submitPayment.
	 */
	boolean hukukaIntikal;
	
	/**
	 * Set only in taksitSettingsCallback; while false, submit pays directly without querying
	 * installments.
	 */
	boolean taksitWarningShown;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The request starts before onCreateView reads hukukaIntikal, and calculateTotal in its
		// callback uses the flag as it stands when the response is handled.
		loadTaksitSettings();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View returnLayout = inflater.inflate(R.layout.fatura_kartbilgileri, container, false);
		try
		{
			monthSpinner = (Spinner)returnLayout.findViewById(R.id.spinner_months);
			yearSpinner = (Spinner)returnLayout.findViewById(R.id.spinner_years);
			
			cardNumberField = (EditText)returnLayout.findViewById(R.id.kartno);
			cvcField = (EditText)returnLayout.findViewById(R.id.cvc2);
			
			amountText = (TextView)returnLayout.findViewById(R.id.tutartxt);
			
			cardNumberField.setTypeface(FontCache.getTypeface(0));
			cvcField.setTypeface(FontCache.getTypeface(0));
			amountText.setTypeface(FontCache.getTypeface(0));
			
			paymentWebView = (WebView)returnLayout.findViewById(R.id.odemewebview);
			progressBar = (ProgressBar)returnLayout.findViewById(R.id.loadingprogress);
			
			paymentWebView.getSettings().setBuiltInZoomControls(true);
			paymentWebView.getSettings().setSupportZoom(true);
			paymentWebView.getSettings().setJavaScriptEnabled(true);
			// The client shows progress while pages load and starts checkOdemeStatus when a result
			// page is reached, which is how the payment flow continues after posting.
			paymentWebView.setWebViewClient(paymentWebViewClient);
			
			cardNumberField.addTextChangedListener(cardNumberWatcher);
			
			// The card number field uses cardNumberWatcher instead, which also formats spaces; the
			// CVC field only needs the button recolored.
			watchFieldValidity(cvcField);
			
			Bundle extras = getArguments();
			hukukaIntikal = extras.getBoolean("HUKUKAODEMEINTIKAL");
			
			ImageView cardReaderView = (ImageView)returnLayout.findViewById(R.id.iv_cardReader);
			cardReaderView.setOnClickListener(cardReaderClickListener);
			
			setupMonthSpinner(monthSpinner);
			setupYearSpinner(yearSpinner, monthSpinner);
			
			// Must come after hukukaIntikal is read, since the total depends on which argument
			// list is summed.
			updateAmountText();
		}
		catch(Exception ex)
		{
			showLoadError();
		}
		return returnLayout;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Both fields are cleared on every result before any scanned or read data is applied, so a
		// cancelled scan leaves them empty.
		cvcField.getText().clear();
		cardNumberField.getText().clear();
		
		// Builds the analytics label for trackEvent, e.g. base "X" and header "Y" give
		// "X,Y,faturaOdeme" or "X,Y,hukukaIntikalFaturaOdeme".
		String screenName = this.screenName;
		String pageFlow = headerName;
		if(hukukaIntikal)
		{
			screenName += "," + pageFlow + ",hukukaIntikalFaturaOdeme";
		}
		else
		{
			screenName += "," + pageFlow + ",faturaOdeme";
		}
		if(requestCode == AppConstants.REQUEST_CARD_SCAN)
		{ // CreditCard.io ile taranılmış
			if(data != null && data.hasExtra("io.card.payment.scanResult"))
			{
				CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
				String formattedNumber = scanResult.getFormattedCardNumber();
				
				cardNumberField.setText(formattedNumber);
				if(scanResult.isExpiryValid())
				{
					// The year is matched as a string against yearList; if it is not listed, the
					// spinners and expiryYear stay unchanged. Month 3 selects position 2.
					for(int i = 0; i < yearList.size(); i++)
					{
						if(String.valueOf(scanResult.expiryYear).equals(yearList.get(i)))
						{
							yearSpinner.setSelection(i);
							expiryYear = String.valueOf(scanResult.expiryYear);
							monthSpinner.setSelection(scanResult.expiryMonth - 1);
						}
					}
				}
				trackEvent("366", screenName);
			}
			// No data with this exact result code resets both spinners to position 0 and empties
			// the card number.
			if(data == null && resultCode == 13274385)
			{
				yearSpinner.setSelection(0);
				monthSpinner.setSelection(0);
				cardNumberField.setText("");
			}
		}
		else if(requestCode == AppConstants.REQUEST_CARD_READER)
		{
			if(resultCode == MenuPageActivity.RESULT_OK)
			{
				HashMap map = (HashMap)data.getSerializableExtra("map");
				String cardNumber = (String)map.get("cardNumber");
				if(cardNumber != null)
				{
					cardNumberField.setText(FormatUtils.formatCardNumber(cardNumber));
				}
				
				String expireDate = (String)map.get("expireDate");
				if(expireDate != null)
				{
					// expireDate is split on a dot, e.g. "04.2027" gives month "04" (position 3)
					// and year "2027"; a value without a dot makes spExpiredDate[1] throw.
					String[] spExpiredDate = expireDate.split("\\.");
					String month = spExpiredDate[0];
					String year = spExpiredDate[1];
					
					for(int i = 0; i < yearList.size(); i++)
					{
						if(year.equals(yearList.get(i)))
						{
							yearSpinner.setSelection(i);
							expiryYear = year;
							monthSpinner.setSelection(Integer.parseInt(month) - 1);
						}
					}
				}
				
				trackEvent("373", screenName);
				
				for(Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>)map.entrySet()))
				{
					System.out.println(entry.getKey());
				}
			}
		}
	}
	
	@Override
	public void setupHeader()
	{
		headerTitle.setText(activity.getString(R.string.kartbilgileri));
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.onay_btn);
		// The action button is the submit button; updateSubmitButtonColor later swaps its
		// background as the fields change.
		actionButton.setOnClickListener(submitClickListener);
		
	}
	
	View.OnClickListener submitClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.iv_action:
					// Validity is checked again here, because the button stays clickable whatever
					// its color. If the form is invalid, only the first failing check is reported,
					// card number before CVC.
					if(isCardFormValid())
					{
						if(taksitWarningShown)
						{
							queryVadeFarki();
						}
						else
						{
							submitPayment();
						}
					}
					else
					{
						if(!InputValidator.validateCardNumber(cardNumberField, true))
						{
							showMessage(activity.getString(R.string.ERRMSG_KARTNO));
							break;
						}
						if(!InputValidator.validate3Digits(cvcField, true))
						{
							showMessage(activity.getString(R.string.ERRMSG_CVC));
							break;
						}
					}
					break;
			}
		}
	};
	
	@Override
	public void setupScreenInfo()
	{
	}
	
	/**
	 * Shows the total, which is in hundredths, e.g. 123456 as "1.234,56".
	 */
	public void updateAmountText()
	{
		amountText.setText(FormatUtils.formatAmount(calculateTotal()));
	}
	
	/**
	 * Sums each item's amount, in hundredths, from the list hukukaIntikal picks; e.g. 1050 and
	 * 2000 give 3050. Recomputed from the arguments on each call, so a missing list throws here.
	 */
	public int calculateTotal()
	{
		int total = 0;
		if(hukukaIntikal)
		{
			total = 0;
			for(HukukaIntikalOdeme.HukukaIntikalOdemeData data : getArguments().<HukukaIntikalOdeme.HukukaIntikalOdemeData>getParcelableArrayList("HUKUKAODEMEINTIKALLIST"))
			{
				total += data.amount;
			}
		}
		else
		{
			total = 0;
			for(FaturaSorgu.FaturaSorguData data : getArguments().<FaturaSorgu.FaturaSorguData>getParcelableArrayList("faturasorgudatalist"))
			{
				total += data.amount;
			}
		}
		return total;
	}
	
	public void watchFieldValidity(EditText view)
	{
		view.addTextChangedListener(new TextChangeWatcher(view)
		{
			@Override
			public void onTextUpdated(EditText view, String text)
			{
				updateSubmitButtonColor();
			}
		});
	}
	
	/**
	 * Only a visual cue: light blue when both fields pass, the default image otherwise.
	 */
	public void updateSubmitButtonColor()
	{
		if(isCardFormValid())
		{
			actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
		}
		else
		{
			actionButton.setBackgroundResource(R.drawable.onay_btn);
		}
	}
	
	final boolean isCardFormValid()
	{
		// Both validators always run, since &= does not short-circuit; the result is true only
		// when both pass.
		boolean isValid = false;
		
		// card number
		isValid = InputValidator.validateCardNumber(cardNumberField, true);
		
		// cvc
		isValid &= InputValidator.validate3Digits(cvcField, true);
		
		return isValid;
	}
	
	public void loadTaksitSettings()
	{
		WebRequestTask task = new WebRequestTask(activity, taksitSettingsCallback);
		task.setParams(RequestParams.buildDeviceInfoNParams());
		task.setPath("/rest/getTaksitliOdemeSettings");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}
	
	ResponseListener taksitSettingsCallback = new ResponseListener()
	{
		@Override
		public void onResponse(String response)
		{
			// A null response is ignored, so the flag stays false and submit pays directly;
			// unparsable JSON or a missing key shows an alert with an empty message.
			if(response != null)
			{
				try
				{
					JSONObject resultObject = new JSONObject(response);
					
					if(resultObject.getBoolean("success"))
					{
						int taksitValue = resultObject.getInt("taksitValue");
						
						// The server value is compared directly with the total in hundredths, e.g.
						// total 150000 with taksitValue 100000 shows the message and sets the
						// flag.
						if(calculateTotal() >= taksitValue)
						{
							String msg = resultObject.getString("taksitMessage");
							showMessage(msg);
							taksitWarningShown = true;
						}
					}
				}
				catch(Exception ex)
				{
					AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
				}
			}
		}
	};
	
	public void queryVadeFarki()
	{
		// Sent in whole currency units as a double string: 12345 becomes "123.45" and 100 becomes
		// "1.0".
		String sTotal = "" + (calculateTotal() / 100.0);
		// The formatting spaces are removed, e.g. "1234 5678" becomes "12345678".
		String cardNumber = cardNumberField.getText().toString().trim().replace(" ", "");
		
		WebRequestTask task = new WebRequestTask(activity, vadeFarkiCallback);
		task.setParams(RequestParams.buildCreditCardPaymentParams(cardNumber, sTotal));
		task.setPath("/rest/vadeFarkiSorgula");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}
	
	ResponseListener vadeFarkiCallback = new ResponseListener()
	{
		@Override
		public void onResponse(String response)
		{
			// Every other path (null response, success false, no installment rows or a parse
			// exception) ends in submitPayment, so this query can only change the route, not stop
			// the payment.
			try
			{
				if(response != null)
				{
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.getBoolean("success"))
					{
						VadeFarkiSorgula vadefarki = jsonParser.fromJson(response, VadeFarkiSorgula.class);
						// Requires a first entry with at least one installment row, which
						// buildInstallmentList relies on.
						if(vadefarki != null && vadefarki.entries != null && vadefarki.entries.size() > 0 && vadefarki.entries.get(0).vadeFarkiTutarlari != null && vadefarki.entries.get(0).vadeFarkiTutarlari.size() > 0)
						{
							Fragment fragment = new FaturaOdemeTaksitListesiFragment();
							// A copy of this fragment's arguments, so the card details added below
							// stay out of its own.
							Bundle arguments = new Bundle(KartBilgileriFragment.this.getArguments());
							arguments.putString("MenuHeaderName", getString(R.string.taksitlistesi));
							arguments.putParcelableArrayList("vadekartlist", buildInstallmentList(vadefarki));
							arguments.putString("kartno", cardNumberField.getText().toString().trim().replace(" ", ""));
							// Expiry goes as expiryMonth and expiryYear joined with a slash, the
							// same form submitPayment sends.
							arguments.putString("gectarihi", expiryMonth + "/" + expiryYear);
							arguments.putString("ccv2", cvcField.getText().toString().trim());
							// Stored in hundredths as a widened int, not divided by 100 as in
							// queryVadeFarki.
							arguments.putDouble("toplamtutar", calculateTotal());
							fragment.setArguments(arguments);
							activity.replaceContent(R.id.contentlayout, fragment, true);
						}
						else
						{
							submitPayment();
						}
					}
					else
					{
						submitPayment();
					}
				}
				else
				{
					submitPayment();
				}
			}
			catch(Exception ex)
			{
				submitPayment();
			}
		}
	};
	
	/**
	 * Row 0 is a single installment built locally; the server's rows follow. Its amount is
	 * calculateTotal() * 100, e.g. 12345 gives "1234500". The caller has already checked that
	 * entries.get(0).vadeFarkiTutarlari is non-empty.
	 */
	public ArrayList<VadeFarkiSorgula.VadeFarkiTutarlari> buildInstallmentList(VadeFarkiSorgula vadeFarkiCevap)
	{
		ArrayList<VadeFarkiSorgula.VadeFarkiTutarlari> returnList = new ArrayList<>();
		VadeFarkiSorgula.VadeFarkiTutarlari tutardata = new VadeFarkiSorgula.VadeFarkiTutarlari();
		tutardata.installmentCount = "1";
		tutardata.amount = "" + (calculateTotal() * 100);
		returnList.add(tutardata);
		for(VadeFarkiSorgula.VadeFarkiTutarlari data : vadeFarkiCevap.entries.get(0).vadeFarkiTutarlari)
		{
			returnList.add(data);
		}
		
		return returnList;
	}
	
	public void submitPayment()
	{
		// Converts hundredths to currency units, e.g. 3050 gives 30.5; total and basetotal are
		// sent as the same string.
		double doubleTotalAmount = (calculateTotal() * 1.0) / 100.0;
		
		prepareSubmit();
		
		String cardNumber = cardNumberField.getText().toString().trim().replace(" ", "");
		String cvc = cvcField.getText().toString().trim();
		String expectedDate = expiryMonth + "/" + expiryYear;
		String total = "" + doubleTotalAmount;
		String basetotal = "" + doubleTotalAmount;
		
		String odemeData = getOdemeDataJson();
		String hizmetNo = getArguments().getString("HIZMETNO");
		
		String query;
		if(hukukaIntikal)
		{
			// This path adds hizmetNo from the "HIZMETNO" argument and uses the service parameter
			// builder.
			query = buildQueryString(RequestParams.buildCardPaymentServiceParams(cardNumber, expectedDate, cvc, total, basetotal, hizmetNo, odemeData, "1"));
		}
		else
		{
			query = buildQueryString(RequestParams.buildCardPaymentParams(cardNumber, expectedDate, cvc, total, basetotal, odemeData, "1"));
		}
		
		paymentWebView.setVisibility(View.VISIBLE);
		paymentWebView.requestFocus(View.FOCUS_DOWN);
		// Focus is requested on touch down and up; returning false lets the WebView still handle
		// the event.
		paymentWebView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if(!v.hasFocus())
						{
							v.requestFocus();
						}
						break;
				}
				return false;
			}
		});
		progressBar.setVisibility(View.VISIBLE);
		// Hidden while the page is shown; odemeCheckCallback shows it again.
		actionButton.setVisibility(View.GONE);
		String url;
		if(hukukaIntikal)
		{
			url = "https://mobile-portal.example/" + "/odeme3DSecureHI.jsp";
		}
		else
		{
			url = "https://mobile-portal.example/" + "odeme3DSecure.jsp";
		}
		
		paymentWebView.postUrl(url, EncodingUtils.getBytes(query, "BASE64"));
	}
	
	/**
	 * Serializes each item with jsonParser, re-parses it as a JSONObject and returns the array as
	 * a string; an empty list gives "[]", and any exception leaves the result null, which is
	 * passed on as odemeData.
	 */
	public String getOdemeDataJson()
	{
		String result = null;
		if(hukukaIntikal)
		{
			try
			{
				JSONArray jsonArray = new JSONArray();
				for(HukukaIntikalOdeme.HukukaIntikalOdemeData data : getArguments().<HukukaIntikalOdeme.HukukaIntikalOdemeData>getParcelableArrayList("HUKUKAODEMEINTIKALLIST"))
				{
					String json = jsonParser.toJson(data);
					JSONObject jsonObject = new JSONObject(json);
					jsonArray.put(jsonObject);
				}
				result = jsonArray.toString();
			}
			catch(Exception ex)
			{
			}
		}
		else
		{
			try
			{
				JSONArray jsonArray = new JSONArray();
				for(FaturaSorgu.FaturaSorguData data : getArguments().<FaturaSorgu.FaturaSorguData>getParcelableArrayList("faturasorgudatalist"))
				{
					String json = jsonParser.toJson(data);
					JSONObject jsonObject = new JSONObject(json);
					jsonArray.put(jsonObject);
				}
				result = jsonArray.toString();
			}
			catch(Exception ex)
			{
			}
		}
		return result;
	}
	
	/**
	 * Joins pairs as name=value with '&', URL-encoding only the values in UTF-8, e.g. a=1 and b="x
	 * y" give "a=1&b=x+y". An exception stops the loop and returns the pairs joined so far.
	 */
	public String buildQueryString(ArrayList<NameValuePair> postParams)
	{
		String query = "";
		try
		{
			if(!postParams.isEmpty())
			{
				for(final NameValuePair pair : postParams)
				{
					final String urlValue = pair.getName() + "=" + URLEncoder.encode(pair.getValue(), "UTF-8");
					
					if(query.length() > 1)
					{
						query += '&' + urlValue;
					}
					else
					{
						query += urlValue;
					}
				}
			}
		}
		catch(Exception ex)
		{
		}
		return query;
	}
	
	WebViewClient paymentWebViewClient = new WebViewClient()
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			System.out.println(url);
			// Returning true keeps the WebView from loading this URL, while the progress bar stays
			// visible.
			if(url.contains("https://get724.vakifbank.com.tr/Get724/get724uye.aspx"))
			{
				progressBar.setVisibility(View.VISIBLE);
				return true;
			}
			else if(url.contains("nativeHatali.jsp") || url.contains("nativeOdemeHatali.jsp") || url.contains("nativeMakbuz.jsp") || url.contains("nativeHatalihi.jsp") || url.contains("hataliHI.jsp") || url.contains("hatali.jsp") || url.contains("nativeOdemeHatalihi.jsp") || url.contains("nativeMakbuzhi.jsp"))
			{
				// Reaching any listed result page hides progress and asks the server for the real
				// outcome; returning false still lets the page load.
				progressBar.setVisibility(View.GONE);
				checkOdemeStatus();
			}
			// All other URLs are loaded by the WebView itself.
			return false;
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			progressBar.setVisibility(View.GONE);
		}
	};
	
	public void checkOdemeStatus()
	{
		WebRequestTask task = new WebRequestTask(activity, odemeCheckCallback);
		task.setParams(RequestParams.buildCountParams());
		task.setPath("/rest/OdemeCheck");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}
	
	ResponseListener odemeCheckCallback = new ResponseListener()
	{
		@Override
		public void onResponse(String response)
		{
			// The page is hidden and submit shown again before the response is checked, so this
			// happens on every outcome.
			paymentWebView.setVisibility(View.GONE);
			actionButton.setVisibility(View.VISIBLE);
			try
			{
				if(response != null)
				{
					JSONObject json = new JSONObject(response);
					if(json.getBoolean("success"))
					{
						Fragment fragment = new FaturaMakbuzFragment();
						// Unlike vadeFarkiCallback, this passes the fragment's own arguments
						// Bundle, so the new header name is written into this fragment's arguments
						// too.
						Bundle arguments = KartBilgileriFragment.this.getArguments();
						arguments.putString("MenuHeaderName", activity.getString(R.string.faturaode));
						fragment.setArguments(arguments);
						activity.replaceContent(R.id.contentlayout, fragment, false);
					}
					else
					{
						// On failure, an empty description shows the generic card message, code -1
						// shows nothing, and any other code shows the server's description; a
						// missing "data" object falls to the catch and shows the generic message.
						int responseCode = json.getJSONObject("data").getInt("code");
						String responseMessage = json.getJSONObject("data").getString("description");
						if(responseMessage.equalsIgnoreCase(""))
						{
							showMessage(getString(R.string.BilgileriKontrolEtKrediKarti));
						}
						else
						{
							if(responseCode != -1)
							{
								showMessage(responseMessage);
							}
						}
					}
				}
			}
			catch(Exception ex)
			{
				showMessage(getString(R.string.BilgileriKontrolEtKrediKarti));
			}
		}
	};
	
	TextWatcher cardNumberWatcher = new TextWatcher()
	{
		@Override
		public void afterTextChanged(Editable s)
		{
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		
		// At lengths 5, 10 and 15, a non-space character at index 4, 9 or 14 is swapped with an
		// appended space, e.g. "12345" becomes "1234 5" with the cursor at the end. The setText
		// call runs this again at length 6, so it doesn't loop, and deleting back to "1234 "
		// leaves the text unchanged.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// adjust spaces
			if(cardNumberField.getText().length() == 5 || cardNumberField.getText().length() == 10 || cardNumberField.getText().length() == 15)
			{
				String tmp = cardNumberField.getText().toString() + " ";
				char last = tmp.charAt(tmp.length() - 2);
				if(last != ' ')
				{
					char[] chars = tmp.toCharArray();
					chars[tmp.length() - 2] = chars[tmp.length() - 1];
					chars[tmp.length() - 1] = last;
					tmp = new String(chars);
					cardNumberField.setText(tmp);
					cardNumberField.setSelection(tmp.length());
				}
			}
			
			// Runs on every change, including the one caused by the setText above.
			updateSubmitButtonColor();
		}
	};
	
}
