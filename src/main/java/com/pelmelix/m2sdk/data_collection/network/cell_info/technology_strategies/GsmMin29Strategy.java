/*
 * Builds a GSM signal record (MNSI) on Android API 29 and up from the telephony data held by an
 * MnsiBuilder, and supplies the GSM-specific checks the base strategy calls. build picks a cell
 * identity and two candidate signal strengths, lets selectSignalStrength choose one, then runs the
 * record through createMnsi, fillGsmFields, NetworkUtils.applyServiceInfo, applyLocation and
 * finalizeMnsi. The result is published to SDKState as the primary cell record and is returned
 * only if it passes the minimum check. hasMinimumValues decides both that check and
 * recordRfFailure. applySnapshot overlays network fields, and MCC/MNC from the service state win
 * over MCC/MNC from cell info.
 */
package com.pelmelix.m2sdk.data_collection.network.cell_info.technology_strategies;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import com.pelmelix.m2sdk.business.models.CELLINFO_TYPE;
import com.pelmelix.m2sdk.business.models.M2Location;
import com.pelmelix.m2sdk.business.models.MNSI;
import com.pelmelix.m2sdk.business.models.NetworkInfoSnapshot;
import com.pelmelix.m2sdk.business.models.PermissionHelper;
import com.pelmelix.m2sdk.data_collection.mnsi_builder_strategies.MnsiBuilder;
import com.pelmelix.m2sdk.data_collection.network.cell_info.CellInfoType;
import com.pelmelix.m2sdk.external.SDKState;
import com.pelmelix.m2sdk.logger.M2SDKLogger;
import com.pelmelix.m2sdk.testing.business.RfTestResult;
import com.pelmelix.m2sdk.utils.NetworkUtils;

import java.util.Collection;
import java.util.Iterator;

import kotlin.Pair;

/**
 * Strategy for CellInfoType.GSM; supportsSdk limits it to API 29 and above, which the API 29 calls
 * below rely on.
 */
public final class GsmMin29Strategy extends CellInfoStrategy {
   public GsmMin29Strategy(Context context) {
      super(context);
   }

   /**
    * Returns a Pair of save state (1 or 2) and the built MNSI. It returns null when there is no
    * subscription info, no cell identity, no selected strength, or the record fails
    * passesMinimumCheck.
    */
   @Override
   public final Pair build(MnsiBuilder builder, M2Location location, MnsiBuilder secondaryBuilder, MNSI currentMnsi) {
      M2SDKLogger logger = M2SDKLogger.Companion.getLogger("MNSI");
      logger.d("MNSI_BUILDER",
         builder.getDescription() + (
         " Use CellInfoStrategyGsmMin29 Subscriber "));
      // Without a subscription nothing is built, so no SDKState update happens either.
      if (builder.getSubscriptionInfo() == null) {
         return null;
      }

      CellInfo cellInfo = NetworkUtils.findCellInfo(builder.getCellInfoList(), CellInfoType.GSM);
      ServiceState serviceState = builder.getCurrentServiceState();
      CellIdentityGsm cellIdentity;
      // On API 30+ with a service state, the identity comes from the registration list, not from
      // cell info, so no service-state match check is needed in that branch.
      if (serviceState != null && Build.VERSION.SDK_INT >= 30) {
         Iterable registrationInfos = serviceState.getNetworkRegistrationInfoList();
         Iterator iterator = registrationInfos.iterator();
         Object candidate;
         NetworkRegistrationInfo registrationInfo;
         // first registered network that reports a cell identity
         do {
            if (!iterator.hasNext()) {
               candidate = null;
               break;
            }
            candidate = iterator.next();
            registrationInfo = (NetworkRegistrationInfo) candidate;
         } while (!registrationInfo.isRegistered() || registrationInfo.getCellIdentity() == null);
         // candidate is null when the loop ran out without a match, and that gives a null
         // identity.
         NetworkRegistrationInfo registered = (NetworkRegistrationInfo) candidate;
         cellIdentity = (CellIdentityGsm) (registered != null ? registered.getCellIdentity() : null);
      } else {
         // Dispatches on the concrete CellInfo subclass; the NR and TD-SCDMA branches are guarded
         // by API 29 checks.
         if (cellInfo == null) {
            cellIdentity = null;
         } else if (cellInfo instanceof CellInfoCdma) {
            cellIdentity = (CellIdentityGsm) (Object) ((CellInfoCdma) cellInfo).getCellIdentity();
         } else if (cellInfo instanceof CellInfoGsm) {
            cellIdentity = ((CellInfoGsm) cellInfo).getCellIdentity();
         } else if (cellInfo instanceof CellInfoLte) {
            cellIdentity = (CellIdentityGsm) (Object) ((CellInfoLte) cellInfo).getCellIdentity();
         } else if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoNr) {
            cellIdentity = (CellIdentityGsm) ((CellInfoNr) cellInfo).getCellIdentity();
         } else if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoTdscdma) {
            cellIdentity = (CellIdentityGsm) (Object) ((CellInfoTdscdma) cellInfo).getCellIdentity();
         } else if (cellInfo instanceof CellInfoWcdma) {
            cellIdentity = (CellIdentityGsm) (Object) ((CellInfoWcdma) cellInfo).getCellIdentity();
         } else {
            cellIdentity = null;
         }

         // The identity is kept only if NetworkUtils.matchesServiceState accepts its simple class
         // name for the current service state, which may be null on this path.
         if (cellIdentity != null
            && !NetworkUtils.matchesServiceState(serviceState, cellIdentity.getClass().getSimpleName())) {
            cellIdentity = null;
         }
      }

      // First strength candidate, taken from the GSM entry of the cell info list; a null or empty
      // list yields null.
      Collection cellInfoList = builder.getCellInfoList();
      CellSignalStrengthGsm cellSignalStrength;
      if (cellInfoList != null && !cellInfoList.isEmpty()) {
         CellInfo gsmCellInfo = NetworkUtils.findCellInfo(builder.getCellInfoList(), CellInfoType.GSM);
         if (gsmCellInfo instanceof CellInfoCdma) {
            cellSignalStrength = (CellSignalStrengthGsm) (Object) ((CellInfoCdma) gsmCellInfo).getCellSignalStrength();
         } else if (gsmCellInfo instanceof CellInfoGsm) {
            cellSignalStrength = ((CellInfoGsm) gsmCellInfo).getCellSignalStrength();
         } else if (gsmCellInfo instanceof CellInfoLte) {
            cellSignalStrength = (CellSignalStrengthGsm) (Object) ((CellInfoLte) gsmCellInfo).getCellSignalStrength();
         } else if (Build.VERSION.SDK_INT >= 29 && gsmCellInfo instanceof CellInfoNr) {
            cellSignalStrength = (CellSignalStrengthGsm) ((CellInfoNr) gsmCellInfo).getCellSignalStrength();
         } else if (Build.VERSION.SDK_INT >= 29 && gsmCellInfo instanceof CellInfoTdscdma) {
            cellSignalStrength = (CellSignalStrengthGsm) (Object) ((CellInfoTdscdma) gsmCellInfo).getCellSignalStrength();
         } else if (gsmCellInfo instanceof CellInfoWcdma) {
            cellSignalStrength = (CellSignalStrengthGsm) (Object) ((CellInfoWcdma) gsmCellInfo).getCellSignalStrength();
         } else {
            cellSignalStrength = null;
         }

         // On API 30+ a cell-info strength is dropped when its cell's CI does not match the chosen
         // identity. This keeps a strength from one cell from being paired with another cell's
         // identity.
         if (Build.VERSION.SDK_INT >= 30
            && cellSignalStrength != null
            && cellIdentity != null
            && !NetworkUtils.isCellInfoCiMatch(gsmCellInfo, cellIdentity)
         ) {
            NetworkUtils.getLogger().d("MNSI_BUILDER", "NetworkUtils getSignalStrength isCellInfoCiMatch NO MATCH cannot use CellInfo for SignalStrength");
            cellSignalStrength = null;
         }
      } else {
         cellSignalStrength = null;
      }

      CellSignalStrengthGsm reportedStrength;
      // Second candidate: the first CellSignalStrengthGsm in
      // SignalStrength.getCellSignalStrengths. It is null below API 29, when SignalStrength is
      // missing, or when no GSM entry exists.
      if (Build.VERSION.SDK_INT >= 29) {
         SignalStrength signalStrength = builder.getSignalStrength();
         Iterable cellSignalStrengths;
         CellSignalStrength gsmStrength;
         if (signalStrength != null && (cellSignalStrengths = signalStrength.getCellSignalStrengths()) != null) {
            Iterator iterator = cellSignalStrengths.iterator();
            Object candidate;
            do {
               if (!iterator.hasNext()) {
                  candidate = null;
                  break;
               }
               candidate = iterator.next();
            } while (!(candidate instanceof CellSignalStrengthGsm));
            gsmStrength = (CellSignalStrength) candidate;
         } else {
            gsmStrength = null;
         }

         reportedStrength = (CellSignalStrengthGsm) gsmStrength;
      } else {
         reportedStrength = null;
      }

      // selectSignalStrength chooses between the two candidates. Its first value is passed to
      // createMnsi as a long, where buildFromCellInfo passes the current time, and its second
      // value is the chosen strength, possibly null.
      Pair selected = this.selectSignalStrength(cellSignalStrength, reportedStrength, builder, secondaryBuilder);
      if (cellIdentity != null && selected.getSecond() != null) {
         Object strength = selected.getSecond();
         MNSI mnsi = this.createMnsi(builder, ((Number) selected.getFirst()).longValue(), (CellSignalStrength) strength);
         // Order matters: GSM fields are filled first, then service info, then location, and
         // finalizeMnsi runs last on the combined record.
         mnsi = this.finalizeMnsi(
            this.applyLocation(
               NetworkUtils.applyServiceInfo(
                  this.fillGsmFields(mnsi, (CellSignalStrengthGsm) strength, cellIdentity, builder),
                  builder.getCellInfoList(),
                  builder.getCurrentServiceState()
               ),
               location
            )
         );
         mnsi.setCellInfoType(CELLINFO_TYPE.GSM);
         // The record is published as the primary cell before the minimum check, so SDKState is
         // updated even when build then returns null.
         SDKState.Companion.getInstance().setPrimaryCellMNSI$m2sdk_release(mnsi);
         logger.d("MNSI_BUILDER", "CellInfoStrategyGsmMin29 has CI and SS");
         logger.d("MNSI_BUILDER", "CellInfoStrategyGsmMin29 " + mnsi);
         // Save state 1 means canBeSaved accepted the record against currentMnsi; 2 means it has
         // the minimum values but canBeSaved rejected it.
         if (this.passesMinimumCheck(mnsi)) {
            int saveState;
            if (CellInfoStrategy.canBeSaved(mnsi, currentMnsi)) {
               saveState = 1;
            } else {
               saveState = 2;
            }

            logger.d("MNSI_BUILDER",
               "CellInfoStrategyGsmMin29 HAS_MIN_VALUES canBeSaved= " +
               saveState);
            return new Pair(saveState, mnsi);
         }
      }

      return null;
   }

   @Override
   public final boolean hasMinimumValues(MNSI mnsi) {
      // A dBm counts only if isValidValue accepts it and it is negative. For example, a dbm of -85
      // passes; 0 or a positive value does not, though a valid negative gsmDbm can still satisfy
      // the check.
      boolean hasDbm;
      if (CellInfoStrategy.isValidValue(this, mnsi.getDbm(), 3) && mnsi.getDbm() != null && mnsi.getDbm() < 0
         || CellInfoStrategy.isValidValue(this, mnsi.getGsmDbm(), 3) && mnsi.getGsmDbm() != null && mnsi.getGsmDbm() < 0) {
         hasDbm = true;
      } else {
         hasDbm = false;
      }

      // Beyond a dBm, the record also needs a valid asu or gsmAsu, a valid level, and a cid that
      // is non-null and not -1.
      if (hasDbm
         && (CellInfoStrategy.isValidValue(this, mnsi.getAsu(), 3) || CellInfoStrategy.isValidValue(this, mnsi.getGsmAsu(), 3))
         && CellInfoStrategy.isValidValue(this, mnsi.getLevel(), 3)
         && CellInfoStrategy.isValidValue(this, mnsi.getCid(), 3)
         && mnsi.getCid() != null
         && mnsi.getCid() != -1) {
         return true;
      }

      return false;
   }

   @Override
   public final MNSI applySnapshot(MNSI mnsi, MnsiBuilder builder) {
      // Snapshot fields are copied only when the snapshot is usable and its phone type matches the
      // builder.
      NetworkInfoSnapshot snapshot = builder.networkInfoSnapshot;
      if (snapshot != null && builder.isSnapshotUsable() && builder.matchesPhoneType(snapshot.getPhoneType())) {
         mnsi.setRoaming(snapshot.getRoaming());
         mnsi.setStateData(snapshot.getStateData());
         mnsi.setSimState(snapshot.getSimState());
         mnsi.setNetworkMcc(snapshot.getNetworkMcc());
         mnsi.setNetworkMnc(snapshot.getNetworkMnc());
         mnsi.setNetworkOperatorName(snapshot.getNetworkOperatorName());
         mnsi.setNetworkCountryIso(snapshot.getNetworkCountryIso());
      }

      // Phone type has a looser rule: it is copied whenever the type matches, even if the snapshot
      // is not usable.
      NetworkInfoSnapshot phoneSnapshot = builder.networkInfoSnapshot;
      if (phoneSnapshot != null && builder.matchesPhoneType(phoneSnapshot.getPhoneType())) {
         mnsi.setPhoneType(phoneSnapshot.getPhoneType());
      }

      // Roaming from the live service state overrides the snapshot value; the operator name is
      // replaced only with fine location permission.
      ServiceState serviceState = builder.serviceState;
      if (serviceState != null) {
         mnsi.setRoaming(serviceState.getRoaming());
         Context context = this.context;
         int permissionResult;
         try {
            permissionResult = context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION");
         } catch (RuntimeException e) {
            permissionResult = PermissionHelper.checkPermission(context.getPackageManager(),
               "getPackageManager(...)", context, "android.permission.ACCESS_FINE_LOCATION");
         }
         // 0 means the permission is granted
         if (permissionResult == 0) {
            mnsi.setNetworkOperatorName(serviceState.getOperatorAlphaLong());
         }
      }

      // On API 30+, MCC/MNC parsed from the service state take precedence and return early,
      // skipping the cell-info lookup.
      Pair mccMnc;
      if (Build.VERSION.SDK_INT >= 30) {
         mccMnc = NetworkUtils.getMccMncFromServiceState(builder.serviceState);
      } else {
         mccMnc = null;
      }

      if (NetworkUtils.isValidMccMnc(mccMnc)) {
         mnsi.setNetworkMcc(Integer.parseInt((String) mccMnc.getFirst()));
         mnsi.setNetworkMnc(Integer.parseInt((String) mccMnc.getSecond()));
         return mnsi;
      }

      // Fallback: MCC/MNC from the GSM entry of allCellInfo. If neither source is valid, the
      // snapshot values set above remain.
      Pair cellMccMnc = NetworkUtils.getMccMncFromCellInfo(NetworkUtils.findCellInfo(builder.allCellInfo, CellInfoType.GSM));
      if (NetworkUtils.isValidMccMnc(cellMccMnc)) {
         mnsi.setNetworkMcc(Integer.parseInt((String) cellMccMnc.getFirst()));
         mnsi.setNetworkMnc(Integer.parseInt((String) cellMccMnc.getSecond()));
      }

      return mnsi;
   }

   @Override
   public final CellInfoType getTechnology() {
      return CellInfoType.GSM;
   }

   @Override
   public final boolean supportsSdk(int sdkInt) {
      // For example, 28 returns false and 29 returns true.
      return sdkInt >= 29;
   }

   /**
    * Copies GSM signal and identity values into the record and returns the same instance for
    * chaining. Dbm and asu are written to both the generic and the GSM-specific fields, so either
    * can satisfy hasMinimumValues.
    */
   public final MNSI fillGsmFields(MNSI mnsi, CellSignalStrengthGsm css, CellIdentityGsm ci, MnsiBuilder builder) {
      mnsi.setDbm(css.getDbm());
      mnsi.setGsmDbm(mnsi.getDbm());
      mnsi.setAsu(css.getAsuLevel());
      mnsi.setGsmAsu(mnsi.getAsu());
      mnsi.setLevel(css.getLevel());
      // A cell level of 0 is replaced by the overall SignalStrength level when one is available.
      if (mnsi.getLevel() == 0) {
         SignalStrength signalStrength = builder.getSignalStrength();
         if (signalStrength != null) {
            mnsi.setLevel(signalStrength.getLevel());
         }
      }

      mnsi.setGsmBitError(css.getBitErrorRate());
      mnsi.setCelltowerInfoTimestamp(NetworkUtils.getCellInfoTimestamp(builder));
      mnsi.setCid(Integer.valueOf(ci.getCid()));
      mnsi.setLac(ci.getLac());
      mnsi.setGsmArfcn(Integer.valueOf(ci.getArfcn()));
      mnsi.setGsmBsic(ci.getBsic());
      // The identifier is cid and lac concatenated with no separator. For example, cid 1234 and
      // lac 56 give "123456".
      StringBuilder identifier = new StringBuilder();
      identifier.append(ci.getCid());
      identifier.append(ci.getLac());
      mnsi.setCellIdentifier(identifier.toString());
      return mnsi;
   }

   @Override
   public final RfTestResult recordRfFailure(RfTestResult result, MNSI mnsi) {
      // A record without the minimum values adds "RF_GSM" to the failed tests and marks the result
      // failed; otherwise the result is returned unchanged.
      if (!this.hasMinimumValues(mnsi)) {
         result.failedTests.add("RF_GSM");
         result.passed = false;
      }

      return result;
   }

   /**
    * Builds a record from one given cell. It uses the same subclass dispatch as build, but with
    * the current time and no service-state match, no CI match, no minimum check and no SDKState
    * update.
    */
   @Override
   public final MNSI buildFromCellInfo(MnsiBuilder builder, CellInfo cellInfo) {
      boolean isCdma = cellInfo instanceof CellInfoCdma;
      CellIdentityGsm cellIdentity;
      if (isCdma) {
         cellIdentity = (CellIdentityGsm) (Object) ((CellInfoCdma) cellInfo).getCellIdentity();
      } else if (cellInfo instanceof CellInfoGsm) {
         cellIdentity = ((CellInfoGsm) cellInfo).getCellIdentity();
      } else if (cellInfo instanceof CellInfoLte) {
         cellIdentity = (CellIdentityGsm) (Object) ((CellInfoLte) cellInfo).getCellIdentity();
      } else if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoNr) {
         cellIdentity = (CellIdentityGsm) ((CellInfoNr) cellInfo).getCellIdentity();
      } else if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoTdscdma) {
         cellIdentity = (CellIdentityGsm) (Object) ((CellInfoTdscdma) cellInfo).getCellIdentity();
      } else if (cellInfo instanceof CellInfoWcdma) {
         cellIdentity = (CellIdentityGsm) (Object) ((CellInfoWcdma) cellInfo).getCellIdentity();
      } else {
         cellIdentity = null;
      }

      CellSignalStrengthGsm cellSignalStrength;
      if (isCdma) {
         cellSignalStrength = (CellSignalStrengthGsm) (Object) ((CellInfoCdma) cellInfo).getCellSignalStrength();
      } else if (cellInfo instanceof CellInfoGsm) {
         cellSignalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength();
      } else if (cellInfo instanceof CellInfoLte) {
         cellSignalStrength = (CellSignalStrengthGsm) (Object) ((CellInfoLte) cellInfo).getCellSignalStrength();
      } else if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoNr) {
         cellSignalStrength = (CellSignalStrengthGsm) ((CellInfoNr) cellInfo).getCellSignalStrength();
      } else if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoTdscdma) {
         cellSignalStrength = (CellSignalStrengthGsm) (Object) ((CellInfoTdscdma) cellInfo).getCellSignalStrength();
      } else if (cellInfo instanceof CellInfoWcdma) {
         cellSignalStrength = (CellSignalStrengthGsm) (Object) ((CellInfoWcdma) cellInfo).getCellSignalStrength();
      } else {
         cellSignalStrength = null;
      }

      // Both an identity and a strength are required; otherwise null is returned.
      // NetworkUtils.applyCellInfo adds the cell's own data after the GSM fields are filled.
      if (cellIdentity != null && cellSignalStrength != null) {
         MNSI mnsi = NetworkUtils.applyCellInfo(
            this.fillGsmFields(this.createMnsi(builder, System.currentTimeMillis(), cellSignalStrength),
               cellSignalStrength, cellIdentity, builder),
            cellInfo
         );
         mnsi.setCellInfoType(CELLINFO_TYPE.GSM);
         return mnsi;
      } else {
         return null;
      }
   }
}
