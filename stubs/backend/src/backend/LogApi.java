// Part of the backend replacement, the stand-in for the app's server that can't be had (see Backend.java).
package backend;

/** The error-log server: keeps each TestRequest (androidID, message, Level, Source) in the list "logs". */
class LogApi {
    static void register(Backend b) {
        b.route("/api/log", request -> {
            b.list("logs").add(request);
            return Backend.ok("ok");
        });
    }
}
