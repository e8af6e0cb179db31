/*
 * Network callback that loads the names and cities lists for verification. It replaces the
 * contents of VerificationApi.names and VerificationApi.cities with the response arrays as
 * strings, then signals success, or it reports a failure message.
 */
package com.calrovio.android.api;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VerificationDataListener implements JSONObjectRequestListener {
    public final Function0 onSuccess;
    public final Function1 onFailure;

    public VerificationDataListener(Function0 success, Function1 failureHandler) {
        this.onSuccess = success;
        this.onFailure = failureHandler;
    }

    public final void onResponse(JSONObject response) {
        try {
            if (response != null) {
                // Both arrays are read before anything is cleared. A response missing either key
                // fails and leaves the earlier lists untouched.
                JSONArray names = response.getJSONArray("names");
                JSONArray citiesJson = response.getJSONArray("cities");
                // Clearing first means each successful response replaces the lists instead of
                // appending to them.
                VerificationApi.names.clear();
                int namesLength = names.length();
                for (int i = 0; i < namesLength; i++) {
                    // Each element is stored through toString, so ["Ana", 5, null] becomes "Ana",
                    // "5" and "null", and duplicates and order are kept.
                    VerificationApi.names.add(names.get(i).toString());
                }
                VerificationApi.cities.clear();
                int citiesLength = citiesJson.length();
                for (int i = 0; i < citiesLength; i++) {
                    VerificationApi.cities.add(citiesJson.get(i).toString());
                }
                // Runs only after both lists are filled, so the callback sees complete data.
                this.onSuccess.invoke();
            } else {
                this.onFailure.invoke("Error while loading verification data: Response was null");
            }
        } catch (JSONException e) {
            // The message carries the JSONException text, such as for a missing "names" or
            // "cities" array.
            this.onFailure.invoke("Error while loading verification data: " + e.getMessage());
        }
    }

    public final void onError(ANError error) {
        this.onFailure.invoke("There was an error while getting verification data: " + (error == null ? null : error.getErrorBody()));
    }
}
