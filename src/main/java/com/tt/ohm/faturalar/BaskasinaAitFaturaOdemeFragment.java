/*
 * Lets the user look up someone else's unpaid bills by entering a TC number. onCreateView binds
 * the input and attaches a watcher that recolours the header's continue button as the number
 * becomes valid. setupHeader wires that button to continueClickListener, which validates again
 * before queryInvoiceByTcNo sends the number with the selected product's service number.
 * responseCallback then shows the server's error, opens OdenmemisFaturaSorgulamaFragment with the
 * returned list, or reports that nothing was found.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.models.FaturaSorgu;

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class BaskasinaAitFaturaOdemeFragment extends BaseFragment
{
	EditText tcNoField;
	String msisdn;
	String tcNo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fatura_baskasinaitfaturaode, container, false);
		
		try
		{
			tcNoField = (EditText) v.findViewById(R.id.tcno);
			TextView tv = (TextView) v.findViewById(R.id.textView1);
			tv.setTypeface(FontCache.getTypeface(0));
			attachTcNoWatcher(tcNoField);

		}
		catch (Exception x)
		{
			// A failure while binding, such as a missing view, shows the load error, but the
			// inflated view is still returned.
			showLoadError();
		}

		return v;
	}

	@Override
	public void setupHeader()
	{
		headerName = getArguments().getString("MenuHeaderName");

		headerTitle.setText(headerName);

		actionButton.setVisibility(View.VISIBLE);

		actionButton.setBackgroundResource(R.drawable.devam_btn);

		actionButton.setOnClickListener(continueClickListener);
	}

	@Override
	public void setupScreenInfo()
	{
		Boolean dataAcquired = false;
		screenName = getArguments().getString("MenuScreenName");

		// Scans the cached screen info for this screen's name and uses the first match whose text
		// is not null. With no cache or no match, the info is marked unavailable.
		if (MobileOhmApplication.getCachedItems() != null)
		{

			ScreenInfo[] infos = MobileOhmApplication.getCachedItems();

			for (ScreenInfo info : infos)
			{
				if (info.getScreenName().equals(screenName))
				{
					if (info.getScreenInfo() != null)
					{
						infoText.setText(info.getScreenInfo());
						dataAcquired = true;

						break;
					}
				}
			}
		}

		setInfoAvailable(dataAcquired);
	}

	OnClickListener continueClickListener = new OnClickListener()
	{

		public void onClick(View v)
		{
			if (isTcNoValid())
			{
				queryInvoiceByTcNo();

			}
			else
			{

				// Reached only when the first check failed. The same validation runs again and,
				// when it fails, the TC number error is shown.
				if (!InputValidator.validateTcNo(tcNoField, true))
				{
					showMessage(resources.getString(R.string.ERRMSG_TC_NO));

					return;
				}
			}

		}
	};

	public void attachTcNoWatcher(EditText tcNoField)
	{

		tcNoField.addTextChangedListener(new TextChangeWatcher(tcNoField)
		{

			@Override
			public void onTextUpdated(EditText ed, String text)
			{

				// Light blue marks a valid number and the default background marks anything else.
				// The click listener checks validity itself, so the colour is only a hint.
				if (isTcNoValid())
				{

					actionButton.setBackgroundResource(R.drawable.devam_btn_light_blue);

				}
				else
				{
				
					actionButton.setBackgroundResource(R.drawable.devam_btn);
				}

			}
		});

	}

	final boolean isTcNoValid()
	{
		return InputValidator.validateTcNo(tcNoField, true);

	}

	ResponseListener responseCallback = new ResponseListener()
	{

		public void onResponse(String result)
		{
		
			if (result != null)
			{

				try
				{
					// A non-null "code" other than the text "null" means the server reports an
					// error, and its "description" is shown. A missing key throws and reaches the
					// generic alert.
					JSONObject formatChecker = new JSONObject(result);

					String errorCode = formatChecker.getString("code");

					if (errorCode != null && !errorCode.equals("null"))
					{
						String errMsg = formatChecker.getString("description");

						showMessage(errMsg);
					}
					else
					{
						FaturaSorgu faturaSorguData = jsonParser.fromJson(result, FaturaSorgu.class);

						// Only a non-empty list opens the unpaid bill list, passed as a parcelable
						// list together with the list header name. An empty or missing list shows
						// the entered number followed by the no-bills message.
						if (faturaSorguData.returnData != null && faturaSorguData.returnData.size() > 0)
						{
							Fragment nextFragment = new OdenmemisFaturaSorgulamaFragment();

						

							Bundle bundle = new Bundle();

							bundle.putString("MenuHeaderName", resources.getString(R.string.faturalistesi));

							bundle.putParcelableArrayList("faturasorgudatalist", faturaSorguData.returnData);

							nextFragment.setArguments(bundle);


							activity.replaceContent(R.id.contentlayout, nextFragment, true);
						}
						else
						{
							showMessage(tcNo + " " + resources.getString(R.string.nofaturafortc));
						}

					}

				}
				catch (Exception x)
				{
					AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
				}
			}

		}
	};

	public void queryInvoiceByTcNo()
	{
		// Both values are kept in fields so the response callback can quote tcNo in its message.
		msisdn = MobileOhmApplication.getSelectedProduct().getHizmetNo();

		tcNo = tcNoField.getText().toString();

		WebRequestTask task = new WebRequestTask(activity, responseCallback);

		task.setParams(RequestParams.buildOtherDebtParams(tcNo, msisdn));

		task.setPath("/rest/baskasiFaturaSorgulaByTckn");

		// Unlike the two summary screens in this package, this request shows the task's own
		// progress indicator.
		task.setShowProgress(true);

		task.execute(0);
	}
}
