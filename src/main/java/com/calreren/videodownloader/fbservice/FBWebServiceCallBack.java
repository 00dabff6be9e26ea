package com.calreren.videodownloader.fbservice;

import com.calreren.videodownloader.model.InstaData;

import java.util.ArrayList;

/**
 * onSuccess carries one InstaData. onInstaSuccess carries multi-item posts. onFailure gets the
 * error text, also after a parse error.
 */
public interface FBWebServiceCallBack {
    void onSuccess(Object result);

    void onInstaSuccess(ArrayList<InstaData> result);

    void onFailure(Object error);
}
