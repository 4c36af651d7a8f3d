package com.tt.ohm.login;

import android.app.Activity;
import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static com.tt.ohm.login.LoginSteps.*;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void explore() {
        for (int i = 0; i < 4; i++) {
        OHMHomeViewControllerNew home = home();
        tap(home, R.id.home_toggle_image);
        submit(home, "MKAYA06", "5429876543");
        SMSLoginActivity sms = (SMSLoginActivity) AppDriver.follow(home);
        closeDialog(sms);
        type(sms, R.id.text_view_uye_sifre_giris, LoginSteps.lastMessage().split(" ")[0]);
        System.out.println("DBG0 " + sms.canSubmit);
        tap(sms, R.id.button_giris_login);
        System.out.println("DBG " + AppDriver.dialogTexts(sms) + AppDriver.visibleTexts(sms));
        System.out.println("DBG2 " + AppDriver.follow(sms));
        }
    }
}
