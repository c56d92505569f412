package com.brilaria.fastxtrend.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.logging.PreferenceUtils;

/** Sign up with the SMS code, then log in: a wrong password is refused, the right one signs in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndLoginTest {

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 100 && data.getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(data.getValue());
        return data.getValue();
    }

    @Test
    public void signUpThenLogIn() throws Exception {
        try (StandInBackend backend = StandInBackend.startOnFreePorts(9)) {
            PreferenceUtils.putString(RuntimeEnvironment.getApplication(), HttpClient.KEY_BASE_URL, backend.baseUrl());
            RegisterViewModel register = new RegisterViewModel();
            register.sendRegisterSms("66", "812345678", "", "");
            assertTrue(await(register.getVerifyCodeLiveData()).isSuccess());

            register.registerWithoutInvite("66", "812345678", "secret12", backend.lastCode("66", "812345678"));
            HttpResult<UserInfo> signedUp = await(register.getUserInfoLiveData());
            assertTrue(signedUp.isSuccess());
            assertEquals(signedUp.getData().getUuid(), UserInfoDao.getInstance().getUser().getUserId());

            AccountViewModel wrong = new AccountViewModel();
            wrong.login("66", "812345678", "wrong-one");
            assertFalse(await(wrong.getLoginResult()).isSuccess());
            AccountViewModel right = new AccountViewModel();
            right.login("66", "812345678", "secret12");
            assertTrue(await(right.getLoginResult()).isSuccess());
        }
    }
}
