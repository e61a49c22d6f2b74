/*
 * Robolectric tests of the user's own profile screen, LeaguerStuInfoAct, opened through MyARouter
 * in the same way as the coin centre's profile task. profile opens the screen and waits for the
 * user name to appear. pick and list find the ListView inside the latest dialog's decor view, and
 * pick uses it to choose the province and the city. editProfile changes the place and the union,
 * saves through the menu, checks the user map and reopens the profile to confirm the values
 * persisted. uploadAvatar feeds camera, album and crop results to the screen and checks that the
 * cropped bytes are uploaded and can be fetched back.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app_my.ui.LeaguerStuInfoAct;

@RunWith(RobolectricTestRunner.class)
public class MineProfileTest extends MineBaseTest {

    /** My profile, opened as the coin centre's profile task does, once it has loaded. */
    private Activity profile(String uid) throws Exception {
        MyARouter.callUI("/app_my/LeaguerStuInfoAct", RuntimeEnvironment.getApplication(), uid, uid);
        Activity a = open(LeaguerStuInfoAct.class.getName());
        // A non-empty user name shows that the profile request has answered, so the later text
        // checks see loaded values.
        idleUntil(() -> !text(a, R.id.stud_info_usernmae).isEmpty());
        return a;
    }

    /** Taps the item in the picker dialog's list. */
    private static void pick(String item) {
        // The list is searched for from the dialog window's decor view, so no list id is needed.
        ListView options = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (item.equals(options.getAdapter().getItem(i))) {
                // The clicked view is passed as null, and both position and id are the row index.
                options.performItemClick(null, i, i);
                return;
            }
        }
        // A missing item fails the test with its name as the message instead of silently clicking
        // nothing.
        throw new AssertionError(item);
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView, otherwise the first
     * ListView among its children in order, or null if there is none. For a view that is not a
     * ViewGroup the loop ends at once.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void editProfile() throws Exception {
        Map<String, String> user = signIn("101");
        Activity a = profile("101");
        // Province and city share one view, separated by four spaces; the same format is checked
        // again after saving.
        assertEquals("浙江省    杭州市", text(a, R.id.stud_info_birthday_jg));
        assertEquals("示例联盟", text(a, R.id.stud_info_union));

        a.findViewById(R.id.llyout_me_birthday_jg).performClick();
        // Each pick reads the latest dialog, so the city is chosen from whichever list appears
        // after the province choice.
        pick("江苏省");
        pick("苏州市");
        a.findViewById(R.id.llyout_me_union).performClick();
        Activity unions = open("pelderix.ui.MineManager");
        RecyclerView list = unions.findViewById(R.id.recyclerView);
        // The union list holds two entries, and the second one is tapped below.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("示例联盟", "职业教育联盟"), rows(list, R.id.union_name));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking a union closes the list screen at once, while the profile updates its union text
        // afterwards.
        assertTrue(unions.isFinishing());
        idleUntil(() -> "职业教育联盟".equals(text(a, R.id.stud_info_union)));
        // Nothing is saved until this edit menu item is pressed, and the user map is read only
        // after the profile finishes.
        shadowOf(a).clickMenuItem(R.id.menu_editmyinfo);

        waitFor(a::isFinishing);
        assertEquals("江苏省", user.get("province"));
        assertEquals("苏州市", user.get("city"));
        // project_id becomes 2, matching the second union in the list.
        assertEquals("2", user.get("project_id"));
        // A freshly opened profile shows the saved values, which proves they come back on reload
        // and not from the first screen's views.
        Activity again = profile("101");
        assertEquals("江苏省    苏州市", text(again, R.id.stud_info_birthday_jg));
        assertEquals("职业教育联盟", text(again, R.id.stud_info_union));
    }

    @Test
    public void uploadAvatar() throws Exception {
        signIn("101");
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted in advance so that no permission request
        // interrupts the picture flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Registering an external storage dir gives Environment.getExternalStorageDirectory a real
        // place to write the test images.
        ShadowEnvironment.addExternalDir("sdcard");
        Activity a = profile("101");

        // a camera shot comes back as the app's own provider uri, cropped from its file
        a.findViewById(R.id.llyout_me_headimg).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/cam.jpg");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), new byte[]{9});
        // The authority must match the app's FileProvider; the resulting content uri points at the
        // one-byte file written above.
        Uri shotUri = FileProvider.getUriForFile(a, "com.mimerio.wzk.provider", shot);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(shotUri));
        // The camera result is passed on unchanged: the next activity started for result carries
        // the same content uri.
        assertEquals(shotUri, shadowOf(a).getNextStartedActivityForResult().intent.getData());

        Thread.sleep(1000); // the screen takes a second tap after a second
        a.findViewById(R.id.llyout_me_headimg).performClick();
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/a.png");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The album result returns a plain file uri to a three-byte image.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // After the album pick, the next request is the crop action.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        byte[] cropped = {4, 5, 6, 7};
        // The crop result carries no data, so the cropped image is written to the fixed file under
        // Constants.path.picture. These bytes are what the upload must contain.
        Files.write(new File(Constants.path.picture, "newcjtupian.png").toPath(), cropped);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());

        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file reaches the server, and it holds the cropped bytes, not the camera or
        // album bytes.
        assertEquals(1, server.state().files().size());
        assertArrayEquals(cropped, server.state().files().values().iterator().next());
        // The screen's currentPhotoPath field, read after the upload, serves the same bytes back
        // as image/png.
        assertArrayEquals(cropped, fetch((String) field(a, "currentPhotoPath"), "image/png"));
    }
}
