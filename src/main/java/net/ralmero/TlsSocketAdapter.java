package net.ralmero;

import app.net.http.Protocol;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Adapter for configuring TLS extensions on SSL sockets and reading the negotiated protocol.
 */
public interface TlsSocketAdapter {

  boolean matchesSocket(SSLSocket socket);

  String getSelectedProtocol(SSLSocket socket);

  /**
   * protocols lists the candidates to offer; getSelectedProtocol reads the negotiated one
   * afterwards.
   */
  void configureTlsExtensions(SSLSocket socket, String hostname, List<? extends Protocol> protocols);

  boolean isSupported();
}
