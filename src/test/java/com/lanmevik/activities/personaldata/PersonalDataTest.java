/*
 * Tests the personal data screen against the server's user record, which setup fetches and the
 * tests read and change directly. Setup logs in by token and changes the stored phone, so the
 * screen shows the changed number. restoreUser resets sex, phone and photo afterwards, so each
 * test starts from the same record. Sex is checked in both directions and across a pause and
 * resume. The photo path follows the gallery pick, the crop request and the upload through
 * Robolectric's recorded activity results.
 */
package com.lanmevik.activities.personaldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.easyparking.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import server.Data;
import server.StandInServer;

public class PersonalDataTest extends AppTestBase {

    private static final String PHONE = "13700137007";

    /**
     * The server-side record of the logged-in user. Assigning its fields changes what the server
     * returns, and reading them shows what the app saved.
     */
    private Data.User user;
    private GWHomePageActivity home;
    /**
     * Set only by the test that needs a later pause and resume. restoreUser tears it down when it
     * is set; otherwise it stays null.
     */
    private ActivityController<GWPersonalDataActivity> returning;

    @Before
    public void logIn() throws Exception {
        user = StandInServer.start(PORT).data.userByPhone(PHONE);
        home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        // The login uses PHONE, so it runs before the stored phone is changed. The session then
        // picks up the new number, as the masked text checked later shows.
        String token = serverLogin(PHONE, PASSWORD_HASH);
        user.phone = "13613613699"; // digits 4 to 7 stand at 1 to 4 too
        GWLoginManager.getInstance().loginWithToken(token);
        // Token login finishes asynchronously, so no screen may open until the session reports
        // logged in.
        waitFor(() -> LoginSession.getInstance().isLoggedIn());
    }

    @After
    public void restoreUser() {
        if (returning != null) {
            // Takes the kept activity through the rest of its lifecycle so it does not stay
            // resumed into the next test.
            returning.pause().stop().destroy();
        }
        user.sex = "男";
        user.phone = PHONE;
        // The photo goes back to empty because the upload test waits for a non-empty photo to
        // appear.
        user.photo = "";
    }

    private Intent personalDataFromHome() {
        home.findViewById(R.id.id_home_page_activity_personal_head).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void showsTheUserAndSavesAChangedSex() throws Exception {
        GWPersonalDataActivity screen = start(GWPersonalDataActivity.class, personalDataFromHome());
        assertEquals("小七", ((TextView) screen.findViewById(R.id.person_motif_nick_name)).getText().toString());
        // 13613613699 is shown as its first three and last four digits with four stars between
        // them: 136 + **** + 3699.
        assertEquals("136****3699", ((TextView) screen.findViewById(R.id.person_phone_num)).getText().toString());
        assertTrue(((RadioButton) screen.findViewById(R.id.person_sex_nan_radiobutton)).isChecked());

        screen.findViewById(R.id.person_sex_nv_radiobutton).performClick();
        // The sex change is saved in the background. The session user changes only after the
        // server replies, and by then the server record holds the new value.
        waitFor(() -> "女".equals(LoginSession.getInstance().getUserEntity().getSex()));
        assertEquals("女", user.sex);
    }

    @Test
    public void aSavedSexShowsAsSavedAndIsNotWrittenBackOnReturn() throws Exception {
        // Built through a controller, not start, so that the same instance can be paused and
        // resumed later.
        returning = Robolectric.buildActivity(GWPersonalDataActivity.class, personalDataFromHome()).setup();
        GWPersonalDataActivity screen = returning.get();
        screen.findViewById(R.id.person_sex_nv_radiobutton).performClick();
        waitFor(() -> "女".equals(LoginSession.getInstance().getUserEntity().getSex()));
        screen.findViewById(R.id.person_sex_nan_radiobutton).performClick();
        // Going to female and then back to male leaves the server at male, which is the value the
        // resume must show.
        waitFor(() -> "男".equals(LoginSession.getInstance().getUserEntity().getSex()));

        // Back from another screen: the saved male shows, and nothing is sent.
        returning.pause().resume();
        // Gives any write triggered by the resume time to reach the server before the checks. The
        // condition is expected to stay false.
        waitFor(() -> !"男".equals(user.sex));
        assertTrue(((RadioButton) screen.findViewById(R.id.person_sex_nan_radiobutton)).isChecked());
        assertEquals("男", user.sex);
    }

    /** Picks a picture from the gallery on the personal data screen; the crop request follows. */
    private ShadowActivity pickFromGallery(File picked) throws Exception {
        GWPersonalDataActivity screen = start(GWPersonalDataActivity.class, personalDataFromHome());
        screen.findViewById(R.id.to_person_update_photo).performClick();
        // The photo button opens a popup window, not an activity, so the gallery option is reached
        // through the application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.letme_gallery).performClick();

        ShadowActivity shadow = shadowOf(screen);
        // The gallery is opened for a result, and the test answers that request by hand with a
        // file URI.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // The file must exist before the result arrives, because the screen uses it next as the
        // crop source.
        writePicture(picked);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return shadow;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryPhotoIsCroppedUploadedShownAndKept() throws Exception {
        // The picture is placed in the application's cache directory, so the file URI points at a
        // writable location.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ShadowActivity shadow = pickFromGallery(picked);

        // The crop request is the next activity started for a result. Its data must be the picked
        // file, and its EXTRA_OUTPUT names where the crop is written.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Does the crop app's part by writing a picture at the output path. The RESULT_OK below
        // carries no data, so the screen has to read that file itself.
        writePicture(new File(cropped.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        // The upload finishes asynchronously, and the session photo stays empty until the server
        // answers with the stored path.
        waitFor(() -> !LoginSession.getInstance().getUserEntity().getPhoto().isEmpty());
        String url = LoginSession.getInstance().getUserEntity().getPhoto();
        // The path is relative to the server, so it is fetched below with baseUrl() in front.
        assertTrue(url, url.startsWith("upload/image?name="));
        assertEquals(url, user.photo);
        // Reading the bytes back shows that the server kept the uploaded image and not only its
        // name.
        try (InputStream in = new URL(baseUrl() + url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCancelledCropUploadsNothing() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ShadowActivity shadow = pickFromGallery(picked);
        // Cancels, with no data, the crop request that followed the pick.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // Uploading the missing crop would fail at once with "头像上传失败".
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a 16 by 16 PNG of one colour. Encoding the Bitmap needs the native graphics mode that
     * the calling tests request.
     */
    private static void writePicture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF28A7FB);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
