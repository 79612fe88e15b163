/*
 * Static state that the audio tabs read and write. Each adapter's audioName list supplies the
 * rows, and the matching fatchsong method copies one row's SongName and SongLink into that tab's
 * name and url fields, while the position and flag fields hold the tab's state between calls.
 * Nothing here belongs to an instance, so every caller sees one set of values for the life of the
 * process. The tests therefore put each field back to its declared default by reflection before
 * every case.
 */
package com.evviria.osmanmir.utils;

import com.evviria.osmanmir.adapter.AudioBhajanPageAdapter;
import com.evviria.osmanmir.adapter.AudioBollywoodPageAdapter;
import com.evviria.osmanmir.adapter.AudioDhollywoodPageAdapter;
import com.evviria.osmanmir.adapter.AudioGhazalPageAdapter;
import com.evviria.osmanmir.adapter.AudioOtherPageAdapter;
import com.evviria.osmanmir.adapter.AudioQawwaliPageAdapter;
import com.evviria.osmanmir.adapter.AudioSugamPageAdapter;

/**
 * State shared by the audio pages, their adapters and audioFragment, one set per tab: the
 * selected row, its song name and url, and the firsttime, firstsong, loadsong and playtogal flags.
 */
public class evviria {

    /**
     * The only flag without a tab prefix; like any unassigned static boolean, it starts false.
     */
    public static boolean biotimer;

    /**
     * Bollywood tab: the row index starts at 0 and both first-time flags start true, while
     * loadsongbolly and playtogalbolly start false. The other six tabs repeat this pattern under
     * their own prefix.
     */
    public static int bollyaudioPosition = 0;
    public static String bollysongname, bollysongurl;
    public static boolean bollyfirsttime = true, firstsongbolly = true, loadsongbolly, playtogalbolly;

    public static int dhollyaudioPosition = 0;
    public static String dhollysongname, dhollysongurl;
    public static boolean dhollyfirsttime = true, firstsongdholly = true, loadsongdholly, playtogaldholly;

    public static int ghazalaudioPosition = 0;
    public static String ghazalsongname, ghazalsongurl;
    public static boolean ghazalfirsttime = true, firstsongghazal = true, loadsongghazal, playtogalghazal;

    public static int bhajanaudioPosition = 0;
    public static String bhajansongname, bhajansongurl;
    public static boolean bhazanfirsttime = true, firstsongbhajan = true, loadsongbhajan, playtogalbhajan;

    public static int qawalliaudioPosition = 0;
    public static String qawallisongname, qawallisongurl;
    public static boolean qawwalifirsttime = true, firstsongqawwali = true, loadsongqawwali, playtogalqawwali;

    public static int sugamaudioPosition = 0;
    public static String sugamsongname, sugamsongurl;
    public static boolean sugamfirsttime = true, firstsongsugam = true, loadsongsugam, playtogalsugam;

    public static int otheraudioPosition = 0;
    public static String othersongname, othersongurl;
    public static boolean otherfirsttime = true, firstsongother = true, loadsongother, playtogalother;

    /**
     * Reads row position of the Bollywood adapter's audioName list twice, once per key, so
     * position must be a valid index of that list when this is called; each of the other six
     * methods does the same for its own tab and fields.
     */
    public static void bollyfatchsong(int position) {
        bollysongname = AudioBollywoodPageAdapter.audioName.get(position).get("SongName");
        bollysongurl = AudioBollywoodPageAdapter.audioName.get(position).get("SongLink");
    }

    public static void dhollyfatchsong(int position) {
        dhollysongname = AudioDhollywoodPageAdapter.audioName.get(position).get("SongName");
        dhollysongurl = AudioDhollywoodPageAdapter.audioName.get(position).get("SongLink");
    }

    public static void ghazalfatchsong(int position) {
        ghazalsongname = AudioGhazalPageAdapter.audioName.get(position).get("SongName");
        ghazalsongurl = AudioGhazalPageAdapter.audioName.get(position).get("SongLink");
    }

    public static void bhajanfatchsong(int position) {
        bhajansongname = AudioBhajanPageAdapter.audioName.get(position).get("SongName");
        bhajansongurl = AudioBhajanPageAdapter.audioName.get(position).get("SongLink");
    }

    public static void qawwalifatchsong(int position) {
        qawallisongname = AudioQawwaliPageAdapter.audioName.get(position).get("SongName");
        qawallisongurl = AudioQawwaliPageAdapter.audioName.get(position).get("SongLink");
    }

    public static void sugamfatchsong(int position) {
        sugamsongname = AudioSugamPageAdapter.audioName.get(position).get("SongName");
        sugamsongurl = AudioSugamPageAdapter.audioName.get(position).get("SongLink");
    }

    public static void otherfatchsong(int position) {
        othersongname = AudioOtherPageAdapter.audioName.get(position).get("SongName");
        othersongurl = AudioOtherPageAdapter.audioName.get(position).get("SongLink");
    }
}
