/*
 * Sends HTTP GET and JSON POST requests and returns the response body as one string. Each call
 * builds a new client through HTTPUtils, choosing its HTTPS variant when the URL starts with
 * "https". The body is read through convertStreamToString. Exceptions are caught, so callers get
 * an empty string in place of an error. sendPostReq also logs the status code with the body.
 */
package com.qualavia.utils.https;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONStringer;

public class RestClient {

    private static final String HTTPS_STRING = "https";
    private static RestClient instance = null;

    /**
     * Lazy creation is unsynchronized, so two threads may each build an instance; the class has no
     * per-instance fields.
     */
    public static RestClient getInstance() {
        if (instance == null)
            instance = new RestClient();
        return instance;
    }

    public String postRequestToServer(String url, JSONStringer request_json) {
        String responseString = "";
        // A fresh client is made for every request; none is shared between calls.
        HttpClient httpclient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
        HttpPost postMethod = new HttpPost(URI.create(url));
        try {

            // The JSON text is encoded as UTF-8, and the Content-Type header below marks it as
            // JSON.
            postMethod.setEntity(new StringEntity(request_json.toString(), "UTF-8"));

            postMethod.setHeader("Content-Type", "application/json");

            HttpResponse response = httpclient.execute(postMethod);
            InputStream in = response.getEntity().getContent();
            // The status code is not checked, so an error page body is returned like a success.
            responseString = convertStreamToString(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseString;

    }

    public String sendPostReq(String url, JSONStringer request_json) {
        String responseString = "";
        HttpClient httpclient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
        HttpResponse response = null;
        HttpPost postMethod = new HttpPost(URI.create(url));
        try {

            postMethod.setEntity(new StringEntity(request_json.toString(), "UTF-8"));

            postMethod.setHeader("Content-Type", "application/json");

            response = httpclient.execute(postMethod);
            InputStream in = response.getEntity().getContent();
            responseString = convertStreamToString(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // response stays null when the request itself failed
        if (response != null) {
            // The status code goes into the log tag and the body into the message, at error level,
            // for every response, including successful ones.
            Log.e("Code:-" + response.getStatusLine().getStatusCode(), "Response:-" + responseString);
        }
        return responseString;

    }

    /**
     * readLine drops line breaks, so a body of "a\nb" comes back as "ab"; the reader uses the
     * platform default charset.
     */
    public static String convertStreamToString(InputStream is) throws Exception {

        BufferedReader buffreader = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();
        String line;

        while ((line = buffreader.readLine()) != null) {
            builder.append(line);
        }

        is.close();

        return builder.toString();
    }

    /**
     * Sends a GET with no body; errors yield an empty string without a log.
     */
    public String getRequestToServer(String url) {
        // This value is also the result of an empty body, so callers cannot tell a failed request
        // from an empty reply.
        String responseString = "";

        HttpClient httpclient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
        HttpGet getMethod = new HttpGet(URI.create(url));
        try {
            HttpResponse response = httpclient.execute(getMethod);
            InputStream in = response.getEntity().getContent();
            responseString = convertStreamToString(in);
        } catch (Exception e) {
        }

        return responseString;

    }

}
