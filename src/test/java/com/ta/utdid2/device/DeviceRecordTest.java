/*
 * Robolectric test that fakes the phone's IMEI and IMSI on the shadow TelephonyManager, then
 * checks the record got from a context: repeated calls give the same object, its fields match the
 * stored id and the faked ids, and its checksum equals an Adler-32 over them.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.zip.Adler32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceRecordTest {

    @Test
    public void recordHoldsStoredIdPhoneIdsAndChecksum() {
        Context ctx = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("861234567890123");
        shadowOf(tm).setSubscriberId("460001234567890");

        assertNull(b.b(null));
        a record = b.b(ctx);
        assertNotNull(record);
        assertSame(record, b.b(ctx));

        String stored = c.a(ctx).getValue();
        // The stored value is compared after trim, so whitespace around it does not fail the test.
        assertEquals(stored.trim(), record.getUtdid());
        assertEquals("861234567890123", record.getImei());
        assertEquals("861234567890123", record.getDeviceId());
        assertEquals("460001234567890", record.getImsi());
        Adler32 adler = new Adler32();
        // Order counts here: utdid, IMEI, record.a(), IMSI, then IMEI again. getValue gives the
        // unsigned 32-bit sum as a long, which is compared to getCheckSum.
        adler.update((record.getUtdid() + "861234567890123" + record.a() + "460001234567890"
                + "861234567890123").getBytes());
        assertEquals(adler.getValue(), record.getCheckSum());
    }
}
