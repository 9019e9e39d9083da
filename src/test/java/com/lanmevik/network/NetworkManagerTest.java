/*
 * Sends requests through the NetworkManager singleton with the home screen as the screen behind
 * each event. The first test follows a request that fails: the event's target ends up null and a
 * failure broadcast is sent. The second test reads the body of a logged-in request back from the
 * app's log.
 */
package com.lanmevik.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanmevik.AppTestBase;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.network.netdata.Parking.GWParkingRequest;
import com.lanmevik.network.netdata.message.GWMessageEvent;
import com.lanmevik.network.netdata.message.GWMessageResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class NetworkManagerTest extends AppTestBase {

    @Test
    public void failedRequestPostsNullTargetAndBroadcastsFailure() throws Exception {
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        GWMessageEvent event = new GWMessageEvent();
        // A non-null target is set so that the wait below can see it change to null.
        event.setTarget("stale");
        // The path does not exist and there is no body, so the request fails.
        NetworkManager.getInstance().send(ApiRequest.createWithLogin("api/no/such", null),
                EventRequest.create(home, false, GWMessageResponse.class, event));
        waitFor(() -> event.getTarget() == null);
        assertNull(event.getTarget());
        // The first broadcast sent by the app must be the failure broadcast.
        assertEquals("request_failure", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void loggedInRequestBodyCarriesTheRandomField() throws Exception {
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        GWParkingRequest page = new GWParkingRequest();
        page.setPageIndex(1);
        NetworkManager.getInstance().send(ApiRequest.createWithLogin(ApiUrls.parkNotesUrl, page),
                EventRequest.create(home, false, GWMessageResponse.class, new GWMessageEvent()));
        // The body as signed and sent
        String sent = ShadowLog.getLogsForTag("EsayParking_Log").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("前端发送：")).reduce((first, last) -> last).get();
        // The body must be exactly pageIndex 1 plus an "r" string made of digits, dots, E and
        // minus signs, a number in plain or E notation. reduce keeps the last matching log line,
        // and get throws if none was logged.
        assertTrue(sent, sent.matches("前端发送：\\{\"pageIndex\":1,\"r\":\"[0-9.E-]+\"\\}"));
    }
}
