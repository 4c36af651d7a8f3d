/*
 * Takes one line through an automatic payment order: given by card, updated from the old card
 * number to a new card, cancelled with the new card, then a second cancel attempt that finds no
 * order. Each step opens the screen by its controller name, runs the header action, and checks the
 * fragment and the dialog text. The "kisiler" stub data is kept and restored around it. A second
 * test checks that a different user's order, still in processing, is refused on the update screen
 * with talimatguncelle5d.
 */
package com.tt.ohm.faturalar;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A standing order is queried and given, then updated to another card, then cancelled;
 * an order still being processed is not offered for update.
 */
@RunWith(RobolectricTestRunner.class)
public class StandingOrderTest {

    @Test
    public void anOrderIsGivenUpdatedAndCancelled() throws Exception {
        String kept = BillScreens.keep("kisiler");
        try {
            BillScreens app = BillScreens.login("AYSEYILMAZ", "Ayse2024", 0);
            app.open("OHMOtomatikOdemeTalimatiVerViewController");
            app.action();
            assertEquals(OtomatikOdemeTalimatiVerFragment.class, app.screen().getClass());
            app.payByCard("4111111111111111", "123");
            // The confirmation masks the card as the first six digits, stars and the last four:
            // 4111111111111111 becomes "4111 11** **** 1111".
            assertTrue(app.dialog().contains("2124441234 numaralı hattınız için otomatik ödeme talimatınız 4111 11** **** 1111 numaralı kartınıza tanımlanmıştır."));

            app.closeDialog();
            app.open("OHMOtomatikOdemeTalimatiGuncelleViewController");
            app.action();
            assertEquals(OtomatikOdemeTalimatiGuncelleFragment.class, app.screen().getClass());
            // The update form needs the old card number, which must match the card given above.
            app.type(R.id.eskikartno, "4111111111111111");
            app.payByCard("5400123412341237", "456");
            // Only the end of the first dialog text is checked; the new card is masked the same
            // way, to "5400 12** **** 1237".
            assertTrue(app.dialog().get(0).endsWith("5400 12** **** 1237 numaralı kartınıza güncellenmiştir."));

            app.closeDialog();
            app.open("OHMOtomatikOdemeTalimatiIptalViewController");
            app.action();
            assertEquals(OtomatikOdemeTalimatiIpalFragment.class, app.screen().getClass());
            app.type(R.id.kartno, "5400123412341237");
            app.action();
            assertTrue(app.dialog().contains("2124441234 numaralı hattınıza ait otomatik ödeme talimatınız iptal edilmiştir."));

            app.closeDialog();
            app.open("OHMOtomatikOdemeTalimatiIptalViewController");
            app.action();
            // With the order cancelled, opening the cancel screen again reports that there is no
            // order to update or cancel.
            assertTrue(app.dialog().contains(app.string(R.string.talimatguncelleiptalbulnmamaktadir)));
        } finally {
            AppDriver.stubData(kept);
        }
    }

    @Test
    public void anOrderBeingProcessedCannotBeUpdated() {
        BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMOtomatikOdemeTalimatiGuncelleViewController");
        app.action();

        assertTrue(app.dialog().contains(app.string(R.string.talimatguncelle5d)));
    }
}
