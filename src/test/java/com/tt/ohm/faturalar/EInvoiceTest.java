/*
 * Walks the e-invoice switch in one test. Submitting without the approval box shows onaysecilmedi.
 * Ticking it and submitting shows success, leaves a mail in the outbox and moves to the e-invoice
 * list. Choosing an invoice starts a viewer intent whose content URI is read back as PDF text. The
 * "kisiler" stub data is saved with keep and put back in finally, so whatever the switch writes
 * there is restored even when an assertion fails.
 */
package com.tt.ohm.faturalar;

import android.content.Intent;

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
 * Switching to e-invoice (the approval box must be ticked) and opening an e-invoice PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class EInvoiceTest {

    @Test
    public void switchingToEInvoiceThenOpeningAnInvoicePdf() throws Exception {
        String kept = BillScreens.keep("kisiler");
        try {
            BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
            app.open("OHMEFaturaViewController");
            // The approval line is the line's phone number, one space, then the efaturayaonay
            // string.
            assertTrue(app.texts().contains("3124567890 " + app.string(R.string.efaturayaonay)));
            app.action();
            // The header action with the box unticked must be refused; the dialog is closed before
            // efatura_onay_btn is tapped and the action retried.
            assertTrue(app.dialog().contains(app.string(R.string.onaysecilmedi)));

            app.closeDialog();
            app.click(R.id.efatura_onay_btn);
            app.action();
            assertTrue(app.dialog().contains(app.string(R.string.MSG_BASARILI)));
            // outbox() returns the mail text the stub sent, matched here by substring.
            assertTrue(BillScreens.outbox().contains("3124567890 numaralı hattınızın faturaları bundan sonra e-Fatura olarak gönderilecektir."));
            app.closeDialog();
            assertEquals(EFaturaListActivity.class, app.screen().getClass());
            // After the success dialog closes, the list screen shows the invoice date and its
            // amount in comma-decimal form.
            assertTrue(app.texts().containsAll(Arrays.asList("05.12.2026", "264,00")));

            app.click(app.row(R.id.efatura_list_view, 0).findViewById(R.id.radio_button_listview_item_efatura));
            app.action();
            // The viewer start is queued on the menu activity's shadow; only the MIME type and URI
            // scheme are checked, not a target activity.
            Intent viewer = shadowOf(app.menu).getNextStartedActivity();
            assertEquals("application/pdf", viewer.getType());
            assertEquals("content", viewer.getData().getScheme());
            // ISO-8859-1 maps every byte to one char, so the binary parts of the PDF decode
            // without error and the "%PDF" header and invoice number match as plain text.
            String text = StreamUtils.readText(app.menu.getContentResolver().openInputStream(viewer.getData()), "ISO-8859-1");
            assertTrue(text.startsWith("%PDF") && text.contains("Fatura No: A2026110004567"));
        } finally {
            AppDriver.stubData(kept);
        }
    }
}
