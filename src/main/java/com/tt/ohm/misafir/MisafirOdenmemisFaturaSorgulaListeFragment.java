/*
 * Shows a guest's unpaid bills and legal-follow-up debts in two tabbed lists, lets the user select
 * entries, and passes the selection to MisafirKartBilgileriFragment. onCreateView reads both lists
 * from the fragment arguments, binds adapters built with the fragment itself and picks which tab
 * is visible. The select-all buttons, tab buttons and amount dialog all edit the shared
 * selectedFaturas and selectedHukuka lists. The header action icon, wired in initContent, checks
 * the selection of the visible tab before navigating, and it relies on selectionActive, which only
 * updateMenuButton sets. responseListener can replace the unpaid list from a server reply and
 * preselect the bill whose number came in the arguments.
 */
package com.tt.ohm.misafir;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.kayit.OHMYeniUyelikViewController;
import com.tt.ohm.login.OHMHomeViewControllerNew;
import com.tt.ohm.models.FaturaSorgu;
import com.tt.ohm.models.HukukaIntikalOdeme;

import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.FormatUtils;
import unnamed.LegalBillListAdapter;
import unnamed.ResponseListener;
import unnamed.UnpaidBillListAdapter;

public class MisafirOdenmemisFaturaSorgulaListeFragment extends BaseMisafirFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.odenmemisfaturasorgulama_misafir, container, false);

        cardNameView = (TextView) v.findViewById(R.id.misafirkartisim);

        otherTransactionButton = (Button) v.findViewById(R.id.bttn_other_transaction);
        otherTransactionButton.setTypeface(FontCache.getTypeface(0));
        // Both "other transaction" buttons, one under each tab, open the same prompt, whose button
        // choice reaches messageHandler.
        otherTransactionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showTransactionMessage();
            }
        });

        otherTransactionYasalButton = (Button) v.findViewById(R.id.bttn_other_transaction_yasal);
        otherTransactionYasalButton.setTypeface(FontCache.getTypeface(0));
        otherTransactionYasalButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showTransactionMessage();
            }
        });

        // Every new view starts with empty selections. Adapters kept in fields from an earlier
        // view on this same instance are refreshed; on a first creation none exist yet, so only
        // the lists are reset.
        clearLists();

        // The card name label stays as the layout defines it when no product is selected or the
        // product has no name.
        if (MobileOhmApplication.getSelectedProduct() != null
                && MobileOhmApplication.getSelectedProduct().getAd() != null)
            cardNameView.setText(MobileOhmApplication.getSelectedProduct().getAd());

        faturaListLayout = (LinearLayout) v.findViewById(R.id.odenmemisListViewLinear);
        hukukaListLayout = (LinearLayout) v.findViewById(R.id.hukukaIntikalListViewLinear);
        tabBarLayout = (LinearLayout) v.findViewById(R.id.tabbarOdenmemisFaturaSorgu);

        selectAllOdenmemisButton = (LinearLayout) v.findViewById(R.id.odenmemisFaturalistSelectAllButton);
        selectAllOdenmemisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first press adds every unpaid bill not already selected, so no bill is added
                // twice; the next press removes them all. Example: three bills with one already
                // picked gives two additions and a selection of three. The flag flips on every
                // press, whatever the list held.
                if (!allFaturasSelected) {
                    for (FaturaSorgu.FaturaSorguData f1 : faturaList) {
                        if (!selectedFaturas.contains(f1))
                            selectedFaturas.add(f1);
                    }
                } else {
                    for (FaturaSorgu.FaturaSorguData f1 : faturaList) {
                        selectedFaturas.remove(f1);
                    }
                }

                allFaturasSelected = !allFaturasSelected;
                faturaAdapter.notifyDataSetChanged();

            }

        });

        selectAllMisafirButton = (LinearLayout) v.findViewById(R.id.misafirFaturalistSelectAllButton);
        selectAllMisafirButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same toggle as the unpaid list, applied to the legal-follow-up list and its
                // adapter.
                if (!allHukukaSelected) {
                    for (HukukaIntikalOdeme.HukukaIntikalOdemeData f1 : hukukaList) {
                        if (!selectedHukuka.contains(f1))
                            selectedHukuka.add(f1);
                    }
                } else {
                    for (HukukaIntikalOdeme.HukukaIntikalOdemeData f1 : hukukaList) {
                        selectedHukuka.remove(f1);
                    }
                }

                allHukukaSelected = !allHukukaSelected;
                hukukaAdapter.notifyDataSetChanged();
            }
        });

        // gorusmeTabButton controls the unpaid-bill layout and faturaTabButton the legal-follow-up
        // layout. The unpaid tab starts selected.
        gorusmeTabButton = (Button) v.findViewById(R.id.gorusmedetaybtn);
        gorusmeTabButton.setSelected(true);
        faturaTabButton = (Button) v.findViewById(R.id.faturadetaybtn);

        gorusmeTabButton.setOnClickListener(tabClickListener);
        faturaTabButton.setOnClickListener(tabClickListener);

        // The default is the unpaid list shown and the legal list hidden; the checks below adjust
        // this once both lists are known.
        hukukaListLayout.setVisibility(View.GONE);

        try {
            faturaListView = (ListView) v.findViewById(R.id.odenmemisfaturalist);
            loadingProgress = (ProgressBar) v.findViewById(R.id.loadingprogress);

            // faturaList is a field, so when the view is rebuilt on the same instance, the earlier
            // list is kept, including one replaced by responseListener, and only a new adapter is
            // bound. Otherwise the list comes from the "faturasorgulama" argument.
            if (faturaList == null) {
                faturaList = this.getArguments().getParcelableArrayList("faturasorgulama");
                if (faturaList != null)
                    bindFaturaAdapter();
            } else {
                bindFaturaAdapter();
            }

            yasalTakipListView = (ListView) v.findViewById(R.id.yasaltakipodemelist);

            // The legal list is always read again from the arguments. realTutar is read only when
            // that list exists; -100 is the marker that tells menuClickListener no upper limit was
            // given.
            hukukaList = this.getArguments().getParcelableArrayList("HUKUKAODEMEINTIKALLIST");
            if (hukukaList != null) {
                realTutar = this.getArguments().getInt("realTutar", -100);
                hukukaAdapter = new LegalBillListAdapter(this);
                yasalTakipListView.setAdapter(hukukaAdapter);
            }



            // Even when a legal list exists, the unpaid tab stays preferred. Both buttons are
            // cleared first so that only one ends up selected.
            if (hukukaList != null) {
                gorusmeTabButton.setSelected(false);
                faturaTabButton.setSelected(false);

                gorusmeTabButton.setSelected(true);
                faturaListLayout.setVisibility(View.VISIBLE);
                hukukaListLayout.setVisibility(View.GONE);
            }


            // With no unpaid bills, the legal tab and its layout take over.
            if (faturaList == null) {
                gorusmeTabButton.setSelected(false);
                faturaTabButton.setSelected(false);

                faturaTabButton.setSelected(true);
                faturaListLayout.setVisibility(View.GONE);
                hukukaListLayout.setVisibility(View.VISIBLE);
            }

            // The tab bar is needed only when both lists exist. With either one missing, the user
            // sees a single list and cannot switch.
            if (faturaList == null || hukukaList == null) {
                tabBarLayout.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // Any failure while reading arguments or binding views, such as getArguments returning
            // null, ends in navigateToSplash instead of a half-built screen.
            navigateToSplash();
        }

        return v;
    }

    /**
     * Switching tabs drops the selections in both lists. Clicking a tab whose list is null selects
     * the other tab's button and shows odenmemisfaturatcmisafir; the layouts are left as they
     * were, so the current list stays on screen.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            gorusmeTabButton.setSelected(false);
            faturaTabButton.setSelected(false);

            switch (v.getId()) {
                case R.id.gorusmedetaybtn:
                    clearLists();
                    if (faturaList == null) {
                        faturaTabButton.setSelected(true);
                        showError(resources.getString(R.string.odenmemisfaturatcmisafir));
                        break;
                    }
                    gorusmeTabButton.setSelected(true);
                    faturaListLayout.setVisibility(View.VISIBLE);
                    hukukaListLayout.setVisibility(View.GONE);

                    break;
                case R.id.faturadetaybtn:
                    clearLists();
                    if (hukukaList == null) {
                        gorusmeTabButton.setSelected(true);
                        showError(resources.getString(R.string.odenmemisfaturatcmisafir));
                        break;
                    }
                    faturaTabButton.setSelected(true);
                    faturaListLayout.setVisibility(View.GONE);
                    hukukaListLayout.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

    OnClickListener menuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // When faturaTabButton is not selected, the unpaid list is the active one. Navigation
            // then needs only selectionActive, and the selected bills travel under
            // "faturasorgudatalist".
            if (!faturaTabButton.isSelected()) {
                if (selectionActive) {
                    MisafirKartBilgileriFragment fragment = new MisafirKartBilgileriFragment();

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("faturasorgudatalist", selectedFaturas);
                    fragment.setArguments(bundle);
                    activity.replaceFragment(MisafirActivty.getContainerId(), fragment, true);
                } else {
                    showErrorWithCode(resources.getString(R.string.faturasec), AlertDialogHelper.CODE_VALUE_0);
                }
            } else {

                // A realTutar other than -100 is an upper bound checked against the first selected
                // entry only. Example: with realTutar 500, an amount of 600 shows
                // odenecetutartolam, 0 shows odenecetutarsifir, and 300 navigates if
                // selectionActive is set.
                if (realTutar != -100) {


                    if (selectedHukuka.size() > 0) {
                        if (selectedHukuka.get(0).amount > realTutar) {
                            showErrorWithCode(resources.getString(R.string.odenecetutartolam), AlertDialogHelper.CODE_VALUE_0);
                        } else if (selectedHukuka.get(0).amount == 0) {
                            showErrorWithCode(resources.getString(R.string.odenecetutarsifir), AlertDialogHelper.CODE_VALUE_0);
                        } else {
                            if (selectionActive) {

                                MisafirKartBilgileriFragment fragment = new MisafirKartBilgileriFragment();

                                Bundle bundle = new Bundle();
                                // The bundle reuses the keys this fragment reads from its own
                                // arguments ("MenuHeaderName", "HUKUKAODEMEINTIKALLIST",
                                // "HIZMETNO"). HUKUKAODEMEINTIKAL set to true marks a
                                // legal-follow-up payment for the next screen.
                                bundle.putString("MenuHeaderName", resources.getString(R.string.yasaltakip));
                                bundle.putBoolean("HUKUKAODEMEINTIKAL", true);
                                bundle.putParcelableArrayList("HUKUKAODEMEINTIKALLIST", selectedHukuka);
                                bundle.putString("HIZMETNO", getArguments().getString("HIZMETNO"));
                                fragment.setArguments(bundle);
                                activity.replaceFragment(MisafirActivty.getContainerId(), fragment, true);
                            }
                        }
                    } else if (selectedHukuka.size() <= 0) {
                        showErrorWithCode(resources.getString(R.string.faturasec), AlertDialogHelper.CODE_VALUE_0);
                    }


                } else {
                    // Without a limit, only an empty selection or a zero first amount blocks
                    // navigation. A non-empty list with selectionActive unset shows the same
                    // faturasec error.
                    if (selectedHukuka.isEmpty()) {
                        showErrorWithCode(resources.getString(R.string.faturasec), AlertDialogHelper.CODE_VALUE_0);
                    } else if (selectedHukuka.get(0).amount == 0) {
                        showErrorWithCode(resources.getString(R.string.odenecetutarsifir), AlertDialogHelper.CODE_VALUE_0);
                    } else {
                        if (selectionActive) {

                            MisafirKartBilgileriFragment fragment = new MisafirKartBilgileriFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("MenuHeaderName", resources.getString(R.string.yasaltakip));
                            bundle.putBoolean("HUKUKAODEMEINTIKAL", true);
                            bundle.putParcelableArrayList("HUKUKAODEMEINTIKALLIST", selectedHukuka);
                            bundle.putString("HIZMETNO", getArguments().getString("HIZMETNO"));
                            fragment.setArguments(bundle);
                            activity.replaceFragment(MisafirActivty.getContainerId(), fragment, true);
                        } else {
                            showErrorWithCode(resources.getString(R.string.faturasec), AlertDialogHelper.CODE_VALUE_0);
                        }
                    }
                }

            }
        }
    };

    /**
     * A null response only hides the progress bar. A false "success" shows the server's
     * "description". A parse or field error shows the generic technical-failure text.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String responseString) {

            // The progress bar is hidden before any branch runs, so it disappears after every
            // reply, including a null one.
            loadingProgress.setVisibility(View.GONE);
            if (responseString != null) {
                try {

                    JSONObject responseJson = new JSONObject(responseString);
                    if (responseJson.getBoolean("success")) {
                        FaturaSorgu response = jsonParser.fromJson(responseString, FaturaSorgu.class);
                        // The parsed data replaces the whole unpaid list. selectedFaturas is not
                        // reset here; filterFaturasByNo appends to it before the new adapter is
                        // bound.
                        faturaList = response.data;
                        if (faturaList != null) {
                            filterFaturasByNo();
                            bindFaturaAdapter();
                        } else {

                            showError(getResources().getString(R.string.odenecekfaturasiyok));
                        }
                    } else {
                        showError(responseJson.getString("description"));
                    }

                } catch (Exception ex) {
                    showError(getString(R.string.teknik_ariza));
                }
            }
        }
    };

    @Override
    public void initContent() {
        // The header title comes from the "MenuHeaderName" argument. The action icon starts with
        // the plain pay drawable; updateMenuButton swaps it once something is selected.
        title = this.getArguments().getString("MenuHeaderName");
        menuHeader.setText(title);

        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setBackgroundResource(R.drawable.ode_btn);
        actionIcon.setOnClickListener(menuClickListener);
    }

    public void clearLists() {
        // New empty lists are assigned instead of clearing the old ones. Any existing adapter is
        // then told to redraw.
        selectedHukuka = new ArrayList<>();
        selectedFaturas = new ArrayList<FaturaSorgu.FaturaSorguData>();

        if (faturaAdapter != null)
            faturaAdapter.notifyDataSetChanged();
        if (hukukaAdapter != null)
            hukukaAdapter.notifyDataSetChanged();
    }

    public void filterFaturasByNo() {
        // The bill number to preselect comes from the "faturano" argument. With arguments present
        // but no such key, faturaNo is null and equals(null) is false, so no bill is preselected.
        // Example: "faturano" holding "123" selects every bill whose invoiceNo equals "123".
        String faturaNo = "";
        if (this.getArguments() != null)
            faturaNo = this.getArguments().getString("faturano");

        for (FaturaSorgu.FaturaSorguData f : faturaList) {
            if (f.invoiceNo.equals(faturaNo))
                selectedFaturas.add(f);
        }
    }

    public void bindFaturaAdapter() {
        faturaAdapter = new UnpaidBillListAdapter(this);
        faturaListView.setAdapter(faturaAdapter);
    }

    public void updateMenuButton() {
        // The flag is true when either list has a selection. Tab switches clear both lists, so the
        // flag does not carry a selection from one tab to the other.
        selectionActive = hasSelectedItems();
        if (selectionActive)
            actionIcon.setBackgroundResource(R.drawable.ode_btn_turuncu);
        else
            actionIcon.setBackgroundResource(R.drawable.ode_btn);
    }

    public boolean hasSelectedItems() {
        return selectedFaturas.size() > 0 || selectedHukuka.size() > 0;
    }

    /**
     * A null input becomes an empty string, and text of up to two characters is returned as is.
     * Longer text is trimmed, and its first two characters are kept, followed by "***". Example:
     * "Mehmet" becomes "Me***".
     */
    public String maskText(String text) {
        if (text == null)
            text = "";
        else if (text.length() > 2)
            text = text.trim().substring(0, 2) + "***";

        return text;
    }

    /**
     * A null faturaList or hukukaList means that list was not supplied. onCreateView and
     * tabClickListener use that null to decide which tabs can be shown.
     */
    public List<FaturaSorgu.FaturaSorguData> faturaList;
    public ArrayList<FaturaSorgu.FaturaSorguData> selectedFaturas;
    public ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> selectedHukuka;
    ListView faturaListView;
    UnpaidBillListAdapter faturaAdapter;
    LegalBillListAdapter hukukaAdapter;
    ProgressBar loadingProgress;
    LinearLayout selectAllOdenmemisButton;
    LinearLayout selectAllMisafirButton;
    LinearLayout faturaListLayout;
    LinearLayout hukukaListLayout;
    Button gorusmeTabButton;
    Button faturaTabButton;
    /**
     * Only updateMenuButton sets selectionActive; menuClickListener reads it before navigating.
     */
    boolean selectionActive = false;
    /**
     * These flags flip on each select-all press. Selections made one entry at a time do not change
     * them.
     */
    boolean allFaturasSelected = false;
    boolean allHukukaSelected = false;

    public ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> hukukaList;
    private LinearLayout tabBarLayout;
    private ListView yasalTakipListView;
    private Button otherTransactionButton;
    private Button otherTransactionYasalButton;
    private TextView cardNameView;
    /**
     * realTutar holds the upper limit for a legal-follow-up amount. It is -100 when the argument
     * is absent, and keeps Java's default 0 when no legal list was loaded.
     */
    int realTutar;

    /**
     * Being static, this one reference is shared by every instance of the fragment, so onDestroy
     * dismisses whichever amount dialog was opened last.
     */
    public static Dialog dialog2;

    /**
     * tutar must contain a comma between the whole and fractional parts, or reading tutars[1]
     * throws. Example: "1.250,75" fills the fields with "1.250" and "75".
     */
    public void showAmountDialog(String tutar, final HukukaIntikalOdeme.HukukaIntikalOdemeData hukuka1) {
        dialog2 = new Dialog(activity);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setContentView(R.layout.alert_dialog_faturalar_input);
        // The dialog is not cancelable, so only the two buttons close it.
        dialog2.setCancelable(false);

        TextView mesaj = (TextView) dialog2.findViewById(R.id.pop_up_messageBox);
        mesaj.setText(resources.getString(R.string.degistirilmekistenentutargiriniz));

        final EditText tutarText = (EditText) dialog2.findViewById(R.id.tutar_dialog_faturalar);
        final EditText tutarText2 = (EditText) dialog2.findViewById(R.id.tutar_dialog_faturalar2);

        String[] tutars = tutar.split("\\,");

        tutarText.setText(tutars[0]);
        tutarText2.setText(tutars[1]);

        tutarText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("ONtextChange");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int cou, int after) {

            }

            boolean formatting;

            @Override
            public void afterTextChanged(Editable s) {

                if (!formatting) {
                    formatting = true;
                    // Every edit is reformatted as a whole number with German thousands grouping.
                    // Example: typing "12505" gives the digits 12505, which display as "12.505".
                    // Input with no digits is left as typed.
                    String val = s.toString().replaceAll("[^\\d]", ""); // strip all non digits
                    if (val.length() == 0) {
                        // there didn't seem to be any digits in the original
                        // input field

                    } else {
                        // val now holds the raw number digits only

                        double value = Double.parseDouble(val);
                        NumberFormat nf = NumberFormat.getInstance(Locale.GERMAN);
                        nf.setGroupingUsed(true); // group thousands
                        // replacing the text triggers this watcher again, hence the flag
                        String formattedValue = nf.format(value);
                        s.replace(0, s.length(), formattedValue);
                    }
                    formatting = false;
                }
            }
        });
        final Button ok = (Button) dialog2.findViewById(R.id.pop_up_tamamButton);
        Button cancel = (Button) dialog2.findViewById(R.id.pop_up_vazgecButton);
        ok.setText(resources.getString(R.string.tamam));
        cancel.setText(resources.getString(R.string.vazgec));

        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        // parseAmount combines the whole and fractional field texts. When it throws, the
        // assignment never happens, so the entry keeps its previous amount.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tutar = tutarText.getText().toString();
                String tutar2 = tutarText2.getText().toString();

                // Too large an amount leaves the dialog open.
                try {
                    hukuka1.amount = FormatUtils.parseAmount(tutar, tutar2);
                } catch (NumberFormatException e) {
                    return;
                }
                // Removing before adding keeps an already-selected entry from being listed twice
                // and moves it to the end of selectedHukuka. menuClickListener validates only the
                // first element of that list.
                selectedHukuka.remove(hukuka1);
                selectedHukuka.add(hukuka1);

                hukukaAdapter.notifyDataSetChanged();
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog2 != null) {
            dialog2.dismiss();
            dialog2 = null;
        }
    }

    /**
     * Handles the button choice from the dialog opened by showTransactionMessage, matching
     * "click_action" against string resources. Login opens the home screen and finishes the
     * current activity; activation opens registration on top of it. Messages without an action are
     * ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String clickAction = b.getString("click_action");
            if (clickAction != null) {
                if (clickAction.equals(getString(R.string.login_transaction))) {
                    Intent intent = new Intent(getActivity(), OHMHomeViewControllerNew.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if (clickAction.equals(getString(R.string.aktivaston_transaction))) {
                    Intent intent = new Intent(getActivity(), OHMYeniUyelikViewController.class);
                    startActivity(intent);
                }
            }
        }
    };

    protected void showTransactionMessage() {
        String message = resources.getString(R.string.transaction_msg);
        // messageHandler is passed along with CODE_VALUE_13, so the user's choice in this prompt
        // comes back to this fragment.
        AlertDialogHelper.show(message, activity, AlertDialogHelper.CODE_VALUE_13, messageHandler);
    }
}
