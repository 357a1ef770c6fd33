/*
 * Supplies a language and a time-zone id, both as strings.
 */
package locale;

public interface LocaleInfo {
    String getLanguage();
    String getTimeZoneId();
}
