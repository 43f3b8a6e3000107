/*
 * Caches a row's loading and tweet child views so getView can skip findViewById.
 */
package com.veltaren.Twipato.TimeLineActivity;

import com.veltaren.Twipato.view.LoadingLinear;
import com.veltaren.Twipato.view.TweetLinear;

public class ViewHolder {
        LoadingLinear loadingView;
        TweetLinear tweetView;
}
