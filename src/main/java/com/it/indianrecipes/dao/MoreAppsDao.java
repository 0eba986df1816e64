/*
 * Fetches a URL with a GET request and returns the whole response body as one string. downloadUrl
 * opens and configures the connection, then passes the response stream to convertStreamToString,
 * which reads it line by line.
 */
package com.it.indianrecipes.dao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MoreAppsDao {

    /**
     * Malformed URLs, connection failures and error statuses surface as IOException; for an error
     * status getInputStream throws, so no body is returned.
     */
    public String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Set connection and read timeout limit
            urlConnection.setReadTimeout(10000);
            // Both timeouts are in milliseconds: up to 15 s to connect and 10 s of waiting between
            // reads.
            urlConnection.setConnectTimeout(15000);

            // Setting method type
            urlConnection.setRequestMethod("GET");

            // Enable reading the response
            urlConnection.setDoInput(true);

            // Connect to url
            urlConnection.connect();

            // Getting responsecode
            urlConnection.getResponseCode();

            // Reading data from url
            iStream = urlConnection.getInputStream();
            data = convertStreamToString(iStream);

        } finally {
            if (iStream != null) {
                iStream.close();
            }
        }
        return data;
    }

    // convert InputStream to String
    private String convertStreamToString(InputStream is) {

        // InputStreamReader without a charset decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {

                // readLine drops each line terminator, so a body "a\r\nb" comes back as "a\nb\n",
                // with every line ending in "\n".
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            // A read error is only logged here, and the text gathered up to that point is still
            // returned.
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }
}
