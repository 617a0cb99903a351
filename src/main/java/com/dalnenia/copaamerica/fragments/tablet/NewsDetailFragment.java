/*
 * Shows one news item, combined news/video item, or video in a detail layout with a header image,
 * title, subtitle, body, date, and Facebook and Twitter share buttons. Each of the three
 * newInstance factories stores the item parcelable under "object" and a type code under "type".
 * onAttach reads these back into exactly one of article, art or video, and onCreateView picks its
 * branch by whichever of those fields is non-null. The header image loads through Picasso into the
 * shared target, which hides the spinner on success. Share clicks first log an analytics event
 * chosen by type, then call SocialUtil, and the Facebook result comes back through socialHandler
 * as a toast.
 */
package com.dalnenia.copaamerica.fragments.tablet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.NewsVideoRequest;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.util.SocialUtil;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Fragment to display a selected news or video.
 *
 * Fragment เพื่อแสดงข่าว/วิดีโอ
 */
public class NewsDetailFragment extends Fragment {
    /**
     * Type codes written to the "type" argument and passed to SocialUtil as the share kind; the
     * video branch of onCreateView passes the literal 1, which equals TYPE_NEWS_VIDEO.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_NEWS_VIDEO = 1;
    private static final int TYPE_VIDEOS = 2;

    /**
     * At most one of these three is set, by onAttach according to the type argument; onCreateView
     * tests them in this order.
     */
    private News article = null;
    private NewsVideoRequest art = null;
    private Video video = null;

    private ImageView facebook;
    private ImageView twitter;

    /**
     * Holds the type argument from onAttach and selects the analytics labels in the two tracking
     * methods; it stays 0, the value of TYPE_NEWS, when no arguments are present.
     */
    private int type;

    /**
     * Assigned in each branch of onCreateView before the image load starts, so the target callback
     * can reach them.
     */
    private ImageView image_header;
    private ProgressBar progressBar_loading;

    /**
     * Kept in a field because Picasso holds targets weakly, so a local target could be collected
     * before the bitmap arrives. On load the bitmap replaces the placeholder and the spinner is
     * hidden; on failure nothing changes, so the placeholder and spinner stay as they are.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            image_header.setImageBitmap(bitmap);
            progressBar_loading.setVisibility(View.GONE);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Receives the outcome of fbshare: a non-null exception with a non-empty message shows the
     * localized publish error, while null or an empty message is treated as success and shows a
     * fixed Spanish confirmation.
     */
    private SocialUtil.SocialUtilHandler<Exception> socialHandler = new SocialUtil.SocialUtilHandler<Exception>() {
        @Override
        public void done(Exception e) {
            super.done(e);
            if (e != null && !e.getMessage().equals("")) {
                Toast.makeText(getActivity(), getString(R.string.error_fb_publish_news), Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getActivity(), "Publicación exitosa!", Toast.LENGTH_LONG).show();
            }

        }
    };

    /**
     * @return NewsDetailFragment typed news
     */
    public static NewsDetailFragment newInstance(News article) {
        NewsDetailFragment f = new NewsDetailFragment();
        Bundle b = new Bundle();
        // "object" and "type" are the keys onAttach reads back; the three factories differ only in
        // the parcelable class and the type code.
        b.putParcelable("object", article);
        b.putInt("type", TYPE_NEWS);
        f.setArguments(b);
        return f;
    }

    /**
     * @return NewsDetailFragment typed video,news (newsvideo)
     */
    public static NewsDetailFragment newInstance(NewsVideoRequest art) {
        NewsDetailFragment f = new NewsDetailFragment();
        Bundle b = new Bundle();
        b.putParcelable("object", art);
        b.putInt("type", TYPE_NEWS_VIDEO);
        f.setArguments(b);
        return f;
    }

    /**
     * @return NewsDetailFragment video typed
     */
    public static NewsDetailFragment newInstance(Video video) {
        NewsDetailFragment f = new NewsDetailFragment();
        Bundle b = new Bundle();
        b.putParcelable("object", video);
        b.putInt("type", TYPE_VIDEOS);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_content_detail, container, false);
        // Initialised once per view creation and captured by the click listeners below.
        final SocialUtil socialUtil = SocialUtil.getInstance().init(getActivity());
        // The cast requires the host to be a BaseActivity; its Application is also cast to
        // GlobalData for every analytics call in this class.
        final BaseActivity activity = (BaseActivity) getActivity();
        ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista DetalleMedia");

        TextViewCustom title = (TextViewCustom) rootView.findViewById(R.id.title);
        TextViewCustom subtitle = (TextViewCustom) rootView.findViewById(R.id.subtitle);
        TextViewCustom news = (TextViewCustom) rootView.findViewById(R.id.text_news);
        TextViewCustom date = (TextViewCustom) rootView.findViewById(R.id.news_date);

        facebook = (ImageView) rootView.findViewById(R.id.social_fb);
        // The share buttons get listeners only in the matching branch below.
        twitter = (ImageView) rootView.findViewById(R.id.social_tw);

        title.setType(TextViewCustom.LIGHTCOND);
        date.setType(TextViewCustom.BOLDCOND);
        subtitle.setType(TextViewCustom.BOLDCOND);

        // The branch is chosen by which item field onAttach filled; if none is set (unknown type
        // or no arguments), the layout is returned with empty texts and no listeners.
        if (article != null) {
            progressBar_loading = (ProgressBar) rootView.findViewById(R.id.progressBar_loading);
            image_header = (ImageView) rootView.findViewById(R.id.image_header);

            // Prefers the large image and falls back to the normal one; getBigImage is not
            // null-checked here, unlike the art branch, which also checks for null.
            if (!article.getBigImage().isEmpty()) {
                Picasso.with(getActivity()).load(article.getBigImage())
                        .placeholder(R.drawable.place_holder).into(target);
            } else {
                Picasso.with(getActivity()).load(article.getImage())
                        .placeholder(R.drawable.place_holder).into(target);
            }

            title.setText(article.getTitle());
            subtitle.setText(article.getDescription());

            news.setText(article.getText());

            date.setText(DateUtils.getNewFormattedDate(activity, article.getDate()).toUpperCase());

            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackingAnalyticsFacebook(activity);
                    // The shared image repeats the header choice: the big image when non-empty,
                    // else the normal image; the news id is sent as a string.
                    socialUtil.fbshare(activity,
                            article.getBigImage().isEmpty() ? article.getImage() : article.getBigImage(),
                            article.getDescription(), TYPE_NEWS,
                            String.valueOf(article.getIdNew()), socialHandler);
                }
            });

            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackingAnalyticsTwitter(activity);
                    socialUtil.tweetFabric(activity, article.getTitle(), TYPE_NEWS, article.getIdNew());
                }
            });
        } else if (art != null) {
            progressBar_loading = (ProgressBar) rootView.findViewById(R.id.progressBar_loading);
            image_header = (ImageView) rootView.findViewById(R.id.image_header);

            // A null or empty big image falls back to the wide image, both for the header and for
            // the Facebook share below.
            if (art.getBigImage() != null && !art.getBigImage().isEmpty()) {
                Picasso.with(getActivity()).load(art.getBigImage())
                        .placeholder(R.drawable.place_holder).into(target);
            } else {
                Picasso.with(getActivity()).load(art.getWideImage())
                        .placeholder(R.drawable.place_holder).into(target);
            }

            title.setText(art.getTitle());
            subtitle.setText(art.getDescription());

            news.setText(art.getText());

            date.setText(DateUtils.getNewFormattedDate(activity, art.getDate()).toUpperCase());

            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackingAnalyticsFacebook(activity);
                    // A getTipo of "video" shares as TYPE_NEWS_VIDEO with the video id; any other
                    // value shares as TYPE_NEWS with the news id.
                    if (art.getTipo().equals("video")) {
                        socialUtil.fbshare(activity,
                                art.getBigImage() != null && !art.getBigImage().isEmpty() ? art.getBigImage() : art.getWideImage(),
                                art.getDescription(), TYPE_NEWS_VIDEO,
                                String.valueOf(art.getIdVideo()), socialHandler);
                    }else{
                        socialUtil.fbshare(activity,
                                art.getBigImage() != null && !art.getBigImage().isEmpty() ? art.getBigImage() : art.getWideImage(),
                                art.getDescription(), TYPE_NEWS,
                                String.valueOf(art.getIdNew()), socialHandler);
                    }
                }
            });

            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackingAnalyticsTwitter(activity);
                    // Same split as Facebook: "video" sends TYPE_NEWS_VIDEO and getIdVideo,
                    // otherwise TYPE_NEWS and getIdNew.
                    socialUtil.tweetFabric(activity, art.getTitle(), art.getTipo().equals("video") ? TYPE_NEWS_VIDEO : TYPE_NEWS, art.getTipo().equals("video") ? art.getIdVideo() : art.getIdNew());
                }
            });
            // Video entries reveal the play button and hide the body text with INVISIBLE, so the
            // text view still takes its layout space.
            if (art.getTipo().equals("video")) {
                ImageView imageView_play = (ImageView) rootView.findViewById(R.id.imageView_play);
                imageView_play.setVisibility(View.VISIBLE);
                news.setVisibility(View.INVISIBLE);

                imageView_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GlobalData) activity.getApplication()).sendAnalitics("Videos", "Videos_Videos", "Video_Play");
                        // Playback is delegated to ButtonUtils, which receives the whole item.
                        ButtonUtils.getInstance(activity).videoThisVAST(art);
                    }
                });
            }
        } else if (video != null) {
            progressBar_loading = (ProgressBar) rootView.findViewById(R.id.progressBar_loading);
            image_header = (ImageView) rootView.findViewById(R.id.image_header);

            // Plain videos always show the play button; they have no body text, so the text view
            // is hidden further down.
            ImageView imageView_play = (ImageView) rootView.findViewById(R.id.imageView_play);
            imageView_play.setVisibility(View.VISIBLE);
            imageView_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GlobalData) activity.getApplication()).sendAnalitics("Home", "Ultimo_Videos", "Video_Play");
                    ButtonUtils.getInstance(activity).videoThisVAST(video);
                }
            });


            // Only getImage is used for videos; there is no big-image fallback in this branch.
            Picasso.with(getActivity()).load(video.getImage())
                    .placeholder(R.drawable.place_holder).into(target);

            title.setText(video.getTitle());
            subtitle.setText(video.getDescription());

            news.setVisibility(View.INVISIBLE);

            date.setText(DateUtils.getNewFormattedDate(activity,video.getDate()).toUpperCase());

            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackingAnalyticsFacebook(activity);
                    // The share kind is the literal 1, the value of TYPE_NEWS_VIDEO, and the video
                    // id is sent as a string.
                    socialUtil.fbshare(activity, video.getImage(), video.getDescription(),
                            1, String.valueOf(video.getIdVideo()), socialHandler);
                }
            });

            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackingAnalyticsTwitter(activity);
                    socialUtil.tweetFabric(activity, video.getTitle(), 1, video.getIdVideo());
                }
            });
        }
        // The view is returned whether or not any branch ran.
        return rootView;
    }

    /**
     * Logs a Twitter share under "Home" with a category and action picked by type. For
     * TYPE_NEWS_VIDEO, a tipo of "noticia" counts as news and any other tipo as video, a looser
     * test than the "video" check the click handlers use. A type outside 0 to 2 logs nothing.
     */
    private void trackingAnalyticsTwitter(BaseActivity activity) {
        switch (type) {
            case TYPE_NEWS:
                ((GlobalData) activity.getApplication()).sendAnalitics("Home", "Ultimo_Noticias", "Noticia_Compartir_Twitter");
                break;
            case TYPE_NEWS_VIDEO:
                // Relies on art being set, which holds whenever type is TYPE_NEWS_VIDEO and
                // arguments were present.
                if (art.getTipo().equals("noticia")) {
                    ((GlobalData) activity.getApplication()).sendAnalitics("Home", "Ultimo_Noticias", "Noticia_Compartir_Twitter");
                } else {
                    ((GlobalData) activity.getApplication()).sendAnalitics("Home", "Ultimo_Videos", "Video_Compartir_Twitter");
                }
                break;
            case TYPE_VIDEOS:
                ((GlobalData) activity.getApplication()).sendAnalitics("Home", "Ultimo_Videos", "Video_Compartir_Twitter");
                break;
        }
    }

    /**
     * Facebook counterpart of trackingAnalyticsTwitter, with the same branching and only the
     * action names changed.
     */
    private void trackingAnalyticsFacebook(BaseActivity activity) {
        switch (type) {
            case TYPE_NEWS:
                ((GlobalData) activity.getApplication()).sendAnalitics("Home", "Ultimo_Noticias", "Noticia_Compartir_Facebook");
                break;
            case TYPE_NEWS_VIDEO:
                if (art.getTipo().equals("noticia")) {
                    ((GlobalData) activity.getApplication()).sendAnalitics("Home", "Ultimo_Noticias", "Noticia_Compartir_Facebook");
                } else {
                    ((GlobalData) activity.getApplication()).sendAnalitics("Home", "Ultimo_Videos", "Video_Compartir_Facebook");
                }
                break;
            case TYPE_VIDEOS:
                ((GlobalData) activity.getApplication()).sendAnalitics("Home", "Ultimo_Videos", "Video_Compartir_Facebook");
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read here, before onCreateView runs, so the item fields are ready when the
        // view is built; each new attach reads the same values again.
        Bundle b = getArguments();
        if (b != null) {
            type = b.getInt("type");
            // Unknown type values leave all three item fields null.
            switch (type) {
                case TYPE_NEWS:
                    article = b.getParcelable("object");
                    break;
                case TYPE_NEWS_VIDEO:
                    art = b.getParcelable("object");
                    break;
                case TYPE_VIDEOS:
                    video = b.getParcelable("object");
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
