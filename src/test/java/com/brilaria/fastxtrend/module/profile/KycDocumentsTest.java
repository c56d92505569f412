package com.brilaria.fastxtrend.module.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.vm.ProfileViewModel;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.profile.activity.FVPoiFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FVPorFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FVProfileUploadIdAct;
import com.brilaria.fastxtrend.module.profile.activity.FVProfileUploadOneAct;
import com.brilaria.fastxtrend.module.profile.activity.FVProfileUploadPorAct;
import com.brilaria.fastxtrend.module.profile.activity.FvProfileReviewAct;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.flashtrade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.logging.PreferenceUtils;

/** C1-C3: identity and residence documents uploaded from the Me tab, reviewed, rejected, resubmitted and approved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land")
public class KycDocumentsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInBackend backend;
    private int picks;

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen the app started last, of the class expected. */
    private <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static void clickRow(RecyclerView list, int row) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row);
        list.measure(0, 0);
        list.layout(0, 0, 1500, 1500);
        list.getChildAt(row).performClick();
    }

    /** Taps the album row of the picker dialog and picks an image in the gallery; gives its bytes. */
    private byte[] pickFromAlbum(BaseActivity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_photo).performClick();
        Intent toPicker = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity picker = next(com.netease.nim.uikit.common.media.imagepicker.ImagePickerActivity.class);
        Intent toGallery = shadowOf(picker).getNextStartedActivity();
        byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGMwTjsDRww4OQA/XBC9QOaw3gAAAABJRU5ErkJggg==");
        byte[] image = java.util.Arrays.copyOf(png, png.length + 1);
        image[png.length] = (byte) ++picks; // a picture of its own: the byte after its end is not read
        Uri uri = Uri.parse("content://gallery.photos/image/" + picks);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(screen).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Thread.sleep(1000); // the upload on its way
        shadowOf(Looper.getMainLooper()).idle();
        return image;
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        UserInfoDao.getInstance().logout();
        if (backend != null) {
            backend.close();
        }
    }

    @Test
    public void documentsFromTheMeTab() throws Exception {
        backend = StandInBackend.startOnFreePorts(21);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        ActivityController<OptionTradeMainAct> main = Robolectric.buildActivity(OptionTradeMainAct.class).setup();
        opened.add(main);
        RegisterViewModel register = new RegisterViewModel();
        register.sendRegisterSms("91", "9876500021", "", "");
        await(() -> register.getVerifyCodeLiveData().getValue() != null);
        register.registerWithoutInvite("91", "9876500021", "secret21", backend.lastCode("91", "9876500021"));
        await(() -> UserInfoDao.isLoggedIn());
        ProfileViewModel profile = new ProfileViewModel();
        Map<String, String> aboutYou = new HashMap<>();
        aboutYou.put("firstName", "Asha");
        aboutYou.put("lastName", "Rao");
        profile.updateBasicProfile(aboutYou);
        await(() -> profile.getUpdateProfileResult().getValue() != null);
        main.pause().stop().restart().start().resume();
        OptionTradeMainAct act = main.get();

        act.findViewById(R.id.line_optiontrade_default_avater).performClick();
        await(() -> act.findViewById(R.id.rl_modify_fv_poi) != null);
        TextView poiText = act.findViewById(R.id.tv_modify_fv_poi);
        await(() -> poiText.getText().length() > 0);
        // identity: an ID card, both sides from the album
        act.findViewById(R.id.rl_modify_fv_poi).performClick();
        clickRow(next(FVPoiFirstAct.class).findViewById(R.id.rv_poi_first_page), 0);
        FVProfileUploadIdAct upload = next(FVProfileUploadIdAct.class);
        upload.findViewById(R.id.fv_upload_file_front).findViewById(R.id.rl_profile_upload_layout).performClick();
        byte[] front = pickFromAlbum(upload);
        View frontImage = upload.findViewById(R.id.fv_upload_file_front).findViewById(R.id.fl_profile_has_layout);
        await(() -> frontImage.getVisibility() == View.VISIBLE);
        android.widget.ImageView preview = frontImage.findViewById(R.id.iv_profile_has_img);
        await(() -> preview.getDrawable() != null); // the picture shows in its frame
        upload.findViewById(R.id.fv_upload_file_back).findViewById(R.id.rl_profile_upload_layout).performClick();
        pickFromAlbum(upload);
        View submit = upload.findViewById(R.id.tv_action_bar_right);
        await(submit::isEnabled);
        submit.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        FvProfileReviewAct review = next(FvProfileReviewAct.class);
        RecyclerView rows = review.findViewById(R.id.rv_profile_review);
        await(() -> rows.getAdapter().getItemCount() == 3);
        org.junit.Assert.assertFalse(review.findViewById(R.id.btn_submit).isShown()); // pending: nothing to resubmit
        com.brilaria.fastxtrend.module.profile.vm.ProfileViewModel docs = new com.brilaria.fastxtrend.module.profile.vm.ProfileViewModel();
        docs.selectPoipor(1);
        await(() -> docs.poiporResult.getValue() != null);
        assertArrayEquals(front, download(docs.poiporResult.getValue().getData().getCardPic1()));

        // rejected: the review page offers to resubmit, a passport this time; then approved
        assertTrue(backend.reviewDocument("91", "9876500021", "1", false));
        main.pause().resume();
        await(() -> "Rejected".contentEquals(poiText.getText()));
        act.findViewById(R.id.rl_modify_fv_poi).performClick();
        review = next(FvProfileReviewAct.class);
        View reset = review.findViewById(R.id.fl_profile_review_reset);
        await(() -> reset.getVisibility() == View.VISIBLE);
        review.findViewById(R.id.btn_submit).performClick();
        clickRow(next(FVPoiFirstAct.class).findViewById(R.id.rv_poi_first_page), 1);
        FVProfileUploadOneAct one = next(FVProfileUploadOneAct.class);
        one.findViewById(R.id.fv_upload_file_one).findViewById(R.id.rl_profile_upload_layout).performClick();
        pickFromAlbum(one);
        View submitOne = one.findViewById(R.id.tv_action_bar_right);
        await(submitOne::isEnabled);
        submitOne.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        next(FvProfileReviewAct.class);
        assertTrue(backend.reviewDocument("91", "9876500021", "1", true));

        // residence: a bank statement
        TextView porText = act.findViewById(R.id.tv_modify_fv_por);
        act.findViewById(R.id.rl_modify_fv_por).performClick();
        clickRow(next(FVPorFirstAct.class).findViewById(R.id.rv_poi_first_page), 1);
        FVProfileUploadPorAct por = next(FVProfileUploadPorAct.class);
        RecyclerView slots = por.findViewById(R.id.rv_profile_upload_file);
        await(() -> slots.getAdapter().getItemCount() > 0);
        slots.measure(0, 0);
        slots.layout(0, 0, 1500, 1500);
        slots.getChildAt(0).findViewById(R.id.rl_profile_upload_layout).performClick();
        pickFromAlbum(por);
        View submitPor = por.findViewById(R.id.tv_action_bar_right);
        await(submitPor::isEnabled);
        submitPor.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        next(FvProfileReviewAct.class);
        main.pause().resume();
        await(() -> "Pending review".contentEquals(porText.getText()));
        assertTrue(backend.reviewDocument("91", "9876500021", "2", true));
        main.pause().resume();
        await(() -> "Verified".contentEquals(porText.getText()) && "Verified".contentEquals(poiText.getText()));
    }

    /** Opened without extras (as a deposit's or a trade's check opens it), the identity choice asks once for the personal details still missing. */
    @Test
    public void identityChoiceAsksOnceForMissingDetails() throws Exception {
        backend = StandInBackend.startOnFreePorts(22);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        RegisterViewModel register = new RegisterViewModel();
        register.sendRegisterSms("91", "9876500022", "", "");
        await(() -> register.getVerifyCodeLiveData().getValue() != null);
        register.registerWithoutInvite("91", "9876500022", "secret22", backend.lastCode("91", "9876500022"));
        await(() -> UserInfoDao.isLoggedIn());
        ActivityController<FVPoiFirstAct> poi = Robolectric.buildActivity(FVPoiFirstAct.class, new Intent(app, FVPoiFirstAct.class)).create();
        opened.add(poi);
        String ask = app.getString(R.string.s8_63);
        java.util.function.LongSupplier asks = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_title) != null
                && ask.contentEquals(((TextView) d.findViewById(R.id.tv_title)).getText())).count();
        for (int i = 0; i < 20; i++) { // the screen is slow to show: its first answer is back by then
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        poi.start().postCreate(null).resume().visible();
        await(() -> asks.getAsLong() > 0);
        for (int i = 0; i < 20; i++) { // and the next one too
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, asks.getAsLong());
    }
}
