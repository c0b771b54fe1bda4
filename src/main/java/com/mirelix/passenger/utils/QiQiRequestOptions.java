package com.mirelix.passenger.utils;

import com.bumptech.glide.request.RequestOptions;

public class QiQiRequestOptions {
    /**
     * @param placeholderRes shown while loading and when the load fails
     */
    public static RequestOptions options(int placeholderRes) {
        return new RequestOptions().placeholder(placeholderRes).error(placeholderRes);
    }

    public static RequestOptions centeroptions(int placeholderRes) {
        return options(placeholderRes).centerCrop();
    }
}
