package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.belrario.crowd.internal.IpMasker;
import com.pelmelix.m2sdk.business.models.CELLINFO_TYPE;
import com.pelmelix.m2sdk.business.models.MNSI;
import com.pelmelix.m2sdk.data_collection.network.SimSlotChangeListener;
import com.pelmelix.m2sdk.data_collection.network.SubscriptionController;
import com.pelmelix.m2sdk.data_collection.network.SubscriptionState;
import com.pelmelix.m2sdk.external.SDKState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.util.List;

/** SDK fragments of the tree (belrario, pelmelix, obrazo), each started through its own entry point. */
@RunWith(RobolectricTestRunner.class)
public class SdkFragmentsTest {

    @Test
    public void ipMaskerZeroesTrailingBytesOfV4AndV6Addresses() {
        assertEquals("192.168.10.0", IpMasker.maskAddress("192.168.10.55", 1, 10));
        assertEquals("2001:db8:85a3:0:0:0:0:0", IpMasker.maskAddress("2001:db8:85a3::8a2e:370:7334", 1, 10));
    }

    @Test
    public void pelmelixBuildsTheSignalRecordOfTheSim() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(7, telephony);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(telephony).setNetworkOperator("26201");
        CellInfo servingCell = CellInfoGsmBuilder.newBuilder()
                .setRegistered(true)
                .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setCid(1234).setLac(56).setArfcn(10).setBsic(3)
                        .setMcc("262").setMnc("01").build())
                .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-89).setBer(0).build())
                .build();
        shadowOf(telephony).setAllCellInfo(List.of(servingCell));
        SubscriptionManager subscriptions = app.getSystemService(SubscriptionManager.class);
        shadowOf(subscriptions).setActiveSubscriptionInfoList(List.of(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo()));

        // As the SDK registers it: the system calls the listener at once and on every SIM change.
        SubscriptionController controller = new SubscriptionController(app);
        subscriptions.addOnSubscriptionsChangedListener(new SimSlotChangeListener(controller));
        shadowOf(Looper.getMainLooper()).idle();

        MNSI record = ((SubscriptionState) controller.stateLazy.getValue()).records.get(7);
        assertNotNull(record);
        assertEquals(CELLINFO_TYPE.GSM, record.getCellInfoType());
        assertEquals(Integer.valueOf(0), record.getSimSlot());
        assertEquals(Integer.valueOf(-89), record.getDbm());
        assertEquals(Integer.valueOf(1234), record.getCid());
        assertEquals("123456", record.getCellIdentifier());
        assertEquals(Integer.valueOf(262), record.getNetworkMcc());
        assertEquals(Integer.valueOf(1), record.getNetworkMnc());
        assertTrue(record.getRfTestPassed());
        assertSame(record, SDKState.Companion.getInstance().getPrimaryCellMNSI());
    }
}
