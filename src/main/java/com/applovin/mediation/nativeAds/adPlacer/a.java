/*
 * Runs one small deferred action against a single target object, with the integer code fixed at
 * construction choosing which action, so one Runnable class can be posted for many unrelated
 * callers. The code in field a selects a branch in run, and that branch casts field b to the type
 * it expects; a mismatched pair fails with ClassCastException only when run executes. Most
 * branches are one step: counting down a worker's CountDownLatch, cancelling the object in a
 * worker's field l, or forwarding to a method of the target. Branch 2 does the most work: it runs
 * every traffic-profile config in parallel and waits for all of them, then reads an uplink results
 * file line by line into UPLINK messages and hands them to the measurer.
 */
package com.applovin.mediation.nativeAds.adPlacer;

import android.webkit.WebView;

import androidx.appcompat.view.f;

import com.obrazo.sdk.shortformvideo.listeners.ShortFormVideoPlayerListener;
import com.obrazo.sdk.shortformvideo.player.c;
import com.obrazo.sdk.trafficprofile.TrafficProfileMeasurer;
import com.obrazo.sdk.trafficprofile.TrafficProfileUplinkDataProvider;
import com.obrazo.sdk.trafficprofile.models.TrafficProfileConfig;
import com.obrazo.sdk.trafficprofile.tcp.HttpClient;
import com.obrazo.sdk.trafficprofile.udp.UdpMessageType;
import com.obrazo.sdk.trafficprofile.udp.messages.UdpPackageMessage;
import com.obrazo.sdk.trafficprofile.utils.FileManager;
import com.obrazo.sdk.workers.CollectDeviceInfoWorker;
import com.obrazo.sdk.workers.CollectGameWorker;
import com.obrazo.sdk.workers.CollectShortVideoMetricsWorker;
import com.obrazo.sdk.workers.CollectTraceRouteWorker;
import com.obrazo.sdk.workers.CollectVoiceCallWorker;
import com.obrazo.sdk.workers.SendDataUsageMetricsWorker;
import com.obrazo.sdk.workers.SendFileTransferMetricsWorker;
import com.obrazo.sdk.workers.SendGameMetricsWorker;
import com.obrazo.sdk.workers.SendPageLoadMetricsWorker;
import com.obrazo.sdk.workers.SendTrafficProfileWorker;
import com.obrazo.sdk.workers.SendTtiMetricsWorker;
import com.obrazo.sdk.workers.SendVideoMetricsWorker;
import com.obrazo.sdk.workers.SendVoiceCallWorker;
import com.obrazo.sdk.workers.SentDeviceInfoWorker;
import com.obrazo.sdk.workers.SentTraceRouteWorker;
import com.obrazo.sdk.workers.q;
import com.google.android.datatransport.runtime.scheduling.persistence.g;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.gms.common.api.internal.y;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textfield.i;
import com.google.android.material.timepicker.ClockFaceView;
import com.google.firebase.installations.FirebaseInstallations;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/** Runs one of several small actions on a target object, chosen by the action number. */
public final class a
        implements Runnable {

    /**
     * Branch selector, read on every call to run; codes 0 to 28 pick their own branches and any
     * other value goes to the default branch.
     */
    public final int a;
    /**
     * Target of the action; no branch checks its type before casting, so the caller must pair it
     * with the matching code.
     */
    public final Object b;

    /**
     * Fixes the code to 1, so run walks the listener set reached through the given client.
     */
    public a(c client, String action) {
        this.a = 1;
        this.b = client;
    }

    /**
     * General form, where the caller supplies both the target and the branch code.
     */
    public a(Object object, int type) {
        this.a = type;
        this.b = object;
    }

    @Override
    public final void run() {
        // Each branch returns right after its action, so no case falls through into the next.
        switch (this.a) {
            case 0:
                MaxAdPlacer.c((MaxAdPlacer) this.b);
                return;
            case 1:
                // The cast assumes the client's field c holds, in its own field a, a Set of
                // ShortFormVideoPlayerListener.
                for (ShortFormVideoPlayerListener listener
                        : (Set<ShortFormVideoPlayerListener>) ((c) this.b).c.a) {
                    listener.getClass();
                }
                return;
            case 2: {
                // Runs every profile config in parallel, then downloads and parses the uplink results.
                TrafficProfileMeasurer measurer = (TrafficProfileMeasurer) this.b;
                // One thread per config, so all configs run at the same time; for example, 3
                // configs give 3 threads. An empty config list gives a pool size of zero, which
                // newFixedThreadPool rejects with IllegalArgumentException.
                ExecutorService executorService = Executors.newFixedThreadPool(measurer.p.d.size());
                ArrayList tasks = new ArrayList<>();
                for (TrafficProfileConfig trafficProfileConfig : (List<TrafficProfileConfig>) measurer.p.d) {
                    // Each task pairs the measurer with one config, using mode 0 of the task
                    // class.
                    tasks.add(new com.obrazo.sdk.trafficprofile.a(0, measurer, trafficProfileConfig));
                }
                try {
                    // invokeAll blocks until every task has finished, whether normally or by
                    // exception; an interrupt ends the wait early and control goes straight on to
                    // the uplink step.
                    executorService.invokeAll(tasks);
                } catch (InterruptedException interruptedException) {
                }
                // Lets the pool's threads exit once they are idle; no further tasks are submitted
                // to it.
                executorService.shutdown();
                TrafficProfileUplinkDataProvider trafficProfileUplinkDataProvider =
                        new TrafficProfileUplinkDataProvider(
                                measurer.n,
                                measurer.a.g,
                                measurer.e,
                                new FileManager(measurer.b));
                // Appended to the provider's field a_4 to build the first argument passed to
                // HttpClient.a.
                String pathSuffix = measurer.r;
                ArrayList uplinkMessages = new ArrayList<>();
                try {
                    // The file has a fixed name in the app cache directory, and it is deleted
                    // after parsing, so each run starts without records from an earlier one.
                    String uplinkFilePath =
                            trafficProfileUplinkDataProvider.d.a.getCacheDir().getAbsolutePath()
                                    + File.separator
                                    + "uplink_data.json";
                    // HttpClient.a gets the built address, the provider's field b and the file
                    // path, and the loop below reads from that same path.
                    HttpClient.a(
                            trafficProfileUplinkDataProvider.a_4 + pathSuffix,
                            trafficProfileUplinkDataProvider.b,
                            uplinkFilePath);
                    // Each call returns one line, and null ends the loop; every line must parse as
                    // one standalone JSON object. The FileManager keeps its open reader in field b
                    // between calls, which is why that reader is closed and cleared after the
                    // loop.
                    while (true) {
                        String line = trafficProfileUplinkDataProvider.d.a(uplinkFilePath);
                        if (line == null) {
                            break;
                        }
                        JSONObject json = new JSONObject(line);
                        UdpPackageMessage udpPackageMessage = new UdpPackageMessage();
                        udpPackageMessage.a_4 = UdpMessageType.UPLINK;
                        // getLong and getInt throw JSONException when a key is missing, and that
                        // ends parsing of the remaining lines; only measurementSequenceId uses
                        // optString, so a record without it is still accepted.
                        udpPackageMessage.b = json.getLong("clientTimestamp");
                        udpPackageMessage.d = json.getLong("serverTimestamp");
                        udpPackageMessage.c = json.getInt("packetId");
                        udpPackageMessage.e = json.getInt("profileId");
                        udpPackageMessage.f = json.getInt("flowId");
                        udpPackageMessage.g = json.getInt("segmentId");
                        udpPackageMessage.h = json.optString("measurementSequenceId");
                        udpPackageMessage.j = json.getInt("iteration");
                        // Messages are collected in file order.
                        uplinkMessages.add(udpPackageMessage);
                    }
                    // Releasing and nulling the kept reader lets a later read open the file
                    // afresh.
                    FileManager fileManager = trafficProfileUplinkDataProvider.d;
                    if (fileManager.b != null) {
                        fileManager.b.close();
                        fileManager.b = null;
                    }
                    File file = new File(uplinkFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (IOException | JSONException ignored) {
                }
                // The uplink messages are added to the collection in measurer.m.c.
                measurer.m.c.addAll(uplinkMessages);
                uplinkMessages.toString();
                // The holder's field c is cast back to TrafficProfileMeasurer, and its field b_3
                // is treated as an ArrayList that gathers results.
                androidx.emoji2.viewsintegration.a multiRoleHolder = measurer.o;
                TrafficProfileMeasurer trafficProfileMeasurer = (TrafficProfileMeasurer) multiRoleHolder.c;
                // Flag k makes this finishing step run at most once. Results from m.a() are added
                // and TrafficProfileMeasurer.a is called only when j is set or h is clear; for
                // example, with j false and h true, k is still set but nothing is added.
                if (!trafficProfileMeasurer.k) {
                    trafficProfileMeasurer.k = true;
                    if (trafficProfileMeasurer.j || !trafficProfileMeasurer.h) {
                        ((ArrayList) multiRoleHolder.b_3)
                                .addAll(trafficProfileMeasurer.m.a());
                        TrafficProfileMeasurer.a(trafficProfileMeasurer);
                    }
                }
                return;
            }
            case 3: {
                CollectDeviceInfoWorker collectDeviceInfoWorker = (CollectDeviceInfoWorker) this.b;
                try {
                    // Releases anything waiting on the worker's latch k; an exception here is
                    // caught so the posting thread carries on.
                    collectDeviceInfoWorker.k.countDown();
                } catch (Exception e) { }
                return;
            }
            case 4: {
                CollectGameWorker collectGameWorker = (CollectGameWorker) this.b;
                try {
                    // Same latch release as the branch above, but this one also catches
                    // OutOfMemoryError.
                    collectGameWorker.s.countDown();
                } catch (OutOfMemoryError | Exception e) { }
                return;
            }
            case 5: {
                // The target is the q wrapper, and the worker is reached through its field l.
                CollectShortVideoMetricsWorker collectShortVideoMetricsWorker = ((q) this.b).l;
                try {
                    collectShortVideoMetricsWorker.G
                            .setSoundEffectsEnabled(false);
                    WebView webView = collectShortVideoMetricsWorker.G.a;
                    // With a wide viewport the page's viewport meta tag is honoured, and overview
                    // mode zooms out so the content fits the view width.
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setUseWideViewPort(true);
                } catch (OutOfMemoryError | Exception e) { }
                return;
            }
            case 6: {
                CollectTraceRouteWorker collectTraceRouteWorker = (CollectTraceRouteWorker) this.b;
                try {
                    collectTraceRouteWorker.q.countDown();
                } catch (Exception e) { }
                return;
            }
            case 7: {
                // Here the target is the latch itself, not a worker that holds one.
                CountDownLatch trafficProfileDataLatch = (CountDownLatch) this.b;
                try {
                    trafficProfileDataLatch.countDown();
                } catch (OutOfMemoryError | Exception e) { }
                return;
            }
            case 8:
                ((com.obrazo.sdk.youtube.player.q) this.b).g();
                return;
            case 9: {
                CollectVoiceCallWorker collectVoiceCallWorker = (CollectVoiceCallWorker) this.b;
                try {
                    collectVoiceCallWorker.n.countDown();
                } catch (Exception e) { }
                return;
            }
            case 10: {
                SendDataUsageMetricsWorker sendDataUsageMetricsWorker = (SendDataUsageMetricsWorker) this.b;
                // Branches 10 to 19 share this guard: the cancel happens only when l exists and is
                // not already cancelled, so a run before l is assigned, or a repeated run, does
                // nothing.
                if (sendDataUsageMetricsWorker.l != null && !sendDataUsageMetricsWorker.l.isCanceled()) {
                    sendDataUsageMetricsWorker.l.cancel();
                }
                return;
            }
            case 11: {
                SendFileTransferMetricsWorker sendFileTransferMetricsWorker = (SendFileTransferMetricsWorker) this.b;
                if (sendFileTransferMetricsWorker.l != null && !sendFileTransferMetricsWorker.l.isCanceled()) {
                    sendFileTransferMetricsWorker.l.cancel();
                }
                return;
            }
            case 12: {
                SendGameMetricsWorker sendGameMetricsWorker = (SendGameMetricsWorker) this.b;
                if (sendGameMetricsWorker.l != null && !sendGameMetricsWorker.l.isCanceled()) {
                    sendGameMetricsWorker.l.cancel();
                }
                return;
            }
            case 13: {
                SendPageLoadMetricsWorker sendPageLoadMetricsWorker = (SendPageLoadMetricsWorker) this.b;
                if (sendPageLoadMetricsWorker.l != null && !sendPageLoadMetricsWorker.l.isCanceled()) {
                    sendPageLoadMetricsWorker.l.cancel();
                }
                return;
            }
            case 14: {
                SendTrafficProfileWorker sendTrafficProfileWorker = (SendTrafficProfileWorker) this.b;
                if (sendTrafficProfileWorker.l != null && !sendTrafficProfileWorker.l.isCanceled()) {
                    sendTrafficProfileWorker.l.cancel();
                }
                return;
            }
            case 15: {
                SendTtiMetricsWorker sendTtiMetricsWorker = (SendTtiMetricsWorker) this.b;
                if (sendTtiMetricsWorker.l != null && !sendTtiMetricsWorker.l.isCanceled()) {
                    sendTtiMetricsWorker.l.cancel();
                }
                return;
            }
            case 16: {
                SendVideoMetricsWorker sendVideoMetricsWorker = (SendVideoMetricsWorker) this.b;
                if (sendVideoMetricsWorker.l != null && !sendVideoMetricsWorker.l.isCanceled()) {
                    sendVideoMetricsWorker.l.cancel();
                }
                return;
            }
            case 17: {
                SendVoiceCallWorker sendVoiceCallWorker = (SendVoiceCallWorker) this.b;
                if (sendVoiceCallWorker.l != null && !sendVoiceCallWorker.l.isCanceled()) {
                    sendVoiceCallWorker.l.cancel();
                }
                return;
            }
            case 18: {
                SentDeviceInfoWorker sentDeviceInfoWorker = (SentDeviceInfoWorker) this.b;
                if (sentDeviceInfoWorker.l != null && !sentDeviceInfoWorker.l.isCanceled()) {
                    sentDeviceInfoWorker.l.cancel();
                }
                return;
            }
            case 19: {
                SentTraceRouteWorker sentTraceRouteWorker = (SentTraceRouteWorker) this.b;
                if (sentTraceRouteWorker.l != null && !sentTraceRouteWorker.l.isCanceled()) {
                    sentTraceRouteWorker.l.cancel();
                }
                return;
            }
            case 20: {
                f owner = (f) this.b;
                ((g) owner.b_3).l(new androidx.core.view.inputmethod.c(owner, 16));
                return;
            }
            case 21:
                DefaultAnalyticsCollector.j0((DefaultAnalyticsCollector) this.b);
                return;
            case 22:
                ((CarouselLayoutManager) this.b).s0();
                return;
            case 23: {
                y settleTask = (y) this.b;
                // Clears the task's flag c before deciding what to do next.
                settleTask.c = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTask.e;
                androidx.customview.widget.f dragHelper = sideSheetBehavior.i;
                // While the drag helper's f() returns true, settleTask.b is called again with the
                // same stored value; otherwise, only when the behavior's field h is 2, y is called
                // with that value.
                if (dragHelper != null && dragHelper.f()) {
                    settleTask.b(settleTask.b);
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.y(settleTask.b);
                }
                return;
            }
            case 24:
                ((com.google.android.material.textfield.c) this.b).s(true);
                return;
            case 25: {
                i endIconDelegate = (i) this.b;
                boolean popupShowing = endIconDelegate.h_2.isPopupShowing();
                // Syncs the delegate with whether the popup is showing right now, then records
                // that same value in m.
                endIconDelegate.s(popupShowing);
                endIconDelegate.m = popupShowing;
                return;
            }
            case 26:
                ((TextInputLayout) this.b).d.requestLayout();
                return;
            case 27:
                ((ClockFaceView) this.b).n();
                return;
            case 28:
                FirebaseInstallations.d((FirebaseInstallations) this.b);
                return;
            // Every code outside 0 to 28, including negative codes, ends up here.
            default:
                LevelPlayNativeAd.c((LevelPlayNativeAd) this.b);
                return;
        }
    }
}
