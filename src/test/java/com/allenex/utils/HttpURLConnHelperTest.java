/*
 * Calls HttpURLConnHelper's GET and POST through the local backend and expects the body on success
 * and null on every kind of failure.
 */
package com.allenex.utils;

import com.allenex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpURLConnHelperTest {

    @Test
    public void getReturnsTheBody() throws Exception {
        TestSupport.backend();
        byte[] body = HttpURLConnHelper.loadByteFromURL("http://h5.travelguide.example/interface/wiki_on_mobiles/");
        assertTrue(new String(body, "utf-8").contains("登机须知"));
    }

    @Test
    public void aFailedRequestGivesNull() throws Exception {
        TestSupport.backend();
        // An unknown path gets a 404 from the backend, so an error status must become null for
        // both GET and POST.
        assertNull(HttpURLConnHelper.loadByteFromURL("http://h5.travelguide.example/interface/no_such_page"));
        assertNull(HttpURLConnHelper.doPostSubmit("http://h5.travelguide.example/interface/no_such_page", "a=b"));
        int closedPort;
        // The port is bound and then closed at once, so it is very likely free and the connection
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(HttpURLConnHelper.loadByteFromURL("http://127.0.0.1:" + closedPort + "/"));
        // A string that is no URL must also give null rather than throw.
        assertNull(HttpURLConnHelper.loadByteFromURL("not a url"));
    }
}
