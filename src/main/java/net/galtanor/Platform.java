package net.galtanor;

import net.Protocol;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;

/** TLS features whose access differs between runtimes, such as ALPN. */
public abstract class Platform {
  /** Offers the given protocols on the socket before its handshake. */
  public abstract void configureProtocols(SSLSocket sslSocket, String hostname,
      List<Protocol> protocols);

  /** Returns the protocol negotiated on the socket, or null if none. */
  public abstract String selectedProtocol(SSLSocket sslSocket);

  /** Returns the ALPN id of each protocol, in order. */
  static List<String> protocolNames(List<Protocol> protocols) {
    // Keeps the input order, which ALPN treats as preference order; an empty list gives an empty
    // list.
    List<String> names = new ArrayList<>(protocols.size());
    for (Protocol protocol : protocols) {
      names.add(protocol.toString());
    }
    return names;
  }
}
