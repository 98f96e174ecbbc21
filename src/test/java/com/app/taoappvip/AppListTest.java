/*
 * Drives MainActivity under Robolectric against two MockWebServer instances that listen on the
 * ports of the urls string array, checking the list, refresh, error panel, source dialog, notice
 * bar, row taps, config-feed caching and recreation. Each server answers a POST with APPS and any
 * other method with the page field, or with 500 for the method named in failing. The static caches
 * in OneFragment, AppCache and AppConfig outlive the activity, so they are reset around every
 * test. Requests run on real threads, so the tests pump the main looper with idleUntil until a
 * condition holds.
 */
package com.app.taoappvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.taoappvip.activity.LanzouFolderActivity;
import com.app.taoappvip.activity.MainActivity;
import com.app.taoappvip.application.Application;
import com.app.taoappvip.fragment.AppListFragment;
import com.app.taoappvip.fragment.OneFragment;
import com.app.taoappvip.service.db.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app list from MainActivity on, its sources answered by MockWebServer on the setting's ports.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    /**
     * Two apps, Notes and Maps; the tests expect three rows, the first of them with an empty name
     * ahead of these two.
     */
    private static final String APPS = "{\"\": [{\"name_all\": \"Notes\", \"id\": \"n1\", \"size\": \"2 MB\", \"time\": \"2026-11-02\"},"
            + " {\"name_all\": \"Maps\", \"id\": \"m2\", \"size\": \"9 MB\", \"time\": \"2026-12-09\"}]}";
    /**
     * Only the first site starts in setUp; the second starts in the source-switching test, on the
     * port of the second url.
     */
    private final MockWebServer[] sites = {new MockWebServer(), new MockWebServer()};
    /**
     * Body of every non-POST answer; the encrypted-feed test replaces it with Base64 ciphertext.
     */
    private String page = "<html></html>";
    /**
     * Matches no HTTP method, so by default every request succeeds.
     */
    private String failing = "";
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Static collections survive from test to test in one process, so they are emptied first.
        OneFragment.appList.clear();
        AppCache.appListCache.clear();
        for (MockWebServer site : sites) {
            site.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String method = request.getMethod();
                    // Chosen per request, so a test can change failing or page between one request
                    // and the next.
                    return method.equals(failing) ? new MockResponse().setResponseCode(500)
                            : new MockResponse().setBody(method.equals("POST") ? APPS : page);
                }
            });
        }
        // Listens on the port of the first url in the urls array, the source MainActivity loads
        // first.
        sites[0].start(Uri.parse(url(0)).getPort());
    }

    @After
    public void tearDown() throws Exception {
        // Drops any config a test seeded, so the next lookup reads the resource again.
        AppConfig.config = null;
        for (MockWebServer site : sites) {
            site.shutdown();
        }
    }

    private static String url(int source) {
        // The same array MainActivity hands to the fragment, so the tests and the app agree on the
        // sources.
        return Application.instance.getResources().getStringArray(R.array.urls)[source];
    }

    private void idleUntil(BooleanSupplier done) {
        // Twenty seconds in nanoseconds; past it the loop fails the test instead of hanging.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            // Runs the main-looper tasks due within the next 100 ms, which delivers callbacks
            // posted from request threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private <V extends View> V view(int id) {
        return controller.get().findViewById(id);
    }

    private RecyclerView start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView rv = view(R.id.rv);
        // Three children means both apps and the leading row have been bound.
        idleUntil(() -> rv.getAdapter() != null && rv.getChildCount() == 3);
        return rv;
    }

    @Test
    public void opensTheFolderRowAndTheApps() throws Exception {
        RecyclerView rv = start();
        String[] names = {"", "Notes", "Maps"};
        for (int row = 0; row < 3; row++) {
            assertEquals(names[row], ((TextView) rv.getChildAt(row).findViewById(R.id.name)).getText().toString());
        }
        // takeRequest returns requests in arrival order: first the request to /share, then the
        // list POST.
        assertEquals("/share", sites[0].takeRequest().getPath());
        RecordedRequest list = sites[0].takeRequest();
        assertEquals("POST /", list.getMethod() + " " + list.getPath());
        // Checks that the list request goes out as a form.
        assertEquals("application/x-www-form-urlencoded", list.getHeader("Content-Type"));
    }

    @Test
    public void refreshRebuildsTheListWithoutDoubling() {
        RecyclerView rv = start();
        List<Integer> counts = new ArrayList<>();
        ((AppListFragment) controller.get().getSupportFragmentManager().getFragments().get(0)).countRefresh(counts::add);
        RecyclerView.Adapter<?> first = rv.getAdapter();
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) view(R.id.srl)).autoRefresh();
        // A finished refresh shows up as a new adapter instance on the RecyclerView.
        idleUntil(() -> rv.getAdapter() != first);
        assertEquals(3, rv.getAdapter().getItemCount());
        // After the refresh the shared list still holds two apps, not four, so reloading does not
        // double its entries.
        assertEquals(2, OneFragment.appList.size());
        assertEquals(List.of(2), counts);
    }

    @Test
    public void failureShowsTheErrorPanelAndRetryReloads() {
        // Every GET answers 500, so the first load fails and the error panel is expected.
        failing = "GET";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        View panel = view(R.id.layout);
        idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.rv).getVisibility());
        // Now the GET succeeds but the POST fails, so the retry is expected to fail at the list
        // request.
        failing = "POST";
        view(R.id.sx).performClick();
        // Checked right after the click, before idling: the panel is expected to hide at once
        // while the retry runs.
        assertEquals(View.GONE, panel.getVisibility());
        idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        // Every request succeeds now, so the third attempt is expected to fill the list.
        failing = "";
        view(R.id.sx).performClick();
        RecyclerView rv = view(R.id.rv);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, rv.getVisibility());
    }

    @Test
    public void sourceDialogSwitchesToTheSecondSource() throws Exception {
        start();
        // Started only now, so the first source's load never reached it.
        sites[1].start(Uri.parse(url(1)).getPort());
        view(R.id.xl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getCount());
        // Selects the second entry; the positive button then confirms the choice.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // More than one request means both the share request and the list POST arrived.
        idleUntil(() -> sites[1].getRequestCount() > 1);
        // Two more seconds of main-looper time, so that any extra load would already have been
        // sent before the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("/share", sites[1].takeRequest().getPath());
        sites[1].takeRequest();
        // A third request within one second would mean the second source loaded twice.
        assertNull("loaded once", sites[1].takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void noticeBarShowsTheConfiguredNotice() {
        start();
        // With the config from the resource, the bar is expected to stay hidden.
        assertEquals(View.GONE, view(R.id.two_gdgg).getVisibility());
        // Seeds the config directly instead of reading the resource: TWO_LIST holds one entry
        // whose NOTICE field is the text to show.
        AppConfig.config = Map.of("TWO_LIST", List.of(Map.of("NOTICE", "Maintenance tonight")));
        // A new activity, whose fragment reads the seeded config.
        start();
        assertEquals(View.VISIBLE, view(R.id.two_gdgg).getVisibility());
        assertEquals("Maintenance tonight", ((TextView) view(R.id.gdtz)).getText().toString());
    }

    @Test
    public void tappingAFolderRowOpensTheFolderScreen() {
        start().getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it; its component names the
        // target class.
        assertEquals(LanzouFolderActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void encryptedConfigFeedIsCachedAndTheListStillFollows() throws Exception {
        // Encrypts with the same key, IV and mode that CipherUtils.decrypt uses, so the page
        // arrives as an encrypted config feed.
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipher.CipherKeys.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(cipher.CipherKeys.IV.getBytes(StandardCharsets.UTF_8)));
        // The page body becomes the Base64 ciphertext of a small JSON object whose version is "3".
        page = Base64.getEncoder().encodeToString(aes.doFinal("{\"version\": \"3\"}".getBytes(StandardCharsets.UTF_8)));
        start();
        assertNotNull(AppCache.appListCache.get(url(0)));
        // The decrypted object is expected in configCache under the source url.
        assertEquals("3", AppCache.configCache.get(url(0)).get("version"));
        // A string is also expected in shared preferences under the url as key, in the file named
        // by AppCache.decryptString.
        assertNotNull(Application.instance.getSharedPreferences(AppCache.decryptString(""), Context.MODE_PRIVATE).getString(url(0), null));
        sites[0].takeRequest();
        // The second request is still the list POST, so the encrypted page does not stop the list
        // from loading.
        assertEquals("POST", sites[0].takeRequest().getMethod());
    }

    @Test
    public void recreatedScreenReadsBackItsPositionAndOpensTheSourceDialog() throws Exception {
        // Replaces MainActivity's fragment with one built from a single url and position 2.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new AppListFragment(url(0), 2, new ArrayList<>())).commitNow();
        // Destroys and recreates the activity, so the fragment has to come back from saved state.
        controller.recreate();
        Field position = AppListFragment.class.getDeclaredField("position");
        position.setAccessible(true);
        // position is private, so it is read by reflection.
        assertEquals(2, position.get(controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content)));
        view(R.id.xl).performClick();
        // A single url gives a single choice in the dialog.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }
}
