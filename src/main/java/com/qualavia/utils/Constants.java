/*
 * Holds shared string values: a base URL, one endpoint path, and key names for flags, messages,
 * data, app settings and two sets of recipe field names.
 */
package com.qualavia.utils;

public class Constants {

    /**
     * Not final, so any code can reassign this at runtime; the same holds for every field in this
     * class.
     */
    public static String MainUrl = "http://recipeapi.example/";
    public static String flag = "flag";
    public static String version = "version";
    public static String message = "message";
    public static String data = "data";

    public static String Avts_List = "Main/Avts_List";

    public static String app_name = "app_name";
    public static String banner = "banner";
    public static String fullscreen = "fullscreen";

    public static String recipe_id = "recipe_id";
    public static String recipe_name = "recipe_name";
    public static String recipe_ingradients = "recipe_ingradients";
    public static String recipe_method = "recipe_method";
    public static String recipe_image = "recipe_image";


    /**
     * Shorter counterparts of the recipe_-prefixed keys above, plus a favourite flag with no
     * prefixed twin.
     */
    public static String id = "id";
    public static String name = "name";
    public static String items = "items";
    public static String method = "method";
    public static String image = "image";
    public static String isfavourite = "isfavourite";


}
