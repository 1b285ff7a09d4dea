/*
 * Drives PlacesSearchTask without its background step: the nested Task runs the pre- and
 * post-execute hooks on a JSON string, so the status, parsing and callback logic is checked on
 * fixed input. The failure-status test reads each alert from the latest alert dialog. The parsing
 * test records each list passed to onPlacesLoaded. The downloader test fetches from the server
 * named by a JVM system property, from a file address, and from a one-shot loopback socket server
 * that breaks off its reply.
 */
package com.valnevia.gpsmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.valnevia.gpsmaps.download.TextDownloader;
import com.valnevia.gpsmaps.h.RouteCallback;
import com.valnevia.gpsmaps.model.Place2;
import com.valnevia.gpsmaps.places.PlacesSearchTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** How a nearby-search answer becomes a result list or an alert, and how its text is fetched. */
public class PlacesSearchTaskTest extends AppTestBase {

    /** The task as the app runs it: progress dialog first, then the server's answer. */
    static class Task extends PlacesSearchTask {
        Task(Context context, RouteCallback callback) {
            super(context, "atm", callback);
        }

        /**
         * Runs the two hooks in the order AsyncTask would, with the given string standing in for
         * the downloaded text.
         */
        void answer(String json) {
            onPreExecute();
            onPostExecute(json);
        }
    }

    /**
     * The object is left without its closing brace so a test can append more fields, such as a
     * rating, before closing it with "}".
     */
    static final String PLACE = "{\"geometry\":{\"location\":{\"lat\":46.5027,\"lng\":7.5}},"
            + "\"name\":\"Copperleaf Savings Bank\",\"vicinity\":\"10 Copperleaf Way\",\"reference\":\"r1\",\"place_id\":\"ldv001\"";

    /** Each failure status shows its own alert text; an unknown status shows the unknown-error text. */
    @Test
    public void failureStatusesShowTheirAlert() {
        // The activity serves as both the dialog's context and the callback, so it has to be
        // started first.
        start();
        String[][] table = {
                {"ZERO_RESULTS", "No places found nearby."},
                {"UNKNOWN_ERROR", "Something went wrong. Please try again."},
                {"OVER_QUERY_LIMIT", "Too many requests. Please try again later."},
                {"REQUEST_DENIED", "The request was denied."},
                {"INVALID_REQUEST", "Invalid request. Please try again."},
                {"SOMETHING_NEW", "Something went wrong. Please try again."}};
        for (String[] row : table) {
            // A fresh task per status keeps each alert separate, so the latest alert dialog
            // belongs to this row.
            new Task(activity, activity).answer("{\"results\":[],\"status\":\"" + row[0] + "\"}");
            ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            // The status is the assertion message, so a failure names the row that broke.
            assertEquals(row[0], row[1], alert.getMessage().toString());
            assertEquals("Info", alert.getTitle().toString());
        }
    }

    /** A missing rating reads as 0; one entry missing a required field drops the whole list. */
    @Test
    public void parsingKeepsUnratedPlacesAndDropsListWithBrokenEntry() {
        List<List<Place2>> calls = new ArrayList<>();
        RouteCallback recorder = new RouteCallback() {
            public void onPlacesLoaded(List<Place2> items, String type) {
                calls.add(items);
            }

            public void onShowAllCategories() {
            }
        };
        // Only the recorder is checked here, so the application context is enough and no activity
        // is started.
        Task task = new Task(RuntimeEnvironment.getApplication(), recorder);
        // The first entry closes with a rating of 3.2 and the second closes bare, so only the
        // second lacks "rating".
        task.answer("{\"status\":\"OK\",\"results\":[" + PLACE + ",\"rating\":3.2}," + PLACE + "}]}");
        assertEquals(1, calls.size());
        assertEquals(3.2, calls.get(0).get(0).getRating(), 0);
        assertEquals(0, calls.get(0).get(1).getRating(), 0);
        assertEquals("Copperleaf Savings Bank", calls.get(0).get(1).getName());
        // The latitude arrives as the JSON number 46.5027 and comes back as the string "46.5027".
        assertEquals("46.5027", calls.get(0).get(1).getLatitude());

        // Renaming "vicinity" in the second entry removes that field while the first entry stays
        // valid; the count staying at 1 shows no list was delivered for this answer.
        task.answer("{\"status\":\"OK\",\"results\":[" + PLACE + "}," + PLACE.replace("\"vicinity\"", "\"street\"") + "}]}");
        assertEquals(1, calls.size());
    }

    /** A 200 answer gives its body; a 404, a non-HTTP address or a body broken off midway gives null. */
    @Test
    public void downloaderReturnsBodyOnlyFor200() throws Exception {
        // The base address comes from a JVM system property, so the server it names must be
        // serving the details path and returning 404 for unknown paths.
        String base = System.getProperty("gpsmaps.places.base");
        String body = new TextDownloader(base + "/maps/api/place/details/json?place_id=ldv010&key=k").fetch();
        // The body must end with "\n", so the fetched text keeps the final line ending; the body
        // is the message on failure.
        assertTrue(body, body.contains("Vexford Mutual Bank") && body.endsWith("\n"));
        assertNull(new TextDownloader(base + "/no/such/path").fetch());
        // A file address is not HTTP, so no status is available and fetch returns null.
        assertNull(new TextDownloader("file:///tmp/x").fetch());

        // Port 0 takes any free port, backlog 1 and the loopback address keep the server to this
        // one local connection.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Reads request lines up to the blank line that ends the headers, so the reply
                    // is written only after the whole request has arrived.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                    }
                    // The chunk header "f" announces 15 bytes, exactly the length of
                    // {"status":"OK" plus its newline, but the closing zero-length chunk never
                    // comes before the socket closes, so the body is cut off midway.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + "f\r\n{\"status\":\"OK\"\n\r\n").getBytes());
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }).start();
            // The truncated chunked body makes fetch return null even though the status line was
            // 200.
            assertNull(new TextDownloader("http://127.0.0.1:" + socket.getLocalPort() + "/").fetch());
        }
    }
}
