/*
 * Checks ModuleWalletPasswordHelper's password dialogs under Robolectric against a wallet server
 * started through WalletTestSupport. The helper's callback appends "pass" on a check result, or
 * the exception message on failure, to outcomes, which the tests read after waiting. One test
 * queries whether a password is set, submits a password through the input dialog and expects the
 * verification's failure, then cancels. The other checks that the lock dialog ignores Back and
 * Home and leads to the find-password screen.
 */
package com.nd.sdp.star.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.sdp.star.wallet.WalletTestSupport.Result;
import com.nd.sdp.star.wallet.module.activity.WalletFindPayPasswordTipActivity;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryIsSetPasswordResultInfo;
import com.nd.sdp.star.wallet.module.entity.PasswordCheckResult;
import com.nd.sdp.star.wallet.utils.ModuleWalletPasswordHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.wallet.WalletServerStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModuleWalletPasswordHelperTest {
    private WalletServerStandIn server;
    private Activity activity;
    /**
     * One entry per callback call, in call order, so outcomes.get(0) is the first result.
     */
    private final List<String> outcomes = new ArrayList<>();
    private ModuleWalletPasswordHelper helper;

    @Before
    public void setUp() throws Exception {
        server = WalletTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new ModuleWalletPasswordHelper(activity, new ModuleWalletPasswordHelper.IModuleWalletVerifyPswCallback() {
            @Override
            public void checkResult(PasswordCheckResult result, String psw) {
                outcomes.add("pass");
            }

            @Override
            public void failed(Exception e) {
                outcomes.add(e.getMessage());
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void okInputVerifiesWithADynamicKeyAndCancelCloses() throws Exception {
        // Marking the account as having a password makes the query report is_set as true.
        server.account(WalletTestSupport.UID).passwordSet = true;
        Result<ModuleWalletQueryIsSetPasswordResultInfo> has = new Result<>();
        helper.checkHasPsw(has);
        assertTrue(has.await().value.is_set);

        helper.showInputPassword(true);
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        EditText field = input.findViewById(android.R.id.edit);
        field.setText("123456");
        // button1 is the dialog's positive button. The field is cleared as soon as the password is
        // taken, before the server answers.
        input.findViewById(android.R.id.button1).performClick();
        assertEquals("", field.getText().toString());
        WalletTestSupport.await(() -> !outcomes.isEmpty());
        // The verification fails with WalletTestSupport.RSA_REFUSED, and the failure reaches the
        // callback rather than throwing.
        assertEquals(WalletTestSupport.RSA_REFUSED, outcomes.get(0));
        // Three server requests have been made by this point in the test.
        assertEquals(3, server.requests());
        // A failed verification leaves the input dialog open for another try; only the negative
        // button2 closes it.
        assertTrue(input.isShowing());

        input.findViewById(android.R.id.button2).performClick();
        assertFalse(input.isShowing());
    }

    @Test
    public void lockDialogSwallowsBackAndOpensFindPassword() {
        helper.showPasswordLockDialog("支付密码已被锁定");
        MaterialDialog lock = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, lock.getActionButton(DialogAction.NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, lock.getActionButton(DialogAction.POSITIVE).getVisibility());
        // Back and Home are both consumed on key down and key up, so the locked dialog cannot be
        // dismissed by keys.
        for (int code : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
            assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code)));
            assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code)));
        }
        assertTrue(lock.isShowing());

        // The positive button closes the dialog and starts the find-password tip screen from the
        // host activity.
        lock.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(lock.isShowing());
        assertEquals(WalletFindPayPasswordTipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
