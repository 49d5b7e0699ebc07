/*
 * Adapts WebViewClient callbacks to several owners, choosing the behaviour by mode. Mode 0 runs an
 * in-app browser: it toggles a progress indicator, sends external, package and special-scheme
 * links to other apps, and loads other links in place. Modes 1 and 2 start playback once a page
 * finishes, by a synthetic centre tap or a JavaScript call, and then schedule a delayed follow-up.
 * Mode 3 opens every link in a new screen or an outside app. Mode 4 applies the wrapper's
 * permitted-host list and forwards most callbacks to its customClient when one is set.
 */
package app.bralatra.live.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.bralatra.live.R;

import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.webview.WebViewWrapper;

import com.google.android.material.snackbar.Snackbar;

import java.util.Iterator;
import java.util.Objects;
import java.util.LinkedList;

/**
 * WebViewClient shared by several owners; {@code mode} selects the behaviour and
 * {@code host} is the object it works on.
 */
public final class WebClientDelegate extends WebViewClient {
    /**
     * Modes handled below: 0 uses an ActivityWebView host, 1 an ActivityWebViewPlayer, 2 an
     * ActivityYoutubePlayer, 3 any Activity and 4 a WebViewWrapper. Any other value gets plain
     * WebViewClient behaviour (modes 5 and 6 were ad SDK web view internals). A host of the wrong type for its mode throws ClassCastException on
     * the first callback that casts it.
     */
    public final int mode;
    /**
     * Typed only as Object, so each case casts it to the type its mode expects.
     */
    public final Object host;

    public WebClientDelegate(Object host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        switch (mode) {
            // ActivityWebView
            case 0: {
                ActivityWebView activity = (ActivityWebView) host;
                // Super runs before the indicator is shown. For mode 0, onPageFinished and
                // onReceivedError hide the indicator again.
                super.onPageStarted(view, url, favicon);
                activity.progressIndicator.setVisibility(View.VISIBLE);
                break;
            }
            // Unlike most mode 4 callbacks, this one never falls back to super. With no
            // customClient, the event is not passed on.
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                System.currentTimeMillis();
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    delegate.onPageStarted(view, url, favicon);
                }
                break;
            }
            default:
                super.onPageStarted(view, url, favicon);
                break;
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        switch (mode) {
            // ActivityWebView
            case 0: {
                ((ActivityWebView) host).progressIndicator.setVisibility(View.GONE);
                break;
            }
            case 1: {
                super.onPageFinished(view, url);
                // Simulate a tap in the centre of the page.
                long downTime = SystemClock.uptimeMillis();
                // The down event is stamped 100 ms after downTime and the up event 102 ms after
                // it, so the up event follows the down event.
                long eventTime = downTime + 100;
                // Integer halving happens before the add. For example, left 0 and width 1081 give
                // x = 540.
                float x = view.getLeft() + (view.getWidth() / 2);
                float y = view.getTop() + (view.getHeight() / 2);
                int metaState = 0;
                // Both events share downTime, position and metaState and differ only in action and
                // event time.
                MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, metaState);
                motionEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
                MotionEvent motionEvent2 = MotionEvent.obtain(downTime, downTime + 102, MotionEvent.ACTION_UP, x, y, metaState);
                motionEvent2.setSource(InputDevice.SOURCE_CLASS_POINTER);
                // The events are dispatched down then up, so the page receives a complete tap.
                view.dispatchTouchEvent(motionEvent);
                view.dispatchTouchEvent(motionEvent2);
                // Schedules a further task, built from this client and 3, to run 1500 ms after the
                // tap.
                AppUtils.runDelayed(new androidx.core.view.inputmethod.c(this, 3), 1500);
                break;
            }
            // ActivityYoutubePlayer
            case 2: {
                super.onPageFinished(view, url);
                ActivityYoutubePlayer activity = (ActivityYoutubePlayer) host;
                // Calls playVideo() through a javascript: URL on the activity's webViewPlayer,
                // rather than on the view passed in.
                activity.webViewPlayer.loadUrl("javascript:playVideo();");
                // Like mode 1, schedules a follow-up task 1500 ms later, built here from this
                // client and 6.
                AppUtils.runDelayed(new androidx.core.view.inputmethod.c(this, 6), 1500);
                break;
            }
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                System.currentTimeMillis();
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    delegate.onPageFinished(view, url);
                }
                break;
            }
            default:
                super.onPageFinished(view, url);
                break;
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
        switch (mode) {
            // With a customClient set, its answer alone decides whether the key is handled.
            // Otherwise WebViewClient's default answer is returned.
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    return delegate.shouldOverrideKeyEvent(view, event);
                }
                return super.shouldOverrideKeyEvent(view, event);
            }
            default:
                return super.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
        switch (mode) {
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    // The customClient receives the event in place of super, never together with
                    // it.
                    delegate.onScaleChanged(view, oldScale, newScale);
                    break;
                }
                super.onScaleChanged(view, oldScale, newScale);
                break;
            }
            default:
                super.onScaleChanged(view, oldScale, newScale);
                break;
        }
    }

    @Override
    public void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
        switch (mode) {
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    delegate.onUnhandledKeyEvent(view, event);
                    break;
                }
                super.onUnhandledKeyEvent(view, event);
                break;
            }
            default:
                super.onUnhandledKeyEvent(view, event);
                break;
        }
    }

    /**
     * Decides, per mode, who performs a navigation. Returning true stops WebView from loading the
     * url itself, so any load must come from an explicit view.loadUrl.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        switch (mode) {
            // ActivityWebView
            case 0: {
                ActivityWebView activity = (ActivityWebView) host;
                // A null url skips the http branch but still reaches the prefix checks below.
                if (url != null) {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        if (url.contains("?target=external")) {
                            String externalUrl = url.replace("?target=external", "");
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl)));
                        } else if (url.contains("?package=")) {
                            try {
                                String packageName = url.split("package=")[1];
                                PackageManager packageManager = activity.getPackageManager();
                                boolean appInstalled;
                                try {
                                    // Used only as an installed check: the lookup throws
                                    // NameNotFoundException when the package is absent.
                                    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                                    appInstalled = true;
                                } catch (PackageManager.NameNotFoundException e) {
                                    appInstalled = false;
                                }
                                if (appInstalled) {
                                    // Opens the original url, restricted to the installed package,
                                    // so no other app is offered.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    intent.setPackage(packageName);
                                    intent.setData(Uri.parse(url));
                                    activity.startActivity(intent);
                                } else {
                                    // When the package is not installed, opens its store listing
                                    // by package id.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                }
                            } catch (ActivityNotFoundException ex) {
                                // Only ActivityNotFoundException from the startActivity calls is
                                // caught, and it is reported with a short toast.
                                ex.printStackTrace();
                                Toast.makeText(activity, "Whoops! cannot handle this url.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any other http(s) url loads in this same WebView.
                            view.loadUrl(url);
                        }
                    }
                }
                // These calls run for every url, including http(s) urls already handled above.
                // Each pairs a scheme or host prefix with an intent action or a target package.
                activity.openIfMatches("mailto:", Intent.ACTION_SENDTO, url);
                activity.openIfMatches("sms:", Intent.ACTION_SENDTO, url);
                activity.openIfMatches("tel:", Intent.ACTION_DIAL, url);
                activity.openAppIfInstalled(url, "intent://instagram", "com.instagram.android");
                activity.openAppIfInstalled(url, "instagram://", "com.instagram.android");
                activity.openAppIfInstalled(url, "twitter://", "com.twitter.android");
                activity.openAppIfInstalled(url, "https://maps.google.com", "com.google.android.apps.maps");
                activity.openAppIfInstalled(url, "https://api.whatsapp.com", "com.whatsapp");
                activity.openAppIfInstalled(url, "https://play.google.com/store/apps/details?id=", null);
                // Always true, so for mode 0 WebView only loads what the code above loads
                // explicitly.
                return true;
            }
            case 1: {
                // Mode 1 blocks every navigation, so the player stays on the page it first loaded.
                return true;
            }
            case 3: {
                Activity activity = (Activity) host;
                Intent intent = null;
                if (!url.contains("play.google.com") && !url.contains("target=external") && !url.contains("target=outside")) {
                    intent = new Intent(activity, ActivityWebView.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", url);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                // The current WebView never navigates in mode 3: each link starts a new activity.
                activity.startActivity(intent);
                return true;
            }
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                LinkedList<String> allowed = frag.permittedHosts;
                // Only hosts in the permitted list (or their subdomains) may load.
                if (allowed.size() != 0) {
                    String host = Uri.parse(url).getHost();
                    boolean matched = false;
                    Iterator<String> iter = allowed.iterator();
                    while (iter.hasNext()) {
                        String entry = iter.next();
                        // For example, the entry example.com matches example.com and a.example.com
                        // but not badexample.com, because a dot must come before the suffix. A url
                        // with no host never matches.
                        if (host != null && (host.equals(entry) || host.endsWith("." + entry))) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        // Returns true without loading, which drops the navigation.
                        return true;
                    }
                }
                WebViewClient delegate = frag.customClient;
                // The customClient may claim the url by returning true. Otherwise the url is
                // loaded here, in place.
                if (delegate == null || !delegate.shouldOverrideUrlLoading(view, url)) {
                    view.loadUrl(url);
                }
                // True in both cases, because any load is done by this method and not by WebView.
                return true;
            }
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String authHost, final String realm) {
        switch (mode) {
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    // Super, whose default cancels the auth request, runs only when no
                    // customClient is set.
                    delegate.onReceivedHttpAuthRequest(view, handler, authHost, realm);
                    break;
                }
                super.onReceivedHttpAuthRequest(view, handler, authHost, realm);
                break;
            }
            default:
                super.onReceivedHttpAuthRequest(view, handler, authHost, realm);
                break;
        }
    }

    @Override
    public void onReceivedLoginRequest(final WebView view, final String realm, final String account, final String args) {
        switch (mode) {
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    delegate.onReceivedLoginRequest(view, realm, account, args);
                    break;
                }
                super.onReceivedLoginRequest(view, realm, account, args);
                break;
            }
            default:
                super.onReceivedLoginRequest(view, realm, account, args);
                break;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        switch (mode) {
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    // The delegate's response is returned as-is, and a null response lets WebView
                    // load the resource normally.
                    return delegate.shouldInterceptRequest(view, request);
                }
                return super.shouldInterceptRequest(view, request);
            }
            default:
                return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public void onLoadResource(final WebView view, final String url) {
        switch (mode) {
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    delegate.onLoadResource(view, url);
                    break;
                }
                super.onLoadResource(view, url);
                break;
            }
            default:
                super.onLoadResource(view, url);
                break;
        }
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        switch (mode) {
            // ActivityWebView
            case 0: {
                ActivityWebView activity = (ActivityWebView) host;
                // Hides the indicator and shows a short failure snackbar on the content view, then
                // replaces the failed page with about:blank.
                activity.progressIndicator.setVisibility(View.GONE);
                Snackbar.make(activity.findViewById(android.R.id.content),
                        activity.getString(R.string.failed_text), Snackbar.LENGTH_SHORT).show();
                view.loadUrl("about:blank");
                break;
            }
            // Mode 2 drops errors reported through this int-code overload.
            case 2:
                break;
            // As in onPageStarted, mode 4 never calls super here, so without a customClient the
            // error is not passed on.
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                System.currentTimeMillis();
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    delegate.onReceivedError(view, errorCode, description, failingUrl);
                }
                break;
            }
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
        }
    }

    /**
     * Super always runs first. WebViewClient's default forwards main-frame errors to the int-code
     * overload above, and that is how modes 0 and 4 receive them.
     */
    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest req, final WebResourceError rerr) {
        switch (mode) {
            case 2: {
                super.onReceivedError(view, req, rerr);
                Objects.toString(rerr.getDescription());
                break;
            }
            default:
                super.onReceivedError(view, req, rerr);
                break;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        switch (mode) {
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    // Same forwarding as the request-based overload, for the url-string form.
                    return delegate.shouldInterceptRequest(view, url);
                }
                return super.shouldInterceptRequest(view, url);
            }
            default:
                return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
        switch (mode) {
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    // Without a customClient, WebViewClient's default cancels the certificate
                    // request.
                    delegate.onReceivedClientCertRequest(view, request);
                    break;
                }
                super.onReceivedClientCertRequest(view, request);
                break;
            }
            default:
                super.onReceivedClientCertRequest(view, request);
                break;
        }
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        switch (mode) {
            case 3:
                // Mode 3 cancels the load on any SSL error.
                handler.cancel();
                break;
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    delegate.onReceivedSslError(view, handler, error);
                    break;
                }
                super.onReceivedSslError(view, handler, error);
                break;
            }
            default:
                // WebViewClient's default also cancels the request.
                super.onReceivedSslError(view, handler, error);
                break;
        }
    }

    @Override
    public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
        // Every mode uses WebViewClient's default result.
        switch (mode) {
            default:
                return super.onRenderProcessGone(view, detail);
        }
    }

    @Override
    public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
        switch (mode) {
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    // Without a customClient, the default does not resend the form.
                    delegate.onFormResubmission(view, dontResend, resend);
                    break;
                }
                super.onFormResubmission(view, dontResend, resend);
                break;
            }
            default:
                super.onFormResubmission(view, dontResend, resend);
                break;
        }
    }

    @Override
    public void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {
        switch (mode) {
            case 4: {
                WebViewWrapper frag = (WebViewWrapper) host;
                WebViewClient delegate = frag.customClient;
                if (delegate != null) {
                    // Without a customClient, the default implementation handles the history
                    // update.
                    delegate.doUpdateVisitedHistory(view, url, isReload);
                    break;
                }
                super.doUpdateVisitedHistory(view, url, isReload);
                break;
            }
            default:
                super.doUpdateVisitedHistory(view, url, isReload);
                break;
        }
    }

    private void handleSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
    }

    private void logResourceError(final WebView view, int errorCode, final String failUrl, final String description) {
    }
}
