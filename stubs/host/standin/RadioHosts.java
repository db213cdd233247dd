// Stands in for the radio stations' hosts (the stream and logo URLs in src/main/assets/radio*, all on
// http://radio.stand-in/): the web stand-in also serves as the JVM's plain-http proxy, so those URLs reach
// its /audio/ and /img/ routes. Loopback URLs stay direct (default http.nonProxyHosts); https is untouched.
package standin;

public final class RadioHosts {
    private RadioHosts() {}

    static void install() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(WebStandIn.server().getAddress().getPort()));
    }
}
