package de.ixdelix.memorymatch.model;

/**
 * One row of the settings list: an icon (a drawable id, 0 for none) and a text.
 */
public class LanguageModel {

    private int icon;
    private String language;

    public LanguageModel(final int icon, final String language) {
        this.icon = icon;
        this.language = language;
    }

    public LanguageModel(final String language) {
        this(0, language);
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(final int icon) {
        this.icon = icon;
    }

    public String getLanguage() {
        return language;
    }
}
