package app.http.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.cyrazo.TypedMap;

@RunWith(RobolectricTestRunner.class)
public class RetryTaskTest {

    /** An HTML answer that arrives in two chunks, as over the network, is read whole. */
    @Test
    public void htmlBodyInTwoChunksIsReadWhole() throws Exception {
        SequenceInputStream body = new SequenceInputStream(new ByteArrayInputStream("<html><body>\n".getBytes()),
                new ByteArrayInputStream("<p>Payment authorized</p></body></html>\n".getBytes()));
        assertEquals("<html><body>\n<p>Payment authorized</p></body></html>\n", HttpResponse.readHtml(body, -1));
    }

    /** The SDK clients start the retry as execute(""), as PlannerContext does after a failed call: the request goes out again. */
    @Test
    public void failedRequestIsSentAgain() throws Exception {
        CountDownLatch resent = new CountDownLatch(1);
        HttpClient client = new HttpClient() {
            @Override
            public void send(TypedMap<String, String> headers, TypedMap<String, Object> data) {
                resent.countDown();
            }
        };
        new RetryTask(client, 0).execute("");
        assertTrue(resent.await(10, TimeUnit.SECONDS));
    }

    /** A JSON answer whose object holds a list starting with null and a list mixing objects and text is converted whole. */
    @Test
    public void objectWithNullAndMixedListsIsConvertedWhole() {
        TypedMap<String, Object> profile = HttpClient.parseBody(null, "{\"profile\":{\"phones\":[null,\"0123\"],"
                + "\"travelers\":[{\"name\":\"Laila\"},\"guest\"],\"email\":\"laila@example.com\"}}").getMap("profile");
        assertEquals("laila@example.com", profile.getString("email"));
        assertEquals(Arrays.asList(null, "0123"), profile.get("phones"));
        assertEquals("Laila", profile.getList("travelers").get(0).getString("name"));
        assertEquals("guest", ((List<?>) profile.get("travelers")).get(1));
    }
}
