/*
 * Sends HTTP requests to a base URL through HttpDownloader, starting a new background thread for
 * each call, and reports results through string callbacks that run on that same thread. post and
 * postFile wrap postString and multiPart so callers see only non-null bodies. HTTP errors go to
 * the fail callback with the error body. Any other exception is printed, sent to the remote log
 * through TestAPIClient.Log and passed to the static observer list, which all instances share and
 * callers register on and remove from.
 */
package tw.obtenor.vibotworkui.webService;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.intentfaces.Observer;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.model.HttpDownloader;

public class APIClient {

    /**
     * The base URL is joined to the api path by plain concatenation, so together they must form
     * the full URL, e.g. base + "/api/log".
     */
    protected String baseUrl;
    protected Gson gson;
    protected Context context;
    /**
     * Static and shared by every client instance; registration and iteration happen on different
     * threads, so the list is copied on each write.
     */
    public static List<Observer> observers = new CopyOnWriteArrayList<>();
    private String token = null;

    public APIClient(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        this.gson = new Gson();
        this.context = context;
    }

    /**
     * Both callbacks are required: each is called directly once its body is non-null.
     */
    public void post(String api, Object request, HttpDownloader.RequestMethodType type, ICallback<String> callbackSuccess, ICallback<String> callbackFail) {
        postString(api, request, type, new ICallback<String>() {
            @Override
            public void onCallback(String o) {
                if (o != null) {
                    callbackSuccess.onCallback(o);
                }
            }
        }, new ICallback<String>() {
            @Override
            public void onCallback(String s) {
                if (s != null) {
                    callbackFail.onCallback(s);
                }
            }
        });
    }

    /**
     * Returns at once. The request, its callbacks and any logging all happen on the new thread, so
     * callers must switch threads before they touch the UI.
     */
    public <T> void postString(final String api, final Object request, final HttpDownloader.RequestMethodType type,
                               final ICallback<String> callbackSuccess, final ICallback<String> callbackFail) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = baseUrl + api;
                    final HttpDownloader downloader = new HttpDownloader();
                    // The request object is serialized to JSON and sent with a JSON content type
                    // using the given method.
                    final String rawResponse = downloader.DownloadString(path, toJson(request), type, "application/json");

                    if (rawResponse != null && callbackSuccess != null) {
                        Log.d("vibotjack", "API LOG" + rawResponse);
                        callbackSuccess.onCallback(rawResponse);
                    }
                } catch (HttpDownloader.HttpException ge) {
                    if (callbackFail != null) {
                        callbackFail.onCallback(ge.getBody());
                        Log.d("vibotjack", "API LOG" + ge.getBody());
                        TestAPIClient.Log(context, "APIClient postString Exception :" + Log.getStackTraceString(ge), Log.DEBUG, "work");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other exception closes the shared dialog and passes the exception object
                    // to every observer.
                    DialogManager.getInstance().dismissDialog();
                    notifyObserver(e);
                    TestAPIClient.Log(context, "APIClient postString Exception :" + e + "stacktrace:" + Log.getStackTraceString(e), Log.DEBUG, "work");
                }

            }
        }).start();
    }

    /**
     * Applies the same null filtering as post, but to multipart uploads through multiPart.
     */
    public void postFile(String api, Object request, ICallback<String> callbackSuccess, ICallback<String> callbackFail) {
        multiPart(api, request, new ICallback<String>() {
            @Override
            public void onCallback(String o) {
                if (o != null) {
                    callbackSuccess.onCallback(o);
                }
            }
        }, new ICallback<String>() {
            @Override
            public void onCallback(String s) {
                if (s != null) {
                    callbackFail.onCallback(s);
                }
            }
        });
    }

    /**
     * Unlike postString, the request object goes to HttpDownloader without JSON serialization, and
     * other exceptions do not dismiss the dialog.
     */
    public void multiPart(final String api, final Object request,
                          final ICallback<String> callbackSuccess, final ICallback<String> callbackFail) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = baseUrl + api;
                    final HttpDownloader downloader = new HttpDownloader();
                    final String rawResponse = downloader.DownloadStringByMultiPart(path, request);

                    if (rawResponse != null && callbackSuccess != null) {
                        Log.d("res", "API LOG" + rawResponse);
                        callbackSuccess.onCallback(rawResponse);
                    }
                } catch (HttpDownloader.HttpException ge) {
                    if (callbackFail != null) {
                        callbackFail.onCallback(ge.getBody());
                        TestAPIClient.Log(context, "APIClient postString Exception :" + ge + "stacktrace:" + Log.getStackTraceString(ge), Log.DEBUG, "work");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyObserver(e);
                    TestAPIClient.Log(context, "APIClient multiPart Exception :" + e + "stacktrace:" + Log.getStackTraceString(e), Log.DEBUG, "work");
                    Log.d("vibotjack", "400以外錯誤" + e.getMessage());
                }

            }
        }).start();
    }

    public <T> String toJson(T request) {
        // Uses a new Gson on each call rather than the gson field.
        return new Gson().toJson(request);
    }

    /**
     * Returns the JSON text of the top-level Result member, so a string value keeps its quotes:
     * {"Result":"ok"} gives "ok" with the quotes. A root that is not an object fails the cast, and
     * a missing Result key fails with NullPointerException.
     */
    public <T> String parseJson(String data) {
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(data);
        return jsonObject.get("Result").toString();
    }

    public static void registerObserver(Observer obj) {
        observers.add(obj);
    }

    /**
     * Null is ignored, and removing an observer that is not registered does nothing.
     */
    public static void removeObserver(Observer obj) {
        if (obj != null)
            observers.remove(obj);
    }

    /**
     * Observers are called on the request thread.
     */
    public static void notifyObserver(Object obj) {
        // The loop runs over a snapshot of the copy-on-write list, so an observer may remove
        // itself inside update without breaking the iteration.
        for (Observer observer : observers) {
            observer.update(obj);
        }
    }
}
