/*
 * A WebView that runs a checkout flow: on construction it requests the checkout URL from
 * `HttpCheckoutService` and loads it, then watches navigation for URLs containing
 * `/apps/subscriptions`. Such a URL is parsed into a `CheckoutCallback` and not loaded. Its error
 * code decides between reporting no credits, reporting an unexpected error, or finishing the
 * subscription on the server and then signing in to check the account. One progress dialog is
 * shared by all these steps: it is shown while pages or requests run and dismissed before each
 * outcome is passed to the registered `CheckoutWebViewCallback`. The hosting context must be an
 * Activity, since showing the dialog casts it.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.CheckoutCallback;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpCheckoutService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpServiceCallback;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpSignInService;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.Arrays;

public class CheckoutWebView extends WebView {

    private static final String DEFAULT_DIALOG_MESSAGE = "CARREGANDO...";

    private static final int NO_THEME = -1;

    /**
     * Built lazily on first show from the message and theme, or supplied through `setDialog`. Once
     * it exists, later message or theme changes have no effect on it.
     */
    private Dialog dialog;

    private String dialogMessage;

    /**
     * `NO_THEME` means the dialog uses the view's own context; any other value wraps that context
     * in a `ContextThemeWrapper`.
     */
    private int dialogTheme = NO_THEME;

    /**
     * Optional; every notification checks for null, so without it outcomes only dismiss the
     * dialog.
     */
    private CheckoutWebViewCallback callback;

    public CheckoutWebView(Context context) {
        super(context);

        init();
    }

    public CheckoutWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CheckoutWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Suppresses the lint check for the four-argument WebView constructor, which exists only on
     * newer API levels.
     */
    @SuppressLint("NewApi")
    public CheckoutWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    public void setCheckoutWebViewCallback(CheckoutWebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Shared by every constructor. The client and touch listener are installed before the checkout
     * URL request starts, so the first page load is already observed.
     */
    private void init() {
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // callback - intercepts all urls that match the pattern

                if (shouldInterceptUrl(url)) {
                    Logger.v("Overriding url. " + url);
                    showDialog();

                    final CheckoutCallback callback = CheckoutCallback.parse(url);
                    Logger.v("Checkout callback. " + callback.toString());

                    // Error "31" is handled before the success check: the listener is told about
                    // missing credits at once, and a sign-in still runs without notifying anyone.
                    if (isNoCreditsErrorStatus(callback)) {
                        Logger.v("isNoCreditsErrorStatus - callback.error = " + callback.getError());
                        onNoCreditsError();

                        // do signin in background
                        doSigninInBackground(callback);
                    } else if (!isCheckoutCallbackStatusOk(callback)) {
                        Logger.v("isCheckoutCallbackStatusOk - callback.error = " + callback.getError());
                        onUnexpectedError();
                    } else {
                        finishSubscription(url, callback);
                    }
                    // Returning true keeps the WebView from loading the intercepted URL. The
                    // dialog shown above stays up until an outcome handler dismisses it.
                    return true;
                }

                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Intercepted URLs leave the dialog showing, because their outcome is still being
                // processed.
                if (!shouldInterceptUrl(url)) {
                    dismissDialog();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // intercepts all urls that match the pattern to prevent to make unnecessary requests,
                // as the work of interception is made only in "shouldOverrideUrlLoading" method
                if (shouldInterceptUrl(url)) {
                    // Stops the load the WebView already began for an intercepted URL; the dialog
                    // is shown for every page start either way.
                    view.stopLoading();
                }
                showDialog();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Logger.i("onLoadResource: " + url);
                // intercepts all urls that match the pattern to prevent to make unnecessary requests,
                // as the work of interception is made only in "shouldOverrideUrlLoading" method
                if (shouldInterceptUrl(url)) {
                    view.stopLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.e("onReceivedError[" + errorCode + "]: " + description);
            }

        });

        requestFocus(View.FOCUS_DOWN);
        // Requests focus on touch down or up if the view lacks it. Returning false lets the
        // WebView handle the touch normally.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_DOWN:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }

                return false;
            }

        });

        getCheckoutUrl();
    }

    /**
     * On success the returned string is loaded as a URL; any failure code goes to
     * `onCheckoutError`.
     */
    private void getCheckoutUrl() {
        final HttpServiceCallback<String> callback = new HttpServiceCallback<String>() {

            @Override
            public void onSuccess(String result) {
                showDialog();
                loadUrl(result);
            }

            @Override
            public void onError(int errorCode) {
                onCheckoutError(errorCode);
            }

        };

        new HttpCheckoutService(getContext(), callback).getCheckoutUrl();
    }

    /**
     * Null-safe substring match, so any URL containing the path, with any host or query, is
     * intercepted.
     */
    private boolean shouldInterceptUrl(String url) {
        return url != null && url.contains("/apps/subscriptions");
    }

    private void showDialog() {
        // Skipped while the Activity is finishing, so no dialog is shown on a closing window. The
        // cast fails if the context is not an Activity.
        if (!((Activity) getContext()).isFinishing()) {
            if (dialog == null) {
                dialog = getDefaultDialog();
            }

            dialog.show();
        }
    }

    private Dialog getDefaultDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getDialogContext());
        progressDialog.setMessage(getDialogMessage());

        return progressDialog;
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Context getDialogContext() {
        return dialogTheme != NO_THEME
                ? new ContextThemeWrapper(getContext(), dialogTheme)
                : getContext();
    }

    /**
     * Null or empty messages fall back to `DEFAULT_DIALOG_MESSAGE`.
     */
    public String getDialogMessage() {
        return TextUtils.isEmpty(dialogMessage) ? DEFAULT_DIALOG_MESSAGE : dialogMessage;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setDialogTheme(int dialogTheme) {
        this.dialogTheme = dialogTheme;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    private boolean isNoCreditsErrorStatus(CheckoutCallback checkoutCallback) {
        return checkoutCallback != null && checkoutCallback.getError() != null && checkoutCallback.getError().equals("31");
    }

    private boolean isCheckoutCallbackStatusOk(CheckoutCallback checkoutCallback) {
        // Only these four codes count as success; a null error or any other code, such as "31", is
        // rejected.
        final String[] CALLBACK_OK = new String[]{"0", "58", "201", "305"};

        return checkoutCallback != null && Arrays.asList(CALLBACK_OK).contains(checkoutCallback.getError());
    }

    private void finishSubscription(String url, final CheckoutCallback checkoutCallback) {
        final HttpServiceCallback<String> callback = new HttpServiceCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The status is checked again when the server answers. If it is not OK, the
                // callback's error is parsed as an int, falling back to 0 when it isn't numeric,
                // and reported as a checkout error.
                if (isCheckoutCallbackStatusOk(checkoutCallback)) {
                    doSignin(checkoutCallback, true);
                } else {
                    int errorCode = 0;
                    try {
                        errorCode = Integer.parseInt(checkoutCallback.getError());
                    } catch (Exception e) {
                        Logger.e("Cant parse checkout callback error code: " + String.valueOf(checkoutCallback));
                    }

                    onCheckoutError(errorCode);
                }
            }

            @Override
            public void onError(int errorCode) {
                onCheckoutError(errorCode);
            }

        };

        new HttpCheckoutService(getContext(), callback).finishSubscription(url);
    }

    private void doSigninInBackground(final CheckoutCallback checkoutCallback) {
        doSignin(checkoutCallback, false);
    }

    /**
     * Signs in with the stored identifier and the callback's msisdn, passing null instead of an
     * empty msisdn. With notifications on, a subscribed account reports success, an account
     * without credits reports no credits, any other account reports error -1, and a failed request
     * reports its code. With notifications off, both results are ignored.
     */
    private void doSignin(final CheckoutCallback checkoutCallback, final boolean notifyCheckoutWebViewCallback) {
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        final String identifier = sharedPreferencesUtil.getIdentifier();
        final String msisdn = TextUtils.isEmpty(checkoutCallback.getMsisdn())
                ? null
                : checkoutCallback.getMsisdn();

        final HttpServiceCallback<AccountInfo> callback = new HttpServiceCallback<AccountInfo>() {

            @Override
            public void onSuccess(AccountInfo account) {
                if (notifyCheckoutWebViewCallback) {
                    AccountService accountService = new AccountService();
                    if (accountService.isUserSubscribed(account)) {
                        onSignatureSuccess();
                    } else if (accountService.isUserWithNoCredits(account)) {
                        onNoCreditsError();
                    } else {
                        onCheckoutError(-1);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (notifyCheckoutWebViewCallback) {
                    onCheckoutError(errorCode);
                }
            }

        };

        new HttpSignInService(getContext(), callback).doSignIn(identifier, msisdn, null);
    }

    /**
     * Each outcome handler dismisses the dialog first, so it closes even when no callback is
     * registered.
     */
    private void onUnexpectedError() {
        dismissDialog();
        if (callback != null) {
            callback.onUnexpectedError();
        }
    }

    private void onCheckoutError(int errorCode) {
        dismissDialog();
        if (callback != null) {
            callback.onCheckoutError(errorCode);
        }
    }

    private void onNoCreditsError() {
        dismissDialog();
        if (callback != null) {
            callback.onNoCreditsError();
        }
    }

    private void onSignatureSuccess() {
        dismissDialog();
        if (callback != null) {
            callback.onSignatureSuccess();
        }
    }

    public interface CheckoutWebViewCallback extends Serializable {

        void onCheckoutError(int errorCode);

        void onNoCreditsError();

        void onSignatureSuccess();

        void onUnexpectedError();

    }

}
