/*
 * Stand-in for Google Play services' AutocompleteFilter (no Play services here): which kind of
 * place autocomplete predicts; it reaches the web service as its types parameter.
 */
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    public static final int TYPE_FILTER_CITIES = 5;
    public static final int TYPE_FILTER_ESTABLISHMENT = 34;

    /**
     * The web service's types parameter, or null for every kind of place.
     */
    final String types;

    private AutocompleteFilter(String types) {
        this.types = types;
    }

    public static final class Builder {
        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        /**
         * Cities (5) and establishments (34) are told apart; any other type filter keeps all.
         */
        public AutocompleteFilter build() {
            if (typeFilter == TYPE_FILTER_CITIES) {
                return new AutocompleteFilter("(cities)");
            } else if (typeFilter == TYPE_FILTER_ESTABLISHMENT) {
                return new AutocompleteFilter("establishment");
            }
            return new AutocompleteFilter(null);
        }
    }
}
