/*
 * Sends log messages to a remote log endpoint and overrides APIClient's request path for its own
 * use. Every static Log overload ends in one that first writes to logcat. That overload then
 * builds, on a new thread, a TestRequest with the device's Android ID, the message, the level and
 * optionally a source. It posts the request to /api/log through a fresh client whose host comes
 * from the vibotwork.logHost system property. The class's own postString only prints non-HTTP
 * failures, so a failed log post never triggers another log post or an observer notice.
 */
package tw.obtenor.vibotworkui.webService;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;

import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.model.HttpDownloader;
import tw.obtenor.vibotworkui.model.request.TestRequest;
import tw.obtenor.vibotworkui.model.response.Response;

public class TestAPIClient extends APIClient {
    public TestAPIClient(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * Serializes any object with Gson and logs it at VERBOSE level. If Gson fails, the failure is
     * printed and the message is dropped.
     */
    public static void Log(Context context, Object request) {
        try {
            String message = new Gson().toJson(request);
            Log(context, message, Log.VERBOSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Java picks this overload over the Throwable one for Exception arguments. The stack trace
     * string goes to Log(Context, Object) because no overload takes only a String. It is therefore
     * sent as a JSON string literal, quoted and with escaped line breaks, at VERBOSE level.
     */
    public static void Log(Context context, Exception request) {
        try {
            StringWriter sw = new StringWriter();
            request.printStackTrace(new PrintWriter(sw));
            String message = sw.toString();
            Log(context, message);
        } catch (Exception e) {
            e.printStackTrace();
            request.printStackTrace();
        }
    }

    /**
     * Takes the same path as the Exception overload for other throwables, such as errors.
     */
    public static void Log(Context context, Throwable request) {
        try {
            StringWriter sw = new StringWriter();
            request.printStackTrace(new PrintWriter(sw));
            String message = sw.toString();
            Log(context, message);
        } catch (Exception e) {
            e.printStackTrace();
            request.printStackTrace();
        }
    }

    /**
     * Returns at once. The request is built on one new thread, and errorMessage then sends it on a
     * second thread. Both result callbacks do nothing, so delivery failures are not reported.
     */
    public static void Log(Context context, final String message, final int level) {
        Log.d("vibotjack", message);
        // The host is read on each call, and the default host is used when the system property is
        // not set.
        final TestAPIClient client = new TestAPIClient(context, System.getProperty("vibotwork.logHost", "https://api.errorlog.example"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TestRequest request = new TestRequest();
                    request.setAndroidID(getAndroidId(context));
                    request.setMessage(message);
                    request.setLevel(level);
                    client.errorMessage(request, new ICallback<Response>() {
                        @Override
                        public void onCallback(Response o) {

                        }
                    }, new ICallback<Response>() {
                        @Override
                        public void onCallback(Response o) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Works like the three-argument overload and also adds a source tag, e.g. work, which
     * APIClient's failure handlers pass.
     */
    public static void Log(Context context, final String message, final int level, final String type) {
        Log.d("vibotjack", message);
        final TestAPIClient client = new TestAPIClient(context, System.getProperty("vibotwork.logHost", "https://api.errorlog.example"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TestRequest request = new TestRequest();
                    request.setAndroidID(getAndroidId(context));
                    request.setMessage(message);
                    request.setLevel(level);
                    request.setSource(type);
                    client.errorMessage(request, new ICallback<Response>() {
                        @Override
                        public void onCallback(Response o) {

                        }
                    }, new ICallback<Response>() {
                        @Override
                        public void onCallback(Response o) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Reads the per-device ANDROID_ID secure setting. The annotation silences the lint check for
     * hardware identifiers.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {


        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Posts the request to /api/log and uses Gson to parse both success and failure bodies into
     * Response. Because post already filters out null bodies, the success callback receives the
     * parsed Response of every non-null body.
     */
    public void errorMessage(TestRequest object, ICallback<Response> callback, ICallback<Response> callbackFail) {
        post("/api/log", object, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String s) {
                final Gson gson = new Gson();
                Response response = gson.fromJson(s, Response.class);
                if (s != null) {
                    callback.onCallback(response);
                }
            }
        }, onFail(callbackFail));
    }

    /**
     * Matches APIClient.post: null bodies never reach the caller's callbacks.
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
     * Overrides APIClient.postString, and post dispatches here as well. HTTP errors go to the fail
     * callback without remote logging. Other exceptions are only printed: the dialog is not
     * dismissed, observers are not told and TestAPIClient.Log is not called, so a failing log post
     * cannot lead to further log posts.
     */
    public <T> void postString(final String api, final Object request, final HttpDownloader.RequestMethodType type,
                               final ICallback<String> callbackSuccess, final ICallback<String> callbackFail) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = baseUrl + api;
                    final HttpDownloader downloader = new HttpDownloader();
                    final String rawResponse = downloader.DownloadString(path, toJson(request), type, "application/json");

                    if (rawResponse != null && callbackSuccess != null) {
                        Log.d("vibotjack", "API LOG" + rawResponse);
                        callbackSuccess.onCallback(rawResponse);
                    }
                } catch (HttpDownloader.HttpException ge) {
                    if (callbackFail != null) {
                        callbackFail.onCallback(ge.getBody());
                        Log.d("vibotjack", "API LOG" + ge.getBody());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 處理失敗的結果
     */
    private ICallback<String> onFail(final ICallback<Response> callbackFail) {
        // The HTTP error body is parsed into Response before the caller's fail callback sees it.
        return new ICallback<String>() {
            @Override
            public void onCallback(String s) {
                final Gson gson = new Gson();
                Response result = gson.fromJson(s, Response.class);

                callbackFail.onCallback(result);
            }
        };
    }
}
