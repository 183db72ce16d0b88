package com.pridelin.pridelin.utils;

import com.pridelin.pridelin.fragment.ResponseListener;

/**
 * What a caller of NewsRequestManager hears of its request: the parsed answer (a GroupData for the
 * news lists, the answer text for a form post) or the Volley error.
 */
public interface RequestCallback extends ResponseListener {
}
