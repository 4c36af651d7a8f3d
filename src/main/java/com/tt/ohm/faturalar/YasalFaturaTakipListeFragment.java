package com.tt.ohm.faturalar;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.R;
import com.tt.ohm.models.HukukaIntikalOdeme$HukukaIntikalOdemeData;

import java.util.ArrayList;

import unnamed.YasalFaturaAdapter;

public class YasalFaturaTakipListeFragment extends BaseFragment
{
	YasalFaturaAdapter adapter;
	ListView payList;
	/**
	 * Filled from the "HUKUKAODEMEINTIKALLIST" argument; selectedPayments holds what the pay
	 * button checks and forwards.
	 */
	public ArrayList<HukukaIntikalOdeme$HukukaIntikalOdemeData> payments;
	public ArrayList<HukukaIntikalOdeme$HukukaIntikalOdemeData> selectedPayments = new ArrayList<HukukaIntikalOdeme$HukukaIntikalOdemeData>();
	boolean canPay = false;
	// -100 when no amount was passed in the arguments
	int realAmount;
	/**
	 * Static so the dialog listeners can dismiss it; each showAmountDialog call replaces the
	 * reference, so only the latest dialog is tracked.
	 */
	public static Dialog payDialog;
	
	@Override
	public void setupHeader()
	{
		headerName = this.getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.ode_btn);
		actionButton.setOnClickListener(payClickListener);
	}
	
	@Override
	public void setupScreenInfo()
	{
		
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fatura_yasaltakipfaturalist, container,false);
		
		// Any failure reading the arguments or building the adapter shows a load error, but the
		// inflated view is still returned.
		try
		{
			payList = (ListView) v.findViewById(R.id.yasaltakipodemelist);
			payments = this.getArguments().getParcelableArrayList("HUKUKAODEMEINTIKALLIST");
			// The query screen sets realTutar to the first result's amount; -100 means no upper
			// limit is checked on pay.
			realAmount = this.getArguments().getInt("realTutar",-100);
			
			adapter = new YasalFaturaAdapter(this);
			payList.setAdapter(adapter);		
		}
		catch(Exception e)
		{
			showLoadError();
		}
		
		return v;
	}
	
	// Keeps the first two characters and masks the rest
	public String maskTcNo(String tcNo)
	{
		// Null becomes "", two characters or fewer are returned unchanged, and "12345678901"
		// becomes "12***".
		if(tcNo == null)
			tcNo = "";
		else if(tcNo.length() > 2)
			tcNo = tcNo.substring(0, 2)+"***";
		
		return tcNo;
	}
	
	View.OnClickListener payClickListener = new YasalFaturaTakipListeFragment$1(this);
	
	/**
	 * prompt must contain a comma, or split()[1] throws; "1.250,40" prefills "1.250" and "40". The
	 * message text is fixed and does not use prompt.
	 */
	public void showAmountDialog(String prompt, final HukukaIntikalOdeme$HukukaIntikalOdemeData data)
	{
		payDialog = new Dialog(activity);
		payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		payDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		payDialog.setContentView(R.layout.alert_dialog_faturalar_input);
		// Not cancelable, so it closes only through the Tamam or Vazgeç buttons.
		payDialog.setCancelable(false);
		
		TextView popMessage = (TextView) payDialog.findViewById(R.id.pop_up_messageBox);
		popMessage.setText(activity.getString(R.string.degistirilmekistenentutargiriniz));
		final EditText payEdit1 = (EditText) payDialog.findViewById(R.id.tutar_dialog_faturalar);
		final EditText payEdit2 = (EditText) payDialog.findViewById(R.id.tutar_dialog_faturalar2);
		String realAmountText = prompt.split("\\,")[0];
		String realAmountTextPart2 =prompt.split("\\,")[1];
		payEdit1.setText(realAmountText);
		payEdit2.setText(realAmountTextPart2);
		
		payEdit1.addTextChangedListener(new YasalFaturaTakipListeFragment$2(this));

		Button payButtonTamam = (Button) payDialog.findViewById(R.id.pop_up_tamamButton);
		Button payButtonVazgec = (Button) payDialog.findViewById(R.id.pop_up_vazgecButton);
		
		payButtonTamam.setText(activity.getString(R.string.tamam));
		payButtonVazgec.setText(activity.getString(R.string.vazgec));
		payButtonVazgec.setVisibility(View.VISIBLE);
		payButtonVazgec.setOnClickListener(new YasalFaturaTakipListeFragment$3(this));
		
		payButtonTamam.setOnClickListener(new YasalFaturaTakipListeFragment$4(this, payEdit1, payEdit2, data));
		
		payDialog.show();
	}
	
	/**
	 * canPay is cached here and read by the pay click, so call this after every change to
	 * selectedPayments.
	 */
	public void updatePayButton()
	{
		canPay = hasSelectedPayments();
		
		if(canPay)
			actionButton.setBackgroundResource(R.drawable.ode_btn_turuncu);
		else
			actionButton.setBackgroundResource(R.drawable.ode_btn);
	}
	
	public boolean hasSelectedPayments()
	{
		if(selectedPayments != null && selectedPayments.size() > 0)
			return true;
		else
			return false;
	}
}
