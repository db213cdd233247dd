// Sets up every stand-in for a Robolectric test or the start command: data folder, web server, MediaPlayer media info
// (a local file's own length).
package standin;

import com.facebook.FacebookSdk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;

public final class StandIns {
    /** Plausible length of a stream the MediaPlayer is given; a local audio file has its own length. */
    public static final int DURATION_MS = 180_000;

    private StandIns() {}

    /**
     * Idempotent; call it from each test's @Before. Sets sweetpro.data (if unset), starts the one web
     * stand-in of this JVM (sweetpro.web = its base URL) and re-applies the shadow setup, which
     * Robolectric resets after every test.
     */
    public static void install() {
        if (System.getProperty(StandInData.DATA) == null) {
            System.setProperty(StandInData.DATA, new File("stubs/data").getAbsolutePath());
        }
        WebStandIn.server();
        RadioHosts.install();
        YouTubeDataStandIn.install();
        YouTubeRoutes.register();
        SearchRoutes.register();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                MediaStoreStandIn.lengthMs(ReflectionHelpers.getField(source, "dataSource"), DURATION_MS), 0));
        MediaStoreStandIn.install();
        try {
            // ButterKnife re-enables clicks by a post to the main looper; Robolectric drops queued posts
            // between tests, which would leave every later ButterKnife click ignored.
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // What the Facebook SDK's FacebookInitProvider does at each app start: Robolectric starts no
            // manifest providers, and each test has a new Application that the SDK's static state must not outlive.
            // This host has no Google Play services: its advertising-id service cannot be bound (the SDK
            // would otherwise wait for it forever).
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
            Field initialized = FacebookSdk.class.getDeclaredField("sdkInitialized");
            initialized.setAccessible(true);
            initialized.set(null, false);
            FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
