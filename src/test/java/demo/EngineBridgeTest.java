/*
 * Robolectric tests of the static bridge methods that game script calls. Each test starts
 * MainActivity, then checks the method's effect and the entry it appends to
 * ExportJavaFunction.calls, the record of values handed back to script. Each entry is an array of
 * target, method name and value.
 */
package demo;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import layaair.game.browser.ExportJavaFunction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest {

    private final List<Object[]> toScript = ExportJavaFunction.calls;

    @Before
    public void startHost() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Cleared after setup, so entries made while the activity starts don't shift the indexes
        // the tests read.
        toScript.clear();
    }

    @org.junit.Test
    public void getChannelReturnsManifestChannelToScript() {
        assertEquals("official", PlatUtil.GetChannel());
        // Static methods record their class as the target; instance methods such as operator
        // record the instance.
        assertArrayEquals(new Object[]{PlatUtil.class, "GetChannel", "official"}, toScript.get(0));
    }

    @org.junit.Test
    public void hideSplashClosesSplashAndIgnoresNone() {
        SplashDialog splash = MainActivity.mSplashDialog;
        assertTrue(splash.isShowing());
        PlatUtil.HideSplash();
        assertFalse(splash.isShowing());
        MainActivity.mSplashDialog = null;
        // With no splash dialog, the call has to return without throwing for the test to pass.
        PlatUtil.HideSplash();
    }

    @org.junit.Test
    public void vibratorVibratesForGivenTime() {
        PlatUtil.Vibrator(300);
        Vibrator vibrator = (Vibrator) MainActivity.contextThis.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @org.junit.Test
    public void operatorComputesAndHandsResultToScript() {
        Test plus = new Test("+");
        assertEquals(5, plus.operator(2, 3));
        assertArrayEquals(new Object[]{plus, "operator", 5}, toScript.get(0));
        assertEquals(-1, new Test("-").operator(2, 3));
        assertEquals(-1, toScript.get(1)[2]);
        // The "*" case returns 0 and adds no entry, so the list holds only the two results above.
        assertEquals(0, new Test("*").operator(2, 3));
        assertEquals(2, toScript.size());
    }

    @org.junit.Test
    public void doTestHandsTestToScript() {
        assertTrue(Test.DoTest(true));
        assertArrayEquals(new Object[]{Test.class, "DoTest", "test"}, toScript.get(0));
    }
}
