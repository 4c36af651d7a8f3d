/*
 * Tests of tracked operations reached from the tariff screen. operations() logs in, taps
 * btn_ith_sorgula and asserts IthSorgulamaFragment. pick sets the newest date picker to today plus
 * an offset and confirms it. openFirstRow taps the first row's status cell, and operation() looks
 * a record up in the stub data by "isemriId". Filters are opened with the header action and
 * applied with bDevam. The move-and-cancel test snapshots AppDriver.data() and restores the
 * "ithIslemleri" part in finally.
 */
package com.tt.ohm.fus;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.ith.IthSorgulamaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tracked operations opened from the tariff screen, filtered by dates and by type, one moved
 * to a new date and one cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationTrackingTest {

    /** Logs in and opens the operation list with the tariff screen's button. */
    private static MenuPageActivity operations() {
        MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMTarifeIslemleriViewController", "Tarife İşlemleri");
        Steps.tap(menu, R.id.btn_ith_sorgula);
        assertEquals(IthSorgulamaFragment.class, AppDriver.content(menu).getClass());
        return menu;
    }

    /** Picks the day that is the given number of days from today in the date picker just shown. */
    private static void pick(int days) {
        // Calendar.add carries over month and year, so 10 days after 25 December is 4 January of
        // the next year.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // getLatestDialog returns the most recently shown dialog, so pick must come right after
        // the tap that opened the picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the month is passed without
        // adding one.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Steps.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the status cell ("Güncelle") of the list's first row. */
    private static void openFirstRow(MenuPageActivity menu) {
        // getChildAt(0) is the first laid-out child view, which is row 0 only while the list sits
        // at its top.
        Steps.tap(((ListView) menu.findViewById(R.id.lst_ith_operations)).getChildAt(0).findViewById(R.id.txt_islem_durumu));
    }

    private static JsonObject operation(String id) {
        // Scans the array in order and returns the first record whose isemriId matches, or null
        // when none does.
        for (JsonElement op : AppDriver.data().getAsJsonArray("ithIslemleri")) {
            if (op.getAsJsonObject().get("isemriId").getAsString().equals(id)) {
                return op.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void operationsAreListedAndFilteredByDatesAndByType() {
        MenuPageActivity menu = operations();
        List<String> texts = AppDriver.visibleTexts(menu);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("IE7781611", "Tarife Değişikliği", "Güncelle", "IE7781530", "Numara Değişikliği", "Devam Ediyor")));

        Steps.tap(menu, R.id.iv_action);
        Steps.tap(menu, R.id.layout_start_date);
        // A start date three days back keeps IE7781611 and drops IE7781530 from the filtered list.
        pick(-3);
        Steps.tap(menu, R.id.bDevam);
        texts = AppDriver.visibleTexts(menu);
        assertTrue(texts.toString(), texts.contains("IE7781611") && !texts.contains("IE7781530"));

        Steps.tap(menu, R.id.iv_action);
        ((Spinner) menu.findViewById(R.id.islemSecSpinner)).setSelection(2);
        AppDriver.settle();
        Steps.tap(menu, R.id.bDevam);
        texts = AppDriver.visibleTexts(menu);
        assertTrue(texts.toString(), texts.contains("IE7781530") && !texts.contains("IE7781611"));
    }

    @Test
    public void anOperationIsMovedToANewDateThenCancelled() {
        JsonObject before = AppDriver.data();
        try {
            MenuPageActivity menu = operations();
            openFirstRow(menu);
            Steps.tap(menu, R.id.layoutUpdateDate);
            pick(10);
            Steps.tap(menu, R.id.bOnay);
            // The expected date is built the same way as pick(10) and formatted dd.MM.yyyy,
            // matching both the message and the stored ileriIslemTarihi.
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, 10);
            String date = new SimpleDateFormat("dd.MM.yyyy").format(day.getTime());
            assertEquals(IthSorgulamaFragment.class, AppDriver.content(menu).getClass());
            assertEquals("IE7781611 numaralı başvurunuzun işlem tarihi " + date + " olarak güncellenmiştir.", AppDriver.dialogTexts(menu).get(0));
            assertEquals(date, operation("IE7781611").get("ileriIslemTarihi").getAsString());
            AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

            openFirstRow(menu);
            Steps.tap(menu, R.id.bCancel);
            // Cancelling first asks for confirmation; only pressing OK on that dialog cancels and
            // shows the result message.
            assertEquals(menu.getString(R.string.ITH_warning_ith_cancel_text), AppDriver.dialogTexts(menu).get(0));
            AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);
            assertEquals("IE7781611 numaralı başvurunuz iptal edilmiştir.", AppDriver.dialogTexts(menu).get(0));
            List<String> texts = AppDriver.visibleTexts(menu);
            // The row's status now reads İptal, and the Güncelle cell is gone from the list.
            assertTrue(texts.toString(), texts.contains("İptal") && !texts.contains("Güncelle"));
        } finally {
            AppDriver.restore(before, "ithIslemleri");
        }
    }

    @Test
    public void choosingTypeFilteringWithoutATypeAsksForOne() {
        MenuPageActivity menu = operations();
        Steps.tap(menu, R.id.iv_action);
        // Choosing filtering by type but leaving the type unselected must stop at the
        // ITH_warning_operation_type dialog.
        Steps.tap(menu, R.id.rdIthIslemTipineGore);
        Steps.tap(menu, R.id.bDevam);

        assertEquals(menu.getString(R.string.ITH_warning_operation_type), AppDriver.dialogTexts(menu).get(0));
    }
}
