/*
 * Holds the server base URL and the relative endpoint paths. Callers build a full address by plain
 * concatenation, for example baseurl + audio.
 */
package com.evviria.osmanmir.apipath;

public class Api {
    /**
     * The paths below carry no leading slash and are appended directly, so this value must keep
     * its trailing slash.
     */
    public static String baseurl = "http://api.example/php/main/api/";
    public static String newdevice = "operations/newdevicenew";
    public static String splashimage = "operations/bgimage";
    public static String biography = "operations/biography";
    public static String awardnomination = "operations/awardnomination";
    public static String filmography = "operations/film";
    /**
     * AudioBhajanpage posts to this path with a filmcategoryid and an audiotypeid.
     */
    public static String audio = "operations/audio";
    public static String video = "operations/video";
    public static String eventstour = "operations/eventour";
    public static String news = "operations/news";
    public static String photogallery = "operations/gallery";
    public static String mirgroup = "operations/mirgroup";
    public static String contactme = "operations/contact";
    public static String upcoming = "operations/upeventour";
    public static String clearbadge = "operations/clearbadge";
}
