package com.calreren.videodownloader.fbservice;

import com.calreren.videodownloader.model.InstaData;

import java.util.ArrayList;

/**
 * onSuccess carries one InstaData, including after a parse error. onInstaSuccess carries
 * multi-item posts. onFailure gets the error text.
 */
public interface FBWebServiceCallBack {
    void onSuccess(Object result);

    void onInstaSuccess(ArrayList<InstaData> result);

    void onFailure(Object error);
}
