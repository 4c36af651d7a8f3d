/*
 * Shows the subscriber's current tariff next to a chosen target tariff and carries the change
 * through a chain of server requests and confirmation dialogs. The header action button starts an
 * eligibility query. Depending on its code, the user either confirms the change directly, or a
 * lookup for an existing future-dated application runs first; an application found there is
 * cancelled on confirmation before the change is sent. Every request runs through a WebRequestTask
 * whose reply goes to one of the ResponseListener fields, and dialog answers come back through the
 * Handler fields, which call the next step. Checking the SMS row marks the request as future-dated
 * and reveals a date row whose picker sets selectedDate, which both the eligibility and change
 * requests read.
 */
package com.tt.ohm.tarife;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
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
import java.util.Calendar;
import java.util.Date;

import unnamed.AlertDialogHelper;
import unnamed.DescriptionResponse;
import unnamed.FontCache;
import unnamed.JsonParser;
import unnamed.ProductItem;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OHMTarifeIslemleriDetailViewController extends BaseFragment {

    LinearLayout smsLayout;
    CheckBox smsCheckBox;
    LinearLayout dateLayout;
    private TextView dateText;
    /**
     * Chosen future date. It stays null until the picker accepts a date later than now, and
     * requests send an empty date while it is null.
     */
    Date selectedDate;
    /**
     * Holds the current tariff's name. It shadows the base fragment's infoText, which is why
     * setupScreenInfo writes through super.
     */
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

    /**
     * Target tariff read by every request. It is set to null after a successful change.
     */
    ProductItem selectedTariff = null;
    MenuPageActivity menuActivity;
    /**
     * Description from an eligible response, kept until the future-application lookup decides
     * whether to show it.
     */
    String pendingMessage;

    boolean changePending = false;

    public OHMTarifeIslemleriDetailViewController() {
    }

    /**
     * item is the target tariff. The summary rows and every request read from it; the view takes
     * it from the arguments' "selectedTariff", so the caller puts the same item there.
     */
    public OHMTarifeIslemleriDetailViewController(ProductItem item) {

        selectedTariff = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The arguments replace whatever the constructor set, so the no-argument constructor used
        // when Android recreates the fragment still gets its target. A missing tariff fails at
        // getName() below and is caught as a load error.
        selectedTariff = (ProductItem) getArguments().getSerializable("selectedTariff");
        View v = inflater.inflate(R.layout.tarife_degistirme_detail_new, container, false);
        // A null view or missing product data anywhere in this block stops setup and shows the
        // load error, but the partly filled view is still returned.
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

            // The current-tariff rows are filled only when the product has tariff info; otherwise
            // they keep their layout defaults.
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
            smsLayout.setOnClickListener(clickListener);
            dateText = (TextView) v.findViewById(R.id.tv_date);
            dateText.setTypeface(FontCache.getTypeface(1));
            dateLayout = (LinearLayout) v.findViewById(R.id.layout_date);
            // The date row starts hidden and appears only while the SMS box is checked.
            dateLayout.setVisibility(View.GONE);
            dateLayout.setOnClickListener(clickListener);

            // The placeholder is shown in hint colour until updateDateText replaces it with a
            // picked date.
            dateText.setText(getString(R.string.tarih));
            dateText.setTextColor(getResources().getColor(R.color.et_hintcolor));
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
        // The action button only starts the eligibility check; the change itself is sent later
        // from a dialog or response callback.
        this.actionButton.setOnClickListener(createSubmitListener());
    }

    @Override
    public void setupScreenInfo() {
        Boolean visible = false;

        this.screenName = this.getArguments().getString("MenuScreenName");

        // The first cached entry whose name matches and has text wins. super is needed because
        // this class's own infoText field shadows the base one. With no match, the info control is
        // marked unavailable.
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
     * Keeps the checkbox and the date row in step, so the row is shown exactly when the box is
     * checked. A date picked earlier stays in selectedDate after unchecking but is not sent.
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
        return new SubmitClickListener(this);
    }

    /**
     * The picker is shown on the activity's fragment manager and finds this fragment again through
     * its target.
     */
    public void showDatePicker() {
        DatePickerFragment d = new DatePickerFragment(this);
        d.show(menuActivity.getSupportFragmentManager(), "datePicker");
    }
    /**
     * Display uses the dotted day.month.year pattern while requests use slashes. Before any date
     * is chosen nothing changes.
     */
    public void updateDateText() {
        if(selectedDate != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            dateText.setText(formatter.format(selectedDate));
            dateText.setTextColor(getResources().getColor(R.color.new_blue));
        }
    }
    /**
     * Sends the eligibility query for moving the selected subscriber and service number to the
     * target tariff; eligibilityCallback decides the next step. Any exception while building or
     * starting the request shows the load error instead.
     */
    public void checkEligibility(){
        try {
            String encodedText = "";
            try {
                // The tariff text is URL-encoded as UTF-8 before it goes into the parameters. If
                // encoding fails, an empty text is sent.
                encodedText = URLEncoder.encode(selectedTariff.getText(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            WebRequestTask request = new WebRequestTask(menuActivity, eligibilityCallback);
            // The date is filled only when the SMS box is checked and a date was picked, so a
            // checked box with no date still sends an empty date.
            String date = "";
            if (smsCheckBox.isChecked()) {
                if(selectedDate != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    date = formatter.format(selectedDate);
                }
            }
            // The tariff value fills two parameter slots here, while the change request takes it
            // only once.
            request.setParams(RequestParams.buildTariffChangeParams("" + MobileOhmApplication.getSelectedProduct().getAboneId(),
                    "" + MobileOhmApplication.getSelectedProduct().getHizmetNo(),
                    "" + selectedTariff.getValue(),
                    encodedText,
                    "" + selectedTariff.getValue(),
                    smsCheckBox.isChecked(),
                    date));
            request.setPath("/rest/tarifeDegisikligiUygunlukSorgula");
            // The progress indicator is shown and the user cannot cancel the request; all four
            // requests use these same settings.
            request.setShowProgress(true);
            request.setCancelable(false);
            request.execute(0);
        } catch (Exception e) {
            this.showLoadError();
        }
    }
    /**
     * Sends the actual change with the same subscriber, encoding and date rules as
     * checkEligibility. It is reached after the user confirms a code "3" result or after a
     * future-dated application was cancelled. Unlike checkEligibility, exceptions here are not
     * caught.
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
     * Asks whether the subscriber already has a future-dated tariff or package application. It
     * runs after an eligible code, once pendingMessage has been set.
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
     * Cancels the existing future-dated application after the user confirms; a successful reply
     * continues straight into submitTariffChange.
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
     * Created at construction, so they are ready when onCreateView and setupHeader attach them.
     */
    View.OnClickListener clickListener = new RowClickListener(this);

    /**
     * submitHandler and cancelHandler act only on the positive dialog code, while dialogHandler
     * opens the dashboard for any message it gets.
     */
    Handler submitHandler = new SubmitHandler(this);
    Handler cancelHandler = new CancelHandler(this);
    Handler dialogHandler = new DashboardHandler(this);
    /**
     * One listener per request; each turns the raw response text into the next request or a
     * message.
     */
    ResponseListener eligibilityCallback = new EligibilityResponseListener(this);
    ResponseListener changeCallback = new ChangeResponseListener(this);
    ResponseListener futureQueryCallback = new FutureQueryResponseListener(this);
    ResponseListener futureCancelCallback = new FutureCancelResponseListener(this);

    class RowClickListener implements View.OnClickListener {
        final OHMTarifeIslemleriDetailViewController controller;

        RowClickListener(OHMTarifeIslemleriDetailViewController controller) {
            this.controller = controller;
        }

        /**
         * The date row opens the picker. The SMS row toggles the checkbox through updateSmsState, so
         * the date row's visibility follows.
         */
        public void onClick(View view) {
            if (view.getId() == controller.dateLayout.getId()) {
                controller.showDatePicker();
            } else if (view.getId() == controller.smsLayout.getId()) {
                boolean checked = controller.smsCheckBox.isChecked();
                controller.updateSmsState(!checked);
            }
        }
    }

    class SubmitClickListener implements View.OnClickListener {
        final OHMTarifeIslemleriDetailViewController controller;

        SubmitClickListener(OHMTarifeIslemleriDetailViewController controller) {
            this.controller = controller;
        }

        public void onClick(View view) {
            controller.checkEligibility();
        }
    }

    class SubmitHandler extends Handler
    {
      final OHMTarifeIslemleriDetailViewController controller;

      SubmitHandler(OHMTarifeIslemleriDetailViewController controller)
      {
        this.controller = controller;
      }

      public void handleMessage(Message message)
      {
        // Only the positive answer to the eligibility confirmation sends the change; any other
        // answer leaves the tariff as it is.
        if (message.what == AlertDialogHelper.POSITIVE_CODE_NEG2)
          controller.submitTariffChange();
      }
    }

    class CancelHandler extends Handler
    {
      final OHMTarifeIslemleriDetailViewController controller;

      CancelHandler(OHMTarifeIslemleriDetailViewController controller)
      {
        this.controller = controller;
      }

      public void handleMessage(Message message)
      {
        // Only the positive answer cancels the future-dated application; cancel leaves it.
        if (message.what == AlertDialogHelper.POSITIVE_CODE_NEG2)
          controller.cancelFutureApplication();
      }
    }

    class DashboardHandler extends Handler
    {
      final OHMTarifeIslemleriDetailViewController controller;

      DashboardHandler(OHMTarifeIslemleriDetailViewController controller)
      {
        this.controller = controller;
      }

      public void handleMessage(Message message)
      {
        // Whatever the user answers to the change-result dialog, the view moves to the dashboard.
        controller.menuActivity.openDashboard();
      }
    }

    class EligibilityResponseListener
      implements ResponseListener
    {
      final OHMTarifeIslemleriDetailViewController controller;

      EligibilityResponseListener(OHMTarifeIslemleriDetailViewController controller)
      {
        this.controller = controller;
      }

      /**
       * When success is true, the code decides the route. Code "3" asks the user to confirm and
       * sends the change through submitHandler. Codes "0", "2" and "3000" keep the description and
       * look for a future-dated application first. Anything else, including success false, just
       * shows the description. For example, success true with code "2" leads to
       * queryFutureApplication. A null response does nothing, and a reply missing success, code or
       * description shows the technical error.
       */
      public void onResponse(String response)
      {
        if (response != null)
        {
          if (response != "")
          {
            try
            {
              JSONObject json = new JSONObject(response);
              boolean success = json.getBoolean("success");
              String code = json.getString("code");
              String description = json.getString("description");
              if (success && code != null && code.equalsIgnoreCase("3"))
              {
                controller.showMessage(description, AlertDialogHelper.CODE_VALUE_8, controller.submitHandler);
              }
              else if (success && code != null && (code.equalsIgnoreCase("0") || code.equalsIgnoreCase("2") || code.equalsIgnoreCase("3000")))
              {
                // pendingMessage is set before the lookup starts so that its listener can show it
                // when no application exists.
                controller.pendingMessage = description;
                controller.queryFutureApplication();
              }
              else
              {
                controller.showMessage(description, AlertDialogHelper.CODE_VALUE_0, null);
              }
            }
            catch (Exception e)
            {
              controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
            }
          }
          else
          {
            controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
          }
        }
      }
    }

    class ChangeResponseListener
      implements ResponseListener
    {
      final OHMTarifeIslemleriDetailViewController controller;

      ChangeResponseListener(OHMTarifeIslemleriDetailViewController controller)
      {
        this.controller = controller;
      }

      public void onResponse(String response)
      {
        // A null response does nothing and an empty one shows the technical error. A non-null
        // parsed model is needed before success is read.
        if (response != null)
        {
          if (!response.isEmpty())
          {
            DescriptionResponse model = new JsonParser().parse(response, DescriptionResponse.class);
            if (model != null)
            {
              try
              {
                JSONObject json = new JSONObject(response);
                if (json.getBoolean("success"))
                {
                  // Local tariff info is updated only for an immediate change. A future-dated change
                  // leaves the current tariff shown unchanged. getTarifeBilgi() must be non-null here.
                  if (!controller.smsCheckBox.isChecked())
                  {
                    MobileOhmApplication.getSelectedProduct().setTarifePaketAciklama(controller.selectedTariff.getName());
                    MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeUcreti = controller.selectedTariff.getPrice();
                    MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeAdi = controller.selectedTariff.getName();
                    MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeAciklama = controller.selectedTariff.getText();
                  }
                  // The target and the pending flag are cleared after either kind of successful
                  // change.
                  controller.selectedTariff = null;
                  controller.changePending = false;
                }
              }
              catch (JSONException e)
              {
                // A JSON error here is only logged; the parsed model's description is still shown
                // below.
                e.printStackTrace();
              }
              // The description is shown with dialogHandler whether success was true or false.
              controller.showMessage(model.getData().getDescription(), AlertDialogHelper.CODE_VALUE_0, controller.dialogHandler);
            }
          }
          else
          {
            controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
          }
        }
      }
    }

    class FutureQueryResponseListener
      implements ResponseListener
    {
      final OHMTarifeIslemleriDetailViewController controller;

      FutureQueryResponseListener(OHMTarifeIslemleriDetailViewController controller)
      {
        this.controller = controller;
      }

      /**
       * Continues an eligible result. If returnData holds an application, its basvuruTarihi is
       * placed in the confirmation text and cancelHandler can cancel it. If returnData is empty or
       * the text "null", or the lookup fails, the stored pendingMessage is shown, or the technical
       * error when none was stored. A null response also shows the technical error.
       */
      public void onResponse(String response)
      {
        if (response != null)
        {
          if (response != "")
          {
            try
            {
              JSONObject json = new JSONObject(response);
              boolean success = json.getBoolean("success");
              // getString also returns an object value as its JSON text, so this only tests
              // presence; the object itself is read again below.
              String returnData = json.getString("returnData");
              if (success)
              {
                if (returnData != null && !returnData.equals("") && !returnData.equals("null"))
                {
                  String date = json.getJSONObject("returnData").getString("basvuruTarihi");
                  // An existing application's date is shown, and cancelHandler cancels it when the
                  // user confirms.
                  String message = String.format(controller.getString(R.string.tarifeDegisikligiUygunlukDesg), date);
                  controller.showMessage(message, AlertDialogHelper.CODE_VALUE_4, controller.cancelHandler);
                }
                else
                {
                  controller.showMessage(controller.pendingMessage);
                }
              }
              else if (TextUtils.isEmpty(controller.pendingMessage))
              {
                controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
              }
              else
              {
                controller.showMessage(controller.pendingMessage);
              }
            }
            catch (JSONException e)
            {
              controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
            }
          }
        }
        else
        {
          controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
        }
      }
    }

    class FutureCancelResponseListener
      implements ResponseListener
    {
      final OHMTarifeIslemleriDetailViewController controller;

      FutureCancelResponseListener(OHMTarifeIslemleriDetailViewController controller)
      {
        this.controller = controller;
      }

      /**
       * On success the change request follows at once, with no further dialog, and a failure shows
       * the server's description. A null response is ignored, and an empty one shows the technical
       * error.
       */
      public void onResponse(String response)
      {
        if (response != null)
        {
          if (!response.isEmpty())
          {
            try
            {
              JSONObject json = new JSONObject(response);
              boolean success = json.getBoolean("success");
              String description = json.getString("description");
              if (success)
              {
                controller.submitTariffChange();
              }
              else
              {
                controller.showMessage(description, AlertDialogHelper.CODE_VALUE_0, null);
              }
            }
            catch (JSONException e)
            {
              // A malformed response is logged and reported to the user as a technical error.
              e.printStackTrace();
              controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
            }
          }
          else
          {
            controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
          }
        }
      }
    }

    public static class DatePickerFragment extends DialogFragment
      implements DatePickerDialog.OnDateSetListener
    {
      OHMTarifeIslemleriDetailViewController controller;

      public DatePickerFragment()
      {
      }

      public DatePickerFragment(OHMTarifeIslemleriDetailViewController controller)
      {
        super();
        this.controller = controller;
        setTargetFragment(controller, 0);
      }

      public Dialog onCreateDialog(Bundle savedInstanceState)
      {
        // Taking the controller from the target fragment lets a picker that was recreated through
        // the no-argument constructor reach this view again.
        controller = (OHMTarifeIslemleriDetailViewController) getTargetFragment();
        // Opens on the previously picked date, or on today when none is set. Fields 1, 2 and 5 are
        // the Calendar year, zero-based month and day of month.
        Calendar calendar = Calendar.getInstance();
        if (controller.selectedDate != null)
          calendar.setTimeInMillis(controller.selectedDate.getTime());
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), 5, this, year, month, day);
        // The latest selectable day is 60 days from now. setMaxDate is called only from API level
        // 11, where getDatePicker exists.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(5, 60);
        if (Build.VERSION.SDK_INT >= 11)
          dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        return dialog;
      }

      /**
       * Only the date changes and the current time of day is kept. Picking today therefore gives a
       * moment that is not later than the fresh now read below and is rejected, while tomorrow is
       * accepted. A rejected date leaves selectedDate unchanged and shows the rule message.
       */
      public void onDateSet(DatePicker picker, int year, int month, int day)
      {
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, day);
        long timeToSet = calendar.getTimeInMillis();
        if (timeToSet > Calendar.getInstance().getTimeInMillis())
        {
          controller.selectedDate = new Date(timeToSet);
          controller.updateDateText();
        }
        else
        {
          controller.showMessage(controller.activity.getString(R.string.datetimemsgtarife));
        }
      }
    }
}
