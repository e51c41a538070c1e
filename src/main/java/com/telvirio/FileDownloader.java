/*
 * Downloads the body of a URL into a local file and reports success with a fixed JSON string. A
 * malformed URL or any I/O failure is logged and turns into a null return. The finally block
 * releases the connection on every path.
 */
package com.telvirio;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    /**
     * Copy buffer size: 1024 * 1024 = 1,048,576 bytes per read.
     */
    private static final int  MEGABYTE = 1024 * 1024;

    public static String downloadFile(String fileUrl, File directory){
        HttpURLConnection urlConnection = null;
        try {

            URL url = new URL(fileUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            // The File argument is opened as the output file itself, so it must name a file, not a
            // folder; an existing file is truncated and rewritten.
            FileOutputStream fileOutputStream = new FileOutputStream(directory);

            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;
            // read returns -1 at end of stream, which ends the loop; only the first bufferLength
            // bytes of each pass are written.
            while((bufferLength = inputStream.read(buffer))>0 ){
                fileOutputStream.write(buffer, 0, bufferLength);
                Log.d("fileOutputStream.::::::::",""+fileOutputStream);
            }
            fileOutputStream.close();
            inputStream.close();
            // Every successful download returns this same literal, whatever the server sent.
            String response ="{\"Response\":\"1\",\"UserId\":\"16\",\"UserName\":\"webdeveloper\",\"Message\":\"success\"}";
            Log.d("response.::::::::",response+"");
            return response;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            // Releases the connection whether the download worked or failed
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Reached only after one of the catch blocks above.
        return null;
    }
}
