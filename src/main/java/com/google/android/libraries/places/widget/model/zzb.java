/*
 * A value base for media search options: it holds a non-null query and rank preference and defines
 * equality, hashing and the text form over those two. Equality accepts any SearchMediaOptions and
 * compares through its c() and d() accessors, so two objects of different subclasses are equal
 * when query and rank match.
 */
package com.google.android.libraries.places.widget.model;

import unnamed.NullChecks;

abstract class zzb extends SearchMediaOptions {
    private final String a;
    private final SearchMediaOptions.a b;

    zzb(String query, SearchMediaOptions.a rankPreference) {
        // Whatever NullChecks does, the following throw null ends the branch, so a null query or
        // rank preference is never stored.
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
    public final SearchMediaOptions.a d() {
        return this.b;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SearchMediaOptions) {
            SearchMediaOptions searchMediaOptions = (SearchMediaOptions) obj;
            if (this.a.equals(searchMediaOptions.c()) && this.b.equals(searchMediaOptions.d())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes query and rank with the multiplier 1000003: the query hash XOR 1000003, times
        // 1000003, then XOR the rank hash; both inputs are the values equals compares.
        return this.b.hashCode() ^ ((this.a.hashCode() ^ 1000003) * 1000003);
    }

    @Override
    public final String toString() {
        String rank = this.b.toString();
        String query = this.a;
        // 42 is the length of the label "SearchMediaOptions{query=" (25) plus ", rankPreference="
        // (17); the 1 is the closing brace.
        StringBuilder sb = new StringBuilder(query.length() + 42 + rank.length() + 1);
        sb.append("SearchMediaOptions{query=");
        sb.append(query);
        sb.append(", rankPreference=");
        sb.append(rank);
        sb.append("}");
        return sb.toString();
    }
}
