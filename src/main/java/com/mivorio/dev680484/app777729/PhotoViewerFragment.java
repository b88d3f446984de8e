package com.mivorio.dev680484.app777729;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, fitted to the page, with its title and caption over it.
 * A long press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private CaptionSettings loader;
    private View captions;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, CaptionSettings loader) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(getArguments().getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(getArguments().getString(CAPTION));
        captions = view.findViewById(R.id.photo_captions);
        showCaptions();

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        // A page that the pager restores was made without a loader.
        if (loader == null) {
            loader = CaptionSettings.getInstance(getActivity());
        }
        String assetPath = getArguments().getString(ASSET_PATH);
        photo.setTag(assetPath);
        BitmapDrawable drawable = loader.load(assetPath, new ImageLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Kept in the arguments, so that it holds for a view made later and for a restored page. The
     * page shows it the same way whether the user toggled it here or paging brought it.
     */
    public void setCaptionVisible(boolean visible, boolean userToggledThisPage) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        showCaptions();
    }

    private void showCaptions() {
        if (captions != null) {
            captions.setVisibility(getArguments().getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        }
    }
}
