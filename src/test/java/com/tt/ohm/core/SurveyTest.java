/*
 * Drives leaving the dashboard and the survey flow that follows when the stubbed "anketler" data
 * holds an active survey. activeSurvey rewrites the stub so one inactive survey becomes active
 * under a fresh id, and restore puts the saved text back. exit presses Back and the dialog's
 * confirm button, then follows to the next activity: the survey invitation when a survey is
 * active, the splash screen otherwise. questions goes on from the invitation to the question page,
 * where rate, choose and send play the user's answers; results are read from the stub's
 * "anketCevaplari" and "kisiler" data.
 */
package com.tt.ohm.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.anket.OHMAnketSecimViewController;
import com.tt.ohm.anket.OHMAnketSorularViewController;
import com.tt.ohm.splash.SplashActivity;
import com.tt.ohm.splash.SplashPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Leaving with Back and the exit dialog, and the survey invitation the stand-in
 * sends when it has an active survey, answered whole or with a question left out.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    /**
     * Static, so the count carries across tests in the class; the first call gives 501, the next
     * 502.
     */
    private static int surveyId = 500;
    /**
     * Stays null in tests that never call activeSurvey, and restore then leaves the stub alone.
     */
    private String surveys;

    /** Makes the stand-in's survey active under a new id, so no earlier answer counts. */
    private int activeSurvey() {
        surveys = UserSteps.data("anketler");
        surveyId++;
        // Plain text replacement that needs the exact fragment "id":12,"aktif":false in the stub;
        // with surveyId 501 it becomes "id":501,"aktif":true.
        AppDriver.stubData("{\"anketler\":" + surveys.replace("\"id\":12,\"aktif\":false", "\"id\":" + surveyId + ",\"aktif\":true") + "}");
        return surveyId;
    }

    @After
    public void restore() {
        if (surveys != null) {
            AppDriver.stubData("{\"anketler\":" + surveys + "}");
        }
    }

    /** Back on the dashboard, then "Evet" or "Hayır" in the exit dialog. */
    private static void backAndAnswer(MenuPageActivity menu, int button) {
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is checked to be the exit prompt before pressing, so a different dialog fails
        // the test instead of being clicked.
        assertEquals(menu.getString(R.string.appexitmsg), ((TextView) dialog.findViewById(R.id.pop_up_messageBox)).getText().toString());
        dialog.findViewById(button).performClick();
        AppDriver.settle();
    }

    /** Leaves with Back and "Evet"; returns the screen that follows. */
    private static Activity exit(MenuPageActivity menu) {
        backAndAnswer(menu, R.id.pop_up_tamamButton);
        // Returns the activity the menu started after the confirm.
        return AppDriver.follow(menu);
    }

    private static OHMAnketSorularViewController questions() {
        Activity invitation = exit(UserSteps.dashboard());
        // With an active survey, exit leads to the invitation instead of the splash screen.
        assertEquals(OHMAnketSecimViewController.class, invitation.getClass());
        invitation.findViewById(R.id.button_anket_tamam).performClick();
        return (OHMAnketSorularViewController) AppDriver.follow(invitation);
    }

    /**
     * Depth-first walk that collects RatingBars in child order; rate's question index refers to
     * this order.
     */
    private static List<RatingBar> ratingBars(View view, List<RatingBar> bars) {
        if (view instanceof RatingBar) {
            bars.add((RatingBar) view);
        }
        // The instanceof check in the loop condition ends the walk at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ratingBars(((ViewGroup) view).getChildAt(i), bars);
        }
        return bars;
    }

    private static void rate(Activity survey, int question, float stars) {
        // question counts RatingBars only: index 1 is the second rating bar, whatever question
        // lies between.
        ratingBars(survey.getWindow().getDecorView(), new ArrayList<RatingBar>()).get(question).setRating(stars);
        AppDriver.settle();
    }

    private static void choose(Activity survey, String option) {
        // Finds the option's text, then clicks the radio button in the same parent row.
        View text = AppDriver.find(survey.getWindow().getDecorView(), option);
        ((View) text.getParent()).findViewById(R.id.anket_cok_secmeli_child_radio).performClick();
        AppDriver.settle();
    }

    private static void send(OHMAnketSorularViewController survey) {
        survey.actionImage.performClick();
        AppDriver.settle();
    }

    @Test
    public void exitDialogStaysOnNoAndLogsOutToTheStartOnYesWhenNoSurveyIsActive() {
        MenuPageActivity menu = UserSteps.dashboard();
        // The cancel button keeps the app open, so the menu is not finishing and dashboard text is
        // still visible.
        backAndAnswer(menu, R.id.pop_up_vazgecButton);
        assertFalse(menu.isFinishing());
        assertTrue(AppDriver.visibleTexts(menu).contains("Güncel Faturam"));

        // With no active survey, confirming goes straight to the splash screen.
        Activity next = exit(menu);

        assertEquals(SplashActivity.class, next.getClass());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void answeringEveryQuestionSendsTheAnswersAndLogsOut() {
        int id = activeSurvey();
        OHMAnketSorularViewController survey = questions();
        assertTrue(AppDriver.visibleTexts(survey).contains("Uygulamayı en çok hangi işlem için kullanıyorsunuz?"));
        rate(survey, 0, 4);
        rate(survey, 1, 5);
        choose(survey, "Fatura sorgulama");

        send(survey);

        assertEquals("Ankete zaman ayırdığınız için teşekkür ederiz.", AppDriver.dialogTexts(survey).get(0));
        // Answers are listed by question: question 1 rated 4.0, question 2 with option 202 and
        // scale 0.0, question 3 rated 5.0; so the second rating bar belongs to question 3 and the
        // choice to question 2.
        assertTrue(UserSteps.data("anketCevaplari").contains("\"anket\":" + id + ",\"cevaplar\":[{\"titleHolder\":{\"text\":\"1\"},\"scale\":4.0},"
                + "{\"titleHolder\":{\"text\":\"2\"},\"anketSoruSik\":{\"text\":\"202\"},\"scale\":0.0},{\"titleHolder\":{\"text\":\"3\"},\"scale\":5.0}]"));
        AppDriver.closeDialog(survey);
        // Closing the thanks dialog leads on to the chooser page.
        assertEquals(SplashPageActivity.class, AppDriver.follow(survey).getClass());
    }

    @Test
    public void aQuestionLeftOutAsksToCompleteTheSurveyAndSendsNothing() {
        int id = activeSurvey();
        OHMAnketSorularViewController survey = questions();
        // One rating and the choice only, so the second rating question stays empty.
        rate(survey, 0, 3);
        choose(survey, "Arıza bildirimi");

        send(survey);

        assertEquals("Lütfen tüm soruları yanıtlayınız.", AppDriver.dialogTexts(survey).get(0));
        // Nothing under this survey's id is stored, and the question page stays open.
        assertFalse(UserSteps.data("anketCevaplari").contains("\"anket\":" + id + ","));
        assertFalse(survey.isFinishing());
    }

    @Test
    public void laterKeepsTheChoiceAndLogsOut() {
        int id = activeSurvey();
        Activity invitation = exit(UserSteps.dashboard());
        invitation.findViewById(R.id.button_anket_sonra).performClick();
        AppDriver.settle();

        // The user's record in kisiler gets the survey id with tercih "2"; the flow then goes to
        // the chooser page.
        assertTrue(UserSteps.data("kisiler").contains("{\"id\":" + id + ",\"tercih\":\"2\"}"));
        assertEquals(SplashPageActivity.class, AppDriver.follow(invitation).getClass());
    }
}
