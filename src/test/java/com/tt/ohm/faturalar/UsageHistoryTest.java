/*
 * Tests of the usage history screen. They cover its period list, a period row's call list, and the
 * period detail reached by clicking a row and running the header action, with its usage tab and
 * bill summary tab. They also cover mailing that detail. openPeriodDetail performs the
 * click-and-action step and asserts that GorusmeDetayFragment is shown. A click without the action
 * opens KullanimDetayFragment with the calls instead.
 */
package com.tt.ohm.faturalar;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The usage history by period, a period's calls, its usage and bill summary tabs,
 * and e-mailing the period detail.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageHistoryTest {

    /** From the usage history, the detail of the period in the given row. */
    private void openPeriodDetail(BillScreens app, int row) {
        app.click(app.row(R.id.gorusmedtaylist, row));
        app.action();
        assertEquals(GorusmeDetayFragment.class, app.screen().getClass());
    }

    @Test
    public void usageHistoryListsPeriodsAndARowOpensItsCalls() {
        BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMGorusmeDetayGrafikViewController");
        // Amounts in the list carry a trailing space, and containsAll compares whole texts, so the
        // space is part of each expected value.
        assertTrue(app.texts().containsAll(Arrays.asList("Kasım 2026", "264,00 ", "Ekim 2026", "251,50 ")));

        app.click(app.row(R.id.gorusmedtaylist, 0));
        assertEquals(KullanimDetayFragment.class, app.screen().getClass());
        assertTrue(app.texts().contains("3122223344 ile 00:22:10 sn. Şehir İçi"));
    }

    @Test
    public void periodDetailShowsUsageAndBillTabsAndIsEmailed() throws Exception {
        BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMGorusmeDetayGrafikViewController");
        openPeriodDetail(app, 0);
        assertTrue(app.texts().containsAll(Arrays.asList(": 1250 dk", ": 302", ": 64")));

        app.click(R.id.faturadetaybtn);
        // faturadetaybtn switches to the bill summary tab, with its dates and package lines.
        assertTrue(app.texts().containsAll(Arrays.asList("01.12.2026", "Limitsiz Konuşma", "149,00 ", "01.01.2027")));

        // Two header actions in a row are needed before the mail confirmation dialog appears.
        app.action();
        app.action();
        assertTrue(app.dialog().contains(app.string(R.string.gorusmedetaybilgiepostasent)));
        String mail = BillScreens.outbox();
        // The mailed detail names the period as "202611" and carries both bill lines and usage
        // fields such as atilanToplamSMSAdedi.
        assertTrue(mail.contains("202611 Dönemi Fatura Detayı") && mail.contains("Limitsiz Konuşma") && mail.contains("atilanToplamSMSAdedi"));
    }

    @Test
    public void anotherPeriodShowsItsOwnSummaries() {
        BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMGorusmeDetayGrafikViewController");
        openPeriodDetail(app, 0);
        app.click(R.id.faturadetaybtn);
        // The first back press leaves the bill tab and the second leaves the detail, returning to
        // the period list; settle lets the fragment changes finish before row 1 is clicked.
        app.menu.onBackPressed();
        app.menu.onBackPressed();
        AppDriver.settle();
        openPeriodDetail(app, 1);

        assertTrue(app.texts().containsAll(Arrays.asList("Ekim 2026", ": 1190 dk", ": 288")));
        app.click(R.id.faturadetaybtn);
        // The second period's summary is expected as "251.5 ", in dot form, while its list row
        // reads "251,50 ".
        assertTrue(app.texts().containsAll(Arrays.asList("01.11.2026", "251.5 ")));
    }
}
