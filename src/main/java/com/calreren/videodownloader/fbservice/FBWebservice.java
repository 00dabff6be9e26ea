/*
 * Fetches a post's JSON with a POST request through a Volley queue owned by this object and
 * reduces it to media URLs for the caller. The graphql.shortcode_media object decides the path. A
 * post with edge_sidecar_to_children yields one InstaData per child through onInstaSuccess; any
 * other post yields one InstaData through onSuccess. A missing required key, bad JSON, or a
 * network or HTTP error ends in onFailure with the error text instead.
 */
package com.calreren.videodownloader.fbservice;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calreren.videodownloader.model.InstaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBWebservice {

    public static String TAG = FBWebservice.class.getSimpleName();
    private final RequestQueue myRequestQueue;
    private final Context myContext;

    public FBWebservice(Context context) {
        myContext = context;
        // One queue per instance; every request from getInstalVideoandImage is added to it.
        myRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Returns as soon as the request is queued. The callback runs later, when Volley delivers the
     * response or error, which is on the main thread by default.
     */
    public void getInstalVideoandImage(final Context context, String url, final FBWebServiceCallBack myCallback) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                InstaData objData = new InstaData();

                try {
                    // getJSONObject throws JSONException when a key is missing, and the catch
                    // below turns that into onFailure.
                    JSONObject mainObject = new JSONObject(response).getJSONObject("graphql").getJSONObject("shortcode_media");
                    if (mainObject.has("edge_sidecar_to_children")) {
                        ArrayList<InstaData> mList = new ArrayList<>();
                        JSONArray jsonArray = mainObject.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            objData = new InstaData();
                            // For each child, video_url is used with its is_video flag if present;
                            // otherwise the child counts as an image. For example, a two-child
                            // post with a video then a photo yields two entries: the first has the
                            // node's is_video, the second false.
                            JSONObject node = ((JSONObject) jsonArray.get(i)).getJSONObject("node");
                            if (node.has("video_url")) {
                                objData.setDisplay_url(node.getString("video_url"));
                                objData.setIs_video(node.getBoolean("is_video"));
                            } else {
                                objData.setDisplay_url(node.getString("display_url"));
                                objData.setIs_video(false);
                            }


                            mList.add(objData);
                        }
                        myCallback.onInstaSuccess(mList);

                    } else {

                        // is_video must be present or getBoolean throws. A video without
                        // video_url, or an image without display_url, still reaches onSuccess, but
                        // with an empty display URL.
                        if (mainObject.getBoolean("is_video")) {
                            if (mainObject.has("video_url")) {
                                objData.setDisplay_url(mainObject.getString("video_url"));
                                objData.setIs_video(mainObject.getBoolean("is_video"));
                            } else {
                                objData.setDisplay_url("");
                            }
                        } else {
                            if (mainObject.has("display_url")) {
                                objData.setDisplay_url(mainObject.getString("display_url"));

                            } else {
                                objData.setDisplay_url("");
                            }
                        }
                        myCallback.onSuccess(objData);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    myCallback.onFailure(e.toString());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                myCallback.onFailure(error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        myRequestQueue.add(stringRequest);
    }


}
