/*
 * Checks the guest menu reached through Guest.menu and the ways out of it: its register-or-login
 * button, two back presses from a service screen, and the two buttons of the dialog that the bill
 * list's other-transaction item shows.
 */
package com.tt.ohm.misafir;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import com.tt.ohm.kayit.OHMYeniUyelikViewController;
import com.tt.ohm.login.OHMHomeViewControllerNew;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guest menu from the login home's guest button, and leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestMenuTest {

    @Test
    public void guestMenuShowsTheServicesAndItsButtonLeadsToTheLoginHome() {
        MisafirActivty guest = Guest.menu();

        assertTrue(AppDriver.visibleTexts(guest).containsAll(Arrays.asList("Misafir İşlemleri", "Arıza Bildir", "e-Fatura")));
        guest.findViewById(R.id.uyeolbuttonmisafir).performClick();

        // AppDriver.follow gives the activity the click started; it must be the login home, and
        // the guest activity must be finishing.
        assertEquals(OHMHomeViewControllerNew.class, AppDriver.follow(guest).getClass());
        assertTrue(guest.isFinishing());
    }

    @Test
    public void backFromTheGuestMenuLeavesGuestMode() {
        MisafirActivty guest = Guest.open("Arıza Bildir");
        // The first back only leaves the service screen for the menu, and the second finishes
        // guest mode.
        guest.onBackPressed();
        AppDriver.settle();
        assertTrue(AppDriver.visibleTexts(guest).contains("Arıza Sorgula"));

        guest.onBackPressed();
        assertTrue(guest.isFinishing());
    }

    @Test
    public void otherTransactionOnTheBillListOffersRegistrationOrLogin() {
        MisafirActivty guest = Guest.bills("12345678950");
        Guest.tap(guest, "Başka İşlem Yap");
        // The dialog's cancel button opens registration; closing the same dialog on a second try
        // opens the login home instead and finishes the guest activity.
        assertEquals(guest.getString(R.string.transaction_msg), AppDriver.pressDialog(guest, R.id.pop_up_vazgecButton).get(0));
        assertEquals(OHMYeniUyelikViewController.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Guest.tap(guest, "Başka İşlem Yap");
        AppDriver.closeDialog(guest);
        assertEquals(OHMHomeViewControllerNew.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guest.isFinishing());
    }
}
