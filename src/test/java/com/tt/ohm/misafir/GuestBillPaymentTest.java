package com.tt.ohm.misafir;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.tt.ohm.AppDriver;
import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuestBillPaymentTest {

    @Test
    public void explore() {
        String bills = Guest.data("faturalar"), receipts = Guest.data("makbuzlar");
        try {
        MisafirActivty guest = Guest.open("Fatura Öde");
        Guest.type(guest, R.id.misafir_fatura_tc_kimlik_no, "12345678950");
        Guest.type(guest, R.id.text_view_uye_captcha_giris, Guest.captcha(guest));
        Guest.action(guest);
        ListView list = (ListView) guest.findViewById(R.id.odenmemisfaturalist);
        list.getChildAt(2).findViewById(R.id.secradiobtn).performClick();
        AppDriver.settle();
        Guest.action(guest);
        System.out.println(AppDriver.visibleTexts(guest));
        System.out.println(AppDriver.dialogTexts(guest));
        Guest.type(guest, R.id.kartno, "4111111111111111");
        Guest.type(guest, R.id.cvc2, "123");
        ((Spinner) guest.findViewById(R.id.spinner_years)).setSelection(1);
        AppDriver.settle();
        System.out.println(BaseMisafirFragment.selectedMonth + "/" + BaseMisafirFragment.selectedYear);
        Guest.action(guest);
        MisafirKartBilgileriFragment screen = (MisafirKartBilgileriFragment) guest.getSupportFragmentManager().findFragmentById(android.R.id.content);
        System.out.println(screen.getPaymentDataJson());
        Guest.bank(guest, (WebView) guest.findViewById(R.id.odemewebview), "odeme3DSecure.jsp", "uuid=" + AppConstants.uuid
                + "&cardNo=4111111111111111&gecTar=01/2027&ccv2=123&taksitSayisi=1&faturaParams=" + Guest.encode(screen.getPaymentDataJson()));
        System.out.println(AppDriver.visibleTexts(guest));
        System.out.println(AppDriver.dialogTexts(guest));
        Guest.tap(guest, guest.getString(R.string.makbuzbilgileri));
        System.out.println(AppDriver.visibleTexts(guest));
        } finally {
            AppDriver.stubData("{\"faturalar\":" + bills + ",\"makbuzlar\":" + receipts + "}");
        }
    }
}
