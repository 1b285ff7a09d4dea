/*
 * Downloads the body of an HTTP URL as text with one GET request, following redirects. fetch opens
 * and checks the connection, then passes the response stream to readStream, which joins the lines.
 * Any failure, or any status other than 200, yields null instead of an exception.
 */
package com.valnevia.gpsmaps.download;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class TextDownloader {

    private String url = null;
    private String content;

    public TextDownloader(String url) {
        this.url = url;
    }

    public String fetch() {
        // Reset first so a failed call returns null, not text from an earlier download.
        content = null;
        try {
            URL url = new URL(this.url);

            URLConnection connection = url.openConnection();

            // Non-HTTP schemes such as file: fall into the IOException handler and return null.
            if (!(connection instanceof HttpURLConnection))
                throw new IOException("URL is not an Http URL");

            HttpURLConnection httpConnection = (HttpURLConnection)connection;
            httpConnection.setAllowUserInteraction(false);
            httpConnection.setInstanceFollowRedirects(true);
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();

            int response = httpConnection.getResponseCode();
            // Only 200 counts; a 404 or 204, for example, leaves content null.
            if (response == HttpURLConnection.HTTP_OK)
                content = readStream(httpConnection.getInputStream());

        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Reads an InputStream and converts it to a String.
     * @param stream inputstream of content
     * @return returns string of content from inputstream, or null when reading it fails
     */
    private String readStream(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

        StringBuilder strBuffer = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets a trailing newline, so "a\r\nb" becomes
                // "a\nb\n".
                strBuffer.append(line + "\n");
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        finally {
            try {
                // Closed in finally so the stream is released whether reading succeeded or failed.
                stream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strBuffer.toString();

    }

}
