/*
 * Drives the guest e-invoice screen. The send button asks the stub to text an approval code for a
 * line. The action button lists the line's e-invoices once that code is typed, and opens the
 * ticked one through an ACTION_VIEW intent for a PDF content URI. Results are read from dialogs,
 * the stub's outbox and the intent Robolectric records.
 */
package com.tt.ohm.misafir;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.StreamUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A guest has the e-invoice approval code sent to the line owner's mobile, lists the
 * line's e-invoices with it and opens one as a PDF; and the screen's wrong inputs.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestEInvoiceTest {

    @Test
    public void guestGetsTheApprovalCodeBySms() {
        MisafirActivty guest = Guest.open("e-Fatura");
        AppDriver.type(guest, R.id.misafir_efatura_tel_no, "2165552233");
        // Sending needs only the line number; no approval code is typed yet.
        guest.findViewById(R.id.btn_mobilonaybutonhatirlat).performClick();
        AppDriver.settle();

        // The dialog shows the receiving mobile number masked.
        assertEquals("Mobil onay kodunuz 532***67 numaralı telefonunuza gönderilmiştir.", AppDriver.closeDialog(guest).get(0));
        // The outbox SMS carries code 7316, the same code the listing test types to get in.
        assertTrue(AppDriver.get("_stub/outbox").contains("2165552233 numaralı hattınızın e-Fatura mobil onay kodu 7316."));
    }

    @Test
    public void guestListsTheEInvoicesAndOpensOneAsPdf() throws Exception {
        MisafirActivty guest = Guest.open("e-Fatura");
        AppDriver.type(guest, R.id.misafir_efatura_tel_no, "2165552233");
        AppDriver.type(guest, R.id.misafir_efatura_mobilonaykodu, "7316");
        Guest.action(guest);

        assertTrue(AppDriver.visibleTexts(guest).toString(), AppDriver.visibleTexts(guest).containsAll(Arrays.asList("05.12.2026", "94,50", "05.11.2026", "91,20")));
        ListView list = (ListView) guest.findViewById(R.id.efatura_list_view);
        ((RadioButton) list.getChildAt(0).findViewById(R.id.radio_button_listview_item_efatura)).setChecked(true);
        Guest.action(guest);

        // No viewer runs under Robolectric, so the started intent is read back from the shadow.
        Intent viewer = shadowOf(guest).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("content", viewer.getData().getScheme());
        // ISO-8859-1 maps each byte to one char. The binary PDF therefore reads back intact, and
        // its "%PDF" header and invoice number can be matched as text.
        String pdf = StreamUtils.readText(guest.getContentResolver().openInputStream(viewer.getData()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("A2026110002299"));
    }

    @Test
    public void wrongInputsShowTheirDialogs() {
        MisafirActivty guest = Guest.open("e-Fatura");
        // Typing a lone "0" raises the dialog at once, with no button pressed.
        AppDriver.type(guest, R.id.misafir_efatura_tel_no, "0");
        assertEquals(guest.getString(R.string.telefon_no_sifirla_baslamaz), AppDriver.closeDialog(guest).get(0));

        guest.findViewById(R.id.btn_mobilonaybutonhatirlat).performClick();
        // The send button then finds no ten-digit number and asks for one.
        assertEquals("Lütfen telefon numarasını başında '0' olmadan 10 haneli olarak giriniz.", AppDriver.closeDialog(guest).get(0));

        AppDriver.type(guest, R.id.misafir_efatura_tel_no, "2165552233");
        AppDriver.type(guest, R.id.misafir_efatura_mobilonaykodu, "73");
        Guest.action(guest);
        // A two-digit code gets onaykodu_eksik; trim drops whitespace around the dialog text.
        assertEquals(guest.getString(R.string.onaykodu_eksik), AppDriver.closeDialog(guest).get(0).trim());

        AppDriver.type(guest, R.id.misafir_efatura_mobilonaykodu, "1111");
        Guest.action(guest);
        // A code of full length but wrong value passes the screen's check and is refused by the
        // stub.
        assertEquals("Mobil onay kodunuz hatalıdır.", AppDriver.closeDialog(guest).get(0));
    }
}
