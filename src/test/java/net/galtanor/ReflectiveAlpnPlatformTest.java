/*
 * Checks that ReflectiveAlpnPlatform writes each Protocol's ALPN id, in list order, into the
 * socket's SSLParameters, and reports no selected protocol on a socket with no handshake.
 */
package net.galtanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import net.Protocol;
import org.junit.Test;

public class ReflectiveAlpnPlatformTest {
  private final ReflectiveAlpnPlatform platform = ReflectiveAlpnPlatform.create();

  private static SSLSocket unconnectedSocket() throws Exception {
    // The no-argument createSocket returns an unconnected socket, so no handshake has run.
    return (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
  }

  @Test
  public void configureProtocolsSetsTheirAlpnIdsOnTheSocket() throws Exception {
    SSLSocket socket = unconnectedSocket();
    platform.configureProtocols(socket, "localhost", Arrays.asList(
        Protocol.HTTP_2, Protocol.SPDY_3, Protocol.HTTP_1_1, Protocol.HTTP_1_0));
    // Order is kept: HTTP_2 maps to "h2", SPDY_3 to "spdy/3.1", then "http/1.1" and "http/1.0".
    assertArrayEquals(new String[] {"h2", "spdy/3.1", "http/1.1", "http/1.0"},
        socket.getSSLParameters().getApplicationProtocols());
  }

  @Test
  public void selectedProtocolIsNullBeforeHandshake() throws Exception {
    // With no handshake no protocol was agreed, so the result is null.
    assertNull(platform.selectedProtocol(unconnectedSocket()));
  }
}
