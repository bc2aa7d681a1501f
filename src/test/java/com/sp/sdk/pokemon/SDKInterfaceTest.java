/*
 * Tests for SDKInterface, the static bridge the game calls into. Sign-in, pay and exit calls go to
 * XmwMatrix, and its callbacks come back as UnitySendMessage to SDKListener with the text
 * "<code>|<message>". JSON strings from the game are mapped into PayInfo and GameRoleInfo, and bad
 * JSON is dropped without an answer. Locale, patch and delete calls are checked too. The @Before
 * step launches MainActivity so that SDKInterface.context and the SDK callbacks are set before any
 * call.
 */
package com.sp.sdk.pokemon;

import static com.sp.sdk.pokemon.MainActivityTest.logged;
import static com.sp.sdk.pokemon.MainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sp.sdk.Boostrap;
import com.xmwsdk.control.XmwMatrix;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SDKInterfaceTest {
    /**
     * A fresh folder per test, removed afterwards, so deleteDir only touches throwaway files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void launch() {
        MainActivityTest.launch();
        // Clearing drops the launch entries so each list holds only the test's own calls.
        ShadowLog.clear();
    }

    @Test
    public void signInCallsAnswerSdkListener() {
        SDKInterface.Login(false);
        SDKInterface.Logout();
        SDKInterface.Exit();
        // changeUserCallBack was registered during launch, so calling it directly checks the
        // relay; code 0 and "switched" become "0|switched".
        XmwMatrix.getInstance().changeUserCallBack.onFinished(0, "switched");

        // STAND_IN is -1, so each expected sign-in answer starts with "-1|".
        String standIn = XmwMatrix.STAND_IN + "|XMW SDK stand-in: no sign-in service";
        // XmwMatrix answers inside each call, so the log order matches the call order.
        assertEquals(Arrays.asList("UnitySendMessage SDKListener LoginCallback " + standIn,
                "UnitySendMessage SDKListener LogoutCallback " + standIn,
                "UnitySendMessage SDKListener ExitCallback " + standIn,
                "UnitySendMessage SDKListener ChangeUserCallback 0|switched"), logged("Unity"));
    }

    @Test
    public void payMapsTheJsonAndAnswersUnpaid() {
        // The JSON keys map to PayInfo setters: serial to purchase_serial, subject to app_subject,
        // order_id to app_order_id, and so on.
        SDKInterface.Pay("{\"serial\":\"s1\",\"amount\":\"6\",\"subject\":\"gems\",\"description\":\"60 gems\","
                + "\"ext1\":\"e1\",\"ext2\":\"e2\",\"order_id\":\"o1\",\"user_id\":\"u1\"}");

        assertEquals(Collections.singletonList("invokePay purchase_serial=s1 amount=6 app_subject=gems"
                + " app_description=60 gems app_ext1=e1 app_ext2=e2 app_order_id=o1 app_user_id=u1"), logged("XmwMatrix"));
        // UNPAID is -2, so the answer starts with "-2|".
        assertEquals(Collections.singletonList("UnitySendMessage SDKListener PayCallback " + XmwMatrix.UNPAID
                + "|XMW SDK stand-in: unpaid"), logged("Unity"));

        ShadowLog.clear();
        // Bad JSON must not throw, reach XmwMatrix or answer the game; the test would stop at an
        // exception.
        SDKInterface.Pay("not json");
        assertTrue(logged("XmwMatrix").isEmpty());
        assertTrue(logged("Unity").stream().noneMatch(message -> message.startsWith("UnitySendMessage")));
    }

    @Test
    public void roleInfoMapsItsKeysAndSkipsBadJson() {
        String json = "{\"accountid\":\"a1\",\"serverid\":\"7\",\"servername\":\"East\",\"rolename\":\"Ash\","
                + "\"rolelv\":\"12\",\"rolevip\":\"3\",\"gold\":\"100\",\"diamond\":\"5\"}";
        // "profession=" with nothing after it shows the bridge sets profession to an empty string;
        // left unset, GameRoleInfo would print "profession=null".
        String role = "accountid=a1 serverid=7 servername=East rolename=Ash rolelv=12 rolevip=3 gold=100"
                + " diamond=5 profession=";

        SDKInterface.SetRoleInfo(json);
        SDKInterface.UpdateRoleInfo(json);
        SDKInterface.SetRoleInfo("not json");
        SDKInterface.UpdateRoleInfo("not json");

        // Only two entries, so both bad-JSON calls were skipped silently.
        assertEquals(Arrays.asList("setGameRole " + role, "upDataRole " + role), logged("XmwMatrix"));
    }

    @Test
    public void localeComesFromTheDefault() {
        // CANADA_FRENCH is fr_CA, giving country "CA" and language "fr".
        Locale.setDefault(Locale.CANADA_FRENCH);

        assertEquals("CA", SDKInterface.GetCountry());
        assertEquals("fr", SDKInterface.GetLanguage());
    }

    @Test
    public void patchCallsPassTheNativeCodeBack() {
        // Comparing with Boostrap's own result proves only that the bridge passes arguments and
        // results through unchanged.
        assertEquals(Boostrap.hpatchzdir("old", "pt", "dt", 42), SDKInterface.PatchDiff("old", "pt", "dt", 42));
        assertEquals(Boostrap.hpatchzcmd("-f old diff new"), SDKInterface.PatchDiffCmd("-f old diff new"));
    }

    @Test
    public void deleteDirRemovesTreesAndFiles() throws IOException {
        File tree = folder.newFolder("tree");
        touch(new File(tree, "a/b/c.txt"));
        touch(new File(tree, "d.txt"));
        File lone = folder.newFile("lone.txt");

        // A nested tree, a plain file and a missing path must all be handled without throwing.
        SDKInterface.deleteDir(tree.getPath());
        SDKInterface.deleteDir(lone.getPath());
        SDKInterface.deleteDir(new File(folder.getRoot(), "missing").getPath());

        assertFalse(tree.exists());
        assertFalse(lone.exists());
        // The temporary root must survive, so deleteDir removes only the path it is given.
        assertTrue(folder.getRoot().exists());
    }
}
