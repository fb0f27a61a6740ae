package demo;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TDSDKTest {

    private final List<List<Object>> calls = TalkingDataGA.calls;

    @Before
    public void startHost() {
        // Cleared before setup, so the init made while MainActivity starts stays as the first
        // expected entry.
        calls.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static List<Object> call(Object... values) {
        return Arrays.asList(values);
    }

    @Test
    public void initAndAccountsReachAnalytics() {
        TDSDK.SetAccountWithName("u1", "Ann");
        TDSDK.SetAccount();
        // SetAccount keys the anonymous account by this device id, so the expected entries read it
        // from the same source.
        String deviceId = TalkingDataGA.getDeviceId(MainActivity.contextThis);
        assertEquals(Arrays.asList(
                call("TalkingDataGA.init", "YOUR_TALKINGDATA_APP_ID", "official"),
                call("TDGAAccount.setAccount", "u1"),
                call("TDGAAccount.setAccountName", "u1", "Ann"),
                call("TDGAAccount.setAccountType", "u1", TDGAAccount.AccountType.REGISTERED),
                call("TDGAAccount.setAccount", deviceId),
                call("TDGAAccount.setAccountType", deviceId, TDGAAccount.AccountType.ANONYMOUS)), calls);
    }

    @Test
    public void chargesRewardsAndItemsReachAnalytics() {
        // Emptied again after setup to drop the start-up init entry, so the list holds only this
        // test's calls.
        calls.clear();
        TDSDK.OnChargeRequest("o1", "pack6", 6, "CNY", 60, "alipay");
        TDSDK.OnChargeSuccess("o1");
        TDSDK.OnReward(1.5, "daily");
        TDSDK.OnPurchase("sword", 2, 30);
        TDSDK.OnUse("sword", 1);
        assertEquals(Arrays.asList(
                call("TDGAVirtualCurrency.onChargeRequest", "o1", "pack6", 6.0, "CNY", 60.0, "alipay"),
                call("TDGAVirtualCurrency.onChargeSuccess", "o1"),
                call("TDGAVirtualCurrency.onReward", 1.5, "daily"),
                call("TDGAItem.onPurchase", "sword", 2, 30.0),
                call("TDGAItem.onUse", "sword", 1)), calls);
    }

    @Test
    public void levelsAndEventsReachAnalytics() {
        calls.clear();
        TDSDK.RecordLevel("Begin", "L1", "boss");
        TDSDK.RecordLevel("Completed", "L1", "boss");
        TDSDK.RecordLevel("Failed", "L2", "boss");
        TDSDK.RecordLevel("Quit", "L3", "boss");
        TDSDK.Event("L2", "typestr", "failed");
        // Only Failed keeps its third argument. Begin and Completed record just the level, and
        // Quit records nothing, so four RecordLevel calls leave three entries. Event turns its
        // second and third arguments into a one-entry map.
        assertEquals(Arrays.asList(
                call("TDGAMission.onBegin", "L1"),
                call("TDGAMission.onCompleted", "L1"),
                call("TDGAMission.onFailed", "L2", "boss"),
                call("TalkingDataGA.onEvent", "L2", Collections.singletonMap("typestr", "failed"))), calls);
    }
}
