package com.brilaria.fastxtrend.module.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.module.profile.vm.ProfileViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import model.ProfileReviewType;

/** Proof of identity / residence upload and review, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewModelTest {
    private FundsTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new FundsTestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadedProofIsTiedToThePickedFileAndSubmitted() throws Exception {
        server.ok("/user/profile/upload", p -> "{\"url\":\"http://127.0.0.1/files/" + p.get("fileName") + "\"}")
              .ok("/user/profile/poipor/update", p -> "\"" + p.get("cardPic1") + "\"");
        ProfileViewModel vm = new ProfileViewModel();
        vm.uploadCard("aGVsbG8=", "jpg", 1, "/sdcard/DCIM/passport.jpg");
        assertEquals("/sdcard/DCIM/passport.jpg", FundsTestServer.await(vm.uploadResult).getData().getUploadFilePath());
        assertEquals("passport.jpg", server.last("/user/profile/upload").params.get("fileName"));

        vm.updatePoipor(ProfileReviewType.POI, "http://127.0.0.1/files/passport.jpg", "", "home_poi");
        assertTrue(FundsTestServer.await(vm.updateResult).isSuccess());
        Map<String, String> sent = server.last("/user/profile/poipor/update").params;
        assertFalse(sent.containsKey("cardPic2"));
        assertEquals("home_poi", sent.get("sourceOfEntry"));
    }

    @Test
    public void reviewStatusIsAskedForTheDocumentType() throws Exception {
        server.ok("/user/profile/poipor/select", p -> "{}");
        ProfileViewModel vm = new ProfileViewModel();
        vm.selectPoipor(ProfileReviewType.POR);
        assertTrue(FundsTestServer.await(vm.poiporResult).isSuccess());
        assertEquals("2", server.last("/user/profile/poipor/select").params.get("type"));
    }
}
