/*
 * HttpURLConnection is wrapped so a request's response comes back as a String or is copied to a
 * file or stream. Every DownloadString overload ends in the five-argument private one, which calls
 * Download and then maps the status code onto a return value or an HttpException. Download opens
 * the connection, applies Headers, TimeOut and a Content-Type, and sends the body. That body is
 * either copied from an InputStream or built in memory by an ISetup callback;
 * DownloadStringByMultiPart uses the callback to turn an object's getters into form parts.
 * LastStatusCode, connection and the counters are instance fields overwritten by each request, so
 * one instance handles one request at a time.
 */
package tw.obtenor.vibotworkui.model;

import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpDownloader {

    /**
     * Put on a getter to override its multipart field name; an empty name keeps the name derived
     * from the getter.
     */
    @Inherited
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FormName {
        String name() default "";
    }

    /**
     * Only the first connect timeout in Download and the starting value of TimeOut use this;
     * TimeOut then overrides it.
     */
    private final static int DEFAULT_TIMEOUT = 10000;
    private final static int BUFFER_LENGTH = 4096;
    private final static String CRLF = "\r\n";
    private final static String HYPHENS= "--";
    /**
     * Download announces this value in the Content-Type header. The multipart writer puts it
     * before each part, and again with trailing hyphens at the end.
     */
    private final static String BOUNDARY = "----WebKitFormBoundarySGEEmYKQ0PTpnS1A";

    public static final String HTTP_CONTENT_TYPE_JSON = "application/json";
    public static final String HTTP_CONTENT_TYPE_MULTIPART = "multipart/form-data";

    public enum RequestMethodType{
        GET, POST, PUT, DELETE, PATCH
    }
    /**
     * Set in Download as soon as the response headers arrive; callers read it after a call returns
     * or throws HttpException.
     */
    public int LastStatusCode = HttpURLConnection.HTTP_OK;
    /**
     * Copied onto every request before Content-Type is set, so a Content-Type entry here is
     * replaced by the one Download sets.
     */
    public HashMap<String, String> Headers = new HashMap<>();

    /**
     * Reset at the start of each upload or download; only DownloadFile adds to it.
     */
    private  int totalReadCount;
    public int TimeOut = DEFAULT_TIMEOUT;

    private int progress;
    /**
     * Holds the connection of the latest call; following a redirect replaces it with the
     * connection to the new location.
     */
    private HttpURLConnection connection = null;
    /**
     * Set from the upload stream's available(), from the response Content-Length, or by the
     * length-taking DownloadString overload.
     */
    private long bodyLength = 0;

    /**
     * MimeTypeMap extracts the extension from the path and maps it to a type. An unknown extension
     * returns null, and the part header is then written as "Content-Type: null".
     */
    private static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private interface ISetupData<T> {
        void SetupData(String key, T value);
    }

    /**
     * Callback that writes the whole request body into the given stream; Download collects it in
     * memory before sending.
     */
    private interface ISetup {
        void Setup(DataOutputStream os);
    }

    /**
     * POSTs PostData as multipart/form-data. Passing no InputStream makes Download take the ISetup
     * branch. Each declared get-prefixed method becomes one or more parts: a File becomes a file
     * part, an ArrayList becomes repeated parts named key[], and anything else is sent as its
     * toString in UTF-8.
     */
    public String  DownloadStringByMultiPart(String url, final Object PostData) throws Exception {
        return DownloadString(url, (InputStream)null, RequestMethodType.POST , HTTP_CONTENT_TYPE_MULTIPART, new ISetup() {
            @Override
            public void Setup(final DataOutputStream os) {
                // getDeclaredMethods lists only methods declared on PostData's own class,
                // excluding inherited ones, and in no guaranteed order, so the order of the parts
                // can vary.
                Method[] methods = PostData.getClass().getDeclaredMethods();
                for (Method method: methods) {
                    String methodName = method.getName();
                    Class<?> type = method.getReturnType();

                    if (!methodName.startsWith("get")) {
                        continue;
                    }

                    // Only the "get" prefix is dropped: "getBudgetTarget" becomes "BudgetTarget".
                    String key = methodName.substring(3);

                    // A non-empty FormName replaces the derived key. For example, @FormName(name =
                    // "budget_target") on getBudgetTarget sends the part as "budget_target".
                    if (method.isAnnotationPresent(FormName.class)) {
                        FormName formName = method.getAnnotation(FormName.class);
                        if(formName != null) {
                            String formNameString = formName.name();
                            if (!formNameString.equals("")) {
                                key = formNameString;
                            }
                        }
                    }

                    // Writes one file part: the boundary line, a Content-Disposition with the
                    // file's name, a Content-Type from its extension, a blank line, the raw bytes
                    // and a closing CRLF.
                    ISetupData<File> setupDataFile = new ISetupData<File>() {
                        @Override
                        public void SetupData(String key, File file) {
                            try {
                                os.writeBytes(HYPHENS + BOUNDARY + CRLF);
                                os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"" + CRLF);
                                String mimeType = getMimeType(file.getAbsolutePath());
                                os.writeBytes("Content-Type: " + mimeType + CRLF);
                                os.writeBytes(CRLF);
                                try {
                                    FileInputStream fileInputStream = new FileInputStream(file);
                                    // Chunk size follows available(), capped at BUFFER_LENGTH. A
                                    // file's available count only shrinks as it is read, so no
                                    // later chunk exceeds the first buffer. For example, a
                                    // 10000-byte file goes out as 4096, 4096 and 1808 bytes.
                                    int bytesAvailable = fileInputStream.available();
                                    int bufferSize = Math.min(bytesAvailable, BUFFER_LENGTH);
                                    byte[] buffer = new byte[bufferSize];
                                    int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                                    while (bytesRead > 0) {
                                        // A file that reports 0 available bytes sends no content
                                        // at all.
                                        os.write(buffer, 0, bytesRead);
                                        bytesAvailable = fileInputStream.available();
                                        bufferSize = Math.min(bytesAvailable, BUFFER_LENGTH);
                                        bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                                    }
                                    fileInputStream.close();
                                    os.writeBytes(CRLF);
                                }
                                catch (Exception e) {
                                    // Wraps the read error as unchecked, because SetupData cannot
                                    // declare checked exceptions.
                                    throw new RuntimeException(e);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A file that can't be read fails the upload; no truncated body is sent.
                                throw new RuntimeException(e);
                            }
                        }
                    };

                    // Writes one plain field part. A null value still produces the part, with an
                    // empty body, and IOExceptions are only printed.
                    ISetupData<Object> setupDataArrayList = new ISetupData<Object>() {
                        @Override
                        public void SetupData(String key, Object obj) {
                            try {
                                os.writeBytes(HYPHENS + BOUNDARY + CRLF);
                                os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + CRLF);
                                os.writeBytes(CRLF);
                                if (obj != null) {
                                    os.write(obj.toString().getBytes("UTF-8"));
                                }
                                os.writeBytes(CRLF);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    // Return types are compared by exact class, so a getter declared as List or as
                    // a File subclass falls through to the toString branch.
                    if (type == File.class) {
                        try {
                            File file = (File)method.invoke(PostData);
                            if (file != null) {
                                setupDataFile.SetupData(key, file);
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    } else if (type == ArrayList.class) {
                        // The element type is read from the declared generic return type. For
                        // example, ArrayList<File> getPhotos sends each file as its own part named
                        // "Photos[]".
                        ParameterizedType aType = (ParameterizedType) method.getGenericReturnType();
                        Type[] typeArgument = aType.getActualTypeArguments();
                        Class<?> actualType = (Class<?>)typeArgument[0];
                        key = key + "[]";
                        if (actualType == File.class) {
                            try {
                                ArrayList<File> fileArrayList = (ArrayList<File>) method.invoke(PostData);
                                if(fileArrayList != null) {
                                    for (File file : fileArrayList) {
                                        setupDataFile.SetupData(key, file);
                                    }
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                ArrayList<Object> objects = (ArrayList<Object>) method.invoke(PostData);
                                if (objects != null) {
                                    for (Object obj : objects) {
                                        setupDataArrayList.SetupData(key, obj);
                                    }
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            // Values are sent even when the getter returns null, as an empty part.
                            Object obj = method.invoke(PostData);
                            setupDataArrayList.SetupData(key, obj);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    // Closes the form with the boundary plus two hyphens; no CRLF follows.
                    os.writeBytes(HYPHENS + BOUNDARY + HYPHENS);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public String DownloadString(String url) throws Exception {
        // The byte[] cast picks one overload out of several that accept null; with a null body
        // Download sends none.
        return DownloadString(url, (byte[])null, RequestMethodType.GET, null);
    }

    /**
     * POST with a null contentType, which Download turns into application/json.
     */
    public String DownloadString(String url, String postData) throws Exception {
        return DownloadString(url, postData, RequestMethodType.POST, null);
    }

    public String DownloadString(String url, byte[] postData) throws Exception {
        return DownloadString(url, postData, RequestMethodType.POST, null);
    }

    public String DownloadString(String url, InputStream inputStream) throws Exception {
        return DownloadString(url, inputStream, RequestMethodType.POST, null);
    }
    public String DownloadString(String url, InputStream inputStream, String contentType) throws Exception {
        return DownloadString(url, inputStream, RequestMethodType.POST, contentType);
    }

    public String DownloadString(String url, String postData, String contentType) throws Exception {
        return DownloadString(url, postData, RequestMethodType.POST, contentType);
    }

    public String DownloadString(String url, String postData, RequestMethodType methodType, String contentType) throws Exception {
        // The string is encoded with the platform default charset.
        byte[] input = postData != null ? postData.getBytes() : null;
        if (postData != null) System.out.println("PostData:" + postData);
        return DownloadString(url, input, methodType, contentType);
    }

    private String DownloadString(String url, byte[] postData, RequestMethodType methodType, String contentType) throws Exception {
        // Wrapping the bytes in a stream lets Download copy them like any other body; null stays
        // null, so no body is sent.
        InputStream inputStream = postData != null ? new ByteArrayInputStream(postData) : null;
        return DownloadString(url, inputStream, methodType, contentType);
    }

    private String DownloadString(String url, InputStream inputStream, RequestMethodType methodType, String contentType) throws Exception {
        return DownloadString(url, inputStream, methodType, contentType, null);
    }

    /**
     * Returns null when Download gives no stream, and for 204 and 304. Throws HttpException
     * carrying the body for 400 and 408, and returns the body text otherwise. Other 4xx and 5xx
     * codes do not get this far, because getInputStream in Download throws an IOException for
     * them.
     */
    private String DownloadString(String url, InputStream inputStream, RequestMethodType methodType, String contentType, ISetup setup) throws Exception {
        String body;
        InputStream in = Download(url, methodType, inputStream, contentType, setup);
        if (in == null) {
            return null;
        }
        body = InputStreamToString(in);

        System.out.println("Status=" + LastStatusCode);
        System.out.println("Body=" + body);

        if (LastStatusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            throw new HttpException(LastStatusCode, body);
        } else if (LastStatusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
            throw new HttpException(LastStatusCode, body);
        } else if (LastStatusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            return null;
        }

        if (LastStatusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            return null;
        }

        return body;
    }

    /**
     * The file is opened, and truncated, before the request is made, so a failed request leaves an
     * empty or partial file behind.
     */
    public void DownloadFile(String url, String filePath) throws Exception {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            DownloadFile(url, out);
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Copies the GET response into out in BUFFER_LENGTH chunks, adding each count to
     * totalReadCount. Neither the response stream nor out is closed here.
     */
    public void DownloadFile(String url, OutputStream out) throws Exception {
        InputStream in = Download(url, RequestMethodType.GET, null, null);
        if (in == null) return;
        byte[] buffer = new byte[BUFFER_LENGTH];
        totalReadCount = 0;
        int readCount = 0;
        while ((readCount = in.read(buffer)) != -1) {
            if (readCount > 0) {
                totalReadCount += readCount;
                out.write(buffer, 0, readCount);
            }
        }
    }

    /**
     * Joins lines without separators, so newlines in the response are dropped; for example, "a\nb"
     * becomes "ab". It uses the platform default charset and does not close the stream.
     */
    private String InputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer total = new StringBuffer();
        String line;
        while ((line = r.readLine()) != null) {
            total.append(line);
        }
        return total.toString();
    }

    private InputStream Download(String url, RequestMethodType methodType, InputStream inputStream, String contentType) throws IOException {
        return Download(url, methodType, inputStream, contentType, null);
    }
    private InputStream Download(String url, RequestMethodType methodType, InputStream inputStream, String contentType, ISetup setup) throws IOException {
        InputStream in;
        System.out.println( "url= " + url  );
        URL urlObj = new URL(url);
        // Kept in the field so the redirect branch below can read its Location header.
        connection = (HttpURLConnection)urlObj.openConnection();
        connection.setRequestMethod(methodType.toString());
        // Overridden by TimeOut a few lines below.
        connection.setConnectTimeout(DEFAULT_TIMEOUT);
        for (Map.Entry<String, String> entry : Headers.entrySet())
        {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
            Log.d("http", "header: key=" + entry.getKey() + " value=" + entry.getValue());
        }
        connection.setConnectTimeout(TimeOut);
        connection.setReadTimeout(TimeOut);
        connection.setDoInput (true);

        // A null contentType means JSON. The multipart type gets the boundary parameter appended,
        // giving "multipart/form-data; boundary=" followed by BOUNDARY.
        if(contentType!= null)
        {
            if(contentType.equals(HTTP_CONTENT_TYPE_MULTIPART)) {
                String value = HTTP_CONTENT_TYPE_MULTIPART + "; boundary=" + BOUNDARY;
                connection.setRequestProperty("Content-Type", value);
                Log.d("http", "header: key=Content-Type value=" + value);
            } else {
                connection.setRequestProperty("Content-Type", contentType);
                Log.d("http", "header: key=Content-Type value=" + contentType);
            }
        }
        else
        {
            connection.setRequestProperty("Content-Type", HTTP_CONTENT_TYPE_JSON);
            Log.d("http", "header: key=Content-Type value=" + HTTP_CONTENT_TYPE_JSON);
        }

        // An InputStream body takes precedence over setup. When both are null, doOutput stays
        // false and no body is sent.
        if (inputStream != null) {
            connection.setDoOutput(true);
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());

            byte[] buffer = new byte[BUFFER_LENGTH];
            int length = 0;
            totalReadCount = 0;
            // For the ByteArrayInputStream built from byte[] or String data, available() equals
            // the full body length.
            bodyLength = inputStream.available();
            while ((length = inputStream.read(buffer)) > 0) {
                os.write(buffer, 0, length);
                os.flush();
            }
            os.close();
        } else if (setup != null) {
            connection.setDoOutput (true);
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());

            // The whole form, files included, is built in one in-memory byte array before anything
            // is sent. An exception thrown by Setup propagates from here with nothing written to
            // the connection.
            ByteArrayOutputStream  boas = new ByteArrayOutputStream();
            DataOutputStream bos = new DataOutputStream(boas);

            setup.Setup(bos);

            byte[] data = boas.toByteArray();
            os.write(data, 0, data.length);
            os.close();
        }

        // getResponseCode sends the request if it has not been sent yet, and blocks until the
        // status line arrives or TimeOut expires.
        LastStatusCode = connection.getResponseCode();
        Log.d("http", "status=" + LastStatusCode);

        // For 400 and 408 the error stream is returned so the caller can read the body.
        // getInputStream would throw for these codes.
        // getErrorStream is null for an empty body, which is then read as an empty text.
        if (LastStatusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            in = connection.getErrorStream();
            return in != null ? in : new ByteArrayInputStream(new byte[0]);
        }

        if (LastStatusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
            in = connection.getErrorStream();
            return in != null ? in : new ByteArrayInputStream(new byte[0]);
        }

        // HttpURLConnection by default follows same-protocol redirects itself, so this branch
        // mainly sees redirects it declined, such as http to https. The recursive call issues a
        // new GET with no body, the default JSON Content-Type and the same Headers. Each further
        // 301 or 302 recurses again.
        if (LastStatusCode == HttpURLConnection.HTTP_MOVED_TEMP
                || LastStatusCode == HttpURLConnection.HTTP_MOVED_PERM) {
            connection.disconnect();
            return Download(connection.getHeaderField("location"), RequestMethodType.GET, null, null);
        }

        // getContentLength is -1 when the server sends no length.
        bodyLength = connection.getContentLength();
        in = connection.getInputStream();

        return in;
    }

    /**
     * Records length in bodyLength, then POSTs the stream with application/json as Content-Type
     * whatever contentType is given.
     */
    public String DownloadString(String url, InputStream inputStream, long length, String contentType) throws Exception {
        bodyLength = length;
        return DownloadString(url, inputStream, HTTP_CONTENT_TYPE_JSON);
    }

    /**
     * Inner non-static class, so an instance needs an enclosing HttpDownloader. DownloadString
     * throws it with the status code and response body for 400 and 408.
     */
    public class HttpException extends Exception {
        private String Body;
        private int StatusCode;

        /**
         * Leaves Body null.
         */
        public HttpException(int statusCode) {
            super();
            StatusCode = statusCode;
        }

        public HttpException(int statusCode, String body) {
            super();
            StatusCode = statusCode;
            Body = body;
        }

        public int getStatusCode() {
            return StatusCode;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String body) {
            Body = body;
        }
    }
}
