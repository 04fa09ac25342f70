/*
 * Declares one callback method that hands a Uri to its implementer.
 */
package com.quametec.app;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
}
