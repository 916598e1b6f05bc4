/*
 * Caches one Locale per language key, creating it on first request and reusing it afterwards.
 */
package app.locale;

import java.util.HashMap;
import java.util.Locale;

public class LocaleCache {
  public static final HashMap<String, Locale> locales = new HashMap<>();

  public static Locale getLocale(String langKey){
    if(locales.get(langKey) == null) locales.put(langKey, new Locale(langKey));
    return locales.get(langKey);
  }
}
