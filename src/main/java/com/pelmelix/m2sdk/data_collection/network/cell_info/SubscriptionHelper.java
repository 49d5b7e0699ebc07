/*
 * Builds SubInfo values (subscription id and SIM slot index) from SubscriptionManager. getSubInfos
 * lists every active subscription when READ_PHONE_STATE is granted. When the permission is missing
 * or that list is empty, it falls back to getDefaultSubInfo, which tries the default data
 * subscription, then the default subscription, and resolves its slot. Integer.MAX_VALUE marks an
 * unknown id or slot throughout. getSubInfos drops a default whose id is MAX_VALUE, so its result
 * can be empty, and getSimSlots copies that result into SimSlot objects.
 */
package com.pelmelix.m2sdk.data_collection.network.cell_info;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.pelmelix.m2sdk.business.models.PermissionHelper;
import com.pelmelix.m2sdk.business.models.SimSlot;
import com.pelmelix.m2sdk.business.models.SubInfo;
import com.pelmelix.m2sdk.permissions.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The class provides a list of functions to get the currently active SIMs.
 */
public abstract class SubscriptionHelper {

    /**
     * This function returns SubInfo with the given context.
     *
     * @param context The given context
     * @return The SubInfo
     */
    public static SubInfo getDefaultSubInfo(Context context) {
        // Holds the slot index despite its name. It stays MAX_VALUE unless the permission check
        // and lookup at the end find the subscription.
        int subId = Integer.MAX_VALUE;
        if (PermissionUtil.hasPhoneStatePermission(context)) {
            Object systemService = context.getApplicationContext().
                    getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> lstSub =
                    ((SubscriptionManager) systemService).getActiveSubscriptionInfoList();
            if (lstSub != null) {
                // With exactly one active SIM, that SIM is the answer. With none, both fields are
                // MAX_VALUE. With two or more, the code falls through to the default lookups.
                if (lstSub.size() == 1) {
                    return new SubInfo(lstSub.get(0).getSubscriptionId(),
                            lstSub.get(0).getSimSlotIndex());
                } else if (lstSub.size() == 0) {
                    return new SubInfo(Integer.MAX_VALUE, Integer.MAX_VALUE);
                }
            }
        }

        // Example: if no default data subscription is set, INVALID_SUBSCRIPTION_ID is mapped to
        // MAX_VALUE and the general default subscription is tried next. If that is also invalid,
        // the id stays MAX_VALUE.
        int defaultSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        if (defaultSubId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            defaultSubId = Integer.MAX_VALUE;
        }
        if (defaultSubId == Integer.MAX_VALUE) {
            defaultSubId = SubscriptionManager.getDefaultSubscriptionId();
        }
        if (defaultSubId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            defaultSubId = Integer.MAX_VALUE;
        }

        // On API 29 and later the slot comes from the static getSlotIndex. An invalid slot falls
        // through to the permission-based lookup below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int slotIndex = SubscriptionManager.getSlotIndex(defaultSubId);
            if (slotIndex != SubscriptionManager.INVALID_SIM_SLOT_INDEX) {
                return new SubInfo(defaultSubId, slotIndex);
            }
        }

        if (PermissionUtil.hasPhoneStatePermission(context)) {
            Object systemService = context.getApplicationContext().
                    getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo subInfo =
                    ((SubscriptionManager) systemService).getActiveSubscriptionInfo(defaultSubId);
            if (subInfo != null) {
                subId = subInfo.getSimSlotIndex();
            }
        }
        // The id can be MAX_VALUE here while the slot is known or unknown. Callers must check the
        // id before using it.
        return new SubInfo(defaultSubId, subId);
    }

    public static ArrayList<SimSlot> getSimSlots(Context context) {
        ArrayList<SimSlot> lstSimSlot = new ArrayList();
        for (SubInfo item: getSubInfos(context)) {
            lstSimSlot.add(new SimSlot(item.getId(), item.getSimSlot()));
        }
        return lstSimSlot;
    }

    /**
     * This function returns SubInfo list with the given context.
     *
     * @param context The given context
     * @return The SubInfo list
     */
    public static ArrayList<SubInfo> getSubInfos(Context context) {
        ArrayList<SubInfo> subInfoList = new ArrayList();
        int permissionState;
        try {
            // A result of 0 means the permission is granted. If this call throws,
            // PermissionHelper.checkPermission supplies the result instead.
            permissionState = context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
        } catch (RuntimeException e) {
            permissionState = PermissionHelper.checkPermission(context.getPackageManager(),
                    "getPackageManager(...)", context, "android.permission.READ_PHONE_STATE");
        }
        if (permissionState == 0) {
            Object systemService = context.getApplicationContext().
                    getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> lstSub = ((SubscriptionManager) systemService).
                    getActiveSubscriptionInfoList();
            if (lstSub != null) {
                for (Object obj : lstSub) {
                    subInfoList.add(new SubInfo(
                            ((SubscriptionInfo) obj).getSubscriptionId(),
                            ((SubscriptionInfo) obj).getSimSlotIndex()
                    ));
                }
            }
        }
        // Also reached when the permission is denied. getDefaultSubInfo can still return a usable
        // id from its static default lookups, which need no permission.
        if (subInfoList.isEmpty()) {
            SubInfo defaultSubInfo = getDefaultSubInfo(context);
            if (defaultSubInfo.getId() != Integer.MAX_VALUE)
                subInfoList.add(defaultSubInfo);
        }

        return subInfoList;
    }
}
