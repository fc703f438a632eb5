package tw.obtenor.vibotworkui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tw.obtenor.vibotworkui.activity.TestActivity2;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void starts() {
        TestActivity2 a = Robolectric.buildActivity(TestActivity2.class).setup().get();
        assertNotNull(a.findViewById(android.R.id.content));
        com.afollestad.materialdialogs.MaterialDialog d = new com.afollestad.materialdialogs.MaterialDialog.Builder(a).content("hi").positiveText("OK").show();
        assertTrue(d.isShowing());
    }
}
