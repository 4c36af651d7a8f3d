/*
 * Shows the legal-follow-up payment items passed in through the arguments, lets the user edit an
 * item's amount in a dialog, and moves the chosen items on to the card-details screen.
 * onCreateView reads the list and the optional real amount and hands the fragment to
 * YasalFaturaAdapter. showAmountDialog opens the shared static payDialog, whose confirm listener
 * writes the new amount into the item and adds the item to selectedPayments. canPay is set by
 * updatePayButton from selectedPayments; it drives the button colour and is read again when the
 * pay button is clicked. The selected list and the HIZMETNO argument are passed unchanged in the
 * next fragment's arguments.
 */
package com.tt.ohm.faturalar;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.tt.ohm.models.HukukaIntikalOdeme;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.AlertDialogHelper;
import unnamed.FormatUtils;
import unnamed.YasalFaturaAdapter;

public class YasalFaturaTakipListeFragment extends BaseFragment
{
	YasalFaturaAdapter adapter;
	ListView payList;
	/**
	 * Filled from the "HUKUKAODEMEINTIKALLIST" argument; it stays null if reading the arguments
	 * fails.
	 */
	public ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> payments;
	/**
	 * Items the user has confirmed an amount for, in confirmation order; the pay click checks only
	 * element 0 against the amount limits.
	 */
	public ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> selectedPayments = new ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData>();
	/**
	 * Cached result of hasSelectedPayments, refreshed only by updatePayButton.
	 */
	boolean canPay = false;
	// -100 when no amount was passed in the arguments
	int realAmount;
	/**
	 * Static so the dialog's cancel and confirm listeners can dismiss it; each showAmountDialog
	 * call overwrites it with the newest dialog.
	 */
	public static Dialog payDialog;
	
	@Override
	public void setupHeader()
	{
		// getArguments() is dereferenced directly, so a fragment with no arguments throws here.
		headerName = this.getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		// The button starts with the plain ode_btn look; updatePayButton swaps it to the orange
		// one once something is selected.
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
		
		// Any failure while reading arguments or wiring the list, such as missing arguments, shows
		// the load error but still returns the inflated view, leaving payments or the adapter
		// unset.
		try
		{
			payList = (ListView) v.findViewById(R.id.yasaltakipodemelist);
			payments = this.getArguments().getParcelableArrayList("HUKUKAODEMEINTIKALLIST");
			// A missing "realTutar" gives -100, which the pay click treats as having no upper
			// limit.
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
		// Null gives "", and a value of two characters or fewer is returned unchanged;
		// "12345678901" becomes "12***".
		if(tcNo == null)
			tcNo = "";
		else if(tcNo.length() > 2)
			tcNo = tcNo.substring(0, 2)+"***";
		
		return tcNo;
	}
	
	/**
	 * Built when the fragment is constructed, so setupHeader can attach it.
	 */
	View.OnClickListener payClickListener = new PayClickListener(this);
	
	public void showAmountDialog(String prompt, final HukukaIntikalOdeme.HukukaIntikalOdemeData data)
	{
		payDialog = new Dialog(activity);
		payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		payDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		payDialog.setContentView(R.layout.alert_dialog_faturalar_input);
		// The dialog can only be closed through its own two buttons.
		payDialog.setCancelable(false);
		
		TextView popMessage = (TextView) payDialog.findViewById(R.id.pop_up_messageBox);
		popMessage.setText(activity.getString(R.string.degistirilmekistenentutargiriniz));
		final EditText payEdit1 = (EditText) payDialog.findViewById(R.id.tutar_dialog_faturalar);
		final EditText payEdit2 = (EditText) payDialog.findViewById(R.id.tutar_dialog_faturalar2);
		// The prompt must contain a comma, otherwise index 1 throws; for example "150,75" puts
		// "150" in the first field and "75" in the second.
		String realAmountText = prompt.split("\\,")[0];
		String realAmountTextPart2 =prompt.split("\\,")[1];
		payEdit1.setText(realAmountText);
		payEdit2.setText(realAmountTextPart2);
		
		// Only the first field, the whole part, is reformatted with grouping separators; the
		// second is left as typed.
		payEdit1.addTextChangedListener(new AmountFormatWatcher(this));

		Button payButtonTamam = (Button) payDialog.findViewById(R.id.pop_up_tamamButton);
		Button payButtonVazgec = (Button) payDialog.findViewById(R.id.pop_up_vazgecButton);
		
		payButtonTamam.setText(activity.getString(R.string.tamam));
		payButtonVazgec.setText(activity.getString(R.string.vazgec));
		payButtonVazgec.setVisibility(View.VISIBLE);
		payButtonVazgec.setOnClickListener(new PayDialogCancelListener(this));
		
		payButtonTamam.setOnClickListener(new PayDialogConfirmListener(this, payEdit1, payEdit2, data));
		
		payDialog.show();
	}
	
	public void updatePayButton()
	{
		// Must be called after selectedPayments changes, or the pay click's canPay check works on
		// a stale value.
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

	class PayClickListener
	  implements View.OnClickListener
	{
	  final YasalFaturaTakipListeFragment fragment;

	  PayClickListener(YasalFaturaTakipListeFragment paramYasalFaturaTakipListeFragment)
	  {
	    this.fragment = paramYasalFaturaTakipListeFragment;
	  }

	  @Override
	  public void onClick(View paramView)
	  {
	    // Guarantees that selectedPayments.get(0) below has an element.
	    if (!this.fragment.hasSelectedPayments())
	    {
	      this.fragment.showMessage(this.fragment.activity.getString(R.string.faturasec), AlertDialogHelper.CODE_VALUE_0);
	      return;
	    }
	    // With a real amount, the first selected item must be no larger than it and not zero; for
	    // example realAmount 500 rejects 600 and accepts 300, after which canPay decides between
	    // navigating and the select-an-invoice message.
	    if (this.fragment.realAmount != -100)
	    {
	      if (this.fragment.selectedPayments.get(0).amount > this.fragment.realAmount)
	      {
	        this.fragment.showMessage(this.fragment.activity.getString(R.string.odenecetutartolam), AlertDialogHelper.CODE_VALUE_0);
	        return;
	      }
	      if (this.fragment.selectedPayments.get(0).amount == 0)
	      {
	        this.fragment.showMessage(this.fragment.activity.getString(R.string.odenecetutarsifir), AlertDialogHelper.CODE_VALUE_0);
	        return;
	      }
	      if (this.fragment.canPay)
	      {
	        // The card screen receives the selected list itself, flagged as a legal-follow-up
	        // payment, with HIZMETNO copied from this fragment's arguments.
	        KartBilgileriFragment localKartBilgileriFragment = new KartBilgileriFragment();
	        Bundle localBundle2 = new Bundle();
	        localBundle2.putString("MenuHeaderName", this.fragment.activity.getString(R.string.yasaltakip));
	        localBundle2.putBoolean("HUKUKAODEMEINTIKAL", true);
	        localBundle2.putParcelableArrayList("HUKUKAODEMEINTIKALLIST", this.fragment.selectedPayments);
	        localBundle2.putString("HIZMETNO", this.fragment.getArguments().getString("HIZMETNO"));
	        localKartBilgileriFragment.setArguments(localBundle2);
	        this.fragment.activity.replaceContent(R.id.contentlayout, localKartBilgileriFragment, true);
	        return;
	      }
	      this.fragment.showMessage(this.fragment.activity.getString(R.string.faturasec), AlertDialogHelper.CODE_VALUE_0);
	      return;
	    }
	    // Without a real amount only the zero check applies, so any positive amount continues.
	    if (this.fragment.selectedPayments.get(0).amount == 0)
	    {
	      this.fragment.showMessage(this.fragment.activity.getString(R.string.odenecetutarsifir), AlertDialogHelper.CODE_VALUE_0);
	      return;
	    }
	    if (this.fragment.canPay)
	    {
	      KartBilgileriFragment localKartBilgileriFragment = new KartBilgileriFragment();
	      Bundle localBundle1 = new Bundle();
	      localBundle1.putString("MenuHeaderName", this.fragment.activity.getString(R.string.yasaltakip));
	      localBundle1.putBoolean("HUKUKAODEMEINTIKAL", true);
	      localBundle1.putParcelableArrayList("HUKUKAODEMEINTIKALLIST", this.fragment.selectedPayments);
	      localBundle1.putString("HIZMETNO", this.fragment.getArguments().getString("HIZMETNO"));
	      localKartBilgileriFragment.setArguments(localBundle1);
	      this.fragment.activity.replaceContent(R.id.contentlayout, localKartBilgileriFragment, true);
	      return;
	    }
	    this.fragment.showMessage(this.fragment.activity.getString(R.string.faturasec), AlertDialogHelper.CODE_VALUE_0);
	  }
	}

	// Re-formats the typed digits with German grouping separators
	class AmountFormatWatcher
	  implements TextWatcher
	{
	  boolean formatting;
	  final YasalFaturaTakipListeFragment fragment;

	  AmountFormatWatcher(YasalFaturaTakipListeFragment paramYasalFaturaTakipListeFragment)
	  {
	    this.fragment = paramYasalFaturaTakipListeFragment;
	  }

	  @Override
	  public void afterTextChanged(Editable paramEditable)
	  {
	    // replace() below fires this callback again; the flag makes that nested call return at
	    // once instead of formatting without end.
	    if (this.formatting)
	      return;
	    this.formatting = true;
	    String str2 = paramEditable.toString();
	    // Keeps digits only, so existing separators are dropped before reformatting: typing "6"
	    // after "12.345" gives "123456", shown as "123.456".
	    String str3 = str2.replaceAll("[^\\d]", "");
	    // An edit that leaves no digits is left as typed.
	    if (str3.length() == 0)
	    {
	      this.formatting = false;
	      return;
	    }
	    double d = Double.parseDouble(str3);
	    NumberFormat localNumberFormat = NumberFormat.getInstance(Locale.GERMAN);
	    localNumberFormat.setGroupingUsed(true);
	    paramEditable.replace(0, paramEditable.length(), localNumberFormat.format(d));
	    this.formatting = false;
	  }

	  @Override
	  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	  {
	  }

	  @Override
	  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	  {
	    System.out.println("ONtextChange");
	  }
	}

	class PayDialogCancelListener
	  implements View.OnClickListener
	{
	  final YasalFaturaTakipListeFragment fragment;

	  PayDialogCancelListener(YasalFaturaTakipListeFragment paramYasalFaturaTakipListeFragment)
	  {
	    this.fragment = paramYasalFaturaTakipListeFragment;
	  }

	  @Override
	  public void onClick(View paramView)
	  {
	    // Dismisses whichever dialog payDialog last pointed to, without changing the amount or the
	    // selection.
	    YasalFaturaTakipListeFragment.payDialog.dismiss();
	  }
	}

	class PayDialogConfirmListener
	  implements View.OnClickListener
	{
	  final YasalFaturaTakipListeFragment fragment;
	  final EditText payEdit1;
	  final EditText payEdit2;
	  final HukukaIntikalOdeme.HukukaIntikalOdemeData data;

	  PayDialogConfirmListener(YasalFaturaTakipListeFragment paramYasalFaturaTakipListeFragment, EditText paramEditText1, EditText paramEditText2, HukukaIntikalOdeme.HukukaIntikalOdemeData paramHukukaIntikalOdemeData)
	  {
	    this.fragment = paramYasalFaturaTakipListeFragment;
	    this.payEdit1 = paramEditText1;
	    this.payEdit2 = paramEditText2;
	    this.data = paramHukukaIntikalOdemeData;
	  }

	  @Override
	  public void onClick(View paramView)
	  {
	    String str1 = this.payEdit1.getText().toString();
	    // More than Integer.MAX_VALUE is not accepted and leaves the dialog open.
	    int i;
	    try {
	      // Combines the whole part and the second field into one int amount; on
	      // NumberFormatException nothing is changed.
	      i = FormatUtils.parseAmount(str1, this.payEdit2.getText().toString());
	    } catch (NumberFormatException e) {
	      return;
	    }
	    // Writes straight into the item object passed to showAmountDialog.
	    this.data.amount = i;
	    // Appended only once, so confirming the same item again just updates its amount.
	    if (!this.fragment.selectedPayments.contains(this.data)) {
	      this.fragment.selectedPayments.add(this.data);
	    }
	    // Redraws the list so the new amount shows.
	    this.fragment.adapter.notifyDataSetChanged();
	    YasalFaturaTakipListeFragment.payDialog.dismiss();
	  }
	}
}
