package uky.article.imageviewer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The plugin's externalized strings, read from messages.properties.
 */
public class Messages {

    /**
     * Loaded once, when the class is initialized. If the bundle can't be found, getBundle throws
     * and the class fails to initialize.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("uky.article.imageviewer.messages"); //$NON-NLS-1$

    private Messages() {
    }

    /**
     * Get the string for the given key, or the key between '!' marks when it is missing.
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key "title" gives "!title!", so a gap shows in the UI instead of failing.
            return '!' + key + '!';
        }
    }
}
