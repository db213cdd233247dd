// Sets up every stand-in for a Robolectric test or the start command: data folder, web server, MediaPlayer media info.
package standin;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

public final class StandIns {
    /** Plausible length of any track the MediaPlayer is given. */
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
        YouTubeRoutes.register();
        SearchRoutes.register();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
        MediaStoreStandIn.install();
    }
}
