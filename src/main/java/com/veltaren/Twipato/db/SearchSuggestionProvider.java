/*
 * Stores recent search queries for system search suggestions. setupSuggestions has to run in the
 * constructor, before the provider is first queried.
 */
package com.veltaren.Twipato.db;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Recent search queries at com.veltaren.Twipato.search, in DATABASE_MODE_QUERIES as
 * SearchRecentSuggestions is opened with.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    public SearchSuggestionProvider() {
        setupSuggestions("com.veltaren.Twipato.search", DATABASE_MODE_QUERIES);
    }
}
