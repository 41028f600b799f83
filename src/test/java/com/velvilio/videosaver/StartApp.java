/*
 * Builds an emulated phone for Robolectric: a storage root, the storage permissions, a primary
 * volume with its documents provider, and installed packages. It then launches MainActivity,
 * answers the folder picker, and reads what each tab lists by reflection on its page. Calls must
 * come in order: phone and install before launch, pick after launch, and tab or titles once
 * awaitTabs has seen the listing end. await is the one way the helpers let background loading and
 * the main looper make progress.
 */
package com.velvilio.videosaver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import com.android.externalstorage.ExternalStorageProvider;
import com.velvilio.videosaver.helper.Const;
import com.velvilio.videosaver.model.StatusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the phone would, with Robolectric as the host:
 * {@code mvn -B test -Dtest=StartApp -Dstatuses=FOLDER} copies FOLDER's files into the status
 * folder, picks that folder in the system picker, prints what each tab lists and draws the screen
 * into target/screen.png. The tests use its parts to set up the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Relative to the storage root. treeUri adds the "primary:" prefix of the primary volume.
     */
    static final String STATUS_FOLDER = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The phone's part: the storage root, the storage permissions, the primary volume and its
     * documents provider. Returns the storage root.
     */
    static File phone(boolean permissionsGranted) {
        File root = Environment.getExternalStorageDirectory();
        // The app's plain-file paths before Android 11 are built on this value. The trailing "/"
        // lets the test files under root, such as root/WhatsApp/Media/.Statuses, be found.
        Const.waxDirectory = root + "/";
        if (permissionsGranted) {
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        StorageManager sm = app().getSystemService(StorageManager.class);
        // The provider resolves "primary" documents through the volume marked primary. Without
        // this volume, tree URIs from treeUri could not be listed.
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("emulated;0", root, "Internal shared storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        // Registering the provider under its authority lets content resolver calls on those tree
        // URIs reach it.
        Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
        return root;
    }

    /** Installs a package with a launcher activity. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The installed PackageInfo is what Helper.isPackageInstalled finds.
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is registered before the filter is attached to it. The MAIN/LAUNCHER filter
        // then makes getLaunchIntentForPackage return an intent for packageName + ".Main".
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    static ActivityController<MainActivity> launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup runs create, start, resume and makes the activity visible. The controller is
        // returned so tests can recreate, pause or resume it.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static Uri treeUri(String folder) {
        // For example, treeUri("gone") names a tree with document id "primary:gone" under the
        // external storage authority, whether or not that folder exists.
        return DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:" + folder);
    }

    /** Creates the named files in the folder: an image for .jpg and .png, some bytes for others. */
    static File files(File folder, String... names) throws Exception {
        folder.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // The check is done in lower case, so "b.PNG" and "x.JPG" also get a real image.
                String lower = name.toLowerCase();
                if (lower.endsWith(".jpg") || lower.endsWith(".png")) {
                    // A 4×4 PNG is written even for .jpg names, so image decoders find real image
                    // data. Other files hold their own name, so "c.mp4" contains the 5 bytes of
                    // "c.mp4".
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    out.write(name.getBytes());
                }
            }
        }
        // The folder is returned so callers can add files to it later or build paths from it.
        return folder;
    }

    /** Answers the picker that the grant button opens with the given folder, as a user would. */
    static Intent pick(MainActivity activity, String folder) {
        activity.findViewById(R.id.grantPermission).performClick();
        // This takes the picker intent that the grant button started for a result. receiveResult
        // answers that same request with RESULT_OK and the tree URI as data.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(treeUri(folder)));
        awaitTabs(activity);
        return picker;
    }

    /** Lets the main looper and the background work run until the condition holds. */
    static void await(BooleanSupplier condition) {
        // At most 200 rounds. Each moves the main looper's clock on by 50 ms and sleeps 25 ms of
        // real time, so background threads can finish. A condition that never holds therefore
        // costs about 5 s of real time, and await does not fail; callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitTabs(MainActivity activity) {
        // The listing counts as done only when the loader is hidden, the pager is shown and its
        // adapter is set.
        await(() -> activity.loader.getVisibility() == View.GONE && activity.pager.getVisibility() == View.VISIBLE
                && activity.pager.getAdapter() != null);
    }

    /** What the tab at the position lists, once its page is shown. */
    static List<StatusModel> tab(MainActivity activity, int position) {
        ViewPager pager = activity.pager;
        // Without smooth scrolling the page is switched at once. The idle lets the page be created
        // and its list be filled.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The page on screen, which after a rotation is the one the system made again.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        // Reads the page's private field "list" by reflection. The result is cast to
        // List<StatusModel> unchecked.
        return ReflectionHelpers.getField(page, "list");
    }

    /** The sorted titles of what the tab at the position lists. */
    static List<String> titles(MainActivity activity, int position) {
        List<String> titles = new ArrayList<>();
        for (StatusModel status : tab(activity, position)) {
            titles.add(status.getTitle());
        }
        // Sorting makes the assertions independent of the order in which the folder is listed.
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void start() throws Exception {
        File root = phone(true);
        install("com.whatsapp");
        install("com.whatsapp.w4b");
        File statuses = new File(root, STATUS_FOLDER);
        statuses.mkdirs();
        String given = System.getProperty("statuses");
        // With no "statuses" property, or a path that is not a directory, files stays null and the
        // status folder is left empty.
        File[] files = given == null ? null : new File(given).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    // Files.copy without a replace option fails if the target already exists, so
                    // the folder is expected to start empty.
                    Files.copy(f.toPath(), new File(statuses, f.getName()).toPath());
                }
            }
        }
        MainActivity activity = launch().get();
        pick(activity, STATUS_FOLDER);
        String[] names = {"images", "videos", "saved"};
        for (int i = 0; i < names.length; i++) {
            // Prints one line per tab, for example "images: a.jpg b.PNG".
            System.out.println(names[i] + ": " + String.join(" ", titles(activity, i)));
        }
        // Shows the first tab again before drawing, since titles(activity, 2) left the pager on
        // the last one.
        tab(activity, 0);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // A condition that is always false runs all 200 rounds, giving image loading time to
        // finish before the first draw.
        await(() -> false);
        // The thumbnails cross-fade from their first drawing on.
        screen.draw(new Canvas(bitmap));
        await(() -> false);
        // This second draw, after another full wait, captures the settled frame.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
