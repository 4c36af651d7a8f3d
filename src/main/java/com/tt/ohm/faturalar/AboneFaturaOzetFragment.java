/*
 * Shows the subscriber bill summary for one billing period inside a parent tab. onCreateView binds
 * the labels and reads the period and total amount from the arguments. It then either fills the
 * labels from the static cached response or calls loadSummary, which hides the content, shows the
 * spinner and posts a request. loadCallback maps the reply, caches it, stores the trimmed "data"
 * text in AppConstants.aboneData and calls showSummary. A parse or field failure shows the same
 * generic alert dialog.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.BillDetails;
import unnamed.BillDetailsResponse;
import unnamed.CustomerProfile;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class AboneFaturaOzetFragment extends BaseFragment
{
	LinearLayout contentLayout;
	ProgressBar loadingBar;
	/**
	 * Total amount passed in by the caller under "donemTotalUcret". It is shown as the amount to
	 * pay in place of any value from the response.
	 */
	double toplamucret;
	String period;
	/**
	 * Static, so one cached response is shared by all instances and survives view recreation.
	 * While it is non-null, onCreateView skips the request and redraws from it.
	 */
	public static BillDetailsResponse summary;
	TextView donemlabel;
	TextView fktarihitext;
	TextView fdonemi;
	TextView tucreti;
	TextView tarifeadi;
	TextView sotarihi;
	TextView degisiklikler;
	TextView oncekidonemfaiz;
	TextView gecikmefaizi;
	TextView baglantiucreti;
	TextView odenecektutar;
	TextView digeraylikucretler;
	TextView vergitutari;
	TextView oncekidonemfaiztutari;
	TextView sonfaturakesimtarihi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fatura_abonefaturaozet, container, false);

		try
		{
			contentLayout = (LinearLayout) v.findViewById(R.id.faturaaboneozetlayout);
			loadingBar = (ProgressBar) v.findViewById(R.id.loadingprogress);
			donemlabel=(TextView)v.findViewById(R.id.donem);			
			fktarihitext=(TextView)v.findViewById(R.id.fktarihi);
			fdonemi=(TextView)v.findViewById(R.id.fdonemi);
			tucreti=(TextView)v.findViewById(R.id.tucreti);
			tarifeadi=(TextView)v.findViewById(R.id.tadi);
			sotarihi=(TextView)v.findViewById(R.id.sotarihi);
			degisiklikler=(TextView)v.findViewById(R.id.degisiklikler);
			oncekidonemfaiz=(TextView)v.findViewById(R.id.oncekidonemeaitfaiz);
			gecikmefaizi=(TextView)v.findViewById(R.id.gecikmefaizi);
			baglantiucreti=(TextView)v.findViewById(R.id.baglantiucreti);
			odenecektutar=(TextView)v.findViewById(R.id.odenecektutar);
			digeraylikucretler=(TextView)v.findViewById(R.id.digeraylikucretler);
			vergitutari=(TextView)v.findViewById(R.id.vergitutari);
			oncekidonemfaiztutari=(TextView)v.findViewById(R.id.oncekidonemfaiztutari);
			sonfaturakesimtarihi=(TextView)v.findViewById(R.id.birsonrakifaturakesimtarihi);

			// Needs arguments to be set; a missing bundle throws here and lands in the catch
			// below. The period must hold at least six characters, year then two-digit month, for
			// showSummary and formatPeriod.
			period = getArguments().getString("donem");

			toplamucret = getArguments().getDouble("donemTotalUcret");

			if (summary == null)
			{
				loadSummary();
			}
			else
			{
				showSummary();
			}

		}
		catch (Exception x)
		{
			System.out.println("Crashhhhhh A");
			// A failure while binding or drawing shows the generic alert, and the inflated view is
			// still returned.
			AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
		}
		return v;
	}

	/**
	 * A tab of GorusmeDetayFragment: the header and its e-mail button are the parent's, so they
	 * are set up again when this tab resumes.
	 */
	@Override
	public void setupHeader()
	{
		((BaseFragment) getParentFragment()).setupHeader();
	}

	@Override
	public void setupScreenInfo()
	{

	}


	ResponseListener loadCallback = new ResponseListener()
	{

		public void onResponse(String result)
		{
			// Hidden first so the spinner never stays up, even when the reply is null or fails to
			// parse. A null reply leaves the content hidden.
			loadingBar.setVisibility(View.GONE);

			if (result != null)
			{
				BillDetailsResponse response = null;

				try
				{
					// The reply is mapped to the model before its success flag is read. A mapping
					// failure shows the alert and stops.
					response = jsonParser.fromJson(result, BillDetailsResponse.class);

				}
				catch (Exception zz)
				{

					AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);

					return;
				}
				if (response != null)
				{
					try
					{
						// Parsed again as raw JSON to read "success". On failure, "data" holds a
						// nested JSON text whose "description" is shown to the user. A missing key
						// throws and reaches the alert below.
						JSONObject summaryJSON = new JSONObject(result);

						boolean success = summaryJSON.getBoolean("success");

						if (!success)
						{
							String data = summaryJSON.getString("data");

							JSONObject errors = new JSONObject(data);

							String errorMsg = errors.getString("description");

							showMessage(errorMsg);
						}
						else
						{
							String data = summaryJSON.getString("data");
							// Drops the first and last characters of the data text, so {"a":1} is
							// stored as "a":1 without its braces.
							AppConstants.aboneData = data.substring(1, data.length() - 1);


							// Cached before showSummary because showSummary reads the static
							// field, not the local response.
							summary = response;
							showSummary();
							contentLayout.setVisibility(View.VISIBLE);
						}
					}
					catch(Exception dd)
					{
						AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
					}
				}
			}
		}
	};

	public void loadSummary()
	{
		contentLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		CustomerProfile profile = MobileOhmApplication.getSelectedProduct();

		WebRequestTask task = new WebRequestTask(activity, loadCallback);

		task.setParams(RequestParams.buildPeriodParams(profile.getHizmetNo(), period));

		task.setPath("/rest/aboneFaturaOzeti");


		task.setShowProgress(false);

		task.execute(0);

	}


	/**
	 * Needs summary and period set. The header label turns the month digits into a name through
	 * GorusmeDetayGrafikViewFragment.monthName, while the bill period below uses the string array
	 * in formatPeriod.
	 */
	public void showSummary()
	{
		BillDetails details = summary.billDetails;
		
		String year = period.substring(0, 4);
		String month = period.substring(4, 6);
		donemlabel.setText(GorusmeDetayGrafikViewFragment.monthName(Integer.parseInt(month)) + " " + year);
		fktarihitext.setText(details.billDate);
		fdonemi.setText(formatPeriod(details.billPeriod));
		tucreti.setText(details.fixedFee + " ");
		tarifeadi.setText(details.tariffName);
		sotarihi.setText(details.lastPaymentDate);
		degisiklikler.setText(details.tariffChanges);

		DecimalFormat db = new DecimalFormat("0.00");

		// Rates are parsed from text and printed with two decimals, followed by "%" and the daily
		// label. In a locale with a comma separator, "1.5" becomes "1,50", and the replace turns
		// it into "1.50". Non-numeric text throws NumberFormatException, caught by the try block
		// of whichever caller is running.
		oncekidonemfaiz.setText(db.format(Double.parseDouble(details.previousPeriodGf)).replace(",", ".") + "%(" + resources.getString(R.string.daily) + ")");
		gecikmefaizi.setText(db.format(Double.parseDouble(details.lateInterest)).replace(",", ".") + "%(" + resources.getString(R.string.daily) + ")");
		baglantiucreti.setText(details.connectionFee + " ");
		odenecektutar.setText(toplamucret + " ");
		digeraylikucretler.setText(details.otherMonthlyFees + " ");
		vergitutari.setText(details.taxAmount + " ");
		oncekidonemfaiztutari.setText(details.previousPeriodInterest + " ");
		sonfaturakesimtarihi.setText(details.nextBillDate);


		

	}

	/**
	 * Splits a year-then-month string and looks up the month name, so month digits "07" pick index
	 * 6 of the array. A month outside 1 to 12 throws ArrayIndexOutOfBoundsException.
	 */
	private String formatPeriod(String donem)
	{
		String year = donem.substring(0, 4);
		String month = donem.substring(4, 6);

		String[] months = resources.getStringArray(R.array.months);

		return months[Integer.parseInt(month) - 1] + " " + year;
	}
}
