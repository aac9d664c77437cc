/*
 * Keeps process-wide mutable state in static fields: playlists, a current position, intent-extra
 * key names and a mode string.
 */
package co.mobiwise.library.radio;

import co.mobiwise.library.FavoriteFm;
import co.mobiwise.library.PlayListMetaData;

import java.util.ArrayList;

public class BaseClass
{
    public static ArrayList<PlayListMetaData> playList = new ArrayList<>();
    public static ArrayList<FavoriteFm> favouritePlayList = new ArrayList<>();
    public static int currentPos = 0;

    public static String EXTRA_INDEX = "index";
    public static String EXTRA_MODE = "mode";

    public static String mode;
}
