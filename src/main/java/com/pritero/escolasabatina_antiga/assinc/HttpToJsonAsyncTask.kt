package com.pritero.escolasabatina_antiga.assinc

import android.os.AsyncTask
import android.util.Log

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs a GET on the first URL and hands the body text to mEvent on the UI thread once the request
 * completes.
 */
class HttpToJsonAsyncTask(event: IJsonEvent) : AsyncTask<String, String, String>() {
    var mEvent: IJsonEvent? = event

    /**
     * Used for both the connect and the read timeout: 60000 ms is 60 seconds each.
     */
    val CONNECTION_TIMEOUT_MILLISECONDS: Int = 60000;
    var jsonResult: String? = null

    protected override fun onPreExecute() {
    }

    override fun doInBackground(vararg urls: String): String? {
        var urlConnection: HttpURLConnection? = null
        try {
            // Only the first URL is used; any further arguments are ignored.
            val url: URL = URL(urls[0])
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT_MILLISECONDS)
            urlConnection.setReadTimeout(CONNECTION_TIMEOUT_MILLISECONDS)
            val inputStream: InputStream = urlConnection.getInputStream()
            // The body is kept in a field, not returned, and onPostExecute reads it from there.
            jsonResult = streamToString(inputStream)

        } catch (e: Exception) {
            Log.e("Http ERRO ->>>>>>>>>>>", "errorCode: " + e.message)
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect()
            }
        }
        // The return value carries nothing; only the logging in onPostExecute uses it.
        return " "
    }

    /**
     * If the request failed, jsonResult is still null and mEvent gets an empty text. An exception
     * from mEvent is caught and logged here.
     */
    protected override fun onPostExecute(result: String) {
        try {
            mEvent!!.jsonResult(jsonResult ?: "");
        } catch (erro: Exception) {
            Log.e("ERRO", "Erro " + result + erro.message)
        }
    }

    /**
     * readLine drops line terminators, so "a\nb" comes back as "ab". A read error returns null, so a
     * cut-off body is not passed on.
     */
    fun streamToString(inputStream: InputStream): String? {
        val bufferedReader: BufferedReader = BufferedReader(InputStreamReader(inputStream))
        var line: String? = ""
        var result: String = ""
        try {
            do {
                line = bufferedReader.readLine()
                if (line != null) {
                    result += line
                }
            } while (line != null)
            inputStream.close()
        } catch (erro: Exception) {
            return null
        }

        return result
    }
}
