/*
 * Opens the status details screen the way a tap in a MainActivity tab does, then checks what that
 * screen shows and what its buttons do. granted gives an activity with a listed status folder. tap
 * clicks a row and returns the intent it started, and open builds the details screen from that
 * intent. The tests cover showing an image or a video, saving to Pictures/wassaver, the saved tab,
 * deleting a saved file, sharing, reposting, and the plain-file path before Android 11.
 */
package com.velvilio.videosaver;

import static com.velvilio.videosaver.StartApp.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velvilio.videosaver.activity.WaStatusDetails;
import com.velvilio.videosaver.adapter.TabAdapter;
import com.velvilio.videosaver.helper.Pref;
import com.velvilio.videosaver.model.StatusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WaStatusDetailsTest {

    /**
     * The storage root from phone. It is set by granted, or directly in the SDK 29 test, before
     * any file path is built from it.
     */
    private File root;

    /** MainActivity with the status folder granted, holding the named files. */
    private ActivityController<MainActivity> granted(String... names) throws Exception {
        // The files are created before launch, so the first listing already sees them.
        root = phone(true);
        install("com.whatsapp");
        files(new File(root, STATUS_FOLDER), names);
        ActivityController<MainActivity> controller = launch();
        pick(controller.get(), STATUS_FOLDER);
        return controller;
    }

    /** Taps the status in the tab, as a user would, and builds the screen that it starts. */
    private Intent tap(MainActivity activity, int position, String title) {
        // Calling tab first brings the page on screen, so its rows are laid out and have view
        // holders.
        List<StatusModel> list = tab(activity, position);
        // The page fragment's root view is its RecyclerView.
        RecyclerView recycler = (RecyclerView) ((TabAdapter) activity.pager.getAdapter()).getItem(position).getView();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTitle().equals(title)) {
                // The row's index in the list is its adapter position.
                // findViewHolderForAdapterPosition only finds rows that are laid out, and the
                // short test lists all fit on screen.
                recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // Returns null if no row had the title.
        return shadowOf(activity).getNextStartedActivity();
    }

    private WaStatusDetails open(MainActivity activity, int position, String title) {
        return Robolectric.buildActivity(WaStatusDetails.class, tap(activity, position, title)).setup().get();
    }

    private static int shownResource(View view) {
        // Gives the drawable resource the button shows. img_btn_delete shows a save icon on a
        // status and a delete icon on a saved file.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static void confirmDelete() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent chosen(WaStatusDetails details) {
        // The share and repost buttons start a chooser, and the intent the user would pick is
        // inside EXTRA_INTENT.
        return shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void tappingAStatusShowsTheImageOrPlaysTheVideo() throws Exception {
        MainActivity activity = granted("a.jpg", "c.mp4").get();
        WaStatusDetails image = open(activity, 0, "a.jpg");
        ImageView shown = image.findViewById(R.id.wa_detail_image);
        // The image loads asynchronously, so the test waits for a drawable.
        await(() -> shown.getDrawable() != null);
        assertNotNull(shown.getDrawable());
        assertEquals(View.GONE, image.findViewById(R.id.wa_detail_video).getVisibility());

        Intent video = tap(activity, 1, "c.mp4");
        // The tap passes the status type to the details screen, which shows the video view in
        // place of the image.
        assertEquals("video", video.getStringExtra("type"));
        WaStatusDetails player = Robolectric.buildActivity(WaStatusDetails.class, video).setup().get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.wa_detail_video).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.wa_detail_image).getVisibility());
    }

    @Test
    public void saveCopiesTheStatusUnderItsOwnName() throws Exception {
        MainActivity activity = granted("a.jpg").get();
        WaStatusDetails details = open(activity, 0, "a.jpg");
        assertEquals(R.drawable.ic_rsave_status, shownResource(details.findViewById(R.id.img_btn_delete)));

        details.findViewById(R.id.img_btn_delete).performClick();
        File source = new File(root, STATUS_FOLDER + "/a.jpg");
        // The copy keeps the status's file name under the save folder of the storage root.
        File saved = new File(root, "Pictures/wassaver/a.jpg");
        assertEquals("Saved...", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath()));
        // The saved file must also be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));

        // Saving again once the source is gone must fail with a toast rather than write a file.
        source.delete();
        details.findViewById(R.id.img_btn_delete).performClick();
        assertEquals("Failed...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTabListsTheSaveFolderOnEachResume() throws Exception {
        // From Android 11 on, the tabs show once a folder is granted.
        ActivityController<MainActivity> controller = granted();
        // t.txt is in the save folder but must not be listed.
        File folder = files(new File(root, "Pictures/wassaver"), "s.jpg", "t.txt");
        assertEquals(asList("s.jpg"), titles(controller.get(), 2));

        files(folder, "u.mp4");
        // The file added after the first listing appears only after a pause and resume, showing
        // that the saved tab is read again on resume.
        controller.pause().resume();
        assertEquals(asList("s.jpg", "u.mp4"), titles(controller.get(), 2));
    }

    @Test
    public void deleteRemovesASavedStatusAndClosesTheScreen() throws Exception {
        MainActivity activity = granted().get();
        File saved = new File(files(new File(root, "Pictures/wassaver"), "s.jpg"), "s.jpg");
        Intent intent = tap(activity, 2, "s.jpg");
        WaStatusDetails details = Robolectric.buildActivity(WaStatusDetails.class, intent).setup().get();
        // Two screens are opened for the same saved file, so the second one deletes a file that is
        // already gone.
        WaStatusDetails again = Robolectric.buildActivity(WaStatusDetails.class, intent).setup().get();
        assertEquals(R.drawable.ic_delete, shownResource(details.findViewById(R.id.img_btn_delete)));

        details.findViewById(R.id.img_btn_delete).performClick();
        confirmDelete();
        assertFalse(saved.exists());
        assertEquals("Deleted...", ShadowToast.getTextOfLatestToast());
        // A successful delete closes the screen.
        assertTrue(details.isFinishing());

        again.findViewById(R.id.img_btn_delete).performClick();
        confirmDelete();
        assertEquals("Failed to delete..", ShadowToast.getTextOfLatestToast());
        // A failed delete leaves the screen open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void shareOffersTheDocumentUri() throws Exception {
        MainActivity activity = granted("a.jpg").get();
        WaStatusDetails details = open(activity, 0, "a.jpg");
        details.findViewById(R.id.img_btn_share).performClick();
        Intent share = chosen(details);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpg", share.getType());
        // On Android 11 and later the "path" extra holds the document URI string, and the share
        // sends that same URI as the stream.
        assertEquals(Uri.parse(details.getIntent().getStringExtra("path")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void beforeAndroid11PlainFilesAreSavedAndSharedThroughTheFileProvider() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        // FileProvider keeps its path setup per authority in the static sCache. Emptying it makes
        // the provider read its paths again for this test's storage root.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        root = phone(true);
        install("com.whatsapp");
        files(new File(root, "WhatsApp/Media/.Statuses"), "p.jpg");
        WaStatusDetails details = open(launch().get(), 0, "p.jpg");

        details.findViewById(R.id.img_btn_delete).performClick();
        File saved = new File(root, "Pictures/wassaver/p.jpg");
        assertTrue(saved.exists());
        // Exactly one path must have been scanned: the saved copy.
        assertEquals(Collections.singleton(saved.getPath()), ShadowMediaScannerConnection.getSavedPaths());

        details.findViewById(R.id.img_btn_share).performClick();
        Uri stream = chosen(details).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.velvilio.videosaver.provider", stream.getAuthority());
        // The shared stream is a URI of the app's own provider, whose path ends in the file's
        // place under the storage root.
        assertTrue(stream.getPath().endsWith("/WhatsApp/Media/.Statuses/p.jpg"));
    }

    @Test
    public void repostSendsToTheKeptApp() throws Exception {
        MainActivity activity = granted("a.jpg").get();
        WaStatusDetails details = open(activity, 0, "a.jpg");
        details.findViewById(R.id.img_re_post).performClick();
        Intent toKept = chosen(details);
        // The repost goes to the package kept under "defaultWa", here the regular app's package
        // from the earlier setup.
        assertEquals("com.whatsapp", toKept.getPackage());
        assertEquals("image/jpg", toKept.getType());

        // This changes the kept package to the Business app's package, so the next repost must
        // target it.
        Pref.setPref("com.whatsapp.w4b", "defaultWa", details);
        details.findViewById(R.id.img_re_post).performClick();
        Intent repost = chosen(details);
        assertEquals("com.whatsapp.w4b", repost.getPackage());
        assertEquals(Uri.parse(details.getIntent().getStringExtra("path")), repost.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
