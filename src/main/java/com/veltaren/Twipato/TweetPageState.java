/*
 * Paging values with defaults count 100, tweetId Long.MAX_VALUE and sequence -1; describe formats
 * them for logs.
 */
package com.veltaren.Twipato;

public class TweetPageState {
    public int count = 100;
    public long tweetId = Long.MAX_VALUE;
    public int sequence = -1;

    public String describe() {
        return "count=" + count + ", tweetId=" + tweetId + ", sequence=" + sequence;
    }
}
