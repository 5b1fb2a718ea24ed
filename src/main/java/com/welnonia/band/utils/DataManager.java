package com.welnonia.band.utils;

import com.google.gson.Gson;
import com.welnonia.band.model.LoginResposne;

/**
 * Turns models into JSON strings and back with Gson, e.g. to keep the login response in the
 * preferences.
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();
    private final Gson gson = new Gson();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public String modelToJson(Object model) {
        return gson.toJson(model);
    }

    public LoginResposne getLoginResponse(String json) {
        return gson.fromJson(json, LoginResposne.class);
    }
}
