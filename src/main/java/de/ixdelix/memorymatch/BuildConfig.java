package de.ixdelix.memorymatch;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
