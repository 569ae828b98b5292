/*
 * Declares a fragment with no members beyond the platform Fragment.
 */
package com.lanvalia.readfeed.Posts;

import android.app.Fragment;

public class PostListFragment extends Fragment {
}
