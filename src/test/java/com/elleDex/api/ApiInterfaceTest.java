/*
 * Checks that the feedback call sends a form-encoded POST with the key in an API_KEY header. It
 * runs the real client against a local MockWebServer and reads back the request that server
 * recorded.
 */
package com.elleDex.api;

import com.elleDex.modal.Model_ApiResponse;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ApiInterfaceTest {

    @Test
    public void postsFeedbackFormWithKeyHeader() throws Exception {
        MockWebServer server = new MockWebServer();
        // One canned reply is queued; its JSON must parse for response.body() to be non-null.
        server.enqueue(new MockResponse().setBody("{\"Status\":1}"));
        server.start();
        // The JVM's proxy settings send the client's requests to the local server.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            Response<Model_ApiResponse> response = ApiClient.getClientContact().create(ApiInterface.class)
                    .insertFeedback("key-1", "Expiry Reminder", "1.0", "Android", "Ann", "555 0100",
                            "ann@mail.example", "Works well", "none").execute();
            assertNotNull(response.body());
            RecordedRequest request = server.takeRequest();
            // The request line holds the full absolute URL, as HTTP requests sent through a proxy
            // do.
            assertTrue(request.getRequestLine(), request.getRequestLine()
                    .startsWith("POST http://api.example/Api/MST_AppVersions/PostAppFeedback/AppPostFeedback "));
            assertEquals("key-1", request.getHeader("API_KEY"));
            // Spaces are encoded as %20 and @ as %40, and the fields follow the order of the
            // call's parameters.
            assertEquals("AppName=Expiry%20Reminder&VersionNo=1.0&Platform=Android&PersonName=Ann"
                            + "&Mobile=555%200100&Email=ann%40mail.example&Message=Works%20well&Remarks=none",
                    request.getBody().readUtf8());
        } finally {
            // Cleared in finally, so later tests in the same JVM are not routed to a server that
            // has been shut down.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.shutdown();
        }
    }
}
