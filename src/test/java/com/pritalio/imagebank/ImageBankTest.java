/*
 * Tests ImageBank's upload and download flows from MainActivity, with the local server storing the
 * images. The picker, camera and crop screens are activities started for result and are answered
 * by hand with receiveResult. Got records which of the three Listener callbacks ImageBank called
 * last and the paths it passed. Images are blank JPEGs written with javax.imageio into the cache
 * dir, and size() reads them back to check the scaling.
 */
package com.pritalio.imagebank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.pritalio.imagebank.api.WallImageUpload;
import com.pritalio.mycallcrop.PhotoSource;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.test.TestSupport;
import com.pritalio.zg.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageBankTest {
    private MainActivity activity;
    /**
     * Taken from nanoTime per test instance, so each test uses a key that no earlier run stored
     * under.
     */
    private final long key = System.nanoTime();

    /** What the game's listener got. */
    static class Got implements ImageBank.Listener {
        String what, small, big;

        public void success(String smallImagePath, String bigImagePath) {
            what = "success";
            small = smallImagePath;
            big = bigImagePath;
        }

        public void cancel() {
            what = "cancel";
        }

        public void fail() {
            what = "fail";
        }
    }

    @Before
    public void start() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // pages the start may have opened (the overlay permission screen)
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
    }

    /**
     * Writes an all-black RGB JPEG of the given size; the same name overwrites the earlier file.
     */
    private File jpeg(String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static String size(String path) throws Exception {
        BufferedImage image = ImageIO.read(new File(path));
        return image.getWidth() + "x" + image.getHeight();
    }

    @Test
    public void uploadHeadPickedFromGalleryAndCropped() throws Exception {
        Got got = new Got();
        new ImageBank(activity).picUploadHead("u1", "r1", key, PhotoSource.GALLERY, 1f, got);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the picker with a 1600x1200 file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg("gallery.jpg", 1600, 1200))));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The crop Intent names its output file; the test writes a 1600x1600 square there before
        // reporting RESULT_OK, so ImageBank finds it when the result arrives.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(jpeg("cropped.jpg", 1600, 1600).toPath(), Paths.get(output.getPath()));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> got.what != null);

        assertEquals("success", got.what);
        // From the 1600x1600 crop, ImageBank writes a 128x128 small image and an 800x800 big one.
        assertEquals("128x128", size(got.small));
        assertEquals("800x800", size(got.big));
    }

    @Test
    public void downloadWallUploadedElsewhereThenFromCache() throws Exception {
        File small = jpeg("s.jpg", 128, 96);
        File big = jpeg("b.jpg", 640, 480);
        JSONObject[] uploaded = new JSONObject[1];
        // Uploaded through WallImageUpload directly, not ImageBank, so the download below has to
        // fetch from the server.
        new WallImageUpload("u2", "r2", small.getPath(), big.getPath(), key).asyncExecute(r -> uploaded[0] = r);
        TestSupport.waitUntil(() -> uploaded[0] != null);

        Got got = new Got();
        new ImageBank(activity).picDownloadWall("u2", "r2", key, got);
        // No callback during the call itself: the first download answers asynchronously.
        assertNull(got.what);
        TestSupport.waitUntil(() -> got.what != null);
        assertEquals("success", got.what);
        assertArrayEquals(Files.readAllBytes(small.toPath()), Files.readAllBytes(Paths.get(got.small)));
        assertArrayEquals(Files.readAllBytes(big.toPath()), Files.readAllBytes(Paths.get(got.big)));

        // 同一程序再取：直接由快取回答，不等伺服器
        Got again = new Got();
        new ImageBank(activity).picDownloadWall("u2", "r2", key, again);
        // The cached answer hands back the same big-image path.
        assertEquals(got.big, again.big);
    }

    @Test
    public void cameraDeniedOrCancelledBrokenPickAndUnknownKey() throws Exception {
        Got denied = new Got();
        new ImageBank(activity).picUploadWall("u3", "r3", key, PhotoSource.CAMERA, denied);
        // Camera without the permission asks for CAMERA first, and a denial reports fail.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("fail", denied.what);

        // With the permission granted, the next camera call starts the capture directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Got cancelled = new Got();
        new ImageBank(activity).picUploadWall("u3", "r3", key, PhotoSource.CAMERA, cancelled);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", cancelled.what);
        // 程序重啟後才收到拍照結果：還沒開過選圖，不當掉
        new PritalioPlatform().onActivityResult(258, Activity.RESULT_CANCELED, null);

        Got broken = new Got();
        new ImageBank(activity).picUploadWall("u3", "r3", key, PhotoSource.GALLERY, broken);
        // The gallery result points at a file that was never written, and that reports fail.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), "gone.jpg"))));
        assertEquals("fail", broken.what);

        Got unknown = new Got();
        // A user and key with nothing stored report fail once the server answers.
        new ImageBank(activity).picDownloadHead("nobody", "r0", key, unknown);
        TestSupport.waitUntil(() -> unknown.what != null);
        assertEquals("fail", unknown.what);
    }
}
