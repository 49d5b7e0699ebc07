/*
 * Builds a snapshot of the device's cellular state from TelephonyManager and SubscriptionManager
 * and returns it as a CellularInfo, or null. getCellularInfo is the entry point and delegates to
 * collectCellularInfo. collectCellularInfo reads the operator codes and passes the telephony
 * manager and a single ServiceState to one helper per field. Most queries are wrapped so that a
 * throw, or an API level below what the query needs, leaves just that field null instead of
 * failing the snapshot. Lists that end up empty are reported as null. Each registered cell is
 * handed to the mapper for its radio technology, and each active SIM gets its own SimSubscription.
 */
package io.draderia.sdk;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import kotlin.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless singleton: INSTANCE is its only field, and each call builds a fresh snapshot.
 */
public final class CellularInfoFactory {
    public static final CellularInfoFactory INSTANCE = new CellularInfoFactory();

    private CellularInfoFactory() {
    }

    /**
     * Returns null in two cases: when no TelephonyManager is available, and when any step of the
     * collection throws. In the second case the throwable is first logged as a warning.
     * Result.Failure only carries the caught throwable to the check below, so callers never
     * receive it.
     */
    public CellularInfo getCellularInfo(final Context context) {
        Object result;
        try {
            result = collectCellularInfo(context);
        } catch (Throwable collectionError) {
            result = new Result.Failure(collectionError);
        }
        final Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            DraderiaLog.INSTANCE.w("CellularInfoFactory: failed to collect cellular info", error);
            return null;
        }
        return (CellularInfo) result;
    }

    private CellularInfo collectCellularInfo(final Context context) {
        Object telephonyService;
        // Anything other than a TelephonyManager, including null, is treated as absent, and the
        // whole snapshot becomes null.
        telephonyService = context.getSystemService("phone");
        if (!(telephonyService instanceof TelephonyManager)) {
            telephonyService = null;
        }
        final TelephonyManager telephonyManager = (TelephonyManager) telephonyService;
        if (telephonyManager == null) {
            return null;
        }

        // The service state is read once and reused for bandwidths, duplex mode, registration
        // state and, when a SIM has no manager of its own, that subscription's service status.
        final ServiceState serviceState = getServiceState(telephonyManager);
        // Network and SIM operator strings are split the same way. A string that is too short
        // yields two nulls, so each MCC and MNC pair is either both set or both null.
        final kotlin.Pair<String, String> networkMccMnc = splitMccMnc(telephonyManager.getNetworkOperator());
        final String networkMcc = networkMccMnc.getFirst();
        final String networkMnc = networkMccMnc.getSecond();
        final kotlin.Pair<String, String> simMccMnc = splitMccMnc(telephonyManager.getSimOperator());
        final String simMcc = simMccMnc.getFirst();
        final String simMnc = simMccMnc.getSecond();
        // Arguments are positional, so their order must match the CellularInfo constructor.
        // Swapping same-typed neighbours such as networkMcc and networkMnc, or simMcc and simMnc,
        // would still compile.
        return new CellularInfo(
                getCellBandwidths(serviceState),
                getAllCellInfos(telephonyManager),
                blankToNull(telephonyManager.getNetworkCountryIso()),
                getDataConnectionState(telephonyManager),
                isDataRoamingEnabled(telephonyManager),
                getDuplexMode(serviceState),
                networkMcc,
                networkMnc,
                isMobileDataEnabled(telephonyManager),
                getNetworkType(telephonyManager),
                blankToNull(telephonyManager.getNetworkOperatorName()),
                getNetworkRoaming(telephonyManager),
                getRegistrationState(serviceState),
                blankToNull(telephonyManager.getSimCountryIso()),
                simMcc,
                simMnc,
                blankToNull(telephonyManager.getSimOperatorName()),
                collectSubscriptions(context, telephonyManager, serviceState));
    }

    /**
     * Returns null below API 26 or when the call throws. Every helper that takes this state checks
     * it for null before use.
     */
    private ServiceState getServiceState(final TelephonyManager telephonyManager) {
        if (Build.VERSION.SDK_INT < 26) {
            return null;
        }
        Object serviceStateResult;
        try {
            serviceStateResult = telephonyManager.getServiceState();
        } catch (Throwable serviceStateError) {
            serviceStateResult = new Result.Failure(serviceStateError);
        }
        return (ServiceState) (serviceStateResult instanceof Result.Failure ? null : serviceStateResult);
    }

    /**
     * Needs API 28 and a state. A null array and an empty array both give null, so an empty list
     * is never reported.
     */
    private List<Integer> getCellBandwidths(final ServiceState serviceState) {
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        }
        final int[] bandwidths = serviceState != null ? serviceState.getCellBandwidths() : null;
        if (bandwidths == null) {
            return null;
        }
        final List<Integer> bandwidthList = kotlin.collections.ArraysKt.toList(bandwidths);
        return !bandwidthList.isEmpty() ? bandwidthList : null;
    }

    /**
     * Fetches every cell, keeps the registered ones, maps each by its concrete subclass and drops
     * any that map to null. A throw from getAllCellInfo, a null list or no registered cells each
     * give null before any mapping runs.
     */
    private List<CellTowerInfo> getAllCellInfos(final TelephonyManager telephonyManager) {
        Object allCellInfoResult;
        try {
            allCellInfoResult = telephonyManager.getAllCellInfo();
        } catch (Throwable allCellInfoError) {
            allCellInfoResult = new Result.Failure(allCellInfoError);
        }
        @SuppressWarnings("unchecked")
        final List<CellInfo> allCellInfo = (List<CellInfo>) (allCellInfoResult instanceof Result.Failure ? null : allCellInfoResult);
        // Only the cells the device is registered on are reported.
        List<CellInfo> cellInfos = null;
        if (allCellInfo != null) {
            cellInfos = new ArrayList<>();
            for (final CellInfo candidate : allCellInfo) {
                if (candidate.isRegistered()) {
                    cellInfos.add(candidate);
                }
            }
        }
        if (cellInfos == null || cellInfos.isEmpty()) {
            return null;
        }
        // NR and TD-SCDMA cells are mapped only on API 29 and above. Below that they are skipped
        // just like unrecognised cell types.
        final boolean hasExtendedCellInfo = Build.VERSION.SDK_INT >= 29;
        final List<CellTowerInfo> cells = new ArrayList<>();
        for (final CellInfo cellInfo : cellInfos) {
            final CellTowerInfo cell;
            if (cellInfo instanceof CellInfoCdma) {
                cell = CdmaCellMapper.INSTANCE.map((CellInfoCdma) cellInfo);
            } else if (cellInfo instanceof CellInfoGsm) {
                cell = GsmCellMapper.INSTANCE.map((CellInfoGsm) cellInfo);
            } else if (cellInfo instanceof CellInfoLte) {
                cell = LteCellReader.INSTANCE.readLteCell((CellInfoLte) cellInfo);
            } else if (cellInfo instanceof CellInfoWcdma) {
                cell = WcdmaCellReader.INSTANCE.readWcdmaCell((CellInfoWcdma) cellInfo);
            } else if (cellInfo instanceof CellInfoNr) {
                cell = hasExtendedCellInfo
                        ? NrCellReader.INSTANCE.readNrCell((CellInfoNr) cellInfo)
                        : null;
            } else if (cellInfo instanceof CellInfoTdscdma) {
                cell = hasExtendedCellInfo ? TdscdmaCellMapper.INSTANCE.map((CellInfoTdscdma) cellInfo) : null;
            } else {
                cell = null;
            }
            // A mapper may return null, and such cells are left out instead of being added as
            // gaps.
            if (cell != null) {
                cells.add(cell);
            }
        }
        // If no registered cell produced a result, null is returned rather than an empty list.
        return !cells.isEmpty() ? cells : null;
    }

    /**
     * The first three characters become the MCC and the rest the MNC. For example, "310260" gives
     * ("310", "260") and "23415" gives ("234", "15"). Null, blank or fewer than five characters
     * gives (null, null).
     */
    private kotlin.Pair<String, String> splitMccMnc(final String operator) {
        return operator != null && !kotlin.text.StringsKt.isBlank(operator) && operator.length() >= 5
                ? new kotlin.Pair<>(operator.substring(0, 3), operator.substring(3))
                : new kotlin.Pair<>(null, null);
    }

    /**
     * The raw int from getDataState is translated by DataConnectionState.Companion.fromValue. Null
     * comes only from a thrown query.
     */
    private DataConnectionState getDataConnectionState(final TelephonyManager telephonyManager) {
        Object dataConnectionStateResult;
        try {
            dataConnectionStateResult = telephonyManager.getDataState();
        } catch (Throwable dataConnectionStateError) {
            dataConnectionStateResult = new Result.Failure(dataConnectionStateError);
        }
        final Integer dataConnectionStateValue =
                (Integer) (dataConnectionStateResult instanceof Result.Failure ? null : dataConnectionStateResult);
        return dataConnectionStateValue != null
                ? DataConnectionState.Companion.fromValue(dataConnectionStateValue)
                : null;
    }

    /**
     * Null below API 29 or when the query throws, so null means unknown, not disabled.
     */
    private Boolean isDataRoamingEnabled(final TelephonyManager telephonyManager) {
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }
        Object dataRoamingResult;
        try {
            dataRoamingResult = telephonyManager.isDataRoamingEnabled();
        } catch (Throwable dataRoamingError) {
            dataRoamingResult = new Result.Failure(dataRoamingError);
        }
        return (Boolean) (dataRoamingResult instanceof Result.Failure ? null : dataRoamingResult);
    }

    /**
     * Needs both a non-null state and API 28. Otherwise the duplex mode is unknown and reported as
     * null.
     */
    private DuplexMode getDuplexMode(final ServiceState serviceState) {
        return serviceState != null && Build.VERSION.SDK_INT >= 28
                ? DuplexMode.Companion.fromValue(serviceState.getDuplexMode())
                : null;
    }

    /**
     * Null below API 26 or when isDataEnabled throws, which keeps unknown apart from false.
     */
    private Boolean isMobileDataEnabled(final TelephonyManager telephonyManager) {
        if (Build.VERSION.SDK_INT < 26) {
            return null;
        }
        Object mobileDataResult;
        try {
            mobileDataResult = telephonyManager.isDataEnabled();
        } catch (Throwable mobileDataError) {
            mobileDataResult = new Result.Failure(mobileDataError);
        }
        return (Boolean) (mobileDataResult instanceof Result.Failure ? null : mobileDataResult);
    }

    /**
     * From API 30 the data network type is read; earlier levels use the general network type.
     * Either int then goes to NetworkType.Companion.fromValue, and a throw gives null.
     */
    private NetworkType getNetworkType(final TelephonyManager telephonyManager) {
        Object networkTypeResult;
        try {
            networkTypeResult =
                    Build.VERSION.SDK_INT >= 30
                            ? telephonyManager.getDataNetworkType()
                            : telephonyManager.getNetworkType();
        } catch (Throwable networkTypeError) {
            networkTypeResult = new Result.Failure(networkTypeError);
        }
        final Integer networkType =
                (Integer) (networkTypeResult instanceof Result.Failure ? null : networkTypeResult);
        // Mask 2 leaves the second parameter at its default value.
        return networkType != null
                ? NetworkType.Companion.fromValue(networkType.intValue())
                : null;
    }

    /**
     * Only a throw from isNetworkRoaming yields null; otherwise the platform's boolean is passed
     * through.
     */
    private Boolean getNetworkRoaming(final TelephonyManager telephonyManager) {
        Object networkRoamingResult;
        try {
            networkRoamingResult = telephonyManager.isNetworkRoaming();
        } catch (Throwable networkRoamingError) {
            networkRoamingResult = new Result.Failure(networkRoamingError);
        }
        return (Boolean) (networkRoamingResult instanceof Result.Failure ? null : networkRoamingResult);
    }

    /**
     * The raw state int goes to RegistrationState.Companion.fromValue. Without a state, for
     * example below API 26, the result is null.
     */
    private RegistrationState getRegistrationState(final ServiceState serviceState) {
        return serviceState != null ? RegistrationState.Companion.fromValue(serviceState.getState()) : null;
    }

    /**
     * Builds one SimSubscription per active subscription. Null is returned when the
     * SubscriptionManager is missing, when the query throws, or when the list is null or empty.
     */
    private List<SimSubscription> collectSubscriptions(
            final Context context,
            final TelephonyManager telephonyManager,
            final ServiceState serviceState) {
        final Object subscriptionService = context.getSystemService("telephony_subscription_service");
        final SubscriptionManager subscriptionManager =
                (SubscriptionManager)
                        (!(subscriptionService instanceof SubscriptionManager)
                                ? null
                                : subscriptionService);
        if (subscriptionManager == null) {
            return null;
        }
        Object activeSubscriptionsResult;
        try {
            activeSubscriptionsResult = subscriptionManager.getActiveSubscriptionInfoList();
        } catch (Throwable subscriptionError) {
            activeSubscriptionsResult = new Result.Failure(subscriptionError);
        }
        @SuppressWarnings("unchecked")
        final List<SubscriptionInfo> subscriptions =
                (List<SubscriptionInfo>)
                        (activeSubscriptionsResult instanceof Result.Failure ? null : activeSubscriptionsResult);
        if (subscriptions == null || subscriptions.isEmpty()) {
            return null;
        }
        // Read once for all subscriptions. A subscription whose id equals this value is flagged as
        // the default for data.
        final int defaultDataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
        final List<SimSubscription> reportedSubscriptions =
                new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(subscriptions, 10));
        for (final SubscriptionInfo info : subscriptions) {
            Object subscriptionTelephonyResult;
            try {
                // A manager scoped to this subscription. If creating it throws, it stays null and
                // the fields below fall back or stay null.
                subscriptionTelephonyResult =
                        telephonyManager.createForSubscriptionId(info.getSubscriptionId());
            } catch (Throwable telephonyError) {
                subscriptionTelephonyResult = new Result.Failure(telephonyError);
            }
            final TelephonyManager subscriptionTelephony =
                    (TelephonyManager)
                            (subscriptionTelephonyResult instanceof Result.Failure
                                    ? null
                                    : subscriptionTelephonyResult);
            final kotlin.Pair<String, String> subscriptionMccMnc = getMccMnc(info);
            final String subscriptionMcc = subscriptionMccMnc.getFirst();
            final String subscriptionMnc = subscriptionMccMnc.getSecond();
            final CharSequence carrierName = info.getCarrierName();
            String reportedCarrierName = carrierName != null ? carrierName.toString() : null;
            // Null and blank carrier names are both reported as null, matching blankToNull.
            if (reportedCarrierName == null || kotlin.text.StringsKt.isBlank(reportedCarrierName)) {
                reportedCarrierName = null;
            }
            String reportedSimCountryIso =
                    subscriptionTelephony == null
                            ? null
                            : subscriptionTelephony.getSimCountryIso();
            // The SIM country comes only from the per-subscription manager. Without one it stays
            // null rather than borrowing the shared manager's value.
            if (reportedSimCountryIso == null || kotlin.text.StringsKt.isBlank(reportedSimCountryIso)) {
                reportedSimCountryIso = null;
            }
            // Null below API 28, where whether the SIM is embedded is not read.
            final Boolean isEmbedded =
                    Build.VERSION.SDK_INT >= 28 ? info.isEmbedded() : null;
            // The service status comes from the per-subscription manager and its own state, and
            // falls back to the shared manager and state when that manager is unavailable.
            reportedSubscriptions.add(
                    new SimSubscription(
                            reportedCarrierName,
                            reportedSimCountryIso,
                            isEmbedded,
                            subscriptionMcc,
                            subscriptionMnc,
                            info.getSubscriptionId() == defaultDataSubscriptionId,
                            info.getSimSlotIndex(),
                            subscriptionTelephony != null
                                    ? resolveServiceStatus(context, subscriptionTelephony, getServiceState(subscriptionTelephony))
                                    : resolveServiceStatus(context, telephonyManager, serviceState),
                            info.getSubscriptionId()));
        }
        return reportedSubscriptions.isEmpty() ? null : reportedSubscriptions;
    }

    /**
     * Checks run in a fixed order: SIM state, then airplane mode, then the service state. So a
     * present SIM with airplane mode on reports AIRPLANE_MODE whatever the service state says.
     */
    private ServiceStatus resolveServiceStatus(
            final Context context,
            final TelephonyManager telephonyManager,
            final ServiceState serviceState) {
        final int simState = telephonyManager.getSimState();
        // SIM state 1 returns ABSENT and 0 returns UNKNOWN. Any other SIM state goes on to the
        // airplane mode check.
        if (simState != 1) {
            if (simState == 0) {
                return ServiceStatus.UNKNOWN;
            }
            if (AirplaneModeDetector.INSTANCE.isAirplaneModeOn(context)) {
                return ServiceStatus.AIRPLANE_MODE;
            }
            // Service states 0, 1, 2 and 3 map to IN_SERVICE, OUT_OF_SERVICE, EMERGENCY_ONLY and
            // POWER_OFF. Any other value, or no state, gives UNKNOWN. For example, SIM state 5
            // with airplane mode off and state 2 gives EMERGENCY_ONLY.
            final Integer state = serviceState != null ? serviceState.getState() : null;
            return (state == null || state != 0)
                    ? (state == null || state != 1)
                            ? (state == null || state != 2)
                                    ? (state == null || state != 3)
                                            ? ServiceStatus.UNKNOWN
                                            : ServiceStatus.POWER_OFF
                                    : ServiceStatus.EMERGENCY_ONLY
                            : ServiceStatus.OUT_OF_SERVICE
                    : ServiceStatus.IN_SERVICE;
        }
        return ServiceStatus.ABSENT;
    }

    /**
     * From API 29 the platform's string codes are returned as they are.
     */
    private kotlin.Pair<String, String> getMccMnc(final SubscriptionInfo info) {
        if (Build.VERSION.SDK_INT >= 29) {
            return new kotlin.Pair<>(info.getMccString(), info.getMncString());
        }
        // Before API 29 the codes are ints where 0 means unknown.
        final int mccValue = info.getMcc();
        final Integer mcc = mccValue != 0 ? mccValue : null;
        final int mncValue = info.getMnc();
        final Integer mnc = mncValue != 0 ? mncValue : null;
        // Older levels report int codes, so for example MCC 310 with MNC 0 gives ("310", null).
        return new kotlin.Pair<>(mcc != null ? mcc.toString() : null, mnc != null ? mnc.toString() : null);
    }

    /**
     * Returns the value unless it is blank. Used for the country ISOs and the operator names.
     */
    private static String blankToNull(final String value) {
        return !kotlin.text.StringsKt.isBlank(value) ? value : null;
    }
}
