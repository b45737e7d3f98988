/*
 * Builds one viewer page from its arguments. The path drives the photo load through ImageLoader,
 * and the title, caption and captions-shown flag fill the text views. The caption flag lives in
 * the arguments bundle rather than a field, so a setCaptionVisible change survives the view being
 * rebuilt and the fragment being restored.
 */
package com.mivorio.dev648448.app796156;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. The photo is registered for
 * the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; the bundle holds all of the page's persisted state.
     */
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private ImageLoader imageLoader;
    /**
     * Set only while the view exists and null outside that time, which setCaptionVisible checks.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsShown, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);

        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Registered with the activity, so the activity builds and handles the long-press menu,
        // not this fragment.
        getActivity().registerForContextMenu(photo);
        if (imageLoader == null) {
            // A page restored by the fragment manager was not handed a loader.
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        // The tag has to be set before load, because the task may finish and check the tag before
        // load returns, for example with an inline executor.
        photo.setTag(path);
        BitmapDrawable cachedImage = imageLoader.load(path, new ImageLoadTask(photo, path));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            // Clearing the tag marks the photo as drawn, the same way ImageLoadTask does on
            // success.
            photo.setTag(null);
        }

        ((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) page.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Not animated, because the view has just been made.
        setCaptionVisible(args.getBoolean(ARG_CAPTIONS_SHOWN), false);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that setCaptionVisible on a page without a view only records the flag.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set. The state is kept in the
     * arguments, so the page keeps it when its view is made again.
     */
    public void setCaptionVisible(boolean show, boolean animate) {
        // Recorded first, even when there is no view, so the next onCreateView reads it.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, show);
        if (captionView != null) {
            if (animate) {
                // Fades from 0 to 1 when showing and from 1 to 0 when hiding, over the platform's
                // short animation time.
                Animation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                captionView.startAnimation(fade);
            }
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
