package com.tt.ohm.tarife;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.FontCache;
import unnamed.ProductItem;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

/**
 * Tariff change detail screen for the product passed in. The flow is: eligibility check, then an
 * optional query or cancellation of a future-dated application, then the change request.
 */
public class OHMTarifeIslemleriDetailViewController extends BaseFragment {

    LinearLayout smsLayout;
    CheckBox smsCheckBox;
    LinearLayout dateLayout;
    private TextView dateText;
    Date selectedDate;
    TextView infoText;
    private TextView priceText;
    ImageView infoImage;
    private TextView tariffInfoText;
    private TextView selectedTariffInfoText;
    private TextView endDateText;
    private TextView startDateText;
    private TextView selectedTariffNameText;
    private TextView selectedTariffPriceText;
    ArrayList<String> items;

    boolean submitting = false;
    ListView tariffListView;
    private TextView currentTariffText;
    ProgressBar progressBar;

    ProductItem selectedTariff = null;
    MenuPageActivity menuActivity;
    String pendingMessage;

    boolean changePending = false;

    /**
     * item is the target tariff. The summary rows and every request read from it, so it must be
     * non-null before the view is created.
     */
    public OHMTarifeIslemleriDetailViewController(ProductItem item) {

        selectedTariff = item;
    }

    // Lets the click listener class reach the private updateSmsState.
    static void applySmsState(OHMTarifeIslemleriDetailViewController controller, boolean isChecked) {
        controller.updateSmsState(isChecked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tarife_degistirme_detail_new, container, false);
        // A NullPointerException while binding views or product data shows the generic error, and
        // the inflated view is still returned.
        try {
            menuActivity = (MenuPageActivity) getActivity();

            items = new ArrayList<>();
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            currentTariffText = (TextView) v.findViewById(R.id.text_view_tarife_mevcuttarife);
            currentTariffText.setTypeface(FontCache.getTypeface(0));
            infoImage = (ImageView) v.findViewById(R.id.imageview_tarife_degistir_info);
            infoText = (TextView) v.findViewById(R.id.text_view_tarife_degistir_info);
            priceText = (TextView) v.findViewById(R.id.text_view_tarife_degistir_price);
            selectedTariffInfoText = (TextView) v.findViewById(R.id.text_view_tarife_degistir_info_secilen);
            startDateText = (TextView) v.findViewById(R.id.tarifedegistirmedetaybaslangictarihi);
            endDateText = (TextView) v.findViewById(R.id.tarifedegistirmedetaybitistarihi);
            tariffInfoText = (TextView) v.findViewById(R.id.tarifedegistirmeinfo);
            selectedTariffNameText = (TextView) v.findViewById(R.id.text_view_tarife_degistir_adi_secilen);
            selectedTariffPriceText = (TextView) v.findViewById(R.id.text_view_tarife_degistir_ucret_secilen);

            infoText.setTypeface(FontCache.getTypeface(0));
            priceText.setTypeface(FontCache.getTypeface(0));
            tariffInfoText.setTypeface(FontCache.getTypeface(0));
            selectedTariffPriceText.setTypeface(FontCache.getTypeface(0));
            startDateText.setTypeface(FontCache.getTypeface(0));
            endDateText.setTypeface(FontCache.getTypeface(0));
            selectedTariffNameText.setTypeface(FontCache.getTypeface(0));
            selectedTariffInfoText.setTypeface(FontCache.getTypeface(0));

            // The current-tariff rows are filled only when the selected product has tariff info.
            // Otherwise they keep their layout defaults.
            if (MobileOhmApplication.getSelectedProduct().getTarifeBilgi() != null) {
                tariffInfoText.setText(MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeAciklama);
                startDateText.setText(MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeBaslangicTarihi);
                endDateText.setText(MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeBitisTarihi);
                infoText.setText(MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeAdi);
                priceText.setText(MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeUcreti);
            }
            selectedTariffNameText.setText(selectedTariff.getName());
            selectedTariffInfoText.setText(selectedTariff.getText());
            selectedTariffPriceText.setText(selectedTariff.getPrice());

            tariffListView = (ListView) v.findViewById(R.id.tarife_sec_listview);
            smsCheckBox = (CheckBox) v.findViewById(R.id.cb_ileritarihsms);
            smsLayout = (LinearLayout) v.findViewById(R.id.ileritarihlisms);
            // The SMS row and the date row share clickListener, which tells them apart by view id.
            smsLayout.setOnClickListener(clickListener);
            dateText = (TextView) v.findViewById(R.id.tv_date);
            dateText.setTypeface(FontCache.getTypeface(1));
            dateLayout = (LinearLayout) v.findViewById(R.id.layout_date);
            dateLayout.setVisibility(View.GONE);
            dateLayout.setOnClickListener(clickListener);

            // The date field starts as a hint-coloured placeholder until updateDateText shows a
            // chosen date.
            dateText.setText(getString(R.string.tarih));
            dateText.setTextColor(getResources().getColor(R.color.et_hintcolor));
            // The screen starts unchecked, so the date row stays hidden until the future-date
            // option is enabled.
            updateSmsState(false);

        } catch (NullPointerException e) {
            this.showLoadError();
        }
        return v;
    }

    @Override
    public void setupHeader() {
        // The arguments must carry "MenuHeaderName", and "MenuScreenName" for setupScreenInfo.
        this.headerName = this.getArguments().getString("MenuHeaderName");
        this.headerTitle.setText(this.headerName);
        this.actionButton.setEnabled(true);
        this.actionButton.setVisibility(View.VISIBLE);
        this.actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
        // The action button starts the eligibility check, not the change itself.
        this.actionButton.setOnClickListener(createSubmitListener());
    }

    @Override
    public void setupScreenInfo() {
        Boolean visible = false;

        this.screenName = this.getArguments().getString("MenuScreenName");

        // Shows the first cached info text whose screen name matches. With no cache or no match,
        // the info area stays hidden.
        if(MobileOhmApplication.getCachedItems() != null) {
            for (ScreenInfo info : MobileOhmApplication.getCachedItems()) {
                if (info.getScreenName().equals(screenName) && info.getScreenInfo() != null) {
                    super.infoText.setText(info.getScreenInfo());
                    visible = true;
                    break;
                }
            }
        }

        this.setInfoAvailable(visible);
    }

    /**
     * Keeps the checkbox and the date row in step: the date row is visible only while the option
     * is checked.
     */
    private void updateSmsState(boolean isChecked) {
        smsCheckBox.setChecked(isChecked);
        if (isChecked) {
            dateLayout.setVisibility(View.VISIBLE);
        }
        else{
            dateLayout.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener createSubmitListener() {
        return new OHMTarifeIslemleriDetailViewController$2(this);
    }

    public void showDatePicker() {
        OHMTarifeIslemleriDetailViewController$DatePickerFragment d = new OHMTarifeIslemleriDetailViewController$DatePickerFragment(this);
        d.show(menuActivity.getSupportFragmentManager(), "datePicker");
    }
    /**
     * Display uses dd.MM.yyyy, e.g. "05.03.2025", while the requests send dd/MM/yyyy, e.g.
     * "05/03/2025".
     */
    public void updateDateText() {
        if(selectedDate != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            dateText.setText(formatter.format(selectedDate));
            dateText.setTextColor(getResources().getColor(R.color.new_blue));
        }
    }
    /**
     * First step of a change. Its response goes to eligibilityCallback.
     */
    public void checkEligibility(){
        try {
            String encodedText = "";
            try {
                encodedText = URLEncoder.encode(selectedTariff.getText(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            WebRequestTask request = new WebRequestTask(menuActivity, eligibilityCallback);
            // A date is sent only when the future-date option is checked and a date was picked;
            // otherwise an empty string is sent.
            String date = "";
            if (smsCheckBox.isChecked()) {
                if(selectedDate != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    date = formatter.format(selectedDate);
                }
            }
            request.setParams(RequestParams.buildTariffChangeParams("" + MobileOhmApplication.getSelectedProduct().getAboneId(),
                    "" + MobileOhmApplication.getSelectedProduct().getHizmetNo(),
                    "" + selectedTariff.getValue(),
                    encodedText,
                    "" + selectedTariff.getValue(),
                    smsCheckBox.isChecked(),
                    date));
            request.setPath("/rest/tarifeDegisikligiUygunlukSorgula");
            request.setShowProgress(true);
            // The request is not cancelable, so the progress cannot be dismissed while it is
            // outstanding.
            request.setCancelable(false);
            request.execute(0);
        } catch (Exception e) {
            this.showLoadError();
        }
    }
    /**
     * Sends the change. It is reached from the confirmation dialog or after a successful
     * cancellation of a future-dated application. Exceptions here are not caught.
     */
    public void submitTariffChange() {

        String encodedText = "";
        try {
            encodedText = URLEncoder.encode(selectedTariff.getText(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        WebRequestTask request = new WebRequestTask(menuActivity, changeCallback);
        String date = "";
        if (smsCheckBox.isChecked() && selectedDate != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            date = formatter.format(selectedDate);
        }
        request.setParams(RequestParams.buildPackageChangeParams("" + MobileOhmApplication.getSelectedProduct().getAboneId(),
                "" + MobileOhmApplication.getSelectedProduct().getHizmetNo(),
                "" + selectedTariff.getValue(),
                encodedText,
                smsCheckBox.isChecked(),
                date));
        request.setPath("/rest/tarifeDegistir");
        request.setShowProgress(true);
        request.setCancelable(false);
        request.execute(0);
    }
    /**
     * Checks for an existing future-dated application. The answer decides between offering to
     * cancel it and showing pendingMessage.
     */
    public void queryFutureApplication() {
        WebRequestTask request = new WebRequestTask(menuActivity, futureQueryCallback);
        request.setParams(RequestParams.buildSubscriberServiceParams(
                "" + MobileOhmApplication.getSelectedProduct().getAboneId(),
                "" + MobileOhmApplication.getSelectedProduct().getHizmetNo()));
        request.setPath("/rest/ileriTarihliTarifePaketBasvuruSorgula");
        request.setShowProgress(true);
        request.setCancelable(false);
        request.execute(0);
    }
    /**
     * On success, futureCancelCallback resubmits the change.
     */
    public void cancelFutureApplication() {
        WebRequestTask request = new WebRequestTask(menuActivity, futureCancelCallback);
        request.setParams(RequestParams.buildSubscriberServiceParams(
                "" + MobileOhmApplication.getSelectedProduct().getAboneId(),
                "" + MobileOhmApplication.getSelectedProduct().getHizmetNo()));
        request.setPath("/rest/ileriTarihliTarifePaketBasvuruIptal");
        request.setShowProgress(true);
        request.setCancelable(false);
        request.execute(0);
    }

    /**
     * Listeners and handlers are created with the instance, so they exist before onCreateView
     * wires them.
     */
    View.OnClickListener clickListener = new OHMTarifeIslemleriDetailViewController$1(this);

    Handler submitHandler = new OHMTarifeIslemleriDetailViewController$3(this);
    Handler cancelHandler = new OHMTarifeIslemleriDetailViewController$4(this);
    Handler dialogHandler = new OHMTarifeIslemleriDetailViewController$5(this);
    ResponseListener eligibilityCallback = new OHMTarifeIslemleriDetailViewController$6(this);
    ResponseListener changeCallback = new OHMTarifeIslemleriDetailViewController$7(this);
    ResponseListener futureQueryCallback = new OHMTarifeIslemleriDetailViewController$8(this);
    ResponseListener futureCancelCallback = new OHMTarifeIslemleriDetailViewController$9(this);

}
