/*
 * create looks up both methods once and returns null when either is absent, so an instance exists
 * only on runtimes that provide them. configureProtocols and selectedProtocol then invoke the
 * stored methods and turn any reflection failure into an AssertionError.
 */
package net.galtanor;

import net.Protocol;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/** Platform that sets and reads ALPN protocols through SSLParameters and SSLSocket methods found by reflection. */
final class ReflectiveAlpnPlatform extends Platform {
  final Method setApplicationProtocolsMethod;
  final Method getApplicationProtocolMethod;

  ReflectiveAlpnPlatform(Method setApplicationProtocolsMethod,
      Method getApplicationProtocolMethod) {
    this.setApplicationProtocolsMethod = setApplicationProtocolsMethod;
    this.getApplicationProtocolMethod = getApplicationProtocolMethod;
  }

  public static ReflectiveAlpnPlatform create() {
    try {
      Method setApplicationProtocolsMethod = SSLParameters.class.getMethod(
          "setApplicationProtocols", String[].class);
      Method getApplicationProtocolMethod =
          SSLSocket.class.getMethod("getApplicationProtocol");
      return new ReflectiveAlpnPlatform(
          setApplicationProtocolsMethod, getApplicationProtocolMethod);

    } catch (NoSuchMethodException e) {
      return null;
    }
  }

  @Override public void configureProtocols(SSLSocket sslSocket, String hostname,
      List<Protocol> protocols) {
    try {
      SSLParameters sslParams = sslSocket.getSSLParameters();
      List<String> names = protocolNames(protocols);
      // The array is wrapped in an Object[] so that invoke passes it as the single String[]
      // argument instead of spreading it as varargs.
      setApplicationProtocolsMethod.invoke(
          sslParams, new Object[] { names.toArray(new String[names.size()]) });

      // getSSLParameters returns a copy, so the changed parameters take effect only once they are
      // written back to the socket.
      sslSocket.setSSLParameters(sslParams);
    } catch (IllegalAccessException | InvocationTargetException e) {
      throw new AssertionError();
    }
  }

  @Override
  public String selectedProtocol(SSLSocket sslSocket) {
    try {
      String selectedValue = (String) getApplicationProtocolMethod.invoke(sslSocket);
      // getApplicationProtocol gives null before the handshake has settled and an empty string
      // when no protocol was negotiated; both cases are returned as null.
      if (selectedValue == null || selectedValue.equals("")) return null;
      return selectedValue;
    } catch (IllegalAccessException | InvocationTargetException e) {
      throw new AssertionError();
    }
  }
}
