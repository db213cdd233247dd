// Shared by the Firebase Storage and Firestore stand-ins: the data folder and their background executor.
package standin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInData {
    public static final String DATA = "sweetpro.data";

    private static final ExecutorService BG = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "firebase-stand-in");
        t.setDaemon(true);
        return t;
    });

    private StandInData() {}

    /** The folder named by the system property sweetpro.data (default stubs/data). */
    public static File dir() {
        return new File(System.getProperty(DATA, "stubs/data"));
    }

    /** Runs on the background executor; listeners without an executor run on the main thread. */
    public static <T> Task<T> call(Callable<T> work) {
        return Tasks.call(BG, work);
    }

    public static void run(Runnable work) {
        BG.execute(work);
    }
}
