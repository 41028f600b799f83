/*
 * Drives MainActivity as a user would, on a phone that StartApp sets up. Each test first calls
 * phone and install, then launches. Some tests then grant a status folder through pick, and read
 * the tabs back with titles or tab once awaitTabs has seen the listing finish. The tests cover the
 * tabs and the folder grant on either side of Android 11, and switching between the regular and
 * the Business app. They also cover the open, rate, info and drawer actions, the exit dialog, the
 * update snackbar and the empty banner. Toasts, dialogs and started intents are read from
 * Robolectric shadows after the main looper is idled.
 */
package com.velvilio.videosaver;

import static com.velvilio.videosaver.StartApp.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.karumi.dexter.DexterActivity;
import com.velvilio.videosaver.helper.Const;
import com.velvilio.videosaver.helper.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    /**
     * Path relative to the storage root, passed both to files to create the Business app's
     * statuses and to treeUri to grant them.
     */
    static final String BUSINESS_FOLDER = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";

    /**
     * Permissions are granted and only the regular app is installed. The tests that need the
     * Business app missing rely on this.
     */
    private MainActivity started() {
        phone(true);
        install("com.whatsapp");
        return launch().get();
    }

    /**
     * The main looper is idled first, so posted work has started its activity before the shadow is
     * asked. getNextStartedActivity takes the intent off the list, so each call returns the next
     * one.
     */
    private Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensTheTabsDrawerAndSwitchButton() {
        MainActivity activity = started();
        TabLayout tabs = activity.findViewById(R.id.main_tabbed);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        // The pager has one page per tab, so the adapter was set at start without any folder being
        // granted.
        assertEquals(3, activity.pager.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertNotNull(activity.findViewById(R.id.fab_switchVersion));
    }

    @Test
    public void refusedPermissionsShowAToast() {
        phone(false);
        install("com.whatsapp");
        MainActivity activity = launch().get();
        // Dexter requests the permissions through its own activity, started by intent. Building
        // that activity from the intent lets the test answer the request.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, nextStarted(activity)).setup().get();
        // The request code is read from what Dexter asked with, so the denial below is delivered
        // as the answer to that request.
        int code = shadowOf(dexter).getLastRequestedPermission().requestCode;
        dexter.onRequestPermissionsResult(code,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Allow Permission..", ShadowToast.getTextOfLatestToast());
        // With both permissions refused, no adapter is ever set on the pager.
        assertNull(activity.pager.getAdapter());
    }

    @Test
    public void grantedFolderFillsTheTabsAndIsListedAgainAtTheNextStart() throws Exception {
        File root = phone(true);
        install("com.whatsapp");
        // Only a.jpg and b.PNG are images, and c.mp4 a video. d.txt and e.gif must be left out,
        // and the upper-case .PNG must still count.
        files(new File(root, STATUS_FOLDER), "a.jpg", "b.PNG", "c.mp4", "d.txt", "e.gif");
        MainActivity activity = launch().get();
        // At the default SDK the grant button shows until a tree is kept.
        assertEquals(View.VISIBLE, activity.grantPerm.getVisibility());

        Intent picker = pick(activity, STATUS_FOLDER);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri initial = picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        // The picker opens at the status folder as a document URI of the primary volume. The ":"
        // after primary is encoded as %3A and each "/" as %2F.
        assertEquals("content://com.android.externalstorage.documents/document/primary%3A"
                + "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses", initial.toString());
        // The granted tree is kept as its string form under the key "wa", and this is what the
        // next start reads.
        assertEquals(treeUri(STATUS_FOLDER).toString(), Pref.getPref("wa", activity));
        assertEquals(View.GONE, activity.grantPerm.getVisibility());
        assertEquals(asList("a.jpg", "b.PNG"), titles(activity, 0));
        assertEquals(asList("c.mp4"), titles(activity, 1));
        // The tree is listed only while it can be written, so write access is kept too.
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().get(0).isWritePermission());

        // A new activity lists the kept tree without opening the picker. The listing finishes in
        // the background, hence awaitTabs.
        MainActivity again = launch().get();
        awaitTabs(again);
        assertEquals(asList("a.jpg", "b.PNG"), titles(again, 0));

        // A kept tree that can no longer be read is not listed, and the app keeps running.
        Throwable[] crash = new Throwable[1];
        // The default handler is swapped for one that records any throw from a background thread.
        // The finally block puts the old handler back for the other tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            Pref.setPref(treeUri("gone").toString(), "wa", again);
            // Calling the result callback directly, with no data, makes the activity list whatever
            // is now kept under "wa": a tree that was never granted.
            again.onActivityResult(7, Activity.RESULT_OK, null);
            // If nothing is thrown, await runs all its 200 rounds before giving up, and only then
            // does the assertion below check that no crash was recorded.
            await(() -> crash[0] != null);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }

    @Test
    public void beforeAndroid11StatusesAreReadFromTheStorageRoot() throws Exception {
        // SDK 29 makes Helper.is11 false. Statuses are then read as plain files under
        // Const.waxDirectory, which phone set to the storage root, so no picker is involved.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        File root = phone(true);
        install("com.whatsapp");
        install("com.whatsapp.w4b");
        // Both upper-case names must still be recognised, and n.txt must be left out.
        files(new File(root, "WhatsApp/Media/.Statuses"), "x.JPG", "y.mp4", "v.MP4", "n.txt");
        files(new File(root, "WhatsApp Business/Media/.Statuses"), "b.png");
        ActivityController<MainActivity> controller = launch();
        // The pages that the system makes again, as on rotation, come back too.
        controller.recreate();
        MainActivity activity = controller.get();
        // An upper-case .MP4 is listed as a video, yet lands in the image tab.
        assertEquals(asList("v.MP4", "x.JPG"), titles(activity, 0));
        assertEquals(asList("y.mp4"), titles(activity, 1));
        // The item's type, not the tab it sits in, shows how v.MP4 was classified.
        assertTrue(tab(activity, 0).stream().anyMatch(s -> s.getTitle().equals("v.MP4") && s.getType().equals("video")));

        // With the Business app installed, the switch on SDK 29 lists the Business folder under
        // the root straight away.
        activity.findViewById(R.id.fab_switchVersion).performClick();
        assertEquals(asList("b.png"), titles(activity, 0));
    }

    @Test
    public void switchingAppsKeepsEachAppsOwnFolder() throws Exception {
        File root = phone(true);
        install("com.whatsapp");
        install("com.whatsapp.w4b");
        files(new File(root, BUSINESS_FOLDER), "q.jpg");
        MainActivity activity = launch().get();
        // A folder of the regular app kept under "wab" is not listed as the Business app's.
        Pref.setPref(treeUri(STATUS_FOLDER).toString(), "wab", activity);

        // The switch sets type to "wab" and records the Business package under "defaultWa". It
        // also resets the mismatched "wab" tree to "0", which brings the grant button back.
        activity.findViewById(R.id.fab_switchVersion).performClick();
        assertEquals("wab", activity.type);
        assertEquals("0", Pref.getPref("wab", activity));
        assertEquals("com.whatsapp.w4b", Pref.getPref("defaultWa", activity));
        assertEquals(View.VISIBLE, activity.grantPerm.getVisibility());
        Intent picker = pick(activity, BUSINESS_FOLDER);
        // The picker now starts at the Business folder. Its slashes are encoded as %2F, while the
        // space in the folder name stays as it is.
        assertTrue(picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString()
                .endsWith("com.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses"));
        assertEquals(asList("q.jpg"), titles(activity, 0));

        // and a Business folder kept under "wa" is cleared on switching back.
        Pref.setPref(treeUri(BUSINESS_FOLDER).toString(), "wa", activity);
        // Switching back applies the same check to "wa", so the mismatched tree is reset to "0".
        activity.findViewById(R.id.fab_switchVersion).performClick();
        assertEquals("0", Pref.getPref("wa", activity));
        assertEquals(View.VISIBLE, activity.grantPerm.getVisibility());
    }

    @Test
    public void aMissingAppIsNotSwitchedToOrGranted() {
        MainActivity activity = started();
        // Only the regular app is installed, so the switch is refused.
        activity.findViewById(R.id.fab_switchVersion).performClick();
        assertEquals("Not Installed..", ShadowToast.getTextOfLatestToast());
        activity.grantPerm.performClick();
        assertEquals("Please Install WhatsApp For Download Status!!!!!", ShadowToast.getTextOfLatestToast());
        // A null result here shows that no picker was started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void openButtonLaunchesTheMessagingApp() {
        MainActivity activity = started();
        // The open button shows a popup with one button per app. The regular app's button starts
        // the launcher activity that install registered for that package.
        activity.findViewById(R.id.btn_wa).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wapp).performClick();
        assertEquals("com.whatsapp", nextStarted(activity).getComponent().getPackageName());

        activity.findViewById(R.id.btn_wa).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Tapping the Business button without that package installed gives a toast and also
        // dismisses the popup.
        popup.findViewById(R.id.btn_wapp_bus).performClick();
        assertEquals("WhatsApp Business not Installed", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    @Test
    public void openButtonToastsWhenWhatsAppIsMissing() {
        // Storage is set up but no messaging package is installed.
        phone(true);
        MainActivity activity = launch().get();
        activity.findViewById(R.id.btn_wa).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wapp).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        MainActivity activity = started();
        activity.findViewById(R.id.btn_rate).performClick();
        // The first tap opens the store link, since without checkActivities Robolectric records
        // any started intent.
        assertEquals("market://details?id=com.velvilio.videosaver", nextStarted(activity).getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.velvilio.videosaver";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // From here on, an intent that no activity resolves is not started. The market link fails,
        // and the started intent must be the web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(web, nextStarted(activity).getDataString());
    }

    @Test
    public void infoShowsHowToUse() {
        MainActivity activity = started();
        activity.findViewById(R.id.btn_info).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("How To Use", shadowOf(dialog).getTitle());
        // The dismissal is posted, so the looper is idled before isShowing is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerOpensAndItsItemsDoTheirWork() {
        MainActivity activity = started();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.findViewById(R.id.openNav).performClick();
        // The drawer slides as it is drawn.
        await(() -> {
            // Each call advances the slide by one step of the drawer's scroller, until the drawer
            // reports the view as open.
            drawer.computeScroll();
            return drawer.isDrawerOpen(nav);
        });
        assertTrue(drawer.isDrawerOpen(nav));

        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        nav.getMenu().performIdentifierAction(R.id.nav_feedback, 0);
        // Feedback and share start choosers, so the intent the user picks from sits inside
        // EXTRA_INTENT.
        Intent email = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + Const.FEEDBACK_EMAIL, email.getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.velvilio.videosaver"));

        // PRIVACY_POLICY is a writable static. Setting it here makes the expected link known to
        // the test.
        Const.PRIVACY_POLICY = "https://example.com/privacy";
        nav.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        Intent link = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Const.PRIVACY_POLICY, link.getDataString());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity activity = started();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The no button dismisses the dialog and leaves the activity running, while yes finishes
        // it.
        exit.findViewById(R.id.cv_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownloadedUpdateIsCompletedFromTheSnackbar() {
        MainActivity plain = started();
        // The test reads the update state through the manager this factory creates for the app.
        AppUpdateManager store = AppUpdateManagerFactory.create(plain);
        // With no update offered, a start does not begin the update flow.
        assertFalse(store.isUpdateFlowStarted());

        // This offers an update with version code 2 as a flexible update. The next launch must
        // then start the flow.
        store.offerUpdate(2, AppUpdateType.FLEXIBLE);
        MainActivity activity = launch().get();
        assertTrue(store.isUpdateFlowStarted());
        // A finished download must raise a snackbar whose Reload action completes the update.
        store.reportInstallStatus(InstallStatus.DOWNLOADED);
        shadowOf(Looper.getMainLooper()).idle();
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(find(content, "Update almost finished!"));
        find(content, "Reload").performClick();
        assertTrue(store.isUpdateCompleted());
    }

    @Test
    public void theBannerPlaceStaysEmpty() {
        MainActivity activity = started();
        // Nothing is ever added to the banner container.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.banner_main)).getChildCount());
    }

    /**
     * Depth-first search for the first TextView, in child order, whose text equals the given
     * string. contentEquals compares against any CharSequence, so styled text matches too. Returns
     * null when no view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
