/*
 * Checks WSClient.login against the backend twice with one request object. The first call uses the
 * seeded account and password, and its success callback fills the ok slot. The second call uses
 * the same account with a wrong password, and its failure callback must carry the server's refusal
 * message.
 */
package tw.obtenor.vibotworkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import tw.obtenor.vibotworkui.model.request.LoginRequest;
import tw.obtenor.vibotworkui.model.response.LoginResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

public class LoginTest extends AppTest {

    @Test
    public void wsClientLogsInAndIsRefusedAWrongPassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the callback lambdas store their results, because locals they
        // capture must be effectively final.
        LoginResponse[] ok = new LoginResponse[1];
        Response[] refused = new Response[1];
        LoginRequest request = new LoginRequest();
        request.setAccount("A123456789");
        request.setPassword("pass1234");
        new WSClient(activity).login(request, r -> ok[0] = r, r -> refused[0] = r);
        // The wait ends on either slot, so a refusal stops the wait too and the next line fails
        // instead of hanging.
        waitFor(() -> ok[0] != null || refused[0] != null);
        assertEquals(1, ok[0].getUid());
        assertEquals("王小明", ok[0].getName());
        assertTrue(ok[0].getImageheadshot().startsWith(backend.url() + "/files/"));

        request.setPassword("wrong");
        new WSClient(activity).login(request, r -> ok[0] = null, r -> refused[0] = r);
        waitFor(() -> refused[0] != null);
        assertEquals("帳號或密碼錯誤", refused[0].getMessage());
    }
}
