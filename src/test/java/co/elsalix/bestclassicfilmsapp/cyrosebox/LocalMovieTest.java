/*
 * Tests LocalMovie, the launcher screen for video and subtitle files on the device, on
 * Robolectric's external storage. Files are created with rising modification times, so the
 * newest-first order is predictable. The screen is reached through its launcher entry, which also
 * checks that the manifest declares it. The checks cover the video grid from the Movies and
 * Downloads folders, the case of a missing Movies folder, playback of a tapped file, the subtitle
 * list with its delete button, and JsonUtils.hasString.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class LocalMovieTest {

    /**
     * Creates the public folder of that type if it is missing and returns it.
     */
    private static File folder(String type) {
        File folder = Environment.getExternalStoragePublicDirectory(type);
        folder.mkdirs();
        return folder;
    }

    /**
     * Shared by all tests in the class, so each new file is newer than every file made before it.
     */
    private static long time = 1600000000000L;

    /** Files made one after another, each a minute newer than the one before. */
    private static void make(File folder, String... names) throws Exception {
        for (String name : names) {
            File file = new File(folder, name);
            assertTrue(file.createNewFile());
            // Each file is stamped one minute after the previous one, so later names in a call are
            // newer.
            file.setLastModified(time += 60000);
        }
    }

    /** Starts LocalMovie through its launcher entry. */
    private static LocalMovie launch() {
        // The MAIN and LAUNCHER intent is resolved among this package's activities, so the test
        // fails if LocalMovie loses its launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(LocalMovie.class.getName())) {
                return Robolectric.buildActivity(LocalMovie.class, main).setup().get();
            }
        }
        throw new AssertionError("no launcher entry");
    }

    /**
     * Reads each row's title by binding its cell.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) Host.cell(list, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsTheVideosOfMoviesAndDownloadsNewestFirst() throws Exception {
        File movies = folder(Environment.DIRECTORY_MOVIES);
        File downloads = folder(Environment.DIRECTORY_DOWNLOADS);
        // notes.txt is not a video, and clip.MP4 is absent from the expected list, so an
        // upper-case extension does not count.
        make(movies, "a.mkv", "notes.txt", "b.mp4", "clip.MP4");
        make(downloads, "c.webm", "d.avi");
        LocalMovie screen = launch();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // The Downloads files were made last, so they come first. Order is by modification time
        // across both folders, not folder by folder.
        assertEquals(Arrays.asList("d.avi", "c.webm", "b.mp4", "a.mkv"), titles(grid));
        // The path line names both folders, Movies first, one per line.
        assertEquals(movies.getAbsolutePath() + "\n" + downloads.getAbsolutePath(),
                ((TextView) screen.findViewById(R.id.path)).getText().toString());
    }

    @Test
    public void listsNothingWithoutAMoviesFolder() throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Movies is replaced by a plain file. The grid then gets no adapter at all, even though
        // Downloads holds a video.
        assertTrue(movies.delete() && movies.createNewFile());
        make(folder(Environment.DIRECTORY_DOWNLOADS), "c.webm");
        LocalMovie screen = launch();
        assertEquals(null, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void tappingAFilePlaysIt() throws Exception {
        File movies = folder(Environment.DIRECTORY_MOVIES);
        make(movies, "home.mp4");
        LocalMovie screen = launch();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        Host.cell(grid, 0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        PlayStream stream = (PlayStream) intent.getSerializableExtra("playStream");
        String url = "file://" + new File(movies, "home.mp4").getAbsolutePath();
        assertEquals("home.mp4", stream.title);
        assertEquals(1, stream.playLists.size());
        assertEquals(url, stream.playLists.get(0).url);
        assertEquals("Default", stream.playLists.get(0).quality);
        MoviePlayer player = Robolectric.buildActivity(MoviePlayer.class, intent).setup().get();
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void listsAndDeletesTheSubtitlesOfTheMoviesFolder() throws Exception {
        File movies = folder(Environment.DIRECTORY_MOVIES);
        // Only .srt files are listed, newest first; film.mkv is left out of the subtitle list.
        make(movies, "one.srt", "film.mkv", "two.srt", "three.srt");
        RecyclerView list = launch().findViewById(R.id.subtitleView);
        assertEquals(Arrays.asList("three.srt", "two.srt", "one.srt"), titles(list));
        // Delete removes the file from disk and its row from the list at once.
        Host.cell(list, 0).findViewById(R.id.delete).performClick();
        assertFalse(new File(movies, "three.srt").exists());
        assertEquals(Arrays.asList("two.srt", "one.srt"), titles(list));
    }

    @Test
    public void hasStringWantsANonEmptyValue() throws Exception {
        // hasString is true for any present non-null value, a number included. It is false for a
        // missing key, a JSON null or an empty string.
        JSONObject object = new JSONObject("{\"text\":\"a\",\"number\":7,\"none\":null,\"empty\":\"\"}");
        assertTrue(JsonUtils.hasString(object, "text"));
        assertTrue(JsonUtils.hasString(object, "number"));
        assertFalse(JsonUtils.hasString(object, "missing"));
        assertFalse(JsonUtils.hasString(object, "none"));
        assertFalse(JsonUtils.hasString(object, "empty"));
    }
}
