/*
 * Rewrites platform URLs to another server when the system property is set, and returns them
 * untouched otherwise.
 */
package network;

/**
 * Where the course platform's hosts are reached. Unset, every URL stays as written. With the
 * system property "belvirix.server" set to a server address (e.g. http://127.0.0.1:8080/, the
 * local stand-in of stubs/java/stub/platform/CoursePlatformServer.java), each platform URL goes
 * there instead, its host kept as the first path segment:
 * https://courses.example/wp-json/ becomes http://127.0.0.1:8080/courses.example/wp-json/.
 */
public final class ServerSettings {
    public static final String PROPERTY = "belvirix.server";

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        // The property is read on every call, so setting or clearing it affects only URLs resolved
        // afterwards.
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        // Skipping three characters drops "://", so only the scheme is lost and host, path and
        // query follow the server prefix.
        return server + url.substring(scheme + 3);
    }
}
