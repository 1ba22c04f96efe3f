/*
 * Posts form data to a URL on a background thread. If the server answers HTTP 200 with a non-empty
 * body, the body is opened as an address with ACTION_VIEW. Afterwards the task can finish the
 * calling activity. execute takes the URL first and the form data second.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fragt beim Beenden den Server nach einer Adresse (weitere Apps) und oeffnet sie.
 * Parameter von execute: URL, Formular-Daten.
 */
public class Quit extends AsyncTask<String, Void, String> {

    private final Activity activity;
    private final boolean exit;

    /**
     * @param activity Aufrufende Activity
     * @param exit     Activity danach beenden
     */
    public Quit(Activity activity, boolean exit) {
        this.activity = activity;
        this.exit = exit;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection)new URL(params[0]).openConnection();
            // Both timeouts are ten seconds, which bounds how long quitting waits on a slow
            // server.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(params[1].getBytes("UTF-8"));
            out.close();

            // Any status other than 200 returns null, so nothing is opened.
            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for(int read; (read = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, read);
            }
            in.close();
            // Trimming drops surrounding whitespace, such as a trailing newline, before the text
            // becomes a URI.
            return answer.toString("UTF-8").trim();
        }
        catch(Exception e) {
            // Keine Verbindung: nichts oeffnen
            return null;
        }
    }

    @Override
    protected void onPostExecute(String address) {
        if(address != null && address.length() > 0) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        }
        // The activity is finished whether or not an address was opened, including after a failed
        // request.
        if(this.exit) {
            this.activity.finish();
        }
    }
}
