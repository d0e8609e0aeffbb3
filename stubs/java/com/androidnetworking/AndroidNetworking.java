// Stand-in for Fast Android Networking, which no registry here serves: the members the app calls,
// doing real form POSTs through OkHttp.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /**
     * The stand-in keeps no state between requests, so there is nothing to set up.
     */
    public static void initialize(Context context) {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
