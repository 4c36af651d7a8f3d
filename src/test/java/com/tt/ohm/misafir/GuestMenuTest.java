package com.tt.ohm.misafir;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import com.tt.ohm.login.OHMHomeViewControllerNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job D1: the guest menu from the login home's guest button, and leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestMenuTest {

    @Test
    public void guestMenuShowsTheServicesAndItsButtonLeadsToTheLoginHome() {
        MisafirActivty guest = Guest.menu();

        assertTrue(AppDriver.visibleTexts(guest).containsAll(java.util.Arrays.asList("Misafir İşlemleri", "Arıza Bildir", "e-Fatura")));
        guest.findViewById(R.id.uyeolbuttonmisafir).performClick();

        assertEquals(OHMHomeViewControllerNew.class, AppDriver.follow(guest).getClass());
        assertTrue(guest.isFinishing());
    }

    @Test
    public void backFromTheGuestMenuLeavesGuestMode() {
        MisafirActivty guest = Guest.open("Arıza Bildir");
        guest.onBackPressed();
        AppDriver.settle();
        assertTrue(AppDriver.visibleTexts(guest).contains("Arıza Sorgula"));

        guest.onBackPressed();
        assertTrue(guest.isFinishing());
    }
}
