// Stand-in for the Places SDK's AutocompleteFilter (Play services): a type only.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
