/*
 * One shared Gson, built when the class loads, that writes indented JSON for every caller.
 */
package at.valrador.spigotcore.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    private static final Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();

    public static Gson getPrettyGson() {
        return prettyGson;
    }
}
