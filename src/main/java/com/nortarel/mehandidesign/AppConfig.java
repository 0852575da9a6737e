/*
 * Holds settings that every screen and test reads and writes: the backend address, the API key
 * once obtained, and the ordered list of slides. Each field is public and static, so any class may
 * reassign baseUrl or apiKey at any time, and the new value holds for the rest of the process.
 */
package com.nortarel.mehandidesign;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the backend is, the API key it issued, and the home slider's images.
 */
public class AppConfig {

    /**
     * The backend's address, ending in '/'. By default the backend stand-in on this machine.
     */
    public static String baseUrl = "http://localhost:8080/";

    /**
     * Set by HomeFragment once getApiKey.php has answered, and sent with every later request.
     */
    public static String apiKey;

    /**
     * One slide per entry, in this order: the slide's name and its image's URL.
     */
    public static final Map<String, String> imageUrls = new LinkedHashMap<String, String>();

    static {
        // Runs once, when the class is first loaded, so each slide URL keeps the baseUrl of that
        // moment; assigning baseUrl later does not change these entries. The LinkedHashMap keeps
        // the slides in insertion order.
        imageUrls.put("Bridal Mehandi", baseUrl + "images/slide1.png");
        imageUrls.put("Arabic Mehandi", baseUrl + "images/slide2.png");
        imageUrls.put("Simple Mehandi", baseUrl + "images/slide3.png");
    }
}
