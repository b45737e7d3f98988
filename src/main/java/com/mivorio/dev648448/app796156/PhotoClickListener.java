/*
 * A single callback that receives the position of the clicked photo.
 */
package com.mivorio.dev648448.app796156;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
