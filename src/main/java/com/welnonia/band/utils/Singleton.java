package com.welnonia.band.utils;

/**
 * State shared between screens. isUpdateProfile is raised when birds or tags change, so the
 * profile screen reloads its counts on resume.
 */
public class Singleton {

    private static final Singleton INSTANCE = new Singleton();

    public boolean isUpdateProfile;

    public static Singleton getInstance() {
        return INSTANCE;
    }
}
