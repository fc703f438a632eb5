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
