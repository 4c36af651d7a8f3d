/*
 * Shows a server-described web page as an animated popup dialog and tracks whether it is visible.
 * show() checks the response, sizes the window from the template's margin and builds the dialog.
 * It applies the template flags for zoom, transparency, scrolling, the close button and
 * auto-close, loads the page by POST or GET, and records the display for adverts or new-version
 * pages. Every close goes through startExitAnimation. Its end handler dismisses the dialog, clears
 * the shown flag and notifies whichever callbacks are set. DialogUrlHandler and AutoCloseTimer
 * call back into this class through its package-visible fields and methods.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.WebView;

import com.melveren.sdk.android.models.CheckVersionResponse;
import com.tt.ohm.R;
import com.melveren.sdk.android.models.Size;

import org.apache.http.util.EncodingUtils;

public class WebPopupState extends PopupState {
    Activity activity;
    Dialog dialog;
    /**
     * True only from the end of the entry animation to the end of the exit animation; isVisible
     * reports it.
     */
    boolean shown = false;
    View closeButton;
    private Animation enterAnimation, exitAnimation;
    private WebView webView;
    private View animatedLayout;
    private View resizableLayout;
    CheckVersionResponse response;
    /**
     * Passed to TemplatePostParams when the page parameters are built; it does not change the
     * dialog itself.
     */
    private boolean embedded;
    ResponseListener2 responseListener;
    DialogCallback dialogCallback;
    private Size size;

    /**
     * The two constructors differ only in which callback they store, and the other one stays null;
     * hasCallback reports whether a DialogCallback was given.
     */
    public WebPopupState(
            Activity a,
            CheckVersionResponse r,
            DialogCallback dialogCallback,
            boolean embedded) {
        activity = a;
        response = r;
        this.embedded = embedded;
        this.dialogCallback = dialogCallback;
    }

    public WebPopupState(Activity a, CheckVersionResponse r, boolean embedded, ResponseListener2 responseListener) {
        activity = a;
        response = r;
        this.embedded = embedded;
        this.responseListener = responseListener;
    }

    /**
     * Returns false without building anything unless the response exists, its isNew flag equals
     * "Y" in any case and a page type is set.
     */
    public boolean show() throws LocationException, ConfigException {
        if (response == null || response.getIsNew() == null || !response.getIsNew().equalsIgnoreCase("Y")
                || response.getPageType() == null) {
            return false;
        }
        // Size and the animations must be ready before the dialog is built, because both the
        // animation setup and the window and layout sizing below read size.
        size = ScreenSizeUtil.getScreenSize(activity, response.getTemplate().getMargin());
        setupAnimations();

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ttnetsdk_webviewdialog);

        animatedLayout = dialog.findViewById(R.id.animatedLayout);
        resizableLayout = dialog.findViewById(R.id.resizableLayout);
        webView = (WebView) dialog.findViewById(R.id.webview);
        closeButton = dialog.findViewById(R.id.close);

        // Back presses and outside taps cannot dismiss the dialog, so every close passes through
        // the exit animation and its callbacks.
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(size.getScreenWidth(), size.getScreenHeight());
        resizableLayout.getLayoutParams().width = size.getWidth();
        resizableLayout.getLayoutParams().height = size.getHeight();

        setupBorders();

        dialog.show();

        if (response.getTemplate().getScale().equalsIgnoreCase("Y")) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }

        if (response.getTemplate().getTransparent().equalsIgnoreCase("Y")) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        if (response.getTemplate().getScroll().equalsIgnoreCase("N")) {
            // Swallow move events so the page cannot scroll
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only move events are consumed, so taps and clicks still reach the page while
                    // scrolling is blocked.
                    return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
                }
            });
        }

        webView.setWebViewClient(new DialogUrlHandler(WebPopupState.this));
        String params = TemplatePostParams.buildPostParams(activity, response.getTemplate(), embedded);
        // POST sends the parameter string as the request body. Otherwise a non-blank string is
        // appended after "?", and a blank one leaves the URL bare.
        if (response.getProtocol().equalsIgnoreCase("POST")) {
            webView.postUrl(response.getPageUrl(), EncodingUtils.getBytes(params, "BASE64"));
        } else {
            if (StringUtil.isNullOrBlank(params)) {
                webView.loadUrl(response.getPageUrl());
            } else {
                webView.loadUrl(response.getPageUrl() + "?" + params);
            }
        }

        // The entry animation hides the close button at its start and reveals it at its end only
        // when block is "N", so the button cannot be tapped mid-animation.
        startEntryAnimation();


        // When block is not "N" the button is gone, so auto-close or a close: or block: link from
        // the page are the only ways out.
        if (response.getTemplate().getBlock().equalsIgnoreCase("N")) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startExitAnimation();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // A template value of 5 gives a 5000 ms timer with 1000 ms ticks; zero or a negative value
        // means no timer is started.
        if (response.getTemplate().getAutoClose() > 0) {
            scheduleAutoClose(response.getTemplate().getAutoClose());
        }

        // Adverts record the display with the flag false and then call clearShowHistory, and
        // new-version pages increment and mark the version counter. Other page types record
        // nothing.
        if (response.getPageType().equals("advertise")) {
            AdDisplayLimiter.recordShow(activity, response.getAdvertiseId(), false);
            AdDisplayLimiter.recordShowDaily(activity, response.getAdvertiseId(), false);
            AdDisplayLimiter.clearShowHistory(activity);
        } else if (response.getPageType().equals("new_version")) {
            VersionCounter.incrementVersionCount(activity);
            VersionCounter.markVersionShown(activity);
        }
        return true;
    }


    private void setupAnimations() {
        enterAnimation = AnimationUtil.getOpenAnimation(response.getTemplate(), size, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                closeButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (response.getTemplate().getBlock().equalsIgnoreCase("N")) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
                shown = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        exitAnimation = AnimationUtil.getCloseAnimation(response.getTemplate(), size, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                closeButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog is dismissed before the listeners are notified, so they see the popup
                // already gone and isVisible already false.
                dialog.dismiss();
                shown = false;
                if (responseListener != null) {
                    responseListener.onDismiss();
                }
                if (dialogCallback != null) {
                    dialogCallback.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * A positive border sets all four edge views to that thickness in pixels; zero or less hides
     * them.
     */
    private void setupBorders() {
        View topBorder = dialog.findViewById(R.id.topborder);
        View bottomBorder = dialog.findViewById(R.id.bottomborder);
        View leftBorder = dialog.findViewById(R.id.leftborder);
        View rightBorder = dialog.findViewById(R.id.rightborder);

        if (response.getTemplate().getBorder() > 0) {
            topBorder.getLayoutParams().height = response.getTemplate().getBorder();
            bottomBorder.getLayoutParams().height = response.getTemplate().getBorder();
            leftBorder.getLayoutParams().width = response.getTemplate().getBorder();
            rightBorder.getLayoutParams().width = response.getTemplate().getBorder();
        } else {
            topBorder.setVisibility(View.GONE);
            bottomBorder.setVisibility(View.GONE);
            leftBorder.setVisibility(View.GONE);
            rightBorder.setVisibility(View.GONE);
        }
    }

    private void startEntryAnimation() {
        animatedLayout.startAnimation(enterAnimation);
    }

    /**
     * Package-visible so DialogUrlHandler and AutoCloseTimer can close the popup the same way the
     * close button does.
     */
    final void startExitAnimation() {
        animatedLayout.startAnimation(exitAnimation);
    }


    /**
     * The ticks do nothing; when the timer finishes, AutoCloseTimer calls startExitAnimation.
     */
    private void scheduleAutoClose(int seconds) {
        new AutoCloseTimer(this, seconds * 1000, 1000).start();
    }


    @Override
    public boolean isVisible() {
        return shown;
    }

    @Override
    public boolean hasCallback() {
        return dialogCallback != null;
    }
}
