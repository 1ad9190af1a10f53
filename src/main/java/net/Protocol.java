package net;

/** HTTP protocols, each with the id it goes by in ALPN. */
public enum Protocol {
  HTTP_1_0("http/1.0"),
  HTTP_1_1("http/1.1"),
  SPDY_3("spdy/3.1"),
  HTTP_2("h2");

  private final String id;

  Protocol(String id) {
    this.id = id;
  }

  /** Returns the ALPN id, e.g. "h2". */
  @Override
  public String toString() {
    // Platform.protocolNames sends toString as the ALPN id, so it must return the bare id.
    return id;
  }
}
