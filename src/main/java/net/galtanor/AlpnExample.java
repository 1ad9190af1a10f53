/*
 * Runs one TLS connection over loopback and prints which ALPN protocol was negotiated. main loads
 * one PKCS12 keystore and builds one SSLContext from it. The keystore supplies both the server key
 * and the trust anchors, so the client accepts the server's own certificate. A background thread
 * accepts a single connection on a server socket that offers "h2" and then "http/1.1". The client
 * socket gets its protocols from a Platform before its handshake and then prints what that
 * platform reports as selected.
 */
package net.galtanor;

import net.Protocol;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Negotiates ALPN over loopback TLS. Args: a PKCS12 keystore path and its password; the key
 * serves the server and the same keystore is the client's trust store.
 */
public final class AlpnExample {
  public static void main(String[] args) throws Exception {
    // args[1] is the password, which both opens the keystore file and unlocks its keys; running
    // with fewer than two arguments throws an ArrayIndexOutOfBoundsException here.
    char[] password = args[1].toCharArray();
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(args[0])) {
      keyStore.load(in, password);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keyStore, password);
    TrustManagerFactory tmf =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(keyStore);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

    // Port 0 lets the system pick a free port, which the client reads back through getLocalPort;
    // the backlog of 1 is enough because only one client connects.
    SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory()
        .createServerSocket(0, 1, InetAddress.getLoopbackAddress());
    SSLParameters serverParams = server.getSSLParameters();
    // The server's list is in its order of preference, h2 before http/1.1.
    serverParams.setApplicationProtocols(new String[] {"h2", "http/1.1"});
    server.setSSLParameters(serverParams);
    Thread serverThread = new Thread(() -> {
      try (SSLSocket accepted = (SSLSocket) server.accept()) {
        accepted.startHandshake();
        // The read blocks until the client sends data or closes, so the server's side of the
        // connection stays open until the client has printed its result.
        accepted.getInputStream().read(); // waits for the client to close
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    serverThread.start();

    try (SSLSocket socket = (SSLSocket) context.getSocketFactory()
        .createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
      // Protocols must be offered before startHandshake, because ALPN is negotiated during the
      // handshake.
      Platform platform = ReflectiveAlpnPlatform.create();
      platform.configureProtocols(socket, "localhost",
          Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
      socket.startHandshake();
      System.out.println("selected protocol: " + platform.selectedProtocol(socket));
    }
    // The join returns once the client's try block has closed its socket, which ends the server's
    // blocking read.
    serverThread.join();
    server.close();
  }
}
