/*
 * A value base for review search options: it stores a required query and rank preference and bases
 * equality, hashing and toString on just those two. equals accepts any SearchReviewsOptions and
 * reads its c() and d(), so instances of different subclasses with the same query and rank compare
 * equal.
 */
package com.google.android.libraries.places.widget.model;

import unnamed.NullChecks;

abstract class zzd extends SearchReviewsOptions {
    private final String a;
    private final SearchReviewsOptions.a b;

    zzd(String query, SearchReviewsOptions.a rankPreference) {
        // The throw null after each NullChecks call ensures a null argument never reaches a field.
        if (query == null) {
            NullChecks.throwNpe("Null query");
            throw null;
        }
        this.a = query;
        if (rankPreference == null) {
            NullChecks.throwNpe("Null rankPreference");
            throw null;
        }
        this.b = rankPreference;
    }

    @Override
    public final String c() {
        return this.a;
    }

    @Override
    public final SearchReviewsOptions.a d() {
        return this.b;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SearchReviewsOptions) {
            SearchReviewsOptions searchReviewsOptions = (SearchReviewsOptions) obj;
            if (this.a.equals(searchReviewsOptions.c()) && this.b.equals(searchReviewsOptions.d())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines both fields with multiplier 1000003, using the same two values equals compares,
        // so equal objects hash alike.
        return this.b.hashCode() ^ ((this.a.hashCode() ^ 1000003) * 1000003);
    }

    @Override
    public final String toString() {
        String rank = this.b.toString();
        String query = this.a;
        int queryLength = query.length();
        int rankLength = rank.length();
        // 44 is the label "SearchReviewsOptions{query=" (27) plus ", rankPreference=" (17); the 1
        // is the closing brace.
        StringBuilder sb = new StringBuilder(queryLength + 44 + rankLength + 1);
        sb.append("SearchReviewsOptions{query=");
        sb.append(query);
        sb.append(", rankPreference=");
        sb.append(rank);
        sb.append("}");
        return sb.toString();
    }
}
