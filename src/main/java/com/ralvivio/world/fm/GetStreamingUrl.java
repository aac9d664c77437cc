package com.ralvivio.world.fm;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.LinkedList;

/**
 * Resolves a playlist url (.pls or .m3u) into the stream urls it lists, in their order.
 * This blocks on the network, so it must run off the main thread.
 */
public class GetStreamingUrl {

    private Context context;

    public GetStreamingUrl(Context context) {
        this.context = context;
    }

    /**
     * Reads the "FileN=url" lines of a .pls and the http lines of an .m3u. A failed download is
     * logged and gives the urls read so far, so an empty list means nothing could be resolved.
     */
    public LinkedList<String> getStreamingUrl(String url) {
        LinkedList<String> streamingUrls = new LinkedList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.matches("(?i)File\\d+=.+")) {
                    streamingUrls.add(line.substring(line.indexOf('=') + 1).trim());
                } else if (line.toLowerCase().startsWith("http")) {
                    streamingUrls.add(line);
                }
            }
        } catch (IOException e) {
            Log.e("GetStreamingUrl", e.toString());
        }
        return streamingUrls;
    }
}
