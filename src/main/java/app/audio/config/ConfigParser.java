/*
 * Contract for building a ConfigEntry from a JSONObject, given a CompatUtils context.
 */
package app.audio.config;

import app.measurement.CompatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public interface ConfigParser {
    ConfigEntry parse(CompatUtils context, JSONObject json) throws JSONException;
}
